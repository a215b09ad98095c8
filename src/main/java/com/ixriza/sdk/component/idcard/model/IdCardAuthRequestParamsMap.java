/*
 * Holds request parameters as a raw HashMap that can only be filled through the nested Builder,
 * because the constructor is private. The setters store gameUserId, realName and idNum under fixed
 * keys and return the builder for chaining. setKeyValue adds any other entry.
 */
package com.ixriza.sdk.component.idcard.model;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * IDCardAuth参数请求参数封装
 */
public class IdCardAuthRequestParamsMap extends HashMap{

    private static final String GAME_USER_ID = "gameUserId";

    private static final String IDCARD_NAME = "realName";

    private static final String IDCARD_NUM = "idNum";

    private IdCardAuthRequestParamsMap(int capacity) {
        super(capacity);
    }

    public static class Builder {

        private IdCardAuthRequestParamsMap requestMap;

        public Builder(){
            // Initial capacity 16 (1 << 4).
            requestMap = new IdCardAuthRequestParamsMap(1 << 4);
        }

        /**
         * 游戏用户id
         *
         * @param gameUserId
         * @return
         */
        public Builder setGameUserId(String gameUserId){
            requestMap.put(GAME_USER_ID, gameUserId);
            return Builder.this;
        }

        /**
         * 身份证姓名
         *
         * @param idCardName
         * @return
         */
        public Builder setIdCardName(String idCardName){
            requestMap.put(IDCARD_NAME, idCardName);
            return Builder.this;
        }

        /**
         * 身份证号
         *
         * @param idCardNum
         * @return
         */
        public Builder setIdCardNum(String idCardNum){
            requestMap.put(IDCARD_NUM, idCardNum);
            return Builder.this;
        }

        /**
         * 设置自定义参数，key为空时忽略
         *
         * @param key
         * @param value
         * @return
         */
        public Builder setKeyValue(String key, Object value){
            // A null or empty key is dropped, but a null value under a valid key is still stored.
            if (TextUtils.isEmpty(key)){
                return Builder.this;
            }
            requestMap.put(key, value);
            return Builder.this;
        }

        /**
         * Returns the same map the builder keeps writing to, so setter calls made after build
         * still change it.
         */
        public IdCardAuthRequestParamsMap build(){
            return requestMap;
        }
    }
}
