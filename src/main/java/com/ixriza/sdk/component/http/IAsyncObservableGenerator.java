package com.ixriza.sdk.component.http;

import io.reactivex.Observable;

/**
 * Makes the request's Observable when IxriZaHttp.execute runs it.
 */
public interface IAsyncObservableGenerator<T> {
    Observable<T> generateObservable();
}
