package com.ixriza.sdk.user.base.model;

import com.google.gson.annotations.SerializedName;

/**
 * The player's personal info as the account backend returns it; an empty field is not filled in.
 */
public class IxriZaPersonalInfo {
    private String birthday;
    @SerializedName("mobile")
    private String phone;
    private String whatsapp;
    private String line;
    private String discord;

    public String getBirthday() {
        return birthday;
    }

    public String getPhone() {
        return phone;
    }

    public String getWhatsapp() {
        return whatsapp;
    }

    public String getLine() {
        return line;
    }

    public String getDiscord() {
        return discord;
    }
}
