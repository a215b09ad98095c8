/*
 * Holds the action strings carried in push payloads and the predicates PushDispatcher uses to
 * route on them, plus device checks for an exact brand name and for EMUI. The EMUI check reads a
 * system property by running getprop. Every action predicate calls equals on the constant, so
 * matching is exact and case-sensitive, and a null action returns false.
 */
package com.ixriza.sdk.push.base;

import android.os.Build;
import android.text.TextUtils;

import com.ixriza.sdk.component.logger.IxriZaLogger;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class PushUtil {
    /**
     * This is the only public action constant, so code outside the package can read it;
     * isLocalPushAction matches against it.
     */
    public static final String ACTION_LOCAL_PUSH = "PUSH_LOCAL";

    private static final String ACTION_NET_DIAGNOSE = "Netdiag";
    private static final String ACTION_NOTICE_UNREAD = "notice_msg";
    private static final String ACTION_CRASH_FREE_RULE = "crash_free_rule";
    private static String ACTION_IM = "IM";
    /**
     * isSocialAction checks only this array. The separate ACTION_GAME_* and ACTION_QUESTION_*
     * fields repeat these strings but are not consulted, so a new social action has to be added
     * here.
     */
    private static String[] SOCIAL_ACTIONS = {"GameInfoCenter", "GameEventCenter", "GameMall", "GameMailList", "SupportPostDetail", "QuestionIssueDetail", "QuestionPendingDetail"};
    private static String ACTION_GAME_INFO_CENTER = "GameInfoCenter";
    private static String ACTION_GAME_MALL = "GameMall";
    private static final String ACTION_QUESTIONNAIRE_DATA = "questionnaire_msg";
    private static String ACTION_QUESTION_ISSUE_DETAIL = "QuestionIssueDetail";
    private static String ACTION_GAME_EVENT_CENTER = "GameEventCenter";
    private static String ACTION_QUESTION_PENDING_DETAIL = "QuestionPendingDetail";
    private static String ACTION_GAME_MAIL_LIST = "GameMailList";
    private static String ACTION_SUPPORT_POST_DETAIL = "SupportPostDetail";
    private static final String ACTION_FAQ_UNREAD = "cs_msg";
    private static final String ACTION_COMMUNITY_UNREAD = "co_msg";
    private static final String ACTION_UPLOAD_LOG = "upload_log";

    static boolean isNoticeAction(String action) {
        return ACTION_NOTICE_UNREAD.equals(action);
    }

    static boolean isCrashFreeRuleAction(String action) {
        return ACTION_CRASH_FREE_RULE.equals(action);
    }

    static boolean isCommunityAction(String action) {
        return ACTION_COMMUNITY_UNREAD.equals(action);
    }

    static boolean isFAQAction(String action) {
        return ACTION_FAQ_UNREAD.equals(action);
    }

    /**
     * TextUtils.equals is null-safe, and the comparison against Build.BRAND is case-sensitive.
     */
    public static boolean isLeEco() {
        return TextUtils.equals(Build.BRAND, "LeEco");
    }

    /**
     * EMUI counts as present when the property read is non-empty, so a failed read, which returns
     * null, counts as not EMUI.
     */
    public static boolean isHuaWeiEmui() {
        String version = getSystemProperty("ro.build.hw_emui_api_level");
        return !TextUtils.isEmpty(version);
    }

    /**
     * Runs getprop as a child process and returns the first line it prints. readLine gives null if
     * nothing is printed, and any exception is logged and also yields null.
     */
    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (Exception ex) {
            IxriZaLogger.logError("common", ex);
            return null;
        } finally {
            // On the normal path the reader was already closed in the try, and closing it again
            // has no effect. This close matters when an exception skipped the earlier one.
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    IxriZaLogger.logError("common", e);
                }
            }
        }
        return line;
    }

    /**
     * Scans the array linearly. A null action returns false because each array entry is the
     * receiver of equals.
     */
    static boolean isSocialAction(String action) {
        for (String tempAction : SOCIAL_ACTIONS) {
            if (tempAction.equals(action)) {
                return true;
            }
        }
        return false;
    }

    static boolean isQuestionnaireDataAction(String action) {
        return ACTION_QUESTIONNAIRE_DATA.equals(action);
    }

    static boolean isNetDiagnoseAction(String action) {
        return ACTION_NET_DIAGNOSE.equals(action);
    }

    static boolean isUploadLogsAction(String action) {
        return ACTION_UPLOAD_LOG.equals(action);
    }

    static boolean isIMAction(String action) {
        return ACTION_IM.equals(action);
    }


    static boolean isLocalPushAction(String action) {
        return ACTION_LOCAL_PUSH.equals(action);
    }
}
