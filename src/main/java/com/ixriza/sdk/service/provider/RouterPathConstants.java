/*
 * Holds the route path strings for the SDK's modules, all as compile-time String constants with no
 * methods or state. The top-level fields are bare module prefixes. Each nested class groups full
 * paths made of a prefix plus one or more further segments, such as an action endpoint, a
 * lazy-init hook or a module's init route. A route only matches when the caller and the route
 * target use the same literal.
 */
package com.ixriza.sdk.service.provider;

/**
 * @Describe 全局路由配置
 */
public class RouterPathConstants {

  /**
   * Each prefix is a single segment with a leading slash. The nested classes write their paths out
   * as full literals instead of concatenating these fields, so renaming a prefix here changes no
   * path below. Every path starting with the old text must be edited by hand.
   */
  public static final String MODULE_PREFIX_CORE = "/omt_sdk_core";
  public static final String MODULE_PREFIX_ACCOUNT_BASE = "/omt_sdk_account_base";
  public static final String MODULE_PREFIX_ACCOUNT_CN_BASE = "/omt_sdk_account_cn_base";
  public static final String MODULE_PREFIX_ACCOUNT_CN_QUICK = "/omt_sdk_account_cn_quick";
  public static final String MODULE_PREFIX_ACCOUNT_CN_WECHAT = "/omt_sdk_account_cn_wechat";
  public static final String MODULE_PREFIX_ACCOUNT_CN_TAPTAP = "/omt_sdk_account_cn_taptap";
  public static final String MODULE_PREFIX_ACCOUNT_CN_QQ = "/omt_sdk_account_cn_qq";
  public static final String MODULE_PREFIX_ACCOUNT_CN_MOBILE = "/omt_sdk_account_cn_mobile";
  public static final String MODULE_PREFIX_ACCOUNT_HIKITSUGI = "/omt_sdk_account_hikitsugi";
  public static final String MODULE_PREFIX_ACCOUNT_EMAIL = "/omt_sdk_account_email";
  public static final String MODULE_PREFIX_ACCOUNT_HUAWEI = "/omt_sdk_account_huawei";
  public static final String MODULE_PREFIX_ACCOUNT_GOOGLE = "/omt_sdk_account_google";
  public static final String MODULE_PREFIX_ACCOUNT_TWITTER = "/omt_sdk_account_twitter";
  public static final String MODULE_PREFIX_ACCOUNT_MOBILE = "/omt_sdk_account_mobile";
  public static final String MODULE_PREFIX_ACCOUNT_WECHAT = "/omt_sdk_account_wechat";
  public static final String MODULE_PREFIX_ACCOUNT_QQ = "/omt_sdk_account_qq";
  public static final String MODULE_PREFIX_ACCOUNT_FACEBOOK = "/omt_sdk_account_facebook";
  public static final String MODULE_PREFIX_PAY_BASE = "/omt_sdk_pay_base";
  public static final String MODULE_PREFIX_PAY_ALI = "/omt_sdk_pay_ali";
  public static final String MODULE_PREFIX_PAY_WECHAT = "/omt_sdk_pay_wechat";
  public static final String MODULE_PREFIX_PAY_H5 = "/omt_sdk_pay_h5";
  public static final String MODULE_PREFIX_PAY_JOINT = "/omt_sdk_pay_joint";
  public static final String MODULE_PREFIX_PAY_AGGREGATE = "/omt_sdk_pay_aggregate";
  public static final String MODULE_PREFIX_SHARE_BASE = "/omt_sdk_share_base";
  public static final String MODULE_PREFIX_SHARE_WECHAT = "/omt_sdk_share_wechat";
  public static final String MODULE_PREFIX_SHARE_FACEBOOK = "/omt_sdk_share_facebook";
  public static final String MODULE_PREFIX_SHARE_WHATSAPP = "/omt_sdk_share_whatsapp";
  public static final String MODULE_PREFIX_SHARE_TWITTER = "/omt_sdk_share_twitter";
  public static final String MODULE_PREFIX_SHARE_INSTAGRAM = "/omt_sdk_share_instagram";
  public static final String MODULE_PREFIX_SHARE_MORE = "/omt_sdk_share_more";
  public static final String MODULE_PREFIX_AUTH = "/omt_sdk_auth";
  public static final String MODULE_PREFIX_PUSH_BASE = "/omt_sdk_push_base";
  public static final String MODULE_PREFIX_PUSH_FIREBASE = "/omt_sdk_push_firebase";
  public static final String MODULE_PREFIX_PUSH_JIGUANG = "/omt_sdk_push_jiguang";
  public static final String MODULE_PREFIX_PUSH_HUAWEI = "/omt_sdk_push_huawei";
  public static final String MODULE_PREFIX_PUSH_LOCAL = "/omt_sdk_push_local";
  public static final String MODULE_PREFIX_REPORT_BASE = "/omt_sdk_report_base";
  public static final String MODULE_PREFIX_REPORT_TOUTIAO = "/omt_sdk_report_toutiao";
  public static final String MODULE_PREFIX_REPORT_KUAISHOU = "/omt_sdk_report_kuaishou";
  public static final String MODULE_PREFIX_REPORT_FACEBOOK = "/omt_sdk_report_facebook";
  public static final String MODULE_PREFIX_REPORT_FIREBASE = "/omt_sdk_report_firebase";
  public static final String MODULE_PREFIX_REPORT_SOLAR = "/omt_sdk_report_solar";
  public static final String MODULE_PREFIX_REPORT_DATANEXUS = "/omt_sdk_report_datanexus";
  public static final String MODULE_PREFIX_REPORT_ADREPORT = "/omt_sdk_report_adreport";
  public static final String MODULE_PREFIX_REPORT_ADJUST = "/omt_sdk_report_adjust";
  public static final String MODULE_PREFIX_REPORT_OCEANENGINE = "/omt_sdk_report_oceanengine";
  /**
   * Matching a route to its module by plain string prefix would be ambiguous here, because
   * "/omt_sdk_report_ctk" is also the start of "/omt_sdk_report_ctk_nonsensitive". The same holds
   * for "/omt_sdk_network_analytics" and its "_ali" variant. A comparison must therefore include
   * the following slash: for example, "/omt_sdk_report_ctk/" does not match
   * "/omt_sdk_report_ctk_nonsensitive/init".
   */
  public static final String MODULE_PREFIX_REPORT_CTK_NONSENSITIVE = "/omt_sdk_report_ctk_nonsensitive";
  public static final String MODULE_PREFIX_REPORT_CTK = "/omt_sdk_report_ctk";
  public static final String MODULE_PREFIX_QUICK_BASE = "/omt_sdk_quick_base";
  public static final String MODULE_PREFIX_LONGLINK = "/omt_sdk_longlink";
  public static final String MODULE_PREFIX_ENTRY = "/omt_sdk_entry";
  public static final String MODULE_PREFIX_CRASHLYTICS_BUGLY = "/omt_sdk_crashlytics_bugly";
  public static final String MODULE_PREFIX_SECURITY = "/omt_sdk_security";
  public static final String MODULE_PREFIX_IM = "/omt_sdk_im";
  public static final String MODULE_PREFIX_WECHAT_BASE = "/omt_sdk_wechat_base";
  public static final String MODULE_PREFIX_REVIEWS_GOOGLE = "/omt_sdk_reviews_google";
  public static final String MODULE_PREFIX_REVIEWS_HUAWEI = "/omt_sdk_reviews_huawei";
  public static final String MODULE_PREFIX_NETWORK_ANALYTICS = "/omt_sdk_network_analytics";
  public static final String MODULE_PREFIX_NETWORK_ANALYTICS_ALI = "/omt_sdk_network_analytics_ali";
  public static final String MODULE_PREFIX_SOCIAL = "/omt_sdk_social";
  /**
   * The value carries an extra "platform" word that the field name omits:
   * MODULE_PREFIX_ADVERT_ADMOB is "/omt_sdk_advert_platform_admob". The GroMore, AppLovin MAX and
   * Huawei advert prefixes below have the same word, while the Facebook, Pangle, Unity and other
   * advert prefixes do not.
   */
  public static final String MODULE_PREFIX_ADVERT_ADMOB = "/omt_sdk_advert_platform_admob";
  public static final String MODULE_PREFIX_ADVERT_FACEBOOK = "/omt_sdk_advert_facebook";
  public static final String MODULE_PREFIX_ADVERT_PANGLE = "/omt_sdk_advert_pangle";
  public static final String MODULE_PREFIX_ADVERT_UNITY = "/omt_sdk_advert_unity";
  public static final String MODULE_PREFIX_ADVERT_IRONSOURCE = "/omt_sdk_advert_ironsource";
  public static final String MODULE_PREFIX_ADVERT_VUNGLE = "/omt_sdk_advert_vungle";
  public static final String MODULE_PREFIX_ADVERT_MINTEGRAL = "/omt_sdk_advert_mintegral";
  public static final String MODULE_PREFIX_ADVERT_APPLOVIN = "/omt_sdk_advert_applovin";
  public static final String MODULE_PREFIX_ADVERT_GROMORE = "/omt_sdk_advert_platform_gromore";
  /**
   * Distinct from MODULE_PREFIX_ADVERT_APPLOVIN: the two values share no leading text beyond
   * "/omt_sdk_advert_", and each has its own init route in ModulesInit.
   */
  public static final String MODULE_PREFIX_ADVERT_APPLOVIN_MAX = "/omt_sdk_advert_platform_applovin_max";
  public static final String MODULE_PREFIX_ADVERT_HUAWEI = "/omt_sdk_advert_platform_huawei";

