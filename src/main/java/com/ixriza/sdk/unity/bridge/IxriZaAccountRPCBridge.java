/*
 * Answers a Unity request asking whether one personal-info field is filled in. It fetches personal
 * info through IxriZaAccount.getPersonalInfo, reads the field chosen by args.itemType using the
 * PersonalType codes, and replies through OneMTSDKUnityBridge.SDK2Unity with the original request
 * object.
 */
package com.ixriza.sdk.unity.bridge;

import android.text.TextUtils;

import com.ixriza.sdk.entry.IxriZaAccount;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class IxriZaAccountRPCBridge {
    /**
     * These codes also give the positions in the five-flag list that IxriZaAccountBridge sends on
     * personal-info changes.
     */
    public class PersonalType {
        public static final int Birthday = 0;
        public static final int Mobile = 1;
        public static final int Whatsapp = 2;
        public static final int Line = 3;
        public static final int Discord = 4;
    }

    public static void u3d_getAccountPersonalBindStatus(JSONObject jsonObject){
        IxriZaAccount.getPersonalInfo(OneMTSDKUnityBridge.activity, (b, s) -> {
            Map<String, Object> map = new HashMap<>(2, 1.f);
            map.put("isSuccess", true);

            try {
                // A missing itemType reads as 0 (Birthday). An unmatched value such as 7 leaves
                // "status" unset, so the reply holds only isSuccess.
                int itemType = jsonObject.getJSONObject("args").optInt("itemType");
                JSONObject object = new JSONObject(s);
                switch (itemType) {
                    case PersonalType.Birthday: {
                        map.put("status", TextUtils.isEmpty(object.optString("birthday")) ? 0 : 1);
                    }
                    break;
                    case PersonalType.Mobile: {
                        map.put("status", TextUtils.isEmpty(object.optString("mobile")) ? 0 : 1);
                    }
                    break;
                    case PersonalType.Whatsapp: {
                        map.put("status", TextUtils.isEmpty(object.optString("whatsapp")) ? 0 : 1);
                    }
                    break;
                    case PersonalType.Line: {
                        map.put("status", TextUtils.isEmpty(object.optString("line")) ? 0 : 1);
                    }
                    break;
                    case PersonalType.Discord:{
                        map.put("status", TextUtils.isEmpty(object.optString("discord")) ? 0 : 1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A missing "args" or an unparsable s reports status 0, the same as an empty
                // field, while isSuccess stays true.
                map.put("status", 0);
            }
            // The original request object is passed back with the result map.
            OneMTSDKUnityBridge.SDK2Unity(jsonObject, map);
            return null;
        });
    }
}
