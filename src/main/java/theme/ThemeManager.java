/*
 * Turns a theme string of the form package or package:prefix into themed resources for the
 * keyboard. applyTheme checks the package version, swaps themeContext and resourcePrefix, clears
 * resourceCache and reseeds it through loadThemeValues with derived colour lists and backgrounds,
 * then notifies listeners. The value getters all funnel into loadResource, which remaps keys
 * through resourceEntries under theme type 1, asks ResourceUtils for the prefixed theme name with
 * a fallback name in the app, and caches most results. Static helpers subsample, downscale and
 * blur bitmaps. themeContext stays null until a theme is applied, so loadThemeFromSettings must
 * run before lookups.
 */
package theme;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.hi.emojikeyboard.AppConfig;
import com.hi.emojikeyboard.ColorIds;
import com.hi.emojikeyboard.DimenIds;
import com.hi.emojikeyboard.DrawableIds;
import com.hi.emojikeyboard.StringIds;
import com.hi.emojikeyboard.setting.Setting;
import com.selvirel.commonlib.AppMarketUtil;
import com.selvirel.commonlib.ColorUtil;
import com.selvirel.commonlib.ResourceRef;
import com.selvirel.commonlib.ResourceUtils;
import versioncheck.VersionCheckResult;
import versioncheck.VersionChecker;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * Resolves theme resources by name. It looks first in the selected theme package under its prefix,
 * then in the app's own resources, and keeps results in resourceCache until the next theme apply.
 * Listeners are told after every apply, including one that fails.
 */
public final class ThemeManager {
    /**
     * Resource type codes; each also tags the ResourceKey, so one name under two types is cached
     * separately.
     */
    public static final int RES_DRAWABLE = 1;
    public static final int RES_STRING = 2;
    public static final int RES_COLOR = 3;
    public static final int RES_DIMENSION = 4;
    public static final int RES_FRACTION = 5;
    public static final int RES_INTEGER = 6;
    public static final int RES_BOOLEAN = 9;
    public static final int RES_COLOR_STATE_LIST = 10;

    /**
     * themeType values: applyTheme picks 1 only for names under the second plugin prefix and 0
     * otherwise, and 0 may then be replaced by force_theme_type.
     */
    public static final int THEME_TYPE_UNKNOWN = 0;
    public static final int THEME_TYPE_SWIFT_KEY = 1;

    /**
     * Maps the name of each built-in platform typeface constant to its Typeface.
     */
    public static final Map typefaceByName = new HashMap();

    static {
        typefaceByName.put("DEFAULT", Typeface.DEFAULT);
        typefaceByName.put("DEFAULT_BOLD", Typeface.DEFAULT_BOLD);
        typefaceByName.put("MONOSPACE", Typeface.MONOSPACE);
        typefaceByName.put("SANS_SERIF", Typeface.SANS_SERIF);
        typefaceByName.put("SERIF", Typeface.SERIF);
    }

    /**
     * Flat triples of lookup key, name tried in the theme (after the prefix) and fallback name in
     * the app; the static block below turns each triple into a ResourceEntry. Example: key
     * sym_keyboard_smiley is looked up in the theme as quickentry_face and falls back to
     * sym_keyboard_smiley in the app.
     */
    private static final String[] resourceNameTable = {
            "sym_keyboard_smiley", "quickentry_face", "sym_keyboard_smiley",
            "indicator_icon", "indicator_icon", "compatible_indicator_icon",
            "key_font_size_scale", "key_font_size_scale", "compatible_key_font_size_scale",
            "key_preview_offset", "key_preview_offset", "compatible_key_preview_offset",
            "key_vertical_padding", "key_vertical_padding", "compatible_key_vertical_padding",
            "key_horizontal_padding", "key_horizontal_padding", "compatible_key_horizontal_padding",
            "key_has_gap", "key_has_gap", "compatible_key_has_gap"};

    public static float baseScale = 1.0F;

    /**
     * State sets for StateListDrawable and ColorStateList entries, where the first set a view's
     * state satisfies wins, so the order of entries decides the match.
     */
    public static final int[] stateCheckedCheckable = {android.R.attr.state_enabled,
            android.R.attr.state_checkable, android.R.attr.state_checked};
    public static final int[] statePressedChecked = {android.R.attr.state_enabled,
            android.R.attr.state_pressed, android.R.attr.state_checkable,
            android.R.attr.state_checked};
    public static final int[] stateCheckable = {android.R.attr.state_enabled,
            android.R.attr.state_checkable};
    public static final int[] statePressedCheckable = {android.R.attr.state_enabled,
            android.R.attr.state_pressed, android.R.attr.state_checkable};
    public static final int[] stateEnabled = {android.R.attr.state_enabled};
    protected static final int[] stateEmpty = {};
    public static final int[] statePressedEnabled = {android.R.attr.state_enabled,
            android.R.attr.state_pressed};
    public static final int[] enabledSingle = {android.R.attr.enabled,
            android.R.attr.state_single};
    public static final int[] singlePressed = {android.R.attr.state_single,
            android.R.attr.state_pressed};
    /**
     * Shared ARGB colour ints: both tints start fully transparent and the highlight is opaque.
     */
    public static int emojiDefaultTint = 0x00000000;
    public static int iconTint = 0x00000000;
    public static int defaultHighlightColor = 0xFFFF6600;

