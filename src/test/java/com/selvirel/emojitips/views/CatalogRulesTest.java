/*
 * Tests EmojiCatalog's pure rules without the keyboard. Each test clears the static
 * currentInstance. catalogFor stores a style key in preferences, creates the catalog and joins
 * every StyleLoadThread, so one test's loads never overlap the next call. The tests cover mapping
 * style keys to catalog classes, category icons and titles, recents order, and tone variants.
 */
package com.selvirel.emojitips.views;

import android.app.Application;

import com.hi.emojikeyboard.ArrayIds;
import com.selvirel.commonlib.ResourceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import emoji.buffer.BufferedEmojiSystem;
import theme.ThemeManager;

import static org.junit.Assert.*;

/**
 * The rules the emoji page rests on: which catalog a style key picks, the order of recents and
 * how skin-tone variants join their emoji.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogRulesTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The catalog is a static singleton. Clearing it makes createInstance build a new one for
        // this test.
        EmojiCatalog.currentInstance = null;
    }

    /** Waits for the load, since a failed one resets the stored style that the next call reads. */
    EmojiCatalog catalogFor(ThemeManager theme, String styleKey) throws InterruptedException {
        // createInstance reads the style from this preference key.
        ResourceUtils.setStringPreference(app, "KEY_EMOJI_STYLE_NEW2", styleKey);
        EmojiCatalog catalog = EmojiCatalog.createInstance(app, theme);
        // getAllStackTraces lists every live thread. Joining the StyleLoadThreads waits out loads
        // that started during this call.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof StyleLoadThread) {
                thread.join();
            }
        }
        return catalog;
    }

    @Test
    public void styleKeyPicksCatalogOnlyOnceThemeIsLoaded() throws InterruptedException {
        ThemeManager theme = new ThemeManager(app, app);
        // Before the theme is loaded, neither createInstance nor getInstance yields a catalog.
        assertNull(catalogFor(theme, "com.hi.emojikeyboard:emojistyle_android_"));
        assertNull(EmojiCatalog.getInstance(app, theme, null));
        theme.loadThemeFromSettings();
        // Once loaded, a key ending in emojistyle_android_ picks AndroidEmojiCatalog,
        // emojistyle_n_ picks IosEmojiCatalog, emojistyle_system_ picks BufferedEmojiSystem, and a
        // plugin package key picks PluginEmojiCatalog.
        assertTrue(catalogFor(theme, "com.hi.emojikeyboard:emojistyle_android_") instanceof AndroidEmojiCatalog);
        assertTrue(catalogFor(theme, "com.hi.emojikeyboard:emojistyle_n_") instanceof IosEmojiCatalog);
        assertTrue(catalogFor(theme, "com.hi.emojikeyboard:emojistyle_system_") instanceof BufferedEmojiSystem);
        assertTrue(catalogFor(theme, "com.hi.emojikeyboard.plugin.emojistyle.blue") instanceof PluginEmojiCatalog);
    }

    @Test
    public void categoryArraysGetTheirOwnIconAndTitle() {
        EmojiCatalog base = new EmojiCatalog();
        assertEquals("ic_emoji_nature_activated_holo_dark", base.categoryIcon(ArrayIds.ios_emoji_2_animals_nature));
        assertEquals("emoji_category_flags", base.categoryName(ArrayIds.ios_emoji_8_flags));
        // The array after emoji_defandroid_1 is titled as the objects category in the Android
        // catalog.
        assertEquals("emoji_category_objects", new AndroidEmojiCatalog().categoryName(ArrayIds.emoji_defandroid_1 + 1));
    }

    @Test
    public void recentMovesToFrontAndNewOneDropsTheLast() {
        EmojiCatalog catalog = new EmojiCatalog();
        catalog.recentSection = new EmojiCategory(new ArrayList(Arrays.asList(
                new EmojiItem("a", "61"), new EmojiItem("b", "62"), new EmojiItem("c", "63"))));
        // b already exists, so it moves to the front: b, a, c. Adding d then puts d first and
        // drops c to keep three: d, b, a.
        catalog.addRecent("b", "62");
        catalog.addRecent("d", "64");
        ArrayList recents = catalog.recentSection.emojis;
        assertEquals(3, recents.size());
        assertEquals("d", ((EmojiItem) recents.get(0)).text);
        assertEquals("b", ((EmojiItem) recents.get(1)).text);
        assertEquals("a", ((EmojiItem) recents.get(2)).text);
    }

    @Test
    public void toneVariantsJoinTheirBaseAndImagelessEntriesDrop() {
        EmojiCatalog android = new AndroidEmojiCatalog();
        // loadLocked returns true once the catalog has loaded.
        assertTrue(android.loadLocked(app, 0));
        EmojiItem wave = null;
        // Section 1 is searched for the waving hand by its code.
        for (Object o : ((EmojiCategory) android.getSections().get(1)).emojis) {
            if ("1f44b".equals(((EmojiItem) o).code)) {
                wave = (EmojiItem) o;
            }
        }
        // The wave gathers five tone children, and each child's code is the base code plus a comma
        // and the tone code.
        assertEquals(5, wave.children.size());
        assertEquals("1f44b,1f3fd", ((EmojiItem) wave.children.get(2)).code);
        assertEquals(100, android.getProgress());
        // the image style keeps only entries with a u_ drawable: all of them here
        EmojiCatalog images = new IosEmojiCatalog();
        assertTrue(images.loadLocked(app, 0));
        // The image catalog counts 3 × 48 = 144 more supported entries than the Android one.
        assertEquals(android.getSupportedCount() + 3 * 48, images.getSupportedCount());
    }
}
