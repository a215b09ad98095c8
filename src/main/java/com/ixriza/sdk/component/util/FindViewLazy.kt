package com.ixriza.sdk.component.util

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A view looked up by id in a fragment's view (or an activity) when first read after it exists;
 * null until then.
 */
class FindViewLazy<T : View>(private val owner: Any, private val id: Int) : ReadOnlyProperty<Any, T?> {
    private var view: T? = null
    private var root: View? = null

    override fun getValue(thisRef: Any, property: KProperty<*>): T? {
        val current = when (owner) {
            is Fragment -> owner.view
            is Activity -> owner.window?.decorView
            is View -> owner
            else -> null
        }
        if (current !== root) {
            root = current
            view = current?.findViewById(id)
        }
        return view
    }
}
