/*
 * Looks up string resources through the game activity, optionally tagging them with an error code.
 */
package com.ixriza.sdk.billing.internal.util

import com.ixriza.sdk.core.IxriZaCore

object DocUtils {
    fun getDoc(resId: Int): String {
        return IxriZaCore.getGameActivity().getString(resId)
    }

    fun getDocWithErrorCode(resId: Int, code: Int): String {
        // For code 42, returns the resource text followed by "[42]".
        return getDoc(resId) + "[" + code + "]"
    }
}
