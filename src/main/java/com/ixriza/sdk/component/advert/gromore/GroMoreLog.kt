package com.ixriza.sdk.component.advert.gromore

import com.ixriza.sdk.component.util.LogUtil

/**
 * Debug log of the GroMore module, under the advert tag.
 */
internal fun log(message: String) {
    LogUtil.d("advert", message)
}
