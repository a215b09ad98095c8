/*
 * Builds a ShareInfo from either a link share or an image share request and hands it, with a
 * platform name, to the share module found through ARouterUtil. Each public share method first
 * turns the platform code into a name with getPlatformName and rejects it with code 5 when no name
 * exists. It then fills a ShareInfo of type 1 for links or type 2 for images and passes it to
 * shareByProvider. onShareResult is an empty hook.
 */
package com.ixriza.sdk.entry;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ixriza.sdk.callback.share.ShareCallback;
import com.ixriza.sdk.callback.share.bean.ShareInfo;
import com.ixriza.sdk.service.provider.ARouterUtil;
import com.ixriza.sdk.service.provider.RouterPathConstants;
import com.ixriza.sdk.service.provider.ShareProviderService;

/**
 * SDK 分享入口
 */
public class IxriZaShare {
    /**
     * Facebook 分享平台
     */
    public static final int FACEBOOK = 1;
    /**
     * Twitter 分享平台
     */
    public static final int TWITTER = 2;
    /**
     * Whatsapp 分享平台
     */
    public static final int WHATSAPP = 3;
    /**
     * 复制链接
     */
    public static final int COPYLINK = 4;
    /**
     * 微信好友
     */
    public static final int WECHATFRIENDS = 5;
    /**
     * 微信朋友圈
     */
    public static final int WECHATCIRCLES = 6;
    /**
     * Instagram 分享平台
     */
    public static final int INSTAGRAM = 7;
    /**
     * 更多
     */
    public static final int MORE= 8;

    /**
     * 分享链接
     * @param platform 分享平台 见上面的常量
     * @param activity 分享的 Activity
     * @param sharePageLink 分享的页面 url
     * @param shareTitle 分享的标题
     * @param shareText 分享的内容
     * @param shareImagePagePath 分享的图片地址
     * @param businessName 分享参数名称
     * @param shareCallback 分享结果回调
     */
    public static void share(int platform, Activity activity
            , String sharePageLink, String shareTitle, String shareText
            , String shareImagePagePath, String businessName, ShareCallback shareCallback) {

        // With no activity the method returns at once and the callback is not called.
        if (activity == null) {
            return;
        }
        // The platform is validated by name lookup, so a code with no case in getPlatformName, for
        // example 0 or 9, fails here with code 5 before anything is built.
        if (TextUtils.isEmpty(getPlatformName(platform))) {
            if (shareCallback != null) {
                shareCallback.onShareFailed(5, "not platform");
            }
            return;
        }

        ShareInfo shareInfo = new ShareInfo();
        // Type 1 marks a link share, as against type 2 set for images in sharePhoto.
        shareInfo.setShareType(1);
        shareInfo.setImageUrl(shareImagePagePath);
        shareInfo.setTitle(shareTitle);
        shareInfo.setContent(shareText);
        shareInfo.setUrl(sharePageLink);
        shareInfo.setShareBusinessName(businessName);
        // shareByProvider looks the platform name up again, so the name passed on is the one just
        // checked.
        shareByProvider(activity, platform, shareInfo, shareCallback);
    }

    /**
     * 分享图片
     *
     * @param platform 分享平台 见上面的常量
     * @param activity 分享的 Activity
     * @param sharePagePath 分享的本地图片路径，和bitmap二选一
     * @param shareBitamp 分享的图片，和sharePagePath二选一
     * @param shareText 分享的文字
     * @param businessName 分享参数名称
     * @param shareCallback 分享结果回调
     */
    public static void sharePhoto(int platform, Activity activity, String sharePagePath
            , Bitmap shareBitamp, String shareText, String businessName, ShareCallback shareCallback) {
        // An image share needs an activity and at least one image source. A null or empty path
        // together with a null bitmap fails with code 1, and this check runs before the platform
        // check, so it takes precedence over code 5.
        if (activity == null 
                || (TextUtils.isEmpty(sharePagePath) && shareBitamp == null)) {
            if (shareCallback != null) {
                shareCallback.onShareFailed(1, "parameter exception");
            }
            return;
        }
        if (TextUtils.isEmpty(getPlatformName(platform))) {
            if (shareCallback != null) {
                shareCallback.onShareFailed(5, "not platform");
            }
            return;
        }

        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setShareType(2);
        // Path and bitmap are both stored as given, even when both are set.
        shareInfo.setImageAbsolutePath(sharePagePath);
        shareInfo.setImageBitmap(shareBitamp);
        shareInfo.setContent(shareText);
        shareInfo.setShareBusinessName(businessName);
        shareByProvider(activity, platform, shareInfo, shareCallback);
    }

    /**
     * Hands shareInfo to the share module when one is registered; without it nothing is shared and
     * the callback is not called.
     */
    private static void shareByProvider(Activity activity, int platform, ShareInfo shareInfo, ShareCallback shareCallback) {
        // The share module is looked up on every call through its router path, typed as
        // ShareProviderService.
        ShareProviderService shareProvider = ARouterUtil.navigation(RouterPathConstants.Share.ACTION, ShareProviderService.class);
        if (shareProvider != null) {
            shareProvider.share(activity, getPlatformName(platform), shareInfo, shareCallback);
        }
    }

    /**
     * 接收分享结果，当前不做处理
     */
    public static void onShareResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Maps a platform constant to the name string passed to the share module. An unmatched code
     * leaves the result null, which the share methods treat as unsupported through
     * TextUtils.isEmpty.
     */
    public static String getPlatformName(int platform) {
        String platformName = null;
        switch (platform) {
            case FACEBOOK:
                platformName = "facebook";
                break;
            case TWITTER:
                platformName = "twitter";
                break;
            case WHATSAPP:
                platformName = "whatsapp";
                break;
            case WECHATFRIENDS:
                platformName = "wxsession";
                break;
            case WECHATCIRCLES:
                platformName = "wxtimeline";
                break;
            case INSTAGRAM:
                platformName = "instagram";
                break;
            case MORE:
                platformName = "more";
                break;
            default:
                break;
        }
        return platformName;
    }
}
