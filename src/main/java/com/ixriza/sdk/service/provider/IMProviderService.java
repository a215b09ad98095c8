package com.ixriza.sdk.service.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The instant-messaging module's service (RouterPathConstants.IM.ACTION); receives pushes with
 * an IM action.
 */
public interface IMProviderService extends IProvider {

    void push(String data);
}
