/*
 * Sends each authentication outcome to the page that shows it, and starts and stops the
 * anti-addiction strategies for a user. The four strategies share one listener. When any of them
 * calls it, stop() halts all four with REASON_FINISHED, so one strategy ending the session ends
 * the whole set.
 */
package com.ixriza.sdk.component.idcard

import com.ixriza.sdk.component.idcard.pages.AuthMinorPage
import com.ixriza.sdk.component.idcard.pages.AuthNetHintPage
import com.ixriza.sdk.component.idcard.pages.AuthenticationPage
import com.ixriza.sdk.component.idcard.pages.CountdownPage
import com.ixriza.sdk.component.idcard.pages.RestrictedPage
import com.ixriza.sdk.component.idcard.strategy.AppVisibilityStrategy
import com.ixriza.sdk.component.idcard.strategy.BaseAntiAddictionStrategy
import com.ixriza.sdk.component.idcard.strategy.LongLinkStrategy
import com.ixriza.sdk.component.idcard.strategy.MinutelyTimerStrategy
import com.ixriza.sdk.component.idcard.strategy.TimerStrategy
import com.ixriza.sdk.component.util.LogUtil

class AuthResultHandler : IAuthResultHandler {
    /**
     * Shared callback given to every strategy, so a stop request from one strategy reaches all of
     * them.
     */
    private val listener = {
        stop()
    }

    /**
     * List order is the order in which each strategy is started and stopped.
     */
    private val strategies: List<BaseAntiAddictionStrategy> = listOf(
            LongLinkStrategy(listener),
            TimerStrategy(listener),
            AppVisibilityStrategy(listener),
            MinutelyTimerStrategy(listener)
    )

    override fun showAuthMinorsDialog() {
        AuthMinorPage.show(true)
    }

    override fun startAuthFlow() {
        AuthenticationPage.show()
    }

    override fun showApiErrorDialog() {
        AuthNetHintPage.show()
    }

    override fun showAuthMinorsCountDownDialog(seconds: Int) {
        CountdownPage.show(seconds)
    }

    override fun showOfflineDialog() {
        RestrictedPage.show(true)
    }

    /**
     * Each strategy gets the same user, login flag and time type, in list order.
     */
    override fun startAntiAddiction(userId: String, canLogin: Boolean, timeType: Int) {
        for (strategy in strategies) {
            strategy.start(userId, canLogin, timeType)
        }
    }

    /**
     * Runs only through listener and stops every strategy, including the one that asked.
     */
    private fun stop() {
        LogUtil.d("防沉迷-停止策略")
        for (strategy in strategies) {
            strategy.stop(Constants.REASON_FINISHED)
        }
    }
}
