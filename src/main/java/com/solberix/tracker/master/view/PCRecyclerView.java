package com.solberix.tracker.master.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView whose fling speed is multiplied by a scale, so long lists can be made to glide
 * slower (below 1) or faster (above 1).
 */
public class PCRecyclerView extends RecyclerView {

    private double speedScale = 1.0;

    public PCRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the factor applied to both fling velocities. 1 keeps the normal speed.
     */
    public void setSpeedScale(double speedScale) {
        this.speedScale = speedScale;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling((int) (velocityX * speedScale), (int) (velocityY * speedScale));
    }
}
