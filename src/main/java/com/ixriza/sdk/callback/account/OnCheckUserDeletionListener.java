package com.ixriza.sdk.callback.account;

/**
 * The answer of AccountProviderService.checkUserDeletion: whether the account is being deleted.
 */
public interface OnCheckUserDeletionListener {

    void onResult(boolean isDeleting, String message);
}