  /**
   * 登录模块
   */
  public static class Account {
    /**
     * Both account routes here live under the account base prefix. The email dialog and
     * password-reset pages sit one level deeper, under "/email/" in the email module, which gives
     * them three-segment paths.
     */
    public static final String ACTION = "/omt_sdk_account_base/action";
    public static final String COUNTRY_ACTION = "/omt_sdk_account_base/country_action";
    public static final String EMAIL_DIALOG = "/omt_sdk_account_email/email/entry";
    public static final String EMAIL_RESET_PWD = "/omt_sdk_account_email/email/reset_pwd";
    /**
     * The WeChat login API is routed under "/omt_sdk_account_wechat", not under
     * "/omt_sdk_account_cn_wechat", even though both prefixes are declared above.
     */
    public static final String WECHAT_LOGIN_PROVIDER = "/omt_sdk_account_wechat/wechat/login_api";
  }
  /**
   * 微信特定回调
   * */
  public static class Wechat{
    /**
     * This path sits under the WeChat base prefix rather than under any of the WeChat account, pay
     * or share prefixes.
     */
    public static final String WECHAT_CALLBACK_ACTIVITY = "/omt_sdk_wechat_base/wechat/callback_activity";
  }
  /**
   * 支付
   */
  public static class Pay {
    /**
     * Each lazy-init path is a second route in the same module as its ModulesInit entry, for
     * example "/omt_sdk_pay_ali/lazy_init" beside "/omt_sdk_pay_ali/init", so the two must stay
     * distinct strings. The joint and aggregate pay modules have init routes but no lazy-init
     * route here.
     */
    public static final String LAZY_INIT_ALI = "/omt_sdk_pay_ali/lazy_init";
    public static final String LAZY_INIT_WECHAT = "/omt_sdk_pay_wechat/lazy_init";
    public static final String LAZY_INIT_H5 = "/omt_sdk_pay_h5/lazy_init";
  }

