/*
 * Lets other modules open the third-party login screen, optionally passing a thirdPartyType string
 * as well.
 */
package com.ixriza.sdk.service.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The entry module's service (RouterPathConstants.Entry.ACTION).
 */
public interface EntryProviderService extends IProvider {

    void openThirdPartyLoginActivity(boolean b);

    void openThirdPartyLoginActivity(boolean b, String thirdPartyType);
}
