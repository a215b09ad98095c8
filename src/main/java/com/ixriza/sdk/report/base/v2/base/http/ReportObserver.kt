/*
 * Adapts BaseObserver callbacks to two abstract hooks. A successful model passes its data,
 * re-serialized to JSON, or null, to onSuccess. Anything else, including stream errors, goes to
 * onFailure.
 */
package com.ixriza.sdk.report.base.v2.base.http

import com.ixriza.sdk.component.http.observer.BaseObserver
import com.ixriza.sdk.core.util.GsonUtil

/**
 * http结果观察者
 */
abstract class ReportObserver constructor() : BaseObserver<HttpResultModel>() {

    override fun doOnStart() {
    }

    override fun doOnComplete() {
    }

    override fun doOnNext(model: HttpResultModel?) {
        if (model?.isSuccess() == true) {
            if (model.getData() == null) {
                onSuccess(null)
            } else {
                onSuccess(GsonUtil.toJsonStr(model.getData()))
            }
        } else {
            // The message is "code ,msg"; a null model gives "null ,null".
            onFailure(Throwable("${model?.getCode()} ,${model?.getMsg() ?: null}"))
        }
    }

    override fun doOnError(throwable: Throwable?) {
        onFailure(throwable)
    }

    abstract fun onSuccess(data: String?)

    abstract fun onFailure(ex: Throwable?)
}
