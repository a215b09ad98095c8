/*
 * Implements EntryProviderService by storing the Context given to init; both third-party login
 * entry points return without doing anything.
 */
package com.ixriza.sdk.entry;

import android.content.Context;

import com.ixriza.sdk.service.provider.EntryProviderService;

public class EntryProviderServiceImpl implements EntryProviderService {
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void openThirdPartyLoginActivity(boolean b) {

    }

    @Override
    public void openThirdPartyLoginActivity(boolean b, String thirdPartyType) {

    }
}
