/*
 * Wallpaper service that records in the static running flag whether an instance is alive. It holds
 * the screen size that its engine reads and updates, and each new engine starts from the
 * display-metrics size.
 */
package com.selvirel.commonlib.misc;

import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.util.Log;

public class LiveWallpaper extends WallpaperService {

	static boolean running = false;
	int screenWidth = 0;
	int screenHeight = 0;

	/** Uses the given size, or the display size when either dimension is zero. */
	final void setScreenSize(int width, int height) {
		if (width != 0 && height != 0) {
			screenWidth = width;
			screenHeight = height;
		} else {
			DisplayMetrics dm = this.getBaseContext().getResources().getDisplayMetrics();
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		running = true;
		Log.d("LiveWallpaper", "check LiveWallpaper onCreate");
	}

	@Override
	public void onDestroy() {
		running = false;
		super.onDestroy();
	}

	@Override
	public Engine onCreateEngine() {
		// Zero arguments force the display-metrics branch of setScreenSize.
		setScreenSize(0, 0);
		return new LiveWallpaperEngine(this);
	}

}
