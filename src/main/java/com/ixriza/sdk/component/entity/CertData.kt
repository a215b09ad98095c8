package com.ixriza.sdk.component.entity

/** Where the backend says the current OAID certificate can be downloaded. */
data class CertData(val url: String? = null)
