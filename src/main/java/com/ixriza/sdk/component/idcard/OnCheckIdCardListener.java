package com.ixriza.sdk.component.idcard;

/**
 * 身份证实名检查结果监听器
 */
public interface OnCheckIdCardListener {

    /**
     * 身份证校验结果
     *
     * @param errorCode 错误码
     * @param errorMsg  错误原因
     */
    void onCheckResult(String errorCode, String errorMsg);
}
