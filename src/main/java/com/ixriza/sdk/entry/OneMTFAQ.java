/*
 * FAQ and customer-service entry points that do nothing: every method has an empty body, ignores
 * its activity and ids, and never calls the unread-count listener. The two
 * showCustomerServiceSpecificView overloads differ only by the extra inputParams map, which is
 * also unused.
 */
package com.ixriza.sdk.entry;

import android.app.Activity;

import com.ixriza.sdk.callback.social.message.OnFAQUnreadMessageCountListener;

import java.util.Map;

public class OneMTFAQ {
    public static void showAccountLogout(Activity activity, String message) {
    }

    public static void showFAQ(Activity activity) {

    }


    public static void showFAQSection(Activity activity, String sectionId) {

    }

    public static void showCustomerServiceSpecificView(Activity activity, String sectionId, String customerServiceId) {

    }

    public static void showCustomerServiceSpecificView(Activity activity,String section, String customerServiceId, Map<String, Object> inputParams) {

    }


    public static void showSingleFAQ(Activity activity,String articleId) {
    }

    public static void showMyIssues(Activity activity, String issueId) {
    }


    public static void setUnreadMessageListener(OnFAQUnreadMessageCountListener listener) {
    }


    public static void getFaqUnreadMessage(OnFAQUnreadMessageCountListener listener) {
    }

}
