/*
 * Holds one login type's sort key, platform name and resource ids for its texts, icons,
 * backgrounds and colours. Optional resources default to -1. Helpers classify the platform as an
 * email or mobile passport, or as third party.
 */
package com.ixriza.sdk.user.base.model

data class LoginTypeInfo(
        val order: Float,
        val platform: String,
        val bindTextRes: Int,
        val loginTextRes: Int,
        val registerTextRes: Int,
        var iconRes: Int = -1,
        var unBindIconRes: Int = -1,
        var normalBackground: Int = -1,
        var normalTextColor: Int = -1,
        var launchUnBindIconRes: Int = -1,
        var launchNormalBackground: Int = -1,
        var launchNormalTextColor: Int = -1
) {
    /**
     * The comparison is exact and case-sensitive, so "Email" counts as third party; this is always
     * the negation of isPassport.
     */
    fun isThirdParty(): Boolean {
        return platform != "email" && platform != "mobile"
    }

    fun isPassport(): Boolean {
        return platform == "email" || platform == "mobile"
    }

    fun isEmailPassport(): Boolean {
        return platform == "email"
    }

    fun isMobilePassport(): Boolean {
        return platform == "mobile"
    }
}
