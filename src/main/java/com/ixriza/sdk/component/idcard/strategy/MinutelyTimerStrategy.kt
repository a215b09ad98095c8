/*
 * Runs a once-per-second tick on the main-thread Handler that turns a wall-clock end time into
 * whole minutes left, posting a CountDownEvent on EventBus only when that minute figure changes.
 * start and onCountDownUpdated both turn a seconds count into endTime and restart the tick. When
 * the minutes reach zero, the tick stops rescheduling itself and calls requestAddictionInfo
 * instead. A failed request re-posts the tick a second later, so it asks again. stop cancels the
 * tick, unregisters from EventBus and posts a zero event.
 */
package com.ixriza.sdk.component.idcard.strategy

import android.os.Handler
import android.os.Looper
import com.ixriza.sdk.component.idcard.event.CountDownEvent
import com.ixriza.sdk.component.idcard.util.CountDownUtils
import com.ixriza.sdk.component.util.LogUtil
import org.greenrobot.eventbus.EventBus

class MinutelyTimerStrategy(
    listener:()->Unit
) : BaseAntiAddictionStrategy(listener) {
    companion object{
        private const val TAG = "MinutelyTimerStrategy"
    }

    override val source: String = "LocalTimer"
    private val mHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Last minute count that was posted; start resets it to 0 so the first tick always posts,
     * because start only runs the tick when at least one minute is left.
     */
    private var minuteLeft = 0
    /**
     * Absolute end in System.currentTimeMillis terms, so the remaining time follows the wall clock
     * rather than counting ticks.
     */
    private var endTime: Long = 0

    // Checks the remaining minutes every second and posts an event whenever the minute count changes
    private val mUpdateTimeRunnable = object : Runnable {
        override fun run() {
            val countDown = CountDownUtils.minutesToTime(endTime)
            // For example, 90 seconds left gives ceil(1.5) = 2, so the first tick posts
            // CountDownEvent(2, 90), and nothing more is posted until the count drops to 1.
            if (minuteLeft != countDown) {
                LogUtil.w(TAG, "now: ${System.currentTimeMillis()} endTime: $endTime countDown: $countDown minuteLeft: $minuteLeft")
                minuteLeft = countDown
                EventBus.getDefault().post(CountDownEvent(countDown, ((endTime - System.currentTimeMillis()) / 1000).toInt()))
            }

            // Because minutes are rounded up, this reaches 0 only once no whole seconds remain,
            // and only then is the server asked for a new count.
            if (countDown > 0) {
                mHandler.postDelayed(this, 1000L)
            } else {
                requestAddictionInfo(userId)
            }
        }
    }

    override fun onCountDownUpdated(countDown: Int) {
        endTime = System.currentTimeMillis() + countDown * 1000
        LogUtil.w(TAG, "onCountDownUpdated: ${System.currentTimeMillis()} endTime: $endTime countDown: ${CountDownUtils.minutesToTime(endTime)} minuteLeft: $minuteLeft")
        // A zero or negative count ends play at once: the tick is cancelled with reason 1 and the
        // kicked-off dialog is shown.
        if (countDown <= 0) {
            stop(1)
            showKickedOffDialog()
        } else {
            // Removing before posting keeps only one tick chain alive, even if updates arrive
            // while a tick is already queued.
            mHandler.removeCallbacks(mUpdateTimeRunnable)
            mHandler.post(mUpdateTimeRunnable)
        }
    }

    override fun onRequestFailed() {
        // Retries one second later; the tick sees zero minutes again and calls
        // requestAddictionInfo once more, repeating until a request succeeds.
        mHandler.removeCallbacks(mUpdateTimeRunnable)
        mHandler.postDelayed(mUpdateTimeRunnable, 1000L)
    }

    override fun start(force: Boolean, countDown: Int) {
        if (countDown > 0) {
            // Registered so that switchAccount stops the ticking on logout.
            if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
            minuteLeft = 0
            endTime = System.currentTimeMillis() + countDown * 1000
            mHandler.removeCallbacks(mUpdateTimeRunnable)
            mHandler.post(mUpdateTimeRunnable)
            LogUtil.w(TAG, "start: ${System.currentTimeMillis()} endTime: $endTime countDown: ${CountDownUtils.minutesToTime(endTime)} minuteLeft: $minuteLeft")
        } else {
            // With no time left, nothing is scheduled; the stop with reason 3 still posts the zero
            // event.
            stop(3)
        }
    }

    override fun stop(reason: Int) {
        mHandler.removeCallbacks(mUpdateTimeRunnable)
        EventBus.getDefault().unregister(this)
        EventBus.getDefault().post(CountDownEvent(0, 0))
    }
}