  /**
   * 分享
   */
  public static class Share {
    /**
     * ACTION lives under the share base prefix, which has no ModulesInit entry. The per-platform
     * lazy-init hooks each use their own share module prefix instead.
     */
    public static final String ACTION = "/omt_sdk_share_base/action";
    public static final String WECHAT_SHARE_PROVIDER = "/omt_sdk_share_wechat/wechat/share_api";
    /**
     * Session and timeline both belong to "/omt_sdk_share_wechat", so only the middle segment
     * tells these two lazy-init routes apart: "/session/lazy_init" versus "/timeline/lazy_init".
     */
    public static final String LAZY_INIT_WECHAT_SESSION = "/omt_sdk_share_wechat/session/lazy_init";
    public static final String LAZY_INIT_WECHAT_TIMELINE = "/omt_sdk_share_wechat/timeline/lazy_init";
    public static final String LAZY_INIT_FACEBOOK = "/omt_sdk_share_facebook/lazy_init";
    public static final String LAZY_INIT_WHATSAPP = "/omt_sdk_share_whatsapp/lazy_init";
    public static final String LAZY_INIT_TWITTER = "/omt_sdk_share_twitter/lazy_init";
    public static final String LAZY_INIT_INSTAGRAM = "/omt_sdk_share_instagram/lazy_init";
    public static final String LAZY_INIT_MORE = "/omt_sdk_share_more/lazy_init";
  }

