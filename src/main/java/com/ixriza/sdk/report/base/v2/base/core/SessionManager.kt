/*
 * Keeps one process-wide session id, a lowercase MD5 hex string, renewed lazily on read when empty
 * or when over 30 minutes have passed since enterBackgroundTime was set. EventBus visibility
 * events set that time on backgrounding and run the renewal check on returning.
 */
package com.ixriza.sdk.report.base.v2.base.core

import android.text.TextUtils
import com.ixriza.sdk.component.util.EncryptUtil
import com.ixriza.sdk.core.provider.ReportProvider
import com.ixriza.sdk.service.eventbus.AppVisibilityEvent
import java.util.Locale
import java.util.UUID
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object SessionManager {

    private const val SESSION_VALID = 30 * 60 * 1000 // 30min
    private var lastSessionGenerateTime = 0L
    private var enterBackgroundTime = 0L

    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private var sessionId = ""
        get() {
            // Example: backgrounded at minute 0 and read at minute 31, the 31-minute gap exceeds
            // 30, so a new id is made, both times reset and the session is reported.
            if (TextUtils.isEmpty(field) || System.currentTimeMillis() - enterBackgroundTime > SESSION_VALID) {
                field = EncryptUtil.md5("" + UUID.randomUUID() + System.currentTimeMillis()).lowercase(
                    Locale.ROOT
                )
                lastSessionGenerateTime = System.currentTimeMillis()
                enterBackgroundTime = System.currentTimeMillis()
                ReportProvider.reportSession()
            }
            return field
        }

    fun fetchSessionId(): String {
        return sessionId
    }

    fun getSessionTime(): Long {
        // Reading the id first lets a due renewal update lastSessionGenerateTime before it is
        // returned.
        fetchSessionId().run {
            return lastSessionGenerateTime
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBackGround(appVisibilityEvent: AppVisibilityEvent) {
        if (appVisibilityEvent.isBackGround) {
            enterBackgroundTime = System.currentTimeMillis()
        } else {
            fetchSessionId()
        }
    }
}
