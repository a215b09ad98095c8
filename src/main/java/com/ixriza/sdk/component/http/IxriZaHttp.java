package com.ixriza.sdk.component.http;

import android.app.Activity;
import android.app.Application;

import com.ixriza.sdk.component.http.config.GlobalHttpConfig;
import com.ixriza.sdk.component.http.interceptor.UserAgentInterceptor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The SDK's HTTP client: one OkHttp client built from GlobalHttpConfig (with the interceptors and
 * event listener the application adds), Retrofit services per base URL, and requests run on the IO
 * scheduler with results on the main thread.
 */
public final class IxriZaHttp {

    private static final IxriZaHttp INSTANCE = new IxriZaHttp();

    private final Map<String, Retrofit> retrofits = new ConcurrentHashMap<>();
    private volatile OkHttpClient client;
    private Application application;

    private IxriZaHttp() {
    }

    public static IxriZaHttp getInstance() {
        return INSTANCE;
    }

    public static void init(Application application) {
        INSTANCE.application = application;
        INSTANCE.config().addInterceptor(new UserAgentInterceptor());
    }

    public GlobalHttpConfig config() {
        return GlobalHttpConfig.getInstance();
    }

    public Application getApplication() {
        return application;
    }

    private OkHttpClient client() {
        if (client == null) {
            synchronized (this) {
                if (client == null) {
                    client = config().getOkHttpClientBuilder().build();
                }
            }
        }
        return client;
    }

    /** A Retrofit service for the base URL (an empty or bad URL throws IllegalArgumentException). */
    public static <T> T getApiService(String baseUrl, Class<T> service) {
        Retrofit retrofit = INSTANCE.retrofits.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(INSTANCE.client())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            INSTANCE.retrofits.put(baseUrl, retrofit);
        }
        return retrofit.create(service);
    }

    /** The generator runs on the IO scheduler too: requests read device ids, not allowed on the main thread. */
    public static <T> void execute(IAsyncObservableGenerator<T> generator, Observer<T> observer) {
        Observable.defer(generator::generateObservable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /** The activity is the caller's screen; the result comes on the main thread as for any call. */
    public static <T> void execute(Activity activity, IAsyncObservableGenerator<T> generator, Observer<T> observer) {
        execute(generator, observer);
    }
}
