/*
 * Defines int constants grouped by feature in nested classes, each group in its own hundreds
 * block, from ONEMTSDK at 100 up to Daemon at 2100, with no 1800 block. All values across the
 * groups are distinct, so a bare int names both the group and the event: 1307 falls in IM's 1300
 * block. The classes carry no behavior. Because the values are compile-time constants, they are
 * inlined into the code that reads them, so a changed value takes effect only where that code is
 * recompiled.
 */
package com.ixriza.sdk.unity.bridge;

/**
 * Holds nothing itself; values are read through a nested class, for example
 * OneMTSDKCallback.Account.VisitorLogin is 208.
 */
public class OneMTSDKCallback {
    /**
     * The 100 block has a single entry.
     */
    public static class ONEMTSDK {
        public static final int UpdateRoleCallback = 100;
    }

    /**
     * Runs consecutively from 200 to 211, then jumps to 230 and 231, leaving 212 to 229 unused.
     */
    public static class Account {
        public static final int setAccountCallback = 200;
        public static final int isLoginGameCenterCallback = 201;
        public static final int unlockGameCenterAchievementCallback = 202;
        public static final int GoogleLoginCallback = 203;
        public static final int GoogleBindCallback = 204;
        public static final int LoginWithPlatform = 205;
        public static final int BindWithPlatform = 206;
        public static final int VisitorRegister = 207;
        public static final int VisitorLogin = 208;
        public static final int GetSafePasswordStatusCallback = 209;
        public static final int CheckSafePasswordCallback = 210;
        public static final int IdCardAuthCallback = 211;
        public static final int ClosePersonalViewCallback = 230;
        public static final int GetPersonalBirthDayInfoCallback = 231;
    }
    /**
     * Community and FAQ use the same member names in different blocks, so the enclosing class
     * decides the value: Community.GetUnreadMessageCallback is 301 and FAQ's is 401.
     */
    public static class Community {
        public static final int RegisterUnreadMessageCallback = 300;
        public static final int GetUnreadMessageCallback = 301;
    }
    public static class FAQ {
        public static final int RegisterUnreadMessageCallback = 400;
        public static final int GetUnreadMessageCallback = 401;
    }
    /**
     * Five consecutive values, 500 to 504.
     */
    public static class Permission {
        public static final int PermissionCallback = 500;
        public static final int AccessForAudioCallback = 501;
        public static final int AccessForAlbumCallback = 502;
        public static final int AccessForVideoCallback = 503;
        public static final int AccessForNotificationCallback = 504;
    }

    public static class Share {
        public static final int ResultCallback = 600;
    }

    /**
     * Nine consecutive values, 700 to 708, leaving the rest of the block free.
     */
    public static class Support {
        public static final int setEventNoticeUnreadMessageCallback = 700;
        public static final int setGameSupportCallback = 701;
        public static final int registerReachabilityStatusChangeListener = 702;
        public static final int registerQuestionnaireDataUpdateCallback = 703;
        public static final int getQuestionnaireDataCallback = 704;
        public static final int getEventNoticeUnreadMessageCallback = 705;
        public static final int showQuestionNaireAndClosedListener = 706;
        public static final int commonRequestCallback = 707;
        public static final int commonUploadCallback = 708;
    }

    public static class Terms {
        public static final int actionCallback = 800;
        public static final int showTermsPrivacyAgreementPageCallback = 801;
    }

    /**
     * MsgVoice and RTVoice share member names, and their blocks keep them apart: onPermissonDenied
     * is 902 in one and 1002 in the other.
     */
    public static class MsgVoice {
        public static final int MSGVoiceCallback = 900;
        public static final int onPermissonGranted = 901;
        public static final int onPermissonDenied = 902;
    }

    public static class RTVoice {
        public static final int RTVoiceCallback = 1000;
        public static final int onPermissonGranted = 1001;
        public static final int onPermissonDenied = 1002;
    }

    /**
     * Four consecutive values, 1100 to 1103.
     */
    public static class Push {
        public static final int PushCallback = 1100;
        public static final int PushGetSwitch = 1101;
        public static final int PushSetSwitch = 1102;
        public static final int PushSwitchFailure = 1103;
    }

