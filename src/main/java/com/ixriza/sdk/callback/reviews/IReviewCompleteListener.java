package com.ixriza.sdk.callback.reviews;

/**
 * Result of the app review prompt.
 */
public interface IReviewCompleteListener {
    void onSuccess();

    void onFailure(int code);
}
