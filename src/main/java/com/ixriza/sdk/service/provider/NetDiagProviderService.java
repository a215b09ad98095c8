package com.ixriza.sdk.service.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The network diagnosis module's service; a push asks it to run a diagnosis.
 */
public interface NetDiagProviderService extends IProvider {

    void startDetectByPush(String data);

    void startDetectBySilentPush(String data);
}
