/*
 * Runs a background looper thread that moves log records between LoggerDao and the shared
 * in-memory queue. run prepares the Looper, wakes any thread waiting in getLooper, and schedules
 * the first database fetch after 30 seconds. Each fetch then reschedules itself every
 * pushIntervalMs. Messages either pull pending rows, mark them as taken and queue them, or take
 * one LogBean and store it or queue it directly. Both queues come from the creator; the executing
 * queue is only read here, to skip duplicates.
 */
package com.ixriza.sdk.component.logger;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.google.gson.Gson;
import com.ixriza.sdk.component.logger.db.LoggerDao;
import com.ixriza.sdk.component.logger.util.Utils;
import com.ixriza.sdk.component.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * 数据处理线程类，获取待处理log，将log路由到指定队列，由指定线程处理。
 */
public class DataDispatcher extends Thread{

    /** 处理日志实体线程执行任务标识。 */
    public static final int TASK_FETCH_LOG_ENTITY = 1;
    /** 处理日志bean线程执行任务标识。 */
    public static final int TASK_PROCESS_LOG_BEAN = 2;
    private static final int LOGIN_COUNT_FROM_DB = 50;
    /**
     * Holds the thread id while the looper runs, and -1 before start and after the loop ends.
     */
    private int mTid = -1;
    private Handler mHandler;
    /**
     * Set inside run under the object lock; getLooper waits until it is non-null.
     */
    private Looper mLooper;
    /** LogBean阻塞请求队列，用于将LogBean存入内存中待处理。 */
    private PriorityBlockingQueue<LogBean> mQueue;
    /** 正在执行任务的LogBean队列。保证相同日志不被重复处理。 */
    private PriorityBlockingQueue<LogBean> mExecutingQueue;
    /** 日志数据操作类。 */
    private LoggerDao mLogDao;
    private Gson mLogBeanGson;
    /**
     * Becomes true after the first cleanup attempt. It stays false while mLogDao is null, so the
     * check repeats on each message.
     */
    private boolean checked = false;

    public DataDispatcher(PriorityBlockingQueue<LogBean> queue, PriorityBlockingQueue<LogBean> executingQueue) {
        super("logger-thread-dispatcher");
        mQueue = queue;
        mExecutingQueue = executingQueue;
        try {
            mLogDao = LoggerDao.getInstance(IxriZaLogger.context);
        }catch (Throwable t){
            Utils.loge(Log.getStackTraceString(t));
        }
        mLogBeanGson = new Gson();
    }

    private void checkInvalidDBData(){
        if (!checked) {
            Utils.logi("执行清理数据库脏数据任务！");
            if (mLogDao == null) return;
            try {
                // The state values match those the fetch reads (1, -1) and writes (2, -2). Rows
                // left in the taken states when the app last stopped return to the pending states
                // once per run.
                mLogDao.updateState(2, 1);
                mLogDao.updateState(-2, -1);
            } catch (Exception e) {
                LogUtil.e(Log.getStackTraceString(e));
            } finally {
                checked = true;
            }
        }
    }

    /**
     * 去除重复属性。必须保证每条LogBean数据必须是全新的日志。一旦当前日志已经处理过，不再重新执行。
     */
    private List<LogBean> excludeDuplicate(List<LogBean> list){
        // A null or empty input is returned unchanged.
        if (list == null || list.isEmpty()){
            return list;
        }

        Utils.logi("excludeDuplicate before: " + list.size());
        List<LogBean> newList = new ArrayList<>(list.size());
        for (LogBean bean : list){
            // Matching relies on LogBean equality. Each bean costs a linear scan of both queues.
            if (mExecutingQueue.contains(bean) || mQueue.contains(bean)){
                Utils.logi("excludeDuplicate 重复日志丢弃,id: " + bean.id
                        + ", traceId:" + bean.traceId + ", eventName:" + bean.eventName );
                continue;
            }
            newList.add(bean);
        }

        Utils.logi("excludeDuplicate after: " + newList.size());
        return newList;
    }

