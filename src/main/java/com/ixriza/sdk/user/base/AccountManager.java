/*
 * Process-wide singleton that holds the logged-in account in memory and mirrors it into a
 * SharedPrefUtil store. The same store also keeps the last login type, channel info and a login
 * business-error flag. The session, email and user-id getters read the in-memory account when one
 * is set; otherwise they parse the stored JSON and fall back to an empty string. updateAccount is
 * the main write path: it replaces the in-memory account, stamps it, persists it, posts an
 * AccountInfoChangedEvent through EventBus and notifies registered listeners. getLoginedAccount
 * and updateAccount hand out clones rather than the held instance.
 */
package com.ixriza.sdk.user.base;

import android.text.TextUtils;

import com.ixriza.sdk.component.util.SharedPrefUtil;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.identifier.IxriZaIdentifierV2;
import com.ixriza.sdk.service.eventbus.AccountInfoChangedEvent;
import com.ixriza.sdk.user.base.model.AccountInfo;
import com.ixriza.sdk.user.base.model.ChannelInfo;
import com.ixriza.sdk.user.base.model.IxriZaBindPlatform;
import com.ixriza.sdk.user.base.model.IxriZaUserInfo;
import com.ixriza.sdk.user.quick.StringFog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class AccountManager {

    public static final String SP_NAME = StringFog.decrypt("");
    public static final String SP_KEY_ACCOUNT_INFO = StringFog.decrypt("");
    public static final String SP_KEY_LAST_LOGIN_TYPE = StringFog.decrypt("");
    public static final String SP_KEY_CHANNEL = StringFog.decrypt("");
    /**
     * Not final, unlike the keys above, so it can be reassigned at runtime.
     */
    public static String SP_KEY_V3_LOGIN_BUSINESS_ERROR = StringFog.decrypt("");
    private static final String[] RESTRICT_CODE = {StringFog.decrypt(""),
            StringFog.decrypt(""),
            StringFog.decrypt(""),
            StringFog.decrypt(""),
            StringFog.decrypt(""),
            StringFog.decrypt("")};

    /**
     * Listeners are called synchronously from updateAccount. Registration skips null and
     * duplicates, so each listener runs at most once per update.
     */
    private List<OnAccountInfoChangedListener> accountInfoChangedListenerList = new ArrayList<>();
    /**
     * Null means no login in this process. The id, name and session getters then read the
     * persisted copy instead.
     */
    private AccountInfo loginedAccount;
    /**
     * Built when the singleton is first created, so IxriZaCore must already hold an application
     * context by the first getInstance call.
     */
    private SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(IxriZaCore.getApplicationContext(), StringFog.decrypt(""));

    /**
     * Holder idiom: the instance is created on first getInstance, and JVM class initialization
     * makes that one-time construction thread-safe.
     */
    private static final class SingletonHolder {
        private static final AccountManager INSTANCE = new AccountManager();
    }

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return AccountManager.SingletonHolder.INSTANCE;
    }

    public void registerAccountInfoChangedListener(OnAccountInfoChangedListener listener) {
        if (listener == null) {
            return;
        }
        if (!accountInfoChangedListenerList.contains(listener)) {
            accountInfoChangedListenerList.add(listener);
        }

    }

    public void unregisterAccountInfoChangedListener(OnAccountInfoChangedListener listener) {
        if (listener == null) {
            return;
        }
        if (accountInfoChangedListenerList.contains(listener)) {
            accountInfoChangedListenerList.remove(listener);
        }
    }

    public synchronized AccountInfo getLoginedAccount() {
        return loginedAccount == null ? null : loginedAccount.clone();
    }

    /**
     * Without an in-memory account, reads the persisted JSON; an absent record or an empty session
     * id yields "". With an account in memory, the value is returned as stored and is not
     * normalized.
     */
    public synchronized String getSessionId() {
        if (loginedAccount == null) {
            String sessionId = "";
            AccountInfo account = getAccountFromSp();
            if (account != null) {
                sessionId = account.getSessionId();
                if (TextUtils.isEmpty(sessionId)) {
                    sessionId = "";
                }
            }
            return sessionId;
        } else {
            return loginedAccount.getSessionId();
        }
    }

    /**
     * Same memory-then-storage fallback as getSessionId, and both paths return the account's name
     * field.
     */
    public synchronized String getEmail() {
        if (loginedAccount == null) {
            String email = "";
            AccountInfo account = getAccountFromSp();
            if (account != null) {
                email = account.getName();
                if (TextUtils.isEmpty(email)) {
                    email = "";
                }
            }
            return email;
        } else {
            return loginedAccount.getName();
        }
    }

    public synchronized String getUserId() {
        if (loginedAccount == null) {
            String userId = "";
            AccountInfo account = getAccountFromSp();
            if (account != null) {
                userId = account.getUserId();
                if (TextUtils.isEmpty(userId)) {
                    userId = "";
                }
            }
            return userId;
        } else {
            return loginedAccount.getUserId();
        }
    }

    /**
     * Parses the stored JSON on every call. Nothing is cached, and the result is not copied into
     * loginedAccount.
     */
    public synchronized AccountInfo getAccountFromSp() {
        return AccountInfo.parseAccountInfo(sharedPrefUtil.getString(SP_KEY_ACCOUNT_INFO));
    }

    public synchronized String getAccountStrFromSp() {
        String result = sharedPrefUtil.getString(SP_KEY_ACCOUNT_INFO);
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        return result;
    }

    public void saveAccountToSp(AccountInfo accountInfo) {
        // Serializes to JSON and delegates, so the String overload is the one place that writes
        // the key and posts the change event.
        saveAccountToSp(AccountInfo.parseAccountInfoToJsonStr(accountInfo));
    }

    public synchronized void saveAccountToSp(String accountInfo) {
        sharedPrefUtil.putString(SP_KEY_ACCOUNT_INFO, accountInfo);
        // Every write posts the event with the raw JSON string, including the "" that reset
        // writes.
        EventBus.getDefault().post(new AccountInfoChangedEvent(accountInfo));
    }

    public synchronized void removeAccountFromSp() {
        // Deletes the key without posting an AccountInfoChangedEvent, unlike saveAccountToSp.
        sharedPrefUtil.remove(SP_KEY_ACCOUNT_INFO);
    }

    public synchronized void setLoginedAccount(AccountInfo accountInfo) {
        // Stores the given reference directly, without cloning, and notifies no listeners.
        loginedAccount = accountInfo;
    }

    /**
     * Uses only the in-memory account. With no login it returns a default-constructed
     * IxriZaUserInfo, never one built from the stored copy.
     */
    public IxriZaUserInfo getIxriZaUserInfo() {
        if (loginedAccount == null) {
            return new IxriZaUserInfo();
        }
        return IxriZaUserInfo.parse(loginedAccount);
    }

    /**
     * Returns the first bound platform whose code matches, or null when none matches or the bind
     * list is null.
     */
    public IxriZaBindPlatform getUserBindPlatformInfo(int platformCode) {
        IxriZaUserInfo userInfo = getIxriZaUserInfo();
        if (userInfo != null && userInfo.getBindPlatforms() != null) {
            for (IxriZaBindPlatform bindPlatform : userInfo.getBindPlatforms()) {
                if (bindPlatform.getPlatformCode() == platformCode) {
                    return bindPlatform;
                }
            }
        }
        return null;
    }

    public synchronized AccountInfo updateAccount(AccountInfo accountInfo) {
        // A null argument is a pure read: it returns a clone of the current account, or null,
        // without touching storage or listeners.
        if (accountInfo == null) {
            if (loginedAccount == null) {
                return null;
            }
            return loginedAccount.clone();
        }
        // The given object becomes the held account. It is stamped with the current time and the
        // auto-login flag, persisted (which posts the EventBus event) and the business-error flag
        // is reset to false. Listeners then get the held instance itself, not a clone.
        setLoginedAccount(accountInfo);
        loginedAccount.setLastLoginTime(System.currentTimeMillis());
        loginedAccount.setCanAutoLogin(true);
        saveAccountToSp(loginedAccount);

        saveV3LoginBusinessError(false);

        for (OnAccountInfoChangedListener listener : accountInfoChangedListenerList) {
            if (listener != null) {
                listener.onAccountInfoChanged(loginedAccount);
            }
        }
        return loginedAccount.clone();
    }

    public void clear() {
        // Drops only the in-memory account. The stored copy stays, so the session, name and
        // user-id getters go on returning persisted values.
        loginedAccount = null;
    }

    public void reset() {
        clear();
        // Writes "" over the stored record instead of removing the key, so an
        // AccountInfoChangedEvent is also posted.
        saveAccountToSp("");
    }

    public AccountInfo createGuestAccount() {
        // Builds a guest account keyed by the device id from IxriZaIdentifierV2, with blank
        // session and profile fields. It is neither stored nor set as logged in here.
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setUserType(StringFog.decrypt(""));
        accountInfo.setUserId(IxriZaIdentifierV2.getInstance().getDeviceIdSync());
        accountInfo.setSessionId("");
        accountInfo.setEmail("");
        accountInfo.setName("");
        accountInfo.setImage("");
        accountInfo.setLastLoginTime(System.currentTimeMillis());
        accountInfo.setCanAutoLogin(true);
        return accountInfo;
    }

    public void saveV3LoginBusinessError(boolean show) {
        sharedPrefUtil.putBoolean(SP_KEY_V3_LOGIN_BUSINESS_ERROR, show);

    }

    // Stores false when the code is one of RESTRICT_CODE, true otherwise.
    public void saveV3LoginBusinessError(String errorCode) {
        boolean show = true;
        for (String code : RESTRICT_CODE) {
            // Compares with code.equals(errorCode), so a null errorCode matches nothing and true
            // is stored.
            if (code.equals(errorCode)) {
                show = false;
                break;
            }
        }
        saveV3LoginBusinessError(show);
    }

    public boolean getV3LoginBusinessError() {
        return sharedPrefUtil.getBoolean(SP_KEY_V3_LOGIN_BUSINESS_ERROR);
    }

    public void saveLastLoginPlatform(String platformName) {
        sharedPrefUtil.putString(SP_KEY_LAST_LOGIN_TYPE, platformName);
    }

    public String getLastLoginType() {
        return sharedPrefUtil.getString(SP_KEY_LAST_LOGIN_TYPE, "");
    }

    public void saveChannelInfo(String userId, String channelCode, String channelUser) {
        ChannelInfo channelInfo = new ChannelInfo();
        channelInfo.setUserId(userId);
        channelInfo.setChannelCode(channelCode);
        channelInfo.setChannelUser(channelUser);

        // Overwrites any earlier record, so only one channel entry is kept, as JSON under
        // SP_KEY_CHANNEL.
        sharedPrefUtil.putString(SP_KEY_CHANNEL, ChannelInfo.parseChannelInfoToJsonStr(channelInfo));
    }

    public ChannelInfo getChannelInfoFromSp() {
        return ChannelInfo.parseChannelInfo(sharedPrefUtil.getString(SP_KEY_CHANNEL,""));
    }

    public boolean supportEmailAndVerified(){
        // Each support check needs both the login type integrated in LoginTypeMananger and a
        // non-empty field on the in-memory account. With no login the field is treated as null, so
        // the check returns false.
        return LoginTypeMananger.INSTANCE.hasEmailIntegrated()&&!TextUtils.isEmpty(loginedAccount==null?null:loginedAccount.getEmail());
    }
    public boolean supportEmailAndBind(){
        return LoginTypeMananger.INSTANCE.hasEmailIntegrated()&&!TextUtils.isEmpty(loginedAccount==null?null:loginedAccount.getName());
    }
    public boolean supportMobileAndVerified(){
        return LoginTypeMananger.INSTANCE.hasMobileIntegrated()&&!TextUtils.isEmpty(loginedAccount==null?null:loginedAccount.getMobile());
    }

    public interface OnAccountInfoChangedListener {
        void onAccountInfoChanged(AccountInfo account);
    }
}
