package com.ixriza.sdk.component.idcard;

/**
 * 查询已经验证的身份证状态
 */
public interface OnCheckedIdCardStatusListener {

    /**
     * 查询身份证验证状态
     *
     * @param status 身份证状态
     * @param error  错误信息
     */
    void onCheckedStatus(String status, String error);
}
