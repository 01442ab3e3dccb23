/*
 * Draws a three-bar drawer icon that morphs into an arrow as progress goes from 0 to 1. The
 * constructor reads color, stroke, spin, gap, size and lengths from the AppCompat
 * DrawerArrowToggle style. Draw rebuilds the shared path from those values interpolated by
 * progress, then positions and rotates the canvas by direction, layout direction and flipped. The
 * setters change state only when it differs and invalidate, so the next draw picks up the change.
 */
package drawer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.appcompat.R;
import android.util.LayoutDirection;

public class DrawerArrowDrawable extends Drawable {

    /**
     * Angle of the arrow-head lines at full progress, also used to derive barOffset.
     */
    private static final float ARROW_ANGLE_RADIANS =
            (float) Math.toRadians(45);

    private final Paint mPaint = new Paint();

    private final int mSize;

    private float barLength;  // 横直线的长度
    private float arrowHeadLength;  // 箭头两边的线长
    private float arrowShaftLength; // 箭头线的长度
    /**
     * Half the stroke width times cos 45°, about 1.41 for a 4 px stroke; it trims the middle line
     * at both ends and is where the head lines end up vertically.
     */
    private float barOffset;
    /**
     * 0 draws bars and 1 draws the arrow; setProgress does not clamp it.
     */
    private float progress;

    private final Path path = new Path();

    private boolean spinBars;
    private float gapBetweenBars;

    /**
     * One of the ARROW_DIRECTION constants; draw treats unknown values like START.
     */
    private int direction = ARROW_DIRECTION_START;

    private boolean flipped = false;

    // 箭头的方向
    public static final int ARROW_DIRECTION_LEFT = 0;
    public static final int ARROW_DIRECTION_RIGHT = 1;
    public static final int ARROW_DIRECTION_START = 2;
    public static final int ARROW_DIRECTION_END = 3;