  /**
   * 统计
   */
  public static class Report{
    /**
     * Report ACTION and ModulesInit.REPORT_BASE share the "/omt_sdk_report_base" prefix and differ
     * only in the last segment, "action" versus "init".
     */
    public static final String ACTION = "/omt_sdk_report_base/action";
  }

  /**
   * push
   */
  public static class Push{
    /**
     * This points to the push base module; local notifications use a different route,
     * LocalPush.ACTION, under "/omt_sdk_push_local".
     */
    public static final String ACTION = "/omt_sdk_push_base/action";
  }

  /**
   * 实名制
   */
  public static class Auth {
    /**
     * This shares the "/omt_sdk_auth" prefix with ModulesInit.AUTH_CN, whose value has no country
     * segment despite its name.
     */
    public static final String REAL_NAME = "/omt_sdk_auth/realname";
  }

  /**
   * 社交
   */
  public static class Social{
    /**
     * Social has both this action route and ModulesInit.SOCIAL under the same prefix.
     */
    public static final String ACTION = "/omt_sdk_social/action";
  }

  /**
   * 即时通讯
   */
  public static class IM{
    /**
     * Unlike Social, the IM prefix has no init route in ModulesInit, so this action path is its
     * only route in this class.
     */
    public static final String ACTION = "/omt_sdk_im/action";
  }

  /**
   * 入口
   */
  public static class Entry{
    /**
     * Like IM, the entry prefix appears only as an action route, with no matching init path in
     * ModulesInit.
     */
    public static final String ACTION = "/omt_sdk_entry/action";
  }

  /**
   * 本地通知
   */
  public static class LocalPush{
    /**
     * This is kept apart from Push because "/omt_sdk_push_local" is its own module prefix, which
     * also has ModulesInit.PUSH_LOCAL.
     */
    public static final String ACTION = "/omt_sdk_push_local/action";
  }


  /**
   * 各模块路由初始化
   */
  public static class ModulesInit {
    /**
     * Every value in ModulesInit is a declared module prefix followed by "/init"; for example,
     * CORE is MODULE_PREFIX_CORE plus "/init". Prefixes without an entry here, such as the pay
     * base, share and WeChat base prefixes, have no init route in this class.
     */
    public static final String CORE = "/omt_sdk_core/init";
    public static final String ACCOUNT_BASE = "/omt_sdk_account_base/init";
    public static final String ACCOUNT_CN_BASE = "/omt_sdk_account_cn_base/init";
    public static final String ACCOUNT_CN_QUICK = "/omt_sdk_account_cn_quick/init";
    public static final String ACCOUNT_CN_WECHAT = "/omt_sdk_account_cn_wechat/init";
    public static final String ACCOUNT_CN_TAPTAP = "/omt_sdk_account_cn_taptap/init";
    public static final String ACCOUNT_CN_QQ = "/omt_sdk_account_cn_qq/init";
    public static final String ACCOUNT_CN_MOBILE = "/omt_sdk_account_cn_mobile/init";
    public static final String ACCOUNT_HIKITSUGI = "/omt_sdk_account_hikitsugi/init";
    public static final String ACCOUNT_EMAIL = "/omt_sdk_account_email/init";
    public static final String ACCOUNT_HUAWEI = "/omt_sdk_account_huawei/init";
    public static final String ACCOUNT_GOOGLE = "/omt_sdk_account_google/init";
    public static final String ACCOUNT_TWITTER = "/omt_sdk_account_twitter/init";
    public static final String ACCOUNT_MOBILE = "/omt_sdk_account_mobile/init";
    public static final String ACCOUNT_WECHAT = "/omt_sdk_account_wechat/init";
    public static final String ACCOUNT_QQ = "/omt_sdk_account_qq/init";
    public static final String ACCOUNT_FACEBOOK = "/omt_sdk_account_facebook/init";

