/*
 * Reports a Google bind's outcome: a user snapshot on success, nothing on failure.
 */
package com.ixriza.sdk.user.google;

import com.ixriza.sdk.user.base.model.IxriZaUserInfo;

public interface OnGoogleBindListener {

    void onBindSuccess(IxriZaUserInfo userInfo);

    void onBindFailed();
}
