package com.ixriza.sdk.service.provider

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * The long-link (server push connection) module's service: a started link delivers server
 * actions to the handlers registered for them.
 */
interface LongLinkProviderService : IProvider {

    fun start()

    fun stop()

    fun registerActionHandler(action: String, handler: (action: String, data: Map<String, Any>) -> Unit)

    fun unRegisterActionHandler(action: String, handler: (action: String, data: Map<String, Any>) -> Unit)
}
