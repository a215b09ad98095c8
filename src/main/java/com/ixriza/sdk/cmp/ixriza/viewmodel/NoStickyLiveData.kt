/*
 * Wraps each observer so that it fires only for values set after it subscribed. Every setValue
 * bumps a version counter, and each wrapper compares that counter with the version it captured.
 */
package com.ixriza.sdk.cmp.ixriza.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicInteger

/**
 * A LiveData that does not replay: an observer gets only the values set after it started
 * observing, not the one already held.
 */
class NoStickyLiveData<T> : MutableLiveData<T>() {

    private val version = AtomicInteger(0)

    private val wrappers = HashMap<Observer<in T>, Observer<in T>>()

    override fun setValue(value: T) {
        version.incrementAndGet()
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val startVersion = version.get()
        // Example: observing at version 3 skips the held value LiveData redelivers (version still
        // 3), but forwards the next set (version 4).
        val wrapper = Observer<T> { value ->
            if (version.get() > startVersion) {
                observer.onChanged(value)
            }
        }
        wrappers[observer] = wrapper
        super.observe(owner, wrapper)
    }

    override fun removeObserver(observer: Observer<in T>) {
        // A caller's observer maps to the wrapper actually registered. When given a wrapper
        // instead, the matching map entry is dropped too.
        val wrapper = wrappers.remove(observer)
        if (wrapper == null) {
            wrappers.values.remove(observer)
            super.removeObserver(observer)
        } else {
            super.removeObserver(wrapper)
        }
    }
}
