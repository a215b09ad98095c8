/*
 * Integer platform codes declared as annotation constants; the values jump from 6 to 10.
 */
package com.ixriza.sdk.user.base;

public @interface IxriZaAccountPlatform {
    int EMAIL = 0;
    int PHONE = 1;
    int FACEBOOK = 2;
    int WECHAT = 3;
    int QQ = 4;
    int TWITTER = 5;
    int HIKITSUGI = 6;
    int GOOGLE = 10;
    int HUAWEI = 11;
    int TAPTAP = 12;
}
