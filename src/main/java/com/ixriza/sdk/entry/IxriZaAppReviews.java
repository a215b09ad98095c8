/*
 * showAppReview takes an activity and a completion listener, and returns without using either.
 */
package com.ixriza.sdk.entry;

import android.app.Activity;

import com.ixriza.sdk.callback.reviews.IReviewCompleteListener;

public class IxriZaAppReviews {

    public static void showAppReview(Activity activity, IReviewCompleteListener listener) {
    }
}
