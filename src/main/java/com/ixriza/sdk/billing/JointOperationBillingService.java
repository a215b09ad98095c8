package com.ixriza.sdk.billing;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ixriza.sdk.billing.model.PayInfo;

/**
 * Purchase through a joint-operation channel SDK (QuickSDK), found by the route
 * RouterPathConstants.ModulesInit.PAY_JOINT.
 */
public interface JointOperationBillingService extends IProvider {

    void purchase(PayInfo payInfo, IxriZaPayment.PurchaseCallback callback);
}
