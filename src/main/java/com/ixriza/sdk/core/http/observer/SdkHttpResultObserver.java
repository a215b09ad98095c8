package com.ixriza.sdk.core.http.observer;

import android.text.TextUtils;
import android.util.Log;

import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.component.util.ToastUtil;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.http.model.SdkHttpResult;
import com.ixriza.sdk.core.util.NetWorkUtil;

import java.net.URLDecoder;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observes an SDK backend call (IxriZaHttp.execute). A successful reply hands the URL-decoded
 * rspData to onSuccess; a server error goes to handleServerError, a network failure to
 * handleNetworkUnavailableError; whatever those do not handle (they return false) ends in
 * onFailed, as does an exception thrown by onSuccess.
 */
public abstract class SdkHttpResultObserver implements Observer<SdkHttpResult> {

    private final boolean showToast;

    public SdkHttpResultObserver() {
        this(false);
    }

    public SdkHttpResultObserver(boolean showToast) {
        this.showToast = showToast;
    }

    public boolean isShowToast() {
        return showToast;
    }

    /**
     * @param result the reply's rspData, URL-decoded (null when the reply has none)
     */
    protected abstract void onSuccess(String result) throws Exception;

    protected void onFailed(Throwable e) {
        LogUtil.e("SdkHttpResultObserver", e == null ? "failed" : Log.getStackTraceString(e));
    }

    /**
     * @return true when handled, so onFailed is not called
     */
    protected boolean handleNetworkUnavailableError(Throwable e) {
        return false;
    }

    /**
     * A reply whose rtnCode is not success. With showToast the server's message is shown.
     *
     * @return true when handled, so onFailed is not called
     */
    protected boolean handleServerError(String rtnCode, String rtnMsg) {
        if (showToast && !TextUtils.isEmpty(rtnMsg)) {
            ToastUtil.showToastShort(IxriZaCore.getApplicationContext(), rtnMsg);
        }
        return false;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(SdkHttpResult result) {
        if (result == null) {
            onFailed(new ServerError("", "empty reply"));
            return;
        }
        if (!result.isSuccess()) {
            if (!handleServerError(result.getRtnCode(), result.getRtnMsg())) {
                onFailed(new ServerError(result.getRtnCode(), result.getRtnMsg()));
            }
            return;
        }
        try {
            Object data = result.getRspData();
            String text = data == null ? null : URLDecoder.decode(data.toString(), "UTF-8");
            onSuccess(text);
        } catch (Exception e) {
            onFailed(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (NetWorkUtil.isNetworkException(e) && handleNetworkUnavailableError(e)) {
            return;
        }
        onFailed(e);
    }

    @Override
    public void onComplete() {
    }

    /**
     * The backend answered with an error code; the message is the server's message.
     */
    public static class ServerError extends Exception {
        private final String rtnCode;

        public ServerError(String rtnCode, String rtnMsg) {
            super(rtnMsg);
            this.rtnCode = rtnCode;
        }

        public String getRtnCode() {
            return rtnCode;
        }
    }
}