    public static class Payment {
        public static final int OnInitCallback = 1200;
        public static final int OnGetProductListCompleteCallback = 1201;
        public static final int OnPurchaseCompleteCallback = 1202;
        public static final int OnGetSubscribeStatusCallback = 1203;
        public static final int OnRequestBizInfoCallback = 1204;
    }
    /**
     * 1300 to 1314 without gaps, leaving 1315 to 1399 unused.
     */
    public static class IM {
        public static final int OnParseMessageContentCallback = 1300;
        public static final int OnDidSelectMessageItemCallback = 1301;
        public static final int OnUnreadMessageCountCallback = 1302;
        public static final int OnLatestMessagesCallback = 1303;
        public static final int OnPortraitCallback = 1304;
        public static final int OnShareCompletedCallback = 1305;
        public static final int OnUIChangedCallback = 1306;
        public static final int OnConnectionStatusChagnedCallback = 1307;
        public static final int OnConversationChangedCallback = 1308;
        public static final int OnConversationAddedCallback = 1309;
        public static final int OnConversationRemovedCallback = 1310;
        public static final int OnMessageUpdatedCallabck = 1311;
        public static final int OnReceivedMessageCallback = 1312;
        public static final int OnSendMessageSuccessCallback = 1313;
        public static final int OnSendMessageFailCallback = 1314;
    }
    /**
     * 1400 to 1412 run consecutively, while uploadLoadingCallback stands apart at 1420, leaving
     * 1413 to 1419 unused.
     */
    public static class Avatar {
        public static final int OnSubmitAvatarCompletedCallback = 1400;
        public static final int OnReportAvatarCompletedCallback = 1401;
        public static final int OnGetLatestAvatarInfoCallbacl = 1402;
        public static final int uploadSuccessCallback = 1403;
        public static final int uploadErrorCallback = 1404;
        public static final int onSubmitSuccessCallback = 1405;
        public static final int onSubmitErrorCallback = 1406;
        public static final int onCaptureSuccessCallback = 1407;
        public static final int onCaptureErrorCallback = 1408;
        public static final int onPickSuccessCallback = 1409;
        public static final int onPickErrorCallback = 1410;
        public static final int onGetLastInfoSuccessCallback = 1411;
        public static final int onGetLastInfoErrorCallback = 1412;
        public static final int uploadLoadingCallback = 1420;

    }
    public static class Update {
        public static final int OnProgressCallback = 1500;
        public static final int OnResultCallback = 1501;
        public static final int OnUpdateInfoCallback = 1502;
        public static final int OnReportCallback = 1503;

    }

    /**
     * Declaration order differs from value order: OnAdClosedCallback is 1600 and
     * OnUserEarnedRewardCallback is 1601, so read the values, not the positions.
     */
    public static class Ad {
        public static final int OnUserEarnedRewardCallback = 1601;
        public static final int OnAdClosedCallback = 1600;
        public static final int OnInitializeCallback = 1602;
        public static final int OnAdShowedCallback = 1603;
        public static final int OnAdFailToShowCallback = 1604;
        public static final int OnPreloadCompletionHandler = 1605;

    }

    /**
     * Shares four member names with Avatar, but at 1700 to 1703 instead of 1407 to 1410.
     */
    public static class Media {
        public static final int onCaptureSuccessCallback = 1700;
        public static final int onCaptureErrorCallback = 1701;
        public static final int onPickSuccessCallback = 1702;
        public static final int onPickErrorCallback = 1703;
    }

    /**
     * 1900 to 1906; nothing is defined in the 1800 block.
     */
    public static class Tool {
        public static final int onNotchCompletedCallback = 1900;
        public static final int onNotchErrorCallback = 1901;
        public static final int onScreenShotedCallback = 1902;
        public static final int onAppReviewCompletedSuccess = 1903;
        public static final int onAppReviewCompletedFailure = 1904;
        public static final int onOpenExternalAppCallback = 1905;
        public static final int onGetAppUsedMemoryCallback = 1906;
    }

    /**
     * Declared without static, so creating an instance needs an enclosing OneMTSDKCallback. Its
     * members are still compile-time constants, read as OneMTSDKCallback.NetDiagnose.onStarted,
     * which is 2000.
     */
    public class NetDiagnose{
        public static final int onStarted = 2000;
        public static final int onUpdated = 2001;
        public static final int onFinished = 2002;
        public static final int onDownloadFinished = 2003;
    }

    /**
     * Also a non-static inner class, holding one constant at 2100.
     */
    public class Daemon{
        public static final int onDaemonCallback = 2100;
    }
}
