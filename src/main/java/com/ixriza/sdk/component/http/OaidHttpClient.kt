package com.ixriza.sdk.component.http

import com.ixriza.sdk.component.entity.CertData
import java.io.File

/**
 * What the OAID cert update needs from the network: the cert's download address for an
 * environment, and the download itself.
 */
interface OaidHttpClient {
    suspend fun request(env: String): CertData?

    suspend fun download(url: String, destinationFile: File)
}
