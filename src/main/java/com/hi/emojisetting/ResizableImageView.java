package com.hi.emojisetting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class ResizableImageView extends AppCompatImageView {

  public ResizableImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Height follows the drawable's aspect ratio at the given width, rounded up. For width 301 and a
   * 200x100 drawable, 301*100/200 = 150.5, which gives 151.
   */
  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (!aspectRatioEnabled) {
      // Let the system figure out how to measure and scale us up
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    } else {
      // We are going to measure ourselves
      final Drawable d = getDrawable();
      if (null != d) {
        final int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int measuredHeight =
                (int) Math.ceil((float) measuredWidth * (float) d.getIntrinsicHeight() / d.getIntrinsicWidth());
        setMeasuredDimension(measuredWidth, measuredHeight);
      } else {
        // No drawable has yet been set.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      }
    }
  }

  /**
   * Once disabled it is never re-enabled, and measuring uses the standard behavior.
   */
  public final void disableAspectRatio() {
    this.aspectRatioEnabled = false;
  }

  private boolean aspectRatioEnabled = true;
}
