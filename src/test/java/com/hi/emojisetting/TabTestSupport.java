/*
 * Test helpers that start MainActivity through Robolectric and drive its plugin pages the way a
 * user would. A test calls start, then page to switch the pager and fetch that page's
 * PluginFragment, then tap to scroll a row into view and click it, then pref to read what was
 * stored. Each step that posts work runs settle afterwards, because rows come from a background
 * package scan whose results are posted to the main looper.
 */
package com.hi.emojisetting;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.hi.emojisetting.fragments.plugin.PluginAdapter;
import com.hi.emojisetting.fragments.plugin.PluginFragment;
import com.hi.emojisetting.fragments.plugin.PluginItem;
import com.selvirel.commonlib.ResourceUtils;

import java.time.Duration;

import org.robolectric.Robolectric;

/** Starts MainActivity as a returning user and works its tabs as a user would. */
final class TabTestSupport {
    private TabTestSupport() {
    }

    /** Makes this keyboard the default one, so no enable dialog comes up. */
    static void keyboardIsDefault() {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // The stored value is the flattened component name: the package, a slash, then the
        // LatinIME class name.
        android.provider.Settings.Secure.putString(app.getContentResolver(), "default_input_method",
                app.getPackageName() + "/com.android.inputmethod.latin.LatinIME");
    }

    static MainActivity start(Intent intent) {
        // setup() takes the activity through create, start and resume. settle then runs the posts
        // from the first package scan before the caller looks at any page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle();
        return main;
    }

    /** Runs the main looper until the package scan thread and its posts are done. */
    static void settle() {
        // idle() runs only what is already queued. The 20 rounds with a 20 ms sleep give a
        // background thread about 400 ms of real time to post its results.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
            }
        }
    }

    static void idleFor(long ms) {
        // Unlike settle, this moves the paused looper's clock forward by ms, so posts delayed
        // within that span run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static PluginFragment page(MainActivity main, int index) {
        // Switching without a smooth scroll makes the pager create the page at once. settle lets
        // it build, and the fragment is then found by its own page index rather than its position
        // in the manager.
        main.viewPager.setCurrentItem(index, false);
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PluginFragment && ((PluginFragment) f).getPageIndex() == index) {
                return (PluginFragment) f;
            }
        }
        throw new AssertionError("no page " + index);
    }

    static RecyclerView list(PluginFragment page) {
        return (RecyclerView) page.getView().findViewById(R.id.rv_topics);
    }

    static PluginAdapter adapter(PluginFragment page) {
        return (PluginAdapter) list(page).getAdapter();
    }

    static int indexOf(PluginFragment page, String key) {
        // This is a linear scan by key. TextUtils.equals treats two nulls as equal, and -1 means
        // no row has the key.
        for (int i = 0; i < adapter(page).items.size(); i++) {
            if (TextUtils.equals(((PluginItem) adapter(page).items.get(i)).key, key)) {
                return i;
            }
        }
        return -1;
    }

    /** Scrolls the row with the key into view and taps it. */
    static void tap(PluginFragment page, String key) {
        int position = indexOf(page, key);
        RecyclerView list = list(page);
        // findViewHolderForAdapterPosition only finds rows that are laid out, so the list is
        // scrolled and settled before the click.
        list.scrollToPosition(position);
        settle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static String pref(MainActivity main, String key) {
        // The default is null, so a key that was never stored reads as null.
        return ResourceUtils.getStringPreference(main, key, null);
    }
}
