/*
 * Resets a view's alpha, scale, translation, rotation and animator settings to defaults, so a
 * reused view starts clean.
 */
package com.solberix.tracker.master.utility

import android.view.View

internal object ViewHelper {

    @JvmStatic
    fun clear(v: View) {
        v.alpha = 1f
        v.scaleY = 1f
        v.scaleX = 1f
        v.translationY = 0f
        v.translationX = 0f
        v.rotation = 0f
        v.rotationY = 0f
        v.rotationX = 0f
        // Pivot comes from the measured size, so an unmeasured view gets pivot 0,0.
        v.pivotY = v.measuredHeight / 2f
        v.pivotX = v.measuredWidth / 2f
        v.animate()
            .setInterpolator(null)
            .startDelay = 0
    }

}