    /**
     * Drawable names that loadDrawable tints with keyTextColor and whose filters applyTheme clears
     * before dropping the cache; being a Set, a name added twice is held once.
     */
    private static Set tintedIconNames = new HashSet();

    static {
        tintedIconNames.add("sym_keyboard_shift");
        tintedIconNames.add("sym_keyboard_delete");
        tintedIconNames.add("sym_keyboard_settings");
        tintedIconNames.add("sym_keyboard_space");
        tintedIconNames.add("sym_keyboard_return");
        tintedIconNames.add("sym_keyboard_search");
        tintedIconNames.add("sym_keyboard_tab");
        tintedIconNames.add("sym_keyboard_mic");
        tintedIconNames.add("sym_keyboard_space");

        tintedIconNames.add("sym_keyboard_shift_locked");
        tintedIconNames.add("sym_keyboard_mic_off");
        tintedIconNames.add("sym_keyboard_tab");
        tintedIconNames.add("sym_keyboard_language_switch");
        tintedIconNames.add("sym_keyboard_zwnj");
        tintedIconNames.add("sym_keyboard_zwj");

        //smiley key icon, under the name it is looked up as (see resourceNameTable)
        tintedIconNames.add("quickentry_face");
        tintedIconNames.add("ic_ime_switcher");
    }

    /**
     * Key to ResourceEntry map built from resourceNameTable, consulted by loadResource only under
     * theme type 1.
     */
    private static final Map resourceEntries = new HashMap();

