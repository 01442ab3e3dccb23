/*
 * Runs each of the app's entry points the way the system would, with one test each for the
 * settings activity, the keyboard service, the live wallpaper and the home-screen widget. Each
 * test prints the visible views that carry text or an id, then draws the view with native graphics
 * into a PNG. print and save are shared by all four tests; save falls back to 480x800 when a view
 * was never laid out.
 */
package com.hi.emojikeyboard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hi.emojisetting.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part (launches the launcher activity as Android would, binds the
 * keyboard, starts the wallpaper, places a widget), prints what each shows and saves a PNG of it
 * under target/screens/. Run by name: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void settingsApp() throws Exception {
        // setup runs the activity through create, start, resume and visible as a launcher start
        // does; idle then runs what its startup posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== MainActivity ==");
        print(root, "");
        save(root, "main");
    }

    /** Binds the keyboard service to an editor as Android does, waits for the emoji page and shows it. */
    @Test
    public void keyboard() throws Exception {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // A plain activity hosts an EditText as the focused editor, and emojiGrid waits for the
        // emoji catalog before anything is printed.
        KeyboardHost keyboard = KeyboardHost.bind(host, new android.widget.EditText(host));
        keyboard.emojiGrid();
        View input = keyboard.input;
        // Two more seconds of looper time let pending work settle before the first capture.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        System.out.println("== LatinIME input view ==");
        print(input, "");
        save(input, "keyboard");
        String[] pages = {"text_faces", "stickers"};
        // Pager page 0 is the one already saved as keyboard, so the loop starts at 1 and saves
        // page p as pages[p - 1]; page 2, for example, is saved as stickers.
        for (int page = 1; page <= pages.length; page++) {
            ((android.support.v4.view.ViewPager) input.findViewById(ViewIds.emotions_pager)).setCurrentItem(page, false);
            KeyboardHost.idle(1000);
            System.out.println("== LatinIME page " + page + " (" + pages[page - 1] + ") ==");
            print(input, "");
            save(input, pages[page - 1]);
        }
    }

    /** Starts the live wallpaper's engine as the home screen does, scrolls it to the middle page and shows what it drew. */
    @Test
    public void wallpaper() throws Exception {
        // This bitmap is the 480x800 surface the engine draws into.
        Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        android.service.wallpaper.WallpaperService.Engine engine =
                com.selvirel.commonlib.misc.LiveWallpaperTest.startEngine(screen);
        // An x offset of 0.5 with a step of 0.25 puts the home screen on the third of five pages
        // (0, 0.25, 0.5, 0.75, 1), which is the middle one.
        engine.onOffsetsChanged(0.5f, 0f, 0.25f, 0f, 0, 0);
        android.widget.ImageView shown = new android.widget.ImageView(org.robolectric.RuntimeEnvironment.getApplication());
        shown.setImageBitmap(screen);
        // Laid out at the bitmap's size, so save takes the size from the view.
        shown.layout(0, 0, screen.getWidth(), screen.getHeight());
        System.out.println("== LiveWallpaper (480x800 surface, middle home page) ==");
        save(shown, "wallpaper");
    }

    /** Places the heart-eyes widget as the home screen does, lets its animation service advance it and shows it. */
    @Test
    public void widget() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // The provider is listed as installed, widget id 1 is bound to it, and a receiver takes
        // the widget's update action so the service's frame broadcasts reach a provider.
        org.robolectric.shadows.ShadowAppWidgetManager widgets = shadowOf(android.appwidget.AppWidgetManager.getInstance(app));
        android.appwidget.AppWidgetProviderInfo info = new android.appwidget.AppWidgetProviderInfo();
        info.provider = new android.content.ComponentName(app, com.selvirel.commonlib.misc.widget.EmojiWidgetProvider2.class);
        widgets.addInstalledProvider(info);
        widgets.bindAppWidgetId(1, info.provider);
        app.registerReceiver(new com.selvirel.commonlib.misc.widget.EmojiWidgetProvider2(),
                new android.content.IntentFilter("com.selvirel.commonlib.WIDGET_UPDATE"));
        // A direct onReceive with the standard update action for id 1 plays the home screen's
        // part; the provider starts its update service, which is then taken as the next started
        // service.
        new com.selvirel.commonlib.misc.widget.EmojiWidgetProvider2().onReceive(app,
                new android.content.Intent(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                        .putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {1}));
        org.robolectric.android.controller.ServiceController<?> service = Robolectric.buildService(
                com.selvirel.commonlib.misc.widget.EmojiWidgetUpdateService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        Thread.sleep(200); // its thread broadcasts a frame step every 150 ms
        // Runs the frame broadcasts that reached the main looper, after which the service is
        // destroyed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        service.destroy();
        // The shadow turns the widget's current remote views into a view, which is then measured
        // and laid out at exactly 160x160 so save draws it at that size.
        View view = widgets.getViewFor(1);
        view.measure(View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 160, 160);
        System.out.println("== EmojiWidgetProvider2 widget, showing "
                + app.getResources().getResourceEntryName(org.robolectric.util.ReflectionHelpers.getField(view, "mResource")) + " ==");
        print(view, "");
        save(view, "widget");
    }

    /** Prints the visible views that show text, with their ids. */
    static void print(View view, String indent) {
        // Depth-first walk in which a view that is not visible ends the walk for its whole
        // subtree. Views with text print their class, id and text, views without text print only
        // if they have an id, and each level is indented two more spaces.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Ids of zero or below, such as View.NO_ID, get no name.
        String id = view.getId() > 0 ? idName(view) : "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + ": " + ((TextView) view).getText());
        } else if (!id.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    /**
     * Ids without a resource entry make the lookup throw, and the view is then treated as unnamed.
     */
    private static String idName(View view) {
        try {
            return "#" + view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return "";
        }
    }

    /** Draws the view for real and writes target/screens/NAME.png. */
    static void save(View view, String name) throws Exception {
        // A view that was never laid out has zero size, so it is drawn into 480x800 instead.
        int w = view.getWidth() > 0 ? view.getWidth() : 480;
        int h = view.getHeight() > 0 ? view.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The folder is made relative to the working directory and is left as it is if it exists;
        // a PNG of the same name is overwritten.
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getPath());
    }
}
