/*
 * Static entry points for identity-card checks; each forwards its params and listener to the
 * shared IdCardAuthManager instance, which sends the request and later calls the listener.
 */
package com.ixriza.sdk.component.idcard;

import com.ixriza.sdk.component.idcard.model.IdCardAuthRequestParamsMap;

/**
 * 身份证相关接口
 */
public class IxriZaIdCard {

    /**
     * 身份证实名检查
     *
     * @param paramsMap 请求参数
     * @param listener
     */
    public static void checkIdCard(IdCardAuthRequestParamsMap paramsMap, OnCheckIdCardListener listener) {
        IdCardAuthManager.getInstance().checkIdCard(paramsMap, listener);
    }

    /**
     * 查询身份证认证结果
     *
     * @param paramsMap 请求参数
     * @param listener
     */
    public static void checkedIdCardStatus(IdCardAuthRequestParamsMap paramsMap, OnCheckedIdCardStatusListener listener) {
        IdCardAuthManager.getInstance().checkedIdCardStatus(paramsMap, listener);
    }
}
