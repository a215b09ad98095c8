/*
 * Forwards each RxJava Observer event to an abstract hook of the same role, so subclasses
 * implement four methods and never see the Disposable.
 */
package com.ixriza.sdk.component.http.observer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An Observer whose subclasses handle start, each value, the error and completion.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
        // The Disposable is not kept, so this class gives no way to cancel the subscription.
        doOnStart();
    }

    @Override
    public void onNext(T t) {
        doOnNext(t);
    }

    @Override
    public void onError(Throwable e) {
        doOnError(e);
    }

    @Override
    public void onComplete() {
        doOnComplete();
    }

    public abstract void doOnStart();

    public abstract void doOnNext(T t);

    public abstract void doOnError(Throwable throwable);

    public abstract void doOnComplete();
}
