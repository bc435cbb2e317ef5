/*
 * The timestamp lives in the closure, so each view, and each call of this function, keeps its own
 * throttle.
 */
package com.evraria.lib_base.model

import android.os.SystemClock
import android.view.View

/**
 * Clicks closer than this to the last one handed on are dropped.
 */
private const val FAST_CLICK_INTERVAL = 500L

/**
 * A click listener that drops a click coming less than [FAST_CLICK_INTERVAL] ms after the last
 * one it handed on.
 */
fun View.setOnFastClickListener(listener: (View) -> Unit) {
    // Starting at minus the interval lets the first click through at any clock value. For clicks
    // at 1000, 1300 and 1600 ms, the 1300 ms click is dropped and the 1600 ms click passes,
    // because dropped clicks don't move lastClick.
    var lastClick = -FAST_CLICK_INTERVAL
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick >= FAST_CLICK_INTERVAL) {
            lastClick = now
            listener(it)
        }
    }
}
