/*
 * Base observer for requests whose success body describes an account. onSuccess parses the string
 * with onGetServerReturnedAccount, merges the result through AccountManager.updateAccount, and
 * hands the account that call returns to the subclass through onParseAccountSuccess. A null parse
 * result becomes a thrown exception, so the subclass hook runs only for a parsed account.
 */
package com.ixriza.sdk.user.base.http;

import com.ixriza.sdk.component.util.ToastUtil;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.http.observer.SdkHttpResultObserver;
import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.base.model.AccountInfo;
import com.ixriza.sdk.user.quick.StringFog;

public abstract class UserAccountSubscriber extends SdkHttpResultObserver {

    public UserAccountSubscriber() {

    }

    public UserAccountSubscriber(boolean isShowToast) {
        super(isShowToast);
    }

    /**
     * Shows a short toast only when toasts are enabled, then still defers to the base handling and
     * returns its result.
     */
    @Override
    protected boolean handleNetworkUnavailableError(Throwable e) {
        if (isShowToast()) {
            ToastUtil.showToastShort(IxriZaCore.getApplicationContext(), StringFog.decrypt(""));
        }
        return super.handleNetworkUnavailableError(e);
    }

    @Override
    public void onSuccess(String t) throws Exception {
        AccountInfo accountInfo = onGetServerReturnedAccount(t);
        if (accountInfo == null) {
            throw new Exception(StringFog.decrypt(""));
        }
        AccountInfo account = AccountManager.getInstance().updateAccount(accountInfo);
        onParseAccountSuccess(account);
    }

    protected abstract void onParseAccountSuccess(AccountInfo account);

    /**
     * Override to parse a different body format; by default the body goes to
     * AccountInfo.parseAccountInfo.
     */
    protected AccountInfo onGetServerReturnedAccount(String encrypted){
        return AccountInfo.parseAccountInfo(encrypted);
    }
}
