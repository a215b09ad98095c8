package com.ixriza.sdk.resourcemanager.net

import java.io.InputStream

/**
 * A download connection: connect fetches the url, getResponse gives its body, or null with errMsg
 * set when the fetch failed.
 */
abstract class AbsConnection {
    var errMsg: String? = null
        protected set

    abstract fun connect(url: String)

    abstract fun getResponse(): InputStream?
}
