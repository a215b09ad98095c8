package com.ixriza.sdk.component.idcard

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Holds the anti-addiction flow of IdCardAuthManagerV2. Until setAntiAddictionFlow sets one, the
 * first read creates the default AuthResultHandler.
 */
internal class AuthResultHandlerFactory : ReadWriteProperty<Any?, IAuthResultHandler?> {
    private var handler: IAuthResultHandler? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): IAuthResultHandler? {
        return handler ?: AuthResultHandler().also { handler = it }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: IAuthResultHandler?) {
        handler = value
    }
}
