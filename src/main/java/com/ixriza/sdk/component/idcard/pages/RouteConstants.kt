/*
 * Route path strings for the authentication and restricted pages.
 */
package com.ixriza.sdk.component.idcard.pages

const val AuthenticationPageRoute = "/auth/authentication_page"

const val RestrictedPageRoute = "/auth/restricted_page"
