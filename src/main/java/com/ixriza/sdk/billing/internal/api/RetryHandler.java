package com.ixriza.sdk.billing.internal.api;

import com.ixriza.sdk.billing.internal.exception.BillingHttpException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * For retryWhen: a BillingHttpException (the backend asks to try again) is retried up to
 * MAX_RETRIES times, waiting a little longer each time; any other error ends the request.
 */
public class RetryHandler implements Function<Observable<Throwable>, ObservableSource<?>> {
    private static final int MAX_RETRIES = 3;
    private static final long DELAY_MS = 2000L;
    private int retries;

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        return errors.flatMap(throwable -> {
            if (throwable instanceof BillingHttpException && retries < MAX_RETRIES) {
                retries++;
                return Observable.timer(DELAY_MS * retries, TimeUnit.MILLISECONDS);
            }
            return Observable.<Long>error(throwable);
        });
    }
}