    /**
     * Builds a new drawable given resource attributes.
     *
     * @param context The resources context.
     */
    public DrawerArrowDrawable(Context context) {
        // Paint used to draw the bars in the arrow, this needs to use
        // anti aliasing.
        mPaint.setStyle(Paint.Style.STROKE); // stroke 不填充 只画路径和边框
        mPaint.setStrokeJoin(Paint.Join.MITER); // 结合方式为连接处多画一部分，以形成矩形外观
        mPaint.setStrokeCap(Paint.Cap.BUTT);
        mPaint.setAntiAlias(true);

        // Obtain attributes from theme.
        final TypedArray ta = context.getTheme().obtainStyledAttributes(null,
                R.styleable.DrawerArrowToggle,
                R.attr.drawerArrowStyle,
                R.style.Base_Widget_AppCompat_DrawerArrowToggle);

        int color = ta.getColor(R.styleable.DrawerArrowToggle_color, 0);
        // Paint starts opaque black, so a missing color attribute (0) switches it to fully
        // transparent.
        if (color != mPaint.getColor()) {
            mPaint.setColor(color);
            invalidateSelf();
        }
        float barThickness = ta.getDimension(R.styleable.DrawerArrowToggle_thickness, 0f);
        if (mPaint.getStrokeWidth() != barThickness) {
            mPaint.setStrokeWidth(barThickness);
            barOffset = (float) (barThickness / 2.0f * Math.cos(ARROW_ANGLE_RADIANS));
            invalidateSelf();
        }
        boolean spin = ta.getBoolean(R.styleable.DrawerArrowToggle_spinBars, true);
        if (spinBars != spin) {
            spinBars = spin;
            invalidateSelf();
        }
        // Gap, bar length and head length are rounded to whole pixels; the shaft length is not.
        float gapSize = Math.round(ta.getDimension(R.styleable.DrawerArrowToggle_gapBetweenBars, 0f));
        if (gapSize != this.gapBetweenBars) {
            this.gapBetweenBars = gapSize;
            invalidateSelf();
        }
        mSize = ta.getDimensionPixelSize(R.styleable.DrawerArrowToggle_drawableSize, 0);
        barLength = Math.round(ta.getDimension(R.styleable.DrawerArrowToggle_barLength, 0f));
        arrowHeadLength = Math.round(ta.getDimension(R.styleable.DrawerArrowToggle_arrowHeadLength, 0f));
        arrowShaftLength = ta.getDimension(R.styleable.DrawerArrowToggle_arrowShaftLength, 0);
        // The TypedArray is recycled after its last read and must not be touched afterwards.
        ta.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        final Rect bounds = getBounds();
        final boolean rtl;
        // rtl true means the arrow points right: START follows the layout direction, END opposes
        // it, and LEFT and RIGHT are fixed.
        switch (direction) {
            default:
            case ARROW_DIRECTION_START:
                rtl = DrawableCompat.getLayoutDirection(this) == LayoutDirection.RTL;
                break;
            case ARROW_DIRECTION_END:
                rtl = DrawableCompat.getLayoutDirection(this) == LayoutDirection.LTR;
                break;
            case ARROW_DIRECTION_RIGHT:
                rtl = true;
                break;
            case ARROW_DIRECTION_LEFT:
                rtl = false;
                break;
        }

        // Interpolated widths based on the progress
        final float arrowSize = (float) Math.sqrt(arrowHeadLength * arrowHeadLength * 2);
        // Linear blend from barLength to arrowSize; with 18 and 11.31 at progress 0.5 it is about
        // 14.66.
        final float middleBarSize = barLength + (arrowSize - barLength) * progress;
        final float topBottomBarOffset =
                barLength + (arrowShaftLength - barLength) * progress;
        final float arrowShaftHeight = Math.round(barOffset * progress);
        final float canvasRotate = ARROW_ANGLE_RADIANS * progress;
        final float startRotation = rtl ? 0f : -180f;
        // LTR sweeps from -180° to 0° and RTL from 0° to 180°; LTR at progress 0.5 gives -90°.
        final float rotation = ((rtl ? 180f : 0f) - startRotation) * progress + startRotation;
        // Head-line vector: at progress 1 with arrowSize 11.31 both parts round to 8, back to
        // arrowHeadLength.
        final float arrowWidth = Math.round(middleBarSize * Math.cos(canvasRotate));
        final float arrowHeight = Math.round(middleBarSize * Math.sin(canvasRotate));

        path.rewind();
        // vertical offset of the top and bottom bars, moving towards the arrow tip
        final float topBottomGap = gapBetweenBars + mPaint.getStrokeWidth();
        // Moves from gap plus stroke at progress 0 (5 for gap 3, stroke 2) to -barOffset at 1, so
        // the outer lines converge near the middle line.
        final float topBottomY = topBottomGap + (-barOffset - topBottomGap) * progress;
        // The middle line is centred on the origin; the outer lines start at its untrimmed left
        // end.
        float topLineBeginX = -topBottomBarOffset / 2f;
        path.moveTo(topLineBeginX + arrowShaftHeight, 0);
        path.rLineTo(topBottomBarOffset - arrowShaftHeight * 2, 0);
        path.moveTo(topLineBeginX, topBottomY);
        path.rLineTo(arrowWidth, arrowHeight);
        path.moveTo(topLineBeginX, -topBottomY);
        path.rLineTo(arrowWidth, -arrowHeight);
        path.close();

        // save and restore keep the translate and rotate from affecting later drawing on the
        // canvas.
        canvas.save();

        float barThickness = mPaint.getStrokeWidth();
        int height = (int) (bounds.height() - barThickness * 3 - gapBetweenBars * 2);
        // Vertical centre: bounds 48, stroke 2 and gap 3 give height 36, and 36/4*2 + 3 + 3 = 24;
        // integer division drops the remainder of height / 4.
        float halfSplaceTo4 = (float) (height / 4 * 2 + (barThickness * 1.5 + gapBetweenBars));

        canvas.translate(bounds.centerX(), halfSplaceTo4);
        // Draw the arrow
        if (spinBars) {
            // Spinning rotates by the interpolated angle, with its sign reversed when exactly one
            // of rtl and flipped holds.
            canvas.rotate((rtl ^ flipped ? -1 : 1) * rotation);
        } else if (rtl) {
            // Without spinning, the shape is only mirrored for rtl.
            canvas.rotate(180f);
        }

        canvas.drawPath(path, mPaint);
        canvas.restore();
    }

    @Override
    public int getIntrinsicHeight() {
        return mSize;
    }

    @Override
    public int getIntrinsicWidth() {
        return mSize;
    }

    @Override
    public int getOpacity() {
        // Translucent because the strokes leave most of the bounds transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        if (alpha != mPaint.getAlpha()) {
            mPaint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    /**
     * Sets the progress of the arrow drawn by this drawable. The progress
     * is used to interpolating the different size properties of this drawable.
     *
     * @param progress The progress of the arrow drawn by this drawable.
     */
    public final void setProgress(float progress) {
        if (this.progress != progress) {
            this.progress = progress;
            invalidateSelf();
        }
    }

    /**
     * Sets whether the spinning bars rotate in the reverse direction.
     *
     * @param flipped A boolean indicating whether this arrow is flipped.
     */
    public final void setFlipped(boolean flipped) {
        if (this.flipped != flipped) {
            this.flipped = flipped;
            invalidateSelf();
        }
    }

}