    static {
        // Steps by three, so the table length must stay a multiple of three or reading i + 1 or i
        // + 2 throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < resourceNameTable.length; i += 3) {
            ResourceEntry entry = new ResourceEntry();
            entry.defaultName = resourceNameTable[i + 1];
            entry.compatibleName = resourceNameTable[i + 2];
            resourceEntries.put(resourceNameTable[i], entry);
        }
    }

    /**
     * appContext serves preferences, settings and the strip height; mContext is the app's fallback
     * for resources, the package that counts as built-in and the context for toasts; themeContext
     * is where resources are read first.
     */
    Context appContext;
    Context mContext;
    Context themeContext;
    /**
     * Function-key text colour under theme type 1, set in loadThemeValues and used as the multiply
     * filter on tinted icons loaded afterwards.
     */
    int keyTextColor;
    LayoutMetrics metricsProvider;
    /**
     * Keyed by ResourceKey, which holds the type and the unprefixed theme name; cleared by
     * applyTheme and recycle.
     */
    private Map resourceCache;
    /**
     * Copied from metricsProvider and a dimension resource on each applyTheme when a provider is
     * set; they stay 0 otherwise.
     */
    int stripWidth = 0;
    int stripMarginTop = 0;
    int stripMarginBottom = 0;
    int stripHeight = 0;
    int themeType = THEME_TYPE_SWIFT_KEY;
    /**
     * Set by loadThemeValues; when true, loadResource builds the btn_suggestion background itself.
     */
    private boolean suggestionHasPressedState;
    /**
     * Notified in insertion order from applyTheme; a listener must not add or remove listeners
     * inside onThemeChanged, since the iterator would then throw ConcurrentModificationException.
     */
    LinkedList listeners = new LinkedList();
    private float fontSizeScale = 1.0F;
    private String themeName;
    Typeface typeface = null;
    /**
     * Maps a style string from a theme to a Typeface style constant; getFontStyle returns NORMAL
     * for anything not listed.
     */
    private static final HashMap fontStyleIndexes = new HashMap<String, Integer>();

    static {
        fontStyleIndexes.put("normal", Typeface.NORMAL);
        fontStyleIndexes.put("bold", Typeface.BOLD);
        fontStyleIndexes.put("italic", Typeface.ITALIC);
        fontStyleIndexes.put("boldItalic", Typeface.BOLD_ITALIC);
    }

    /**
     * backgroundColor is reset to 0 on each load and set only when a custom background is a
     * ColorDrawable.
     */
    boolean actionKeyBackgroundEnabled = false;
    int backgroundColor = 0;

    /**
     * Joined in front of every theme-side name, null meaning bare names; taken from the part after
     * the first colon, or THEME_DEF_PREFIX when the theme package is missing.
     */
    String resourcePrefix = null;

    /**
     * No theme is loaded here; isLoaded stays false until loadThemeFromSettings or reload applies
     * one.
     */
    public ThemeManager(Context context, Context appContext) {
        this.appContext = appContext;
        this.mContext = context;
        resourceCache = new HashMap();
    }

    /**
     * Joins with no separator: prefix night and name key_text_color give nightkey_text_color, and
     * a null prefix returns the name unchanged.
     */
    private static String concatPrefix(String prefix, String name) {
        if (prefix != null) {
            return prefix + name;
        } else {
            return name;
        }
    }

    /**
     * Returns a power of two for BitmapFactory.Options.inSampleSize. Example: an 800x1000 image
     * into 200x200 gives halves 400x500; both stay at least 200 at sizes 1 and 2, so the value
     * doubles to 4, and at 4 they drop to 100 and 125, stopping there, so the decode is 200x250.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            int halfHeight = height / 2;
            int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
            // When the image exceeds the target but is less than twice it, the loop never runs and
            // 2 is forced; example: 300x300 into 200x200 decodes at 150x150, below the target.
            if (inSampleSize == 1) {
                inSampleSize++;
            }
        }

        return inSampleSize;
    }

    /**
     * On API 17 and later, runs the RenderScript intrinsic blur with radius 1 into a new bitmap of
     * the same size and config; older releases get the input back untouched.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmapOriginal) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            float BLUR_RADIUS = 1;

            //create a mutable mBitmap
            Bitmap bitmap = Bitmap.createBitmap(
                    bitmapOriginal.getWidth() / 1,
                    bitmapOriginal.getHeight() / 1,
                    bitmapOriginal.getConfig());

            RenderScript rs = RenderScript.create(context);

            //set input, output and the blur script
            Allocation allIn = Allocation.createFromBitmap(rs, bitmapOriginal);
            Allocation allOut = Allocation.createFromBitmap(rs, bitmap);
            // The U8_4 element expects four bytes per pixel, as ARGB_8888 bitmaps have, so the
            // input config must match it.
            ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

            //set the blur radius
            theIntrinsic.setRadius(BLUR_RADIUS);

            //start the action
            theIntrinsic.setInput(allIn);
            theIntrinsic.forEach(allOut);
            // Copies the blurred allocation into the output bitmap; without it the new bitmap
            // keeps its blank initial pixels.
            allOut.copyTo(bitmap);

            // release system resources
            rs.destroy();
            return bitmap;
        }

        return bitmapOriginal;
    }

    /**
     * Shrinks each side to a quarter by drawing through a scaled Canvas; example: 1080x400 becomes
     * 270x100, while a bitmap of 4 pixels or less on either side comes back as the same object.
     */
    public static Bitmap downscale(Bitmap bitmap) {
        float scale = 0.25f;
        if (bitmap.getWidth() <= Math.ceil(4) || bitmap.getHeight() <= Math.ceil(4)) {
            return bitmap;
        }
        int scaledWidth = (int) Math.floor(bitmap.getWidth() * scale);
        int scaledHeight = (int) Math.floor(bitmap.getHeight() * scale);
        if (scaledWidth == 0 || scaledHeight == 0) {
            return bitmap;
        }
        // A new bitmap with the source config; the input is neither changed nor recycled.
        Bitmap scaledBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, bitmap.getConfig());
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return scaledBitmap;
    }

    /**
     * name1 is the prefixed theme name, name2 the fallback name and name3 the unprefixed name
     * checked against tintedIconNames; the appContext parameter receives mContext at the only
     * call, so it shadows the field of that name. A NotFoundException yields null, which
     * loadResource does not cache.
     */
    private Drawable loadDrawable(Context context, Context appContext,
                                  String name1, String name2, String name3) {
        ResourceRef ref = ResourceUtils.resolveResource(context, appContext, name1, name2, RES_DRAWABLE);
        Drawable drawable;
        try {
            drawable = ref.context.getResources().getDrawable(ref.resId);
        } catch (Resources.NotFoundException e) {
            return null;
        }

        // Tints only drawables that came from the app's own resources under theme type 1, so icons
        // a theme package supplies keep their colours.
        if (themeType == THEME_TYPE_SWIFT_KEY && ref.context == mContext) {
            if (tintedIconNames.contains(name3)) {
                drawable.setColorFilter(keyTextColor, PorterDuff.Mode.MULTIPLY);
            }
        }
        return drawable;
    }

    /**
     * Decodes the bounds first, then the pixels subsampled to the view's current size; a view not
     * yet laid out (width or height 0) or a failed decode falls back to
     * ResourcesCompat.getDrawable at full size.
     */
    public static Drawable decodeScaledDrawable(ImageView imageView, Resources resources, int resId) {
        Bitmap bitmap = null;
        int targetWidth = imageView.getWidth();
        int targetHeight = imageView.getHeight();
        if ((targetWidth != 0) && (targetHeight != 0)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds only fills outWidth and outHeight for calculateInSampleSize and
            // must be reset to false before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(resources, resId, options);
            options.inSampleSize = calculateInSampleSize(options, targetWidth, targetHeight);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeResource(resources, resId, options);
        }
        return (bitmap != null) ? new BitmapDrawable(resources, bitmap) : ResourcesCompat.getDrawable(resources, resId, null);
    }

    /**
     * When skipCache is true the cache is neither read nor written, and each call builds a fresh
     * object. When it is false, a stored result is returned, including one seeded by
     * loadThemeValues. The cache key uses the unprefixed name, so a prefix change needs
     * resourceCache cleared, which applyTheme does.
     */
    private Object loadResource(int type, String key, String defaultName, boolean skipCache) {
        Object obj;
        String entryName = defaultName;
        String themeResName = null;
        // Under theme type 1 the key is remapped: btn_suggestion may be built here, and keys in
        // resourceEntries swap both names; otherwise the key is the theme name and defaultName the
        // fallback.
        if (themeType == THEME_TYPE_SWIFT_KEY) {
            // Built fresh and returned before the cache is read: the theme's pressed selector or
            // translucent white when pressed, transparent otherwise.
            if (type == RES_DRAWABLE && suggestionHasPressedState && "btn_suggestion".equals(key)) {
                Drawable background;
                int resId = ResourceUtils.getResourceId(themeContext, "list_selector_background_pressed", RES_DRAWABLE);
                if (resId > 0) {
                    background = ContextCompat.getDrawable(themeContext, resId);
                } else {
                    background = new ColorDrawable(0x88FFFFFF);
                }
                StateListDrawable ret = new StateListDrawable();
                ret.addState(new int[]{android.R.attr.state_pressed}, background);
                // The empty state set matches every state, so it must be added last or it would
                // hide the pressed entry.
                ret.addState(new int[]{}, new ColorDrawable(0));
                return ret;
            }
            // Example: key indicator_icon gives theme name indicator_icon and fallback
            // compatible_indicator_icon, replacing defaultName.
            ResourceEntry re = (ResourceEntry) resourceEntries.get(key);
            if (re != null) {
                themeResName = re.defaultName;
                entryName = re.compatibleName;
            } else {
                themeResName = key;
            }
        } else {
            themeResName = key;
        }
        // Keyed by the theme-side name, so sym_keyboard_smiley and a direct request for
        // quickentry_face share one entry under theme type 1.
        ResourceKey resourceKey = new ResourceKey(this, type, themeResName);
        boolean needCache = true;

        if (!skipCache) {
            obj = resourceCache.get(resourceKey);
        } else {
            obj = null;
        }

        if (obj == null) {
            switch (type) {
                case RES_DRAWABLE:
                    obj = loadDrawable(themeContext, mContext, concatPrefix(resourcePrefix, themeResName), entryName, themeResName);
                    // StateListDrawables are not stored, so each caller gets its own
                    // state-tracking instance, while other drawables are shared from the cache
                    // along with any colour filter.
                    needCache = !(obj instanceof StateListDrawable);
                    if (metricsProvider != null) {
                        switch (themeType) {
                            case THEME_TYPE_SWIFT_KEY:
                                break;
                        }
                    }
                    break;
                case RES_STRING:
                    obj = ResourceUtils.getStringRes(themeContext, mContext, concatPrefix(resourcePrefix, themeResName), entryName);
                    break;
                case RES_COLOR:
                    obj = ResourceUtils.getColorRes(themeContext, mContext, concatPrefix(resourcePrefix, themeResName), entryName);
                    break;
                case RES_DIMENSION:
                    obj = ResourceUtils.getDimensionRes(themeContext, mContext, concatPrefix(resourcePrefix, themeResName), entryName);
                    break;
                case RES_FRACTION:
                    obj = ResourceUtils.getFractionRes(themeContext, mContext, concatPrefix(resourcePrefix, themeResName), entryName);
                    break;
                case RES_INTEGER:
                    obj = ResourceUtils.getIntegerRes(themeContext, mContext, concatPrefix(resourcePrefix, themeResName), entryName);
                    break;
                case RES_BOOLEAN:
                    obj = ResourceUtils.getBooleanRes(themeContext, mContext, concatPrefix(resourcePrefix, themeResName), entryName);
                    break;
                case RES_COLOR_STATE_LIST:
                    obj = ResourceUtils.getColorStateListRes(themeContext, mContext,
                            concatPrefix(resourcePrefix, themeResName), entryName);
                    break;
                // An unknown type code returns null without touching the cache.
                default:
                    return null;
            }
            // A null result is not stored; it is looked up again next time.
            if (needCache && !skipCache && obj != null) {
                resourceCache.put(resourceKey, obj);
            }
        }
        return obj;
    }

    /**
     * Uses the key as its own fallback name; under theme type 1, resourceEntries may still replace
     * both names.
     */
    private Object loadResourceByKey(int type, String key, boolean skipCache) {
        return loadResource(type, key, key, skipCache);
    }

    /**
     * Matches a package name against the two plugin prefixes from the store config.
     */
    public static boolean isThemePackage(String packageName) {
        return packageName.startsWith(AppConfig.storeConfig.THEME_PLUGIN_PREFIX) || packageName.startsWith(AppConfig.storeConfig.GO_THEME_PLUGIN_PREFIX);
    }

    /**
     * Returns 0 for the first prefix, 1 for the second and -1 for neither; a name starting with
     * both gets 0.
     */
    public static int themePackageType(String packageName) {
        int ret = -1;
        if (packageName.startsWith(AppConfig.storeConfig.THEME_PLUGIN_PREFIX)) {
            ret = 0;
        } else if (packageName.startsWith(AppConfig.storeConfig.GO_THEME_PLUGIN_PREFIX)) {
            ret = 1;
        }
        return ret;
    }

    /**
     * themeName is package or package:prefix, where prefix default means none. Returns true when
     * the theme package context was created; false when it fell back to the app's own resources,
     * and listeners are notified on both paths.
     */
    private boolean applyTheme(String themeName) {
        if (metricsProvider != null) {
            stripWidth = metricsProvider.getStripWidth();
            stripMarginTop = metricsProvider.getStripMarginTop();
            stripMarginBottom = metricsProvider.getStripMarginBottom();
            stripHeight = appContext.getResources().getDimensionPixelOffset(DimenIds.go_candidate_strip_height);
        }
        PreferenceManager.getDefaultSharedPreferences(appContext)
                .getString("TypeFont", appContext.getString(StringIds.KEY_DEAFAULT_Typeface));

        // parts[0] is the package; a name without a colon yields the whole name.
        String[] parts = themeName.split(":");
        String packageName = parts[0];
        boolean canApply = true;
        VersionChecker versionChecker = VersionChecker.getInstance(mContext);
        // Status 0 or a null result lets the theme apply; -3 and -1 show an update toast and, like
        // any other status, switch to the app's own package.
        VersionCheckResult result = versionChecker.checkAppVersion(mContext, packageName);
        if (result != null) {
            switch (result.status) {
                case -3:
                    Toast.makeText(mContext, mContext.getString(StringIds.notify_update_main, mContext.getString(StringIds.ime_name), result.label), Toast.LENGTH_LONG).show();
                    canApply = false;
                    break;
                case -1:
                    Toast.makeText(mContext, mContext.getString(StringIds.mustUpdateMessage, result.label), Toast.LENGTH_LONG).show();
                    canApply = false;
                    break;
                case 0:
                    canApply = true;
                    break;
                default:
                    canApply = false;
                    break;
            }
        }
        // The fallback package is also stored under KEY_THEME_NAME and replaces themeName, so the
        // type and prefix below come from it.
        if (!canApply) {
            packageName = mContext.getPackageName();
            ResourceUtils.setStringPreference(mContext, "KEY_THEME_NAME", packageName);
            themeName = packageName;
        }
        // Filters set by loadDrawable are removed before the cache is dropped, since callers may
        // still hold these drawables; it must run before themeType is reassigned, because the old
        // type decided the tinting.
        if (themeType == THEME_TYPE_SWIFT_KEY) {
            for (Iterator<Map.Entry<ResourceKey, Object>> entryIterator = resourceCache.entrySet().iterator(); entryIterator.hasNext(); ) {
                Map.Entry<ResourceKey, Object> entry = entryIterator.next();
                ResourceKey key = entry.getKey();
                if (key.type == RES_DRAWABLE && tintedIconNames.contains(key.name)) {
                    ((Drawable) entry.getValue()).clearColorFilter();
                }
            }
        }
        // Needed because cache keys omit the prefix and package, so stale entries would otherwise
        // be returned for the new theme.
        resourceCache.clear();
        themeType = (themeName.startsWith(AppConfig.storeConfig.GO_THEME_PLUGIN_PREFIX)) ? THEME_TYPE_SWIFT_KEY : THEME_TYPE_UNKNOWN;
        // Split again because themeName may have changed. Example: pkg:night gives prefix night,
        // pkg or pkg:default gives null, and pkg:a:b also takes a.
        parts = themeName.split(":");
        if (parts.length == 1 || (parts.length == 2
                && parts[1].equals("default"))) {
            resourcePrefix = null;
        } else {
            resourcePrefix = parts[1];
        }
        boolean ret = false;
        try {
            // The app's own package reuses mContext; any other needs createPackageContext, whose
            // NameNotFoundException leads to the catch branch.
            themeContext = (!packageName.equals(mContext.getPackageName()))
                    ? mContext.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY) : mContext;
            if (themeType == THEME_TYPE_UNKNOWN) {
                // Under type 0 the theme, or def_force_theme_type in the app, may declare its
                // type; the value is unboxed, so one of them must resolve.
                themeType = (Integer) loadResource(RES_INTEGER, "force_theme_type", "def_force_theme_type", false);
            }
            // Values are seeded before listeners run so onThemeChanged sees the new theme.
            loadThemeValues();
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                ((ThemeListener) it.next()).onThemeChanged(this);
            }
            ret = true;
        } catch (PackageManager.NameNotFoundException e) {
            themeContext = mContext;
            themeType = THEME_TYPE_UNKNOWN;
            resourcePrefix = AppConfig.storeConfig.THEME_DEF_PREFIX;
            loadThemeValues();
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                ((ThemeListener) it.next()).onThemeChanged(this);
            }
            ret = false;
        }
        return ret;
    }

    /**
     * The first plugin prefix, the one themePackageType maps to 0.
     */
    public static final String getPluginPackagePrefix() {
        return AppConfig.storeConfig.THEME_PLUGIN_PREFIX;
    }

    /**
     * Seeds resourceCache with built values that later lookups with skipCache false return. Order
     * matters: the swift-key branch stores key_text_color before getColorStateListValue reads it
     * below.
     */
    private void loadThemeValues() {
        // Reset so a theme without a colour background reports 0.
        backgroundColor = 0;
        // Under type 1 this goes through resourceEntries, so the fallback name is
        // compatible_key_font_size_scale; the value is cached and unboxed, so it must resolve.
        fontSizeScale = (Float) loadResourceByKey(RES_FRACTION, "key_font_size_scale", false);
        actionKeyBackgroundEnabled = getBooleanValue("enable_action_key_bg", "def_enable_action_key_bg");
        ColorStateList textColors;
        Drawable background;
        if (themeType == THEME_TYPE_SWIFT_KEY) {
            // key_text_color may be a colour state list or a plain colour. When no list resolves,
            // a two-state list is built where enabled single keys use function_keyTextColor if the
            // theme has it; example: without it both states get the plain colour, so keyTextColor
            // equals the default.
            ResourceRef ref = ResourceUtils.resolveResource(themeContext, mContext,
                    concatPrefix(resourcePrefix, "key_text_color"), "key_text_color", RES_COLOR_STATE_LIST);
            if (!ref.resolved) {
                int defDrawColor = getIntValue("keyTextColor", "key_text_color");
                keyTextColor = defDrawColor;
                // Looked up only in the theme package; an id of 0 or less keeps the plain text
                // colour.
                int funcColorId = ResourceUtils.getResourceId(themeContext, concatPrefix(resourcePrefix, "function_keyTextColor"), RES_COLOR);
                if (funcColorId > 0) {
                    keyTextColor = themeContext.getResources().getColor(funcColorId);
                }
                // enabledSingle comes first so function keys match it before the plain enabled
                // state.
                int[][] states = {enabledSingle, stateEnabled};
                int[] colors = {keyTextColor, defDrawColor};
                textColors = new ColorStateList(states, colors);
            } else {
                textColors = ref.context.getResources().getColorStateList(ref.resId);
                // getColorForState returns opaque white when no entry of the list matches
                // enabledSingle.
                keyTextColor = textColors.getColorForState(enabledSingle, 0xFFFFFFFF);
            }
            // Seeded under the same key loadResource builds for key_text_color, so later cached
            // lookups return this list.
            resourceCache.put(new ResourceKey(this, RES_COLOR_STATE_LIST, "key_text_color"), textColors);
            // Without a theme emoji_btn_keyboard_key, a state list is built from the theme's
            // function-key images and the app's emoji_item_press; if either image is missing, the
            // drawable ref points to is used instead.
            ref = ResourceUtils.resolveResource(themeContext, mContext, concatPrefix(resourcePrefix, "emoji_btn_keyboard_key"), "emoji_btn_keyboard_key", RES_DRAWABLE);
            if (!ref.resolved) {
                int normalRes = ResourceUtils.getResourceId(themeContext, "btn_keyboard_key_func_normal", RES_DRAWABLE);
                int pressRes = ResourceUtils.getResourceId(themeContext, "btn_keyboard_key_func_pressed", RES_DRAWABLE);
                if (normalRes == 0 || pressRes == 0) {
                    background = ref.context.getResources().getDrawable(ref.resId);
                } else {
                    StateListDrawable normal = new StateListDrawable();
                    Drawable press = ResourceUtils.getDrawableByName(mContext, "emoji_item_press");
                    Drawable picNormal = themeContext.getResources().getDrawable(normalRes);
                    Drawable picPress = themeContext.getResources().getDrawable(pressRes);
                    // The first matching set wins, so order matters: a pressed checked key matches
                    // statePressedChecked and shows the normal image, while an unpressed checked
                    // key falls through to stateCheckedCheckable and shows the pressed one.
                    normal.addState(enabledSingle, picNormal);
                    normal.addState(new int[]{android.R.attr.state_single, android.R.attr.state_pressed}, picPress);
                    normal.addState(statePressedChecked, picNormal);
                    normal.addState(statePressedCheckable, press);
                    normal.addState(stateCheckedCheckable, picPress);
                    normal.addState(stateCheckable, press);
                    normal.addState(stateEnabled, press);
                    normal.addState(statePressedEnabled, press);
                    background = normal;
                }
            } else {
                background = ref.context.getResources().getDrawable(ref.resId);
            }
            // Seeded for getDrawable; getDrawableValue skips the cache and loads this key again.
            resourceCache.put(new ResourceKey(this, RES_DRAWABLE, "emoji_btn_keyboard_key"), background);
            // The flag is true only when the theme has no btn_suggestion but does have
            // list_selector_background_pressed.
            if (ResourceUtils.getResourceId(themeContext, "btn_suggestion", RES_DRAWABLE) != 0 || ResourceUtils.getResourceId(themeContext, "list_selector_background_pressed", RES_DRAWABLE) == 0) {
                suggestionHasPressedState = false;
            } else {
                suggestionHasPressedState = true;
            }
        } else {
            // Under type 0, a KEY_KB_BACKGROUND preference of package:prefix picks a custom
            // background: prefix plus preview_img from that package is cached as background, and
            // the strip colour is looked up by the whole preference value plus
            // keyboard_suggest_strip.
            String strKey = ResourceUtils.getStringPreference(mContext, "KEY_KB_BACKGROUND", "");
            // Needs a colon and a split into exactly two non-empty parts; anything else leaves the
            // theme's own background.
            if (!TextUtils.isEmpty(strKey) && strKey.contains(":")) {
                String[] keys = strKey.split(":");
                if (keys.length == 2 && !TextUtils.isEmpty(keys[0]) && !TextUtils.isEmpty(keys[1])) {
                    Context ctx = mContext;
                    if (TextUtils.equals(keys[0], mContext.getPackageName())) {
                        ctx = mContext;
                    } else {
                        // Another package's context comes from AppMarketUtil; a null result skips
                        // the custom background.
                        ctx = AppMarketUtil.getPackageContext(mContext, keys[0]);
                    }
                    if (ctx != null) {
                        int resPreview = ResourceUtils.getResourceIdByType(ctx,
                                keys[1] + "preview_img", "drawable");
                        if (resPreview != 0) {
                            background = ResourceUtils.getDrawableById(ctx, resPreview);
                            // A plain colour background also sets backgroundColor, which
                            // getBackgroundColor reports.
                            if (background instanceof ColorDrawable) {
                                backgroundColor = ((ColorDrawable) background).getColor();
                            }
                            resourceCache.put(new ResourceKey(this,
                                    RES_DRAWABLE, "background"), background);
                            int resStrip = ResourceUtils.getResourceIdByType(ctx,
                                    strKey + "keyboard_suggest_strip", "color");
                            Drawable d;
                            // Without a matching strip colour, the app's
                            // themecustom_def_suggest_strip colour is used.
                            if (resStrip == 0) {
                                d = new ColorDrawable(ContextCompat.getColor(mContext,
                                        ColorIds.themecustom_def_suggest_strip));
                            } else {
                                d = new ColorDrawable(ContextCompat.getColor(ctx, resStrip));
                            }

                            Drawable d2 = ResourceUtils.getDrawableById(mContext,
                                    DrawableIds.themecustom_keyboard_suggest_strip);
                            // LayerDrawable paints layers in array order, so the app's strip
                            // drawable d2 is drawn over the colour d.
                            Drawable[] array = {d, d2};
                            resourceCache.put(new ResourceKey(this, RES_DRAWABLE, "keyboard_suggest_strip"),
                                    new LayerDrawable(array));
                        }
                    }
                }
            }
        }

        // Under type 1 this returns the list seeded above; under type 0 it loads key_text_color
        // with def_key_text_color as fallback.
        textColors = getColorStateListValue("key_text_color", "def_key_text_color");
        ResourceRef emojiBtnCSL = ResourceUtils.resolveResource(themeContext, mContext, concatPrefix(resourcePrefix, "emoji_btn"), "emoji_btn", RES_COLOR_STATE_LIST);
        ResourceRef emojiTabCSL = ResourceUtils.resolveResource(themeContext, mContext, concatPrefix(resourcePrefix, "emoji_tab"), "emoji_tab", RES_COLOR_STATE_LIST);

        // colorPressed comes from the single-pressed state; when it equals the default, opaque
        // black is lightened and any other colour darkened by 0.4.
        int colorDefault = textColors.getDefaultColor();
        int colorPressed = textColors.getColorForState(singlePressed, colorDefault);
        if (colorPressed == colorDefault) {
            if (colorPressed == 0xFF000000) {
                colorPressed = ColorUtil.lighten(colorPressed);
            } else {
                colorPressed = ColorUtil.darken(colorPressed, 0.4F);
            }
        }

        // Theme-supplied emoji_btn and emoji_tab lists are kept; only unresolved ones are replaced
        // by derived lists, with pressedEnabledStates before emptyStates because the empty set
        // matches anything.
        if (!emojiBtnCSL.resolved) {
            ColorStateList prefBtn = new ColorStateList(new int[][]{
                    ResourceUtils.pressedEnabledStates, ResourceUtils.emptyStates},
                    new int[]{colorPressed, colorDefault});
            resourceCache.put(new ResourceKey(this, RES_COLOR_STATE_LIST, "emoji_btn"), prefBtn);
        }
        if (!emojiTabCSL.resolved) {
            // Selected tabs show the default text colour, all other tabs the pressed colour.
            ColorStateList emojiTabColors = new ColorStateList(new int[][]{ResourceUtils.selectedStates,
                    ResourceUtils.pressedEnabledStates, ResourceUtils.emptyStates},
                    new int[]{colorDefault, colorPressed, colorPressed});
            resourceCache.put(new ResourceKey(this, RES_COLOR_STATE_LIST, "emoji_tab"),
                    emojiTabColors);
        }

        ResourceRef ref = ResourceUtils.resolveResource(themeContext, mContext, concatPrefix(resourcePrefix,
                "recent_input_tips_color"), "recent_input_tips_color", RES_COLOR);
        // Missing colours fall back to values from colorPressed; emoji_circle_bg keeps the RGB and
        // masks the alpha with 0xBB, so 0xFF333333 becomes 0xBB333333.
        if (!ref.resolved) {
            resourceCache.put(new ResourceKey(this, RES_COLOR, "recent_input_tips_color"),
                    colorPressed);
        }
        ref = ResourceUtils.resolveResource(themeContext, mContext, concatPrefix(resourcePrefix, "emoji_circle_bg"),
                "emoji_circle_bg", RES_COLOR);
        if (!ref.resolved) {
            resourceCache.put(new ResourceKey(this, RES_COLOR, "emoji_circle_bg"),
                    colorPressed & 0xBBFFFFFF);
        }
    }

    /**
     * The result is unboxed, so the key must resolve in the theme or the app, or a
     * NullPointerException follows.
     */
    public final boolean getBooleanValue(String key, String defaultName) {
        return (Boolean) loadResource(RES_BOOLEAN, key, defaultName, false);
    }

    /**
     * Reads the string uncached on each call; bold maps to Typeface.BOLD, and a missing or unknown
     * string gives NORMAL.
     */
    public final int getFontStyle(String key, String defaultValue) {
        String fontStyle = (String) loadResource(RES_STRING, key, defaultValue, true);
        Integer index = (Integer) fontStyleIndexes.get(fontStyle);
        if (index == null) {
            return Typeface.NORMAL;
        }
        return index.intValue();
    }

    /**
     * Dimensions are cached and unboxed, so the key must resolve.
     */
    public final float getFloatValue(String key, String defaultName) {
        return (Float) loadResource(RES_DIMENSION, key, defaultName, false);
    }

    public final float getScaleValue(String key, String defaultName) {
        return (Float) loadResource(RES_FRACTION, key, defaultName, false);
    }

    /**
     * Skips the cache, so each call builds a new drawable and seeded values such as background are
     * not seen.
     */
    public final Drawable getDrawableValue(String key, String defaultName) {
        return (Drawable) loadResource(RES_DRAWABLE, key, defaultName, true);
    }

    /**
     * Colours are cached as Integer by name and unboxed here.
     */
    public final int getIntValue(String key, String defaultName) {
        return (Integer) loadResource(RES_COLOR, key, defaultName, false);
    }

    public final ColorStateList getColorStateListValue(String key, String defaultName) {
        return (ColorStateList) loadResource(RES_COLOR_STATE_LIST, key, defaultName, false);
    }

    /**
     * Takes effect on the next applyTheme, which copies the strip metrics.
     */
    public final void setMetricsProvider(LayoutMetrics metricsProvider) {
        this.metricsProvider = metricsProvider;
    }

    /**
     * A listener added twice is held and notified twice.
     */
    public final void addListener(ThemeListener themeListener) {
        listeners.add(themeListener);
    }

    public final ColorStateList getColorStateList(String name) {
        return (ColorStateList) loadResourceByKey(RES_COLOR_STATE_LIST, name, false);
    }

    public final int getInt(String name) {
        return (Integer) loadResourceByKey(RES_COLOR, name, false);
    }

    public final float getFloat(String name) {
        return (Float) loadResourceByKey(RES_DIMENSION, name, false);
    }

    /**
     * Passes skipCache true, so each call loads fresh and never sees seeded entries. getDrawable
     * is the cached path.
     */
    public final Drawable getUncachedDrawable(String name) {
        return (Drawable) loadResourceByKey(RES_DRAWABLE, name, true);
    }

    /**
     * Matches by reference and removes one occurrence, so a listener added twice needs two calls.
     */
    public final void removeListener(ThemeListener themeListener) {
        ListIterator listIterator = listeners.listIterator();
        while (listIterator.hasNext()) {
            if (listIterator.next() == themeListener) {
                listeners.remove(themeListener);
                return;
            }
        }
    }

    public final boolean getBoolean(String name) {
        return (Boolean) loadResourceByKey(RES_BOOLEAN, name, false);
    }

    /**
     * The cached path, which also returns values seeded by loadThemeValues.
     */
    public final Drawable getDrawable(String name) {
        return (Drawable) loadResourceByKey(RES_DRAWABLE, name, false);
    }

    public final float getFontSizeScale() {
        return fontSizeScale;
    }

    /**
     * Rereads the font and theme name from settings and applies them.
     */
    public final void refreshTheme() {
        loadThemeFromSettings();
    }

    /**
     * The font is loaded before applying, and the theme name is read fresh from settings;
     * applyTheme's result is dropped.
     */
    public final void loadThemeFromSettings() {
        loadTypeface();
        themeName = Setting.getThemeName(appContext);
        applyTheme(themeName);
    }

    /**
     * True once a theme has been applied, which sets themeContext.
     */
    public final boolean isLoaded() {
        return themeContext != null;
    }

    /**
     * False after recycle, which clears mContext.
     */
    public final boolean hasContext() {
        return (mContext != null);
    }

    public final void loadTypeface() {
        // Only loaded here, so the font changes on loadThemeFromSettings, not on reload.
        typeface = Setting.getFont(mContext);
    }

    public final Typeface getTypeface() {
        return typeface;
    }

    public final boolean isActionKeyBackgroundEnabled() {
        return actionKeyBackgroundEnabled;
    }

    public final int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * mContext is set only by the constructor and applyTheme dereferences it, so after this a new
     * ThemeManager is needed to load themes.
     */
    public final void recycle() {
        listeners.clear();
        mContext = null;
        themeContext = null;
        metricsProvider = null;
        resourceCache.clear();
    }

    /**
     * Reapplies the last name from loadThemeFromSettings without rereading settings or the font;
     * themeName is null until that has run, so applyTheme would throw on split.
     */
    public final void reload() {
        applyTheme(themeName);
    }
}
