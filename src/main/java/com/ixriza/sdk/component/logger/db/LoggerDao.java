/*
 * SQLite store for log entries, with one process-wide instance over ixriza_logger.db. Each row
 * keeps the entry's JSON, its upload state, the Priority ordinal and the insert time. Ids come
 * from AUTOINCREMENT, so queryHead's _id order is insert order. Callers move rows between waiting
 * and uploading states with updateState or updateDBFromLogEntity, read the oldest rows with
 * queryHead, and delete rows once they are sent.
 */
package com.ixriza.sdk.component.logger.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixriza.sdk.component.logger.LogEntity;
import com.ixriza.sdk.component.logger.Priority;

import java.util.ArrayList;
import java.util.List;

/**
 * The logger's SQLite store: one row per entry with its upload state (see LogEntity).
 */
public class LoggerDao extends SQLiteOpenHelper {

    private static final String TABLE = "logs";
    /**
     * Built from the first caller's application context; contexts passed in later calls are
     * ignored.
     */
    private static volatile LoggerDao instance;

    private LoggerDao(Context context) {
        super(context, "ixriza_logger.db", null, 1);
    }

    /**
     * Double-checked locking: the volatile field lets calls after the first skip the lock.
     */
    public static LoggerDao getInstance(Context context) {
        if (instance == null) {
            synchronized (LoggerDao.class) {
                if (instance == null) {
                    instance = new LoggerDao(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " data TEXT, state INTEGER, priority INTEGER, createTime INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The row id, or -1 when the insert failed. */
    public long insert(String data, int state, Priority priority) {
        ContentValues values = new ContentValues();
        values.put("data", data);
        values.put("state", state);
        // Stored as the enum ordinal, so NORMAL is 0 and HIGH is 1; queryHead maps it back through
        // Priority.values(), so the enum's order must stay fixed for existing rows.
        values.put("priority", priority == null ? Priority.NORMAL.ordinal() : priority.ordinal());
        values.put("createTime", System.currentTimeMillis());
        return getWritableDatabase().insert(TABLE, null, values);
    }

    public void updateState(int from, int to) {
        // Moves every row in one state at once; for example, updateState(2, 1) puts all uploading
        // info rows back to waiting.
        getWritableDatabase().execSQL("UPDATE " + TABLE + " SET state = ? WHERE state = ?", new Object[]{to, from});
    }

    /** The oldest n rows in the state, of the priority when one is given. */
    public List<LogEntity> queryHead(int state, Priority priority, int n) {
        String where = priority == null ? "state = ?" : "state = ? AND priority = ?";
        String[] args = priority == null ? new String[]{String.valueOf(state)}
                : new String[]{String.valueOf(state), String.valueOf(priority.ordinal())};
        List<LogEntity> list = new ArrayList<>();
        // n becomes the SQL LIMIT, and _id ASC returns the oldest rows first.
        try (Cursor c = getReadableDatabase().query(TABLE, null, where, args, null, null, "_id ASC", String.valueOf(n))) {
            while (c.moveToNext()) {
                LogEntity e = new LogEntity();
                e.id = c.getLong(c.getColumnIndexOrThrow("_id"));
                e.data = c.getString(c.getColumnIndexOrThrow("data"));
                e.state = c.getInt(c.getColumnIndexOrThrow("state"));
                e.priority = Priority.values()[c.getInt(c.getColumnIndexOrThrow("priority"))];
                list.add(e);
            }
        }
        return list;
    }

    /**
     * All updates run in one transaction, so either every listed row takes the new state or none
     * does; each entity's state field is also set to match.
     */
    public void updateDBFromLogEntity(List<LogEntity> list, int state) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (LogEntity e : list) {
                db.execSQL("UPDATE " + TABLE + " SET state = ? WHERE _id = ?", new Object[]{state, e.id});
                e.state = state;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void delete(long id) {
        getWritableDatabase().delete(TABLE, "_id = ?", new String[]{String.valueOf(id)});
    }

    /** Rows waiting for upload. */
    public long getCount() {
        // Counts only the waiting states 1 and -1, so rows in an uploading state are left out.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE state IN (1, -1)", null)) {
            return c.moveToFirst() ? c.getLong(0) : 0;
        }
    }
}
