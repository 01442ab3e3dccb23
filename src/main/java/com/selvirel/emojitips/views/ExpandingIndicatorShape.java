/*
 * A PathSprite indicator that is a circle of diameter barThickness at its position. As
 * expandPercentage goes from 0 to 1, it stretches into a capsule whose ends move from x toward
 * startCenterX and endCenterX. IndicatorPositionRunnable supplies the thickness and both centres,
 * and each rebuild of the path invalidates gameView when one is attached.
 */
package com.selvirel.emojitips.views;

import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.animation.AccelerateDecelerateInterpolator;

public final class ExpandingIndicatorShape extends PathSprite {
    float barThickness = 0.0f;
    boolean expanded = false;
    ObjectAnimator expandAnimator;
    float startCenterX;

    RectF arcBounds = new RectF();
    RectF capBounds = new RectF();
    boolean active = false;
    boolean layoutReady = false;
    float endCenterX;

    public ExpandingIndicatorShape() {
        this.path = new Path();
        // ObjectAnimator calls setExpandPercentage through this property name over 200 ms, so the
        // name and the method must match.
        this.expandAnimator = ObjectAnimator.ofFloat(this, "expandPercentage", new float[]{0.0f, 1.0f});
        this.expandAnimator.setDuration(200);
        this.expandAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    @Override
    public final void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);
    }

    public final void setExpandPercentage(float newpos) {
        this.path.reset();
        // With x 100, startCenterX 40, endCenterX 300 and newpos 0.5, leftX is 70 and rightX is
        // 200.
        float leftX = this.x + (this.startCenterX - this.x) * newpos;
        float rightX = this.x + (this.endCenterX - this.x) * newpos;
        this.arcBounds.set(leftX - (this.barThickness / 2.0f), this.y - (this.barThickness / 2.0f), leftX + (this.barThickness / 2.0f), this.y + (this.barThickness / 2.0f));
        // A half circle sweeping from the bottom through the left caps the left end, and the one
        // starting at 270 degrees caps the right end.
        this.path.addArc(this.arcBounds, 90.0f, 180.0f);
        this.path.addRect(leftX, this.y - (this.barThickness / 2.0f), rightX, this.y + (this.barThickness / 2.0f), Path.Direction.CCW);
        this.arcBounds.set(rightX - (this.barThickness / 2.0f), this.y - (this.barThickness / 2.0f), rightX + (this.barThickness / 2.0f), this.y + (this.barThickness / 2.0f));
        this.path.addArc(this.arcBounds, 270.0f, 180.0f);
        if (this.gameView != null) {
            this.gameView.invalidate();
        }
    }

    @Override
    public final void setPos(float newx, float newy) {
        super.setPos(newx, newy);
        this.arcBounds.set(this.x - (this.barThickness / 2.0f), this.y - (this.barThickness / 2.0f), this.x + (this.barThickness / 2.0f), this.y + (this.barThickness / 2.0f));
        this.path.reset();
        this.path.addArc(this.arcBounds, 0.0f, 360.0f);
        if (this.gameView != null) {
            this.gameView.invalidate();
        }
    }
}
