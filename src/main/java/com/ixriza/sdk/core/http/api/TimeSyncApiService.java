/*
 * Retrofit call that posts to a caller-given address and returns a SyncTimeResult holding the
 * server-minus-client offset.
 */
package com.ixriza.sdk.core.http.api;

import com.ixriza.sdk.core.http.model.SyncTimeResult;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The report backend's server time sync (TimeSynchronizer).
 */
public interface TimeSyncApiService {

    @POST
    Observable<SyncTimeResult> syncServerTime(@Url String url, @Body RequestBody body);
}