    /**
     * 日志数据库操作，将数据库日志定时取出，使其进入队列，等待执行。
     */
    private void fetchLogEntityFromDB(boolean scheduleNext){
        try {
            // With both levels disabled nothing is fetched, but the finally block still
            // reschedules when scheduleNext is set.
            if (!IxriZaLogger.logConfig.infoEnable  && !IxriZaLogger.logConfig.errorEnable){
                return;
            }

            if (!Utils.isNetworkAvailable(IxriZaLogger.context)) {
                Utils.logi("当前无网络，跳过本次推送！");
                return;
            }

            LogConfig config = IxriZaLogger.logConfig;
            int processCount = config.pushCount;
            // 此处规定队列最大长度为100
            if (mQueue.size() >= 100){
                return;
            }
            // NORMAL处理DEBUG、INFO日志；HIGH处理ERROR日志
            Utils.logi("间隔推送时间到，开始推送日志。");
            int normalCount = 0;
            List<LogEntity> infoList = new ArrayList<>();
            // Null when both levels are enabled; the neither case has already returned above.
            Priority priority = getProcessLogPriority();
            // 取出日志后更新其在数据库中的状态
            if (IxriZaLogger.logConfig.infoEnable && mLogDao != null) {
                infoList = mLogDao.queryHead(1, priority, processCount);
                // Rows are marked 2 before queueing so the next fetch does not read them again.
                mLogDao.updateDBFromLogEntity(infoList, 2);
                normalCount = infoList.size();
            }

            // Example: with pushCount 20 and 12 info rows fetched, up to 8 error rows come next.
            // If info rows fill all 20, no error rows are read this round.
            int highCount = config.pushCount - normalCount;
            List<LogEntity> errorList = new ArrayList<>();
            if (IxriZaLogger.logConfig.errorEnable && mLogDao != null && highCount > 0) {
                errorList = mLogDao.queryHead(-1, Priority.HIGH, highCount);
                mLogDao.updateDBFromLogEntity(errorList, -2);
            }

            if (!infoList.isEmpty() || !errorList.isEmpty()){
                List<LogEntity> entityList = new ArrayList<>(infoList);
                entityList.addAll(errorList);
                List<LogBean> logBeanList = excludeDuplicate(LogBean.convert(entityList));
                Utils.logi( "向日志请求队列中增加：" + logBeanList.size() + " 条日志数据");
                if (!logBeanList.isEmpty()){
                    mQueue.addAll(logBeanList);
                }
                // Set whenever rows were read, even if every bean was dropped as a duplicate.
                NetworkDispatcher.pushNotification = true;
            }

        }catch (Throwable t){
            LogUtil.e(Log.getStackTraceString(t));
        }finally {
            // Runs after early returns and exceptions too, so the periodic fetch never stops while
            // the looper lives.
            if (scheduleNext){
                scheduleProcessDBEntity(false);
            }
        }

    }

    private Looper getLooper(){
        // 当isAlive不存在并且mLooper = null的时候，必须跳出；否则线程会死锁。
        if (!this.isAlive()){
            return null;
        }
        synchronized (this) {
            while (this.isAlive() && mLooper == null) {
                try {
                    // Woken by notifyAll in run. An interrupt is only logged, and the loop
                    // re-checks its condition.
                    wait();
                } catch (InterruptedException e) {
                    Utils.logi("DataDispatcher 线程中断！");
                }
            }
        }
        return mLooper;
    }

    /**
     * 获取要处理的日志的优先级。
     */
    private Priority getProcessLogPriority(){
        Priority priority;
        if (IxriZaLogger.logConfig.infoEnable && IxriZaLogger.logConfig.errorEnable){
            priority = null;
        }else if (IxriZaLogger.logConfig.infoEnable){
            priority = Priority.NORMAL;
        }else if (IxriZaLogger.logConfig.errorEnable){
            priority = Priority.HIGH;
        }else {
            priority = null;
        }
        return priority;
    }