    /**
     * There is no PAY_BASE entry, so the pay section starts with the per-channel modules.
     */
    public static final String PAY_ALI = "/omt_sdk_pay_ali/init";
    public static final String PAY_WECHAT = "/omt_sdk_pay_wechat/init";
    public static final String PAY_H5 = "/omt_sdk_pay_h5/init";
    public static final String PAY_JOINT = "/omt_sdk_pay_joint/init";
    public static final String PAY_AGGREGATE = "/omt_sdk_pay_aggregate/init";

    public static final String AUTH_CN = "/omt_sdk_auth/init";
    public static final String LONGLINK = "/omt_sdk_longlink/init";
    public static final String PUSH_HUAWEI = "/omt_sdk_push_huawei/init";
    public static final String PUSH_BASE = "/omt_sdk_push_base/init";
    public static final String PUSH_FIREBASE = "/omt_sdk_push_firebase/init";
    public static final String PUSH_JIGUANG = "/omt_sdk_push_jiguang/init";
    public static final String PUSH_LOCAL = "/omt_sdk_push_local/init";
    public static final String REPORT_TOUTIAO = "/omt_sdk_report_toutiao/init";
    public static final String REPORT_KUAISHOU = "/omt_sdk_report_kuaishou/init";
    public static final String REPORT_FACEBOOK = "/omt_sdk_report_facebook/init";
    public static final String REPORT_FIREBASE = "/omt_sdk_report_firebase/init";
    public static final String REPORT_SOLAR = "/omt_sdk_report_solar/init";
    public static final String REPORT_DATANEXUS = "/omt_sdk_report_datanexus/init";
    public static final String REPORT_ADREPORT = "/omt_sdk_report_adreport/init";
    public static final String REPORT_ADJUST = "/omt_sdk_report_adjust/init";
    public static final String REPORT_OCEANENGINE = "/omt_sdk_report_oceanengine/init";
    /**
     * REPORT_CTK and REPORT_CTK_NONSENSITIVE are separate init routes; see the prefix note above
     * on why they must be matched including the trailing slash.
     */
    public static final String REPORT_CTK = "/omt_sdk_report_ctk/init";
    public static final String REPORT_CTK_NONSENSITIVE = "/omt_sdk_report_ctk_nonsensitive/init";
    public static final String REPORT_BASE = "/omt_sdk_report_base/init";
    public static final String QUICK_BASE = "/omt_sdk_quick_base/init";
    public static final String CRASHLYTICS_BUGLY = "/omt_sdk_crashlytics_bugly/init";
    public static final String SECURITY = "/omt_sdk_security/init";
    public static final String REVIEWS_GOOGLE = "/omt_sdk_reviews_google/init";
    public static final String REVIEWS_HUAWEI = "/omt_sdk_reviews_huawei/init";
    public static final String NETWORK_ANALYTICS = "/omt_sdk_network_analytics/init";
    public static final String NETWORK_ANALYTICS_ALI = "/omt_sdk_network_analytics_ali/init";
    public static final String SOCIAL = "/omt_sdk_social/init";
    public static final String ADVERT_FACEBOOK = "/omt_sdk_advert_facebook/init";
    /**
     * ADVERT_PLATFORM_ADMOB keeps the "platform" word of its path in its name, unlike
     * MODULE_PREFIX_ADVERT_ADMOB, so a search by field name needs both spellings.
     */
    public static final String ADVERT_PLATFORM_ADMOB = "/omt_sdk_advert_platform_admob/init";
    public static final String ADVERT_PANGLE = "/omt_sdk_advert_pangle/init";
    public static final String ADVERT_UNITY = "/omt_sdk_advert_unity/init";
    public static final String ADVERT_IRONSOURCE = "/omt_sdk_advert_ironsource/init";
    public static final String ADVERT_VUNGLE = "/omt_sdk_advert_vungle/init";
    public static final String ADVERT_MINTEGRAL = "/omt_sdk_advert_mintegral/init";
    public static final String ADVERT_APPLOVIN = "/omt_sdk_advert_applovin/init";
    public static final String ADVERT_PLATFORM_GROMORE = "/omt_sdk_advert_platform_gromore/init";
    public static final String ADVERT_PLATFORM_APPLOVIN_MAX = "/omt_sdk_advert_platform_applovin_max/init";
    public static final String ADVERT_PLATFORM_HUAWEI = "/omt_sdk_advert_platform_huawei/init";

  }
}
