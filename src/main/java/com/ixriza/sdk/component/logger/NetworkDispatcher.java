/*
 * Upload loop of the logger's network thread. Each pass blocks for one entry, drains up to
 * pushCount minus one more in priority order, and mirrors the batch into the executing queue while
 * it is sent. The batch is then settled in the store. Entries that came from a row are deleted on
 * success or set back to a waiting state on failure; entries never stored are written as new
 * waiting rows only when the upload failed. The thread ends when interrupted.
 */
package com.ixriza.sdk.component.logger;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixriza.sdk.component.logger.db.LoggerDao;
import com.ixriza.sdk.component.logger.util.Utils;
import com.ixriza.sdk.core.http.SdkHttpUrlManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Takes queued log entries, uploads them in batches to the SDK backend's log endpoint and removes
 * the uploaded ones from the store; entries that fail go back to the store to be sent later.
 */
public class NetworkDispatcher extends Thread {

    /** Set when new entries were queued for upload. */
    public static volatile boolean pushNotification;

    /**
     * Appended as is to the base URL from SdkHttpUrlManager.
     */
    static final String LOG_PATH = "log/upload";

    private final PriorityBlockingQueue<LogBean> mQueue;
    private final PriorityBlockingQueue<LogBean> mExecutingQueue;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();
    private final Gson gson = new Gson();

    public NetworkDispatcher(PriorityBlockingQueue<LogBean> queue, PriorityBlockingQueue<LogBean> executingQueue) {
        super("logger-thread-network");
        mQueue = queue;
        mExecutingQueue = executingQueue;
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            try {
                List<LogBean> batch = new ArrayList<>();
                batch.add(mQueue.take());
                // Example: pushCount 20 takes one entry and drains up to 19 more; a pushCount of 1
                // or less sends single entries because of the max with 0.
                mQueue.drainTo(batch, Math.max(IxriZaLogger.logConfig.pushCount - 1, 0));
                pushNotification = false;
                // executingQueue holds the batch only while it is uploaded and settled; removeAll
                // matches by LogBean.equals, that is, by traceId.
                mExecutingQueue.addAll(batch);
                boolean sent = upload(batch);
                settle(batch, sent);
                mExecutingQueue.removeAll(batch);
            } catch (InterruptedException e) {
                return;
            } catch (Throwable t) {
                Utils.loge("log upload failed: " + t);
            }
        }
    }

    /**
     * Returns false without a request when no base URL is set or no network is connected, so the
     * batch is settled as failed and kept.
     */
    private boolean upload(List<LogBean> batch) {
        String base = SdkHttpUrlManager.getBaseUrl("sdkCommon");
        if (TextUtils.isEmpty(base) || !Utils.isNetworkAvailable(IxriZaLogger.context)) {
            return false;
        }
        // The whole batch is sent as one JSON array; transient id and process are left out.
        RequestBody body = RequestBody.create(gson.toJson(batch), MediaType.parse("application/json;charset=UTF-8"));
        try (Response response = client.newCall(new Request.Builder().url(base + LOG_PATH).post(body).build()).execute()) {
            // Only a 2xx status counts as sent; try-with-resources closes the response.
            return response.isSuccessful();
        } catch (Exception e) {
            Utils.loge("log upload failed: " + e);
            return false;
        }
    }

    /**
     * Example: a HIGH bean read from row 7 that failed goes back to state -1; a NORMAL bean never
     * stored that failed is inserted with state 1; a sent bean that was never stored needs no
     * action.
     */
    private void settle(List<LogBean> batch, boolean sent) {
        LoggerDao dao = LoggerDao.getInstance(IxriZaLogger.context);
        for (LogBean bean : batch) {
            boolean error = bean.priority == Priority.HIGH;
            if (bean.id > 0) {
                if (sent) {
                    dao.delete(bean.id);
                } else {
                    LogEntity entity = new LogEntity();
                    entity.id = bean.id;
                    List<LogEntity> one = new ArrayList<>(1);
                    one.add(entity);
                    dao.updateDBFromLogEntity(one, error ? -1 : 1);
                }
            } else if (!sent) {
                dao.insert(gson.toJson(bean), error ? -1 : 1, bean.priority);
            }
        }
    }
}