    /**
     * Blocks until the looper exists. The Handler is bound to this thread, so handleMessage, and
     * with it every DAO call made from there, runs on this one thread.
     */
    private synchronized void initHandler() {
        mHandler = new Handler(getLooper()){

            @Override
            public void handleMessage(Message msg) {
                // 检查是否存在数据库脏数据
                checkInvalidDBData();
                // 处理其他数据
                if (msg.what == TASK_FETCH_LOG_ENTITY){
                    fetchLogEntityFromDB(true);
                }else if (msg.what == TASK_PROCESS_LOG_BEAN && msg.obj instanceof LogBean){
                    processLogBean((LogBean) msg.obj);
                }
            }
        };
    }

    /**
     * 将logBean对象转化为具体行为。
     */
    private void processLogBean(LogBean logBean){
        // process 2 persists the bean, process 1 queues it for upload at once, and any other value
        // is ignored.
        if (logBean.process == 2) {
            // 如果日志要持久化，需要入库。
            saveToDB(logBean);
        }else if (logBean.process == 1){
            // 如果日志不需要持久化而是直接上传，则需要将其存入阻塞队列。
            Utils.logi("处理Error日志");
            mQueue.add(logBean);
        }
    }

    /**
     * 将日志实体持久化到数据库。
     *
     * @return 返回true，标识当前日志存入数据库成功；否则，存储失败。
     */
    private boolean saveToDB(LogBean logBean){

        if (mLogDao == null){
            return false;
        }
        // 此处需要直接将原始bean存入数据库中
        long id = mLogDao.insert(mLogBeanGson.toJson(logBean), 1, logBean.priority);
        if (id == -1){
            Utils.loge("insert to db fail:\n" + logBean.toString());
        }

        // 如果数据库数据量已经达到阈值，主动触发数据拉取任务
        try {
            // Reaching pushThresholdCount forces an immediate fetch without moving the timed
            // schedule.
            if (mLogDao.getCount() >= IxriZaLogger.logConfig.pushThresholdCount) {
                fetchLogEntityFromDB(false);
            }
        }catch (Exception e){
            LogUtil.e(Log.getStackTraceString(e));
        }

        // True only when the insert returned an id other than -1; the threshold check runs either
        // way.
        return id != -1;
    }

    /**
     * 计划下一次执行从数据库取出数据并存储。
     *
     * @param immediately true，表示首次执行，延迟30秒；false，表示根据间隔时间再次执行。
     */
    private void scheduleProcessDBEntity(boolean immediately){
        // Removing earlier fetch messages keeps at most one pending. Despite its name,
        // immediately=true means a 30 s delay, while false uses pushIntervalMs.
        Handler handler = getHandler();
        handler.removeMessages(TASK_FETCH_LOG_ENTITY);
        handler.sendEmptyMessageDelayed(TASK_FETCH_LOG_ENTITY,
                immediately ? 30 * 1000 : IxriZaLogger.logConfig.pushIntervalMs);
    }

    /**
     * Created lazily under the object lock. It needs the thread started, because getLooper returns
     * null otherwise.
     */
    public Handler getHandler(){
        if (mHandler == null){
            synchronized (this) {
                if (mHandler == null){
                    initHandler();
                }
            }
        }
        return mHandler;
    }

    /**
     * 退出当前线程。
     */
    public void quit(){
        Looper looper = getLooper();
        if (looper != null){
            // quitSafely, on API 18 and up, still delivers messages already due; quit drops every
            // pending message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                looper.quitSafely();
            }else {
                looper.quit();
            }
        }
    }

    @Override
    public void run() {
        mTid = Process.myTid();
        Looper.prepare();
        synchronized (this) {
            mLooper = Looper.myLooper();
            notifyAll();
        }
        // Lowered to background priority after the looper is published, so the first scheduled
        // fetch finds a ready handler.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // 生命周期开始即执行向数据库定时请求数据的任务。
        scheduleProcessDBEntity(true);
        Looper.loop();
        // Reached only after quit ends Looper.loop.
        mTid = -1;
    }

}
