package com.selvirel.commonlib.misc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.selvirel.commonlib.DrawableRes;

/**
 * Engine implements the simple set of wallpaper operations. Handles frame
 * update action, requested by framework.
 */
final class LiveWallpaperEngine extends WallpaperService.Engine {

	Paint mPaint = new Paint();
	private final SurfaceHolder surfaceHolder;
	Bitmap wallpaperBitmap;
	final LiveWallpaper wallpaper;

	LiveWallpaperEngine(final LiveWallpaper wallpaper) {
		// A WallpaperService.Engine is an inner class, so its constructor needs the enclosing
		// service as qualifier.
		wallpaper.super();
		this.wallpaper = wallpaper;
		surfaceHolder = getSurfaceHolder();
	}

	private Matrix mMatrix = new Matrix();

	int bitmapWidth;
	int bitmapHeight;

	/**
	 * Loads the wallpaper drawable and scales it to the screen height, at least
	 * as wide as the screen.
	 */
	private void loadAndScaleBitmap() {
		final Drawable d = wallpaper.getApplicationContext().getResources().getDrawable(
				DrawableRes.wallpaper);
		wallpaperBitmap = ((BitmapDrawable) d).getBitmap();
		bitmapWidth = wallpaperBitmap.getWidth();
		bitmapHeight = wallpaperBitmap.getHeight();
		// Scales to the screen height, keeping the aspect ratio. Example: a 1000x800 bitmap on a
		// 720x1280 screen gives mul 1.6, so 1600x1280.
		if (bitmapHeight != wallpaper.screenHeight || bitmapWidth < wallpaper.screenWidth) {
			final float mul = wallpaper.screenHeight / (bitmapHeight * 1f);
			int newBitmapWidth = (int) (mul * bitmapWidth);

			// Skipped when the scaled width rounds to zero, since createScaledBitmap rejects a
			// zero width.
			if (newBitmapWidth > 0) {
				float newBitmapLength = mul * bitmapWidth;
				// Kept at least screen wide so the scroll translation below never turns positive.
				if (newBitmapLength < wallpaper.screenWidth) {
					newBitmapLength = wallpaper.screenWidth;
				}
				wallpaperBitmap = Bitmap.createScaledBitmap(wallpaperBitmap, (int) newBitmapLength,
						wallpaper.screenHeight, true);
				bitmapWidth = wallpaperBitmap.getWidth();
				bitmapHeight = wallpaperBitmap.getHeight();
			}
		}
	}

	/**
	 * Draws the current frame on canvas.
	 */
	private void drawFrame() {
		Canvas canvas = null;
		try {
			// Preview ignores scrolling and always draws from the bitmap's left edge.
			if (isPreview()) {
				mMatrix.reset();
			}
			canvas = surfaceHolder.lockCanvas();
			synchronized (surfaceHolder) {
				if (canvas != null) {
					canvas.save();
					canvas.drawColor(Color.BLACK);
					canvas.drawBitmap(wallpaperBitmap, mMatrix, mPaint);
					canvas.restore();
					surfaceHolder.unlockCanvasAndPost(canvas);
					// Cleared after posting so the finally block does not unlock the same canvas
					// twice.
					canvas = null;
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			// do this in a finally so that if an exception is thrown
			// during the above, we don't leave the Surface in an
			// inconsistent state
			if (canvas != null) {
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}

	@Override
	public final void onCreate(final SurfaceHolder surfaceHolder) {
		surfaceHolder.getSurfaceFrame();
		super.onCreate(surfaceHolder);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	long mLastDrawTime = 0L;

	/**
	 * Reaction to wallpaper offset changed: makes all the needed scrolling to
	 * simulate window scrolling on desktop. Float values provide precision
	 * scrolling.
	 */
	@Override
	public final void onOffsetsChanged(final float xOffset, final float yOffset,
			final float xOffsetStep, final float yOffsetStep, final int xPixelOffset, final int yPixelOffset) {
		if(isPreview())
		{
			mMatrix.reset();
		}
		
		// Extra draw with the previous translation, at most once per 40 ms; the draw below runs on
		// every offset change.
		if (System.currentTimeMillis() - mLastDrawTime > 40L)
		{
			drawFrame();
			mLastDrawTime = System.currentTimeMillis();
		}
		
		mMatrix.reset();
		
		// xOffset runs 0 to 1 across home pages, sliding the bitmap from its left edge to its
		// right edge. Example: bitmap 1600, screen 720, xOffset 0.5 gives -440.
		float xPixleTobeMoved = -(bitmapWidth - wallpaper.screenWidth) * xOffset;
		
		mMatrix.postTranslate(xPixleTobeMoved, 0);
		
		drawFrame();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.service.wallpaper.WallpaperService.Engine#onSurfaceChanged
	 * (android.view.SurfaceHolder, int, int, int)
	 */
	@Override
	public final void onSurfaceChanged(final SurfaceHolder holder, final int format,
			final int width, final int height) 
	{
		// A zero surface dimension falls back to display metrics; the bitmap is reloaded and
		// rescaled from the drawable each time.
		wallpaper.setScreenSize(holder.getSurfaceFrame().width(), holder.getSurfaceFrame()
				.height());
		loadAndScaleBitmap();

		drawFrame();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * android.service.wallpaper.WallpaperService.Engine#onSurfaceCreated(android
	 * .view.SurfaceHolder)
	 */
	@Override
	public final void onSurfaceCreated(final SurfaceHolder holder) {
		super.onSurfaceCreated(holder);

		// Only a nonzero frame replaces the size set in onCreateEngine.
		if (holder.getSurfaceFrame().right != 0 && holder.getSurfaceFrame().bottom != 0) {
			wallpaper.screenWidth = holder.getSurfaceFrame().right;
			wallpaper.screenHeight = holder.getSurfaceFrame().bottom;
		}

		loadAndScaleBitmap();

		drawFrame();

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.service.wallpaper.WallpaperService.Engine#onVisibilityChanged
	 * (boolean)
	 */
	@Override
	public final void onVisibilityChanged(final boolean visible) {
		super.onVisibilityChanged(visible);

		if (visible) {
			drawFrame();
		}
	}

}
