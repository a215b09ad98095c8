// Stand-in for QuickSDK's UserInfo (com.quicksdk, not served by any registry): the signed-in channel user that LoginNotifier and SwitchAccountNotifier hand over.
package com.quicksdk.entity;

public class UserInfo {
    private String uid;
    private String userName;
    private String token;

    public UserInfo() {
    }

    public UserInfo(String uid, String userName, String token) {
        this.uid = uid;
        this.userName = userName;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
