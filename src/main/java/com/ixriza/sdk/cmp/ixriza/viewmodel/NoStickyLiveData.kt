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

    override fun setValue(value: T) {
        version.incrementAndGet()
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val startVersion = version.get()
        super.observe(owner, Observer<T> { value ->
            if (version.get() > startVersion) {
                observer.onChanged(value)
            }
        })
    }
}
