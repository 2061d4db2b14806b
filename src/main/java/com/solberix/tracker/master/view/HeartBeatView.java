package com.solberix.tracker.master.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.solberix.tracker.master.mInterface.OnHeartBeatAnimationListener;

/**
 * Image view that plays one short heartbeat: it grows and shrinks back in about 300 ms, then
 * tells the listener.
 */
public class HeartBeatView extends AppCompatImageView {

    private static final float BEAT_SCALE = 1.25f;
    private static final long HALF_BEAT_MS = 150;

    private boolean isBeating = false;

    public HeartBeatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Plays the beat and calls onAnimationEnd once it is over. A call while a beat is still
     * playing is ignored, so a double tap counts once.
     */
    public void start(final OnHeartBeatAnimationListener listener) {
        if (isBeating) {
            return;
        }
        isBeating = true;
        animate().cancel();
        animate().scaleX(BEAT_SCALE).scaleY(BEAT_SCALE).setDuration(HALF_BEAT_MS)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        animate().scaleX(1f).scaleY(1f).setDuration(HALF_BEAT_MS)
                                .withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        isBeating = false;
                                        if (listener != null) {
                                            listener.onAnimationEnd();
                                        }
                                    }
                                });
                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        // A recycled or removed view never finishes its beat, so the next start must not be
        // ignored.
        animate().cancel();
        setScaleX(1f);
        setScaleY(1f);
        isBeating = false;
        super.onDetachedFromWindow();
    }
}
