/*
 * Wraps Android's CountDownTimer so that each tick and the final finish go to a
 * CircuitTimerCallback, and the finish carries the circuitKey given at construction.
 */
package app.player

import android.os.CountDownTimer

open class CircuitTimer(
    millisInFuture: Long,
    countDownInterval: Long,
    private val circuitKey: Int,
    private val timerCallback: CircuitTimerCallback
) :
    CountDownTimer(millisInFuture, countDownInterval) {
    companion object
    interface CircuitTimerCallback {
        fun onSecondTick(millisUntilFinished: Long, seconds: Int)

        fun onCircuitFinished(circuitKey: Int)
    }

    override fun onFinish() {
        timerCallback.onCircuitFinished(circuitKey)
    }

    /**
     * Integer division truncates, so 14,999 ms left yields 14 seconds.
     */
    override fun onTick(millisUntilFinished: Long) {
        val seconds = millisUntilFinished.toInt() / 1000
        timerCallback.onSecondTick(millisUntilFinished, seconds)
    }
}
