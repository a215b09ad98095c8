/*
 * Returns AdIdentifier's instance when PrivacyUtil reports SDK type 3, and GoogleAdId's instance
 * for any other type.
 */
package com.ixriza.sdk.identifier

import android.content.Context
import com.ixriza.sdk.component.util.PrivacyUtil

object IdentifierManager {

    @JvmStatic
    fun selectProvider(context: Context): IdentifierProvider = 
        if (PrivacyUtil.getSdkType(context) == 3) {
            AdIdentifier.getInstance()
        } else {
            GoogleAdId.getInstance()
        }
}
