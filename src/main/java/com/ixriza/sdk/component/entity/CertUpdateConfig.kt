package com.ixriza.sdk.component.entity

import com.ixriza.sdk.component.http.OaidHttpClient

/**
 * How the OAID certificate is kept current: days between checks, the backend's base URL, the
 * client for the request and download, and how many days before expiry an update starts.
 */
data class CertUpdateConfig @JvmOverloads constructor(
    val checkInterval: Int,
    val debugBaseUrl: String,
    val httpClient: OaidHttpClient,
    val threshold: Int = 30,
)
