/*
 * Keeps one UUID for the app, resolved lazily in getUuid from memory, then the "OMTUUID"
 * preferences, then the SD card, and generated at random only when all three are empty. init must
 * run before getUuid, because getUuid reads the preferences store that init creates; init also
 * writes the resolved UUID to the SD card. A value read from the SD card is copied into
 * preferences, so later processes find it there.
 */
package com.ixriza.sdk.identifier;

import android.content.Context;
import android.text.TextUtils;

import com.ixriza.sdk.component.util.SdCardUtil;

import java.util.UUID;

/**
 * UUID管理类
 * 提供UUID的生成、存储、获取功能
 * 支持从缓存和SD卡中读取UUID
 */
public class UuidManager {

    /** UUID在SD卡中存储所用的标识，用于从SD卡读取/写入UUID */
    public static final String UUID_FILE_KEY = "ef7c876f00f3acddd00fa671f52d0b1f";
    /** UUID偏好设置存储的名称 */
    private static final String UUID_PREFS_NAME = "OMTUUID";
    /** UUID在偏好设置中的键名 */
    private static final String UUID_KEY = "UUID";
    /** 单例实例 */
    private static volatile UuidManager instance = null;

    /** 偏好设置存储对象 */
    private PrefsStore prefs;
    /** 当前缓存的UUID值 */
    private volatile String uuid;

    private UuidManager(){
    }

    /**
     * 生成新的UUID
     * 该方法是同步的，确保线程安全
     *
     * @return 新生成的UUID字符串
     */
    private synchronized String generateUuid(){

        //生成UUID
        return UUID.randomUUID().toString();
    }

    /**
     * 初始化UUID管理器
     * 初始化偏好设置存储，并保存UUID到SD卡
     *
     * @param context 应用上下文
     */
    void init(Context context){
        // prefs has to be assigned before getUuid is called on the next statement, since getUuid
        // reads it.
        prefs = new PrefsStore(context.getApplicationContext(), UUID_PREFS_NAME);

        //保存UUID到Sd卡中
        SdCardUtil.saveToSdWithCheckBeforeAndroid10("", UUID_FILE_KEY, getUuid(), new SdCardUtil.DefaultEncryptor());
    }

    /**
     * 获取UUID
     * 优先级：内存缓存 > 偏好设置 > SD卡 > 生成新UUID
     * 该方法是同步的，确保线程安全
     *
     * @return UUID字符串
     */
    public synchronized String getUuid() {
        // Storage is consulted only while the field is empty; after that, the value in memory is
        // returned unchanged.
        if (TextUtils.isEmpty(uuid)){
            // 从偏好设置中获取UUID
            uuid = prefs.getString(UUID_KEY);
            if (TextUtils.isEmpty(uuid)){
                // 从SD卡中读取UUID
                uuid =  SdCardUtil.readFromSdWithCheck("", UUID_FILE_KEY, new SdCardUtil.DefaultEncryptor());
                // UUID.randomUUID produces a random 36-character hyphenated string.
                if (TextUtils.isEmpty(uuid)){
                    // 生成新UUID并保存到偏好设置
                    uuid =  generateUuid();
                    prefs.commitString(UUID_KEY, uuid);
                }else {
                    // 将SD卡中的UUID同步到偏好设置
                    prefs.commitString(UUID_KEY,uuid);
                }
            }
        }
        return uuid;
    }

    /**
     * 获取缓存的UUID
     * 直接返回内存缓存，不进行任何检查和生成操作
     *
     * @return 缓存的UUID字符串
     */
    public String getCachedUuid(){
        // Returns null until getUuid has resolved a value at least once.
        return uuid;
    }

    /**
     * 获取UuidManager单例实例
     * 使用双重检查锁定确保线程安全
     *
     * @return UuidManager单例实例
     */
    public static UuidManager getInstance(){
        if(instance == null){
            synchronized(UuidManager.class){
                if(instance == null){
                    instance = new UuidManager();
                }
            }
        }
        return instance;
    }
}
