/*
 * Log entry model shared by the queues, Gson and the store. id and process are transient, so they
 * are missing from the uploaded and stored JSON, and convert restores id from the row after
 * parsing. Queue order comes from compareTo, and identity comes from traceId.
 */
package com.ixriza.sdk.component.logger;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One log entry as it is queued and uploaded. process 2 = store first (info), 1 = queue for upload
 * at once (error). Entries are equal when their traceId is, so one read twice is sent once.
 */
public class LogBean implements Comparable<LogBean> {
    /**
     * Row id in the store; 0 means the bean was not read from a row, which
     * NetworkDispatcher.settle uses to choose between updating and inserting.
     */
    public transient long id;
    public String traceId = UUID.randomUUID().toString();
    public String module;
    public String eventName;
    public String level;
    public long time = System.currentTimeMillis();
    public Map<String, ?> params;
    public Map<String, ?> extra;
    public Map<String, String> info;
    public String stack;
    public transient int process;
    public Priority priority = Priority.NORMAL;

    /**
     * A row whose data throws during parsing is deleted from the store and skipped; a row that
     * parses to null is skipped but kept.
     */
    public static List<LogBean> convert(List<LogEntity> entities) {
        List<LogBean> beans = new ArrayList<>(entities.size());
        Gson gson = new Gson();
        for (LogEntity entity : entities) {
            try {
                LogBean bean = gson.fromJson(entity.data, LogBean.class);
                if (bean != null) {
                    bean.id = entity.id;
                    beans.add(bean);
                }
            } catch (Exception e) {
                deleteQuietly(entity);
            }
        }
        return beans;
    }

    private static void deleteQuietly(LogEntity entity) {
        try {
            com.ixriza.sdk.component.logger.db.LoggerDao.getInstance(IxriZaLogger.context).delete(entity.id);
        } catch (Exception ignored) {
        }
    }

    @Override
    public int compareTo(LogBean o) {
        // HIGH sorts before NORMAL, and within one priority the older time comes first. Example: a
        // NORMAL at time 5 and a HIGH at time 9 give the HIGH first.
        if (priority != o.priority) {
            return priority == Priority.HIGH ? -1 : 1;
        }
        return Long.compare(time, o.time);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LogBean && traceId.equals(((LogBean) o).traceId);
    }

    @Override
    public int hashCode() {
        return traceId.hashCode();
    }

    @Override
    public String toString() {
        return module + "|" + eventName + "|" + level + "|" + traceId;
    }
}
