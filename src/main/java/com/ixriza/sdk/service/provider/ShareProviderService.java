package com.ixriza.sdk.service.provider;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ixriza.sdk.callback.share.ShareCallback;
import com.ixriza.sdk.callback.share.bean.ShareInfo;

/**
 * The share module's action (RouterPathConstants.Share.ACTION): shares shareInfo on platform
 * (IxriZaShare.getPlatformName) and reports to callback.
 */
public interface ShareProviderService extends IProvider {
    void share(Activity activity, String platform, ShareInfo shareInfo, ShareCallback callback);
}
