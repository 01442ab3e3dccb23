/*
 * Runs LiveWallpaper's engine against a bitmap that plays the screen, then reads pixels to check
 * how the image is scaled and panned. startEngine plays the host: it builds the service, injects a
 * SurfaceHolder proxy whose canvas draws into the bitmap, and installs a connection object. It
 * then reports the surface created and the engine visible, in that order, so the first draw lands
 * in the bitmap.
 */
package com.selvirel.commonlib.misc;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperTest {
    /**
     * These are the colours the test expects at the disc and at the spot the disc leaves after
     * panning.
     */
    private static final int YELLOW = 0xFFFFD54F;
    private static final int TEAL = 0xFF00695C;

    @Test
    public void drawsWallpaperScaledToScreenHeightAndPansWithOffset() throws Exception {
        // The screen is 480 wide and 800 high, so the scale follows the height.
        Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        LiveWallpaperEngine engine = (LiveWallpaperEngine) startEngine(screen);
        // 960x640 scaled to the 800 px height is 1200x800; its disc (centre 300,320) lands at 375,400
        assertEquals(1200, engine.bitmapWidth);
        assertEquals(YELLOW, screen.getPixel(375, 400));
        // Halfway across the home pages the bitmap moves left by (1200 - 480) / 2 = 360
        engine.onOffsetsChanged(0.5f, 0f, 0.25f, 0f, 0, 0);
        // After the 360 px shift the disc centre moves from 375 to 375 - 360 = 15, and teal shows
        // where it was.
        assertEquals(YELLOW, screen.getPixel(15, 400));
        assertEquals(TEAL, screen.getPixel(375, 400));
    }

    /**
     * Does the host's part: creates the service and its engine, hands it a surface that draws
     * into screen, then reports the surface and the engine visible.
     */
    public static WallpaperService.Engine startEngine(final Bitmap screen) throws Exception {
        WallpaperService.Engine engine = Robolectric.buildService(LiveWallpaper.class).create().get()
                .onCreateEngine();
        // Calls to lockCanvas return a Canvas over screen, and getSurfaceFrame reports its bounds.
        // Every other method returns null.
        SurfaceHolder surface = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[] {SurfaceHolder.class}, (proxy, method, args) ->
                        method.getName().equals("lockCanvas") ? new Canvas(screen)
                        : method.getName().equals("getSurfaceFrame") ? new Rect(0, 0, screen.getWidth(), screen.getHeight())
                        : null);
        set(engine, engine.getClass().getDeclaredField("surfaceHolder"), surface);
        // The system's connection, here one that is not a preview
        Field connection = WallpaperService.Engine.class.getDeclaredField("mIWallpaperEngine");
        Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafe.setAccessible(true);
        Object u = unsafe.get(null);
        set(engine, connection, u.getClass().getMethod("allocateInstance", Class.class).invoke(u, connection.getType()));
        // The surface is reported before visibility, the host's order, so the engine has a surface
        // when it becomes visible.
        engine.onSurfaceCreated(surface);
        engine.onVisibilityChanged(true);
        return engine;
    }

    private static void set(Object target, Field field, Object value) throws Exception {
        // setAccessible lets the private fields of the engine and its base class be written.
        field.setAccessible(true);
        field.set(target, value);
    }
}
