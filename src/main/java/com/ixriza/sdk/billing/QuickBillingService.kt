/*
 * Sends purchase requests to the shared QuickBillingRepository along with the current game
 * activity from IxriZaCore. A null PayInfo is rejected at once with code 3 and never reaches the
 * repository.
 */
package com.ixriza.sdk.billing

import android.content.Context

import com.ixriza.sdk.billing.model.PayInfo
import com.ixriza.sdk.billing.quick.QuickBillingRepository
import com.ixriza.sdk.billing.quick.StringFogUtil
import com.ixriza.sdk.core.IxriZaCore

class QuickBillingService : JointOperationBillingService {

    override fun purchase(payInfo: PayInfo?, callback: IxriZaPayment.PurchaseCallback?) {
        if (payInfo == null) {
            callback?.onComplete(3, StringFogUtil.decryptString(""))
            return
        }
        QuickBillingRepository.getInstance().pay(IxriZaCore.getGameActivity(), payInfo, callback)
    }

    override fun init(context: Context?) {
    }
}
