/*
 * A plain View that draws a list of sprites and passes touches to them. addSprite gives each
 * sprite the view's shared Paint and attaches it; attachment is redone when the view joins a
 * window and cleared when it leaves. onDraw paints visible sprites in insertion order, so later
 * ones draw on top, and onTouchEvent offers each touch to every sprite in sprite-local
 * coordinates.
 */
package com.selvirel.emojitips.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;

public class GameView extends View {

    LinkedList sprites = new LinkedList();
    float lastTouchX;
    float lastTouchY;
    Paint mPaint = new Paint();

    public final void addSprite(Sprite sprite) {
        sprites.add(sprite);
        sprite.setPaint(mPaint);
        sprite.attach(this);
    }

    public final void setColor(int color) {
        mPaint.setColor(color);
    }

    public final Paint getPaint() {
        return mPaint;
    }

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameView(Context context) {
        super(context);
    }

    public GameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        // Re-attaching here restores the links that onDetachedFromWindow cleared.
        for (Object sprite1 : sprites) {
            ((Sprite) sprite1).attach(this);
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        for (Object sprite1 : sprites) {
            ((Sprite) sprite1).attach(null);
        }
        super.onDetachedFromWindow();
    }

    private boolean animating = false;

    @Override
    protected void onDraw(Canvas canvas) {
        for (Object sprite1 : sprites) {
            Sprite sprite = (Sprite) sprite1;
            if (sprite.visible) {
                sprite.draw(canvas, mPaint);
            }
        }
        super.onDraw(canvas);
        // While animating is set, each frame requests the next redraw.
        if (animating) {
            postInvalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        lastTouchX = event.getX();
        lastTouchY = event.getY();
        boolean value = false;

        // Every sprite sees the event even after another one has handled it, and the result is
        // true if any sprite returned true.
        for (Object sprite2 : sprites) {
            Sprite sprite = (Sprite) sprite2;
            // Coordinates are shifted by the sprite's position, so a touch at (120, 40) on a
            // sprite at (100, 30) arrives as (20, 10).
            boolean action = sprite.onTouch(event.getX() - sprite.x, event.getY() - sprite.y, event.getAction());
            value = action ? true : value;
        }

        invalidate();
        return value;
    }

}
