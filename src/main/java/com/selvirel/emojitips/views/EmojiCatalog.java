/*
 * Holds an emoji style's categories, built from string arrays of comma-separated hex code points,
 * plus a list of recent emoji. createInstance picks a subclass from the emoji style setting,
 * stores it in currentInstance and starts StyleLoadThread, which calls loadLocked and so
 * ensureLoaded under lock. Until that thread ends, sections may be null and getProgress reports
 * loading progress. ensureLoaded puts the recent category in sections slot 0 and fills the later
 * slots through loadSections, counts the supported emoji, then restores or seeds the recents.
 * Subclasses change the arrays, key prefix, drawable lookup, category names and caching through
 * the overridable hooks.
 */
package com.selvirel.emojitips.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import com.hi.emojikeyboard.AppConfig;
import com.hi.emojikeyboard.ArrayIds;
import com.hi.emojikeyboard.setting.Setting;
import com.selvirel.commonlib.FileObjectStore;
import com.selvirel.commonlib.ResourceUtils;
import emoji.buffer.BufferedEmojiSystem;
import theme.ThemeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public class EmojiCatalog {
    /**
     * The catalog in use: set by createInstance, cleared by getInstance on a style change,
     * replaced by StyleLoadThread, and read by ReloadThread and recycleStyle.
     */
    static EmojiCatalog currentInstance=null;
    private static String TAG="EmojiStandard";
    /**
     * Raw list: after loading, slot 0 is the recent category and every later slot is an
     * EmojiCategory. It is null until ensureLoaded runs.
     */
    protected ArrayList sections;
    EmojiCategory recentSection=null;
    public EmojiChangeListener changeListener;
    protected final EmojiIconHolder drawInfo = new EmojiIconHolder();
    /**
     * Emoji style setting this instance was made for; isStyle compares against it, so getInstance
     * rebuilds when the setting differs.
     */
    String styleKey=null;
    /**
     * Only their lengths and equality are used: loadSections takes a code as a variant when it is
     * its base code plus a comma and five characters, and compares the stored skin suffix
     * preference against these entries.
     */
    private static final String[] skinToneSuffixes = {"", // in case of default emoji
            "1F3FB", // skin tone-1
            "1F3FC", // skin tone-2
            "1F3FD", // skin tone-3
            "1F3FE", // skin tone-4
            "1F3FF" // skin tone-5
    };

    /**
     * Returns null and builds nothing while the theme is not loaded. The returned catalog is not
     * loaded yet; StyleLoadThread loads it and may swap currentInstance for a fallback.
     */
    public static synchronized EmojiCatalog createInstance(Context context,
                                                           ThemeManager themeManager) {
        if (!themeManager.isLoaded()) {
            return null;
        }

        // The default key text color goes to the load thread, or -1 when the theme has no such
        // list.
        ColorStateList defStateList = themeManager
                .getColorStateList("key_text_color");
        int defCorlorVal = -1;
        if (defStateList != null) {
            defCorlorVal = defStateList.getDefaultColor();
        }
        EmojiCatalog catalog;
        String styleKey = Setting.getEmojiStyle(context);
        // A package-prefixed key picks a built-in style by its stripped text, with
        // BufferedEmojiSystem for any other text; an unprefixed key is taken as a plugin style.
        if (Setting.isPackagePrefixed(context, styleKey)) {
            String prefixStr = Setting.stripPackagePrefix(styleKey);
            if ("emojistyle_android_".equals(prefixStr)) {
                catalog = new AndroidEmojiCatalog();
            } else if ("emojistyle_n_".equals(prefixStr)) {
                catalog = new IosEmojiCatalog();
            } else {
                catalog = new BufferedEmojiSystem();
			}
		} else {
			catalog = new PluginEmojiCatalog(context, styleKey);
		}
        catalog.styleKey=styleKey;
        currentInstance = catalog;
        StyleLoadThread t = new StyleLoadThread(catalog, context,
                defCorlorVal, styleKey);
        t.start();
        return catalog;
	}

    /**
     * A change of emoji style recycles the old instance, so a new one is built for the new key.
     * The listener is replaced on every call, not added. Returns null, like createInstance, while
     * the theme is not loaded.
     */
    public static synchronized EmojiCatalog getInstance(Context context, ThemeManager themeManager, EmojiChangeListener listener) {
        EmojiCatalog res=null;
        String styleKey= Setting.getEmojiStyle(context);
        if (currentInstance!=null && !currentInstance.isStyle(styleKey)){
            currentInstance.recycle();
            currentInstance=null;
        }
        if (currentInstance==null){
            // createInstance sets currentInstance itself; when the theme is unloaded,
            // currentInstance stays null and null is returned.
            createInstance(context, themeManager);
        }
        res=currentInstance;
        if (res != null) {
            res.changeListener=listener;
        }
        return res;
    }

    private final void loadSections(Context context, int startId, int arrayCount, String skinSuffix) {
        // Progress share per array, by integer division: 99/8 = 12 or 99/5 = 19. After all arrays,
        // loadProgress is therefore near 96 or 95, and ensureLoaded later sets it to totalCount.
        int pageSizeEachSection=totalCount/arrayCount;
        String[] arrays;
        ArrayList emojisInOneSection = null;
        EmojiCategory eachCatory = null;
        int allCount = 0;
        // moder is reset for each array and counts the base emoji that got their first variant in
        // that array.
        for (int i = 0, moder = 0; i < arrayCount; i++, moder = 0) {
            int arrayId = startId + i;
            arrays = context.getResources().getStringArray(
                    arrayId);
            emojisInOneSection = new ArrayList(arrays.length);
            // skin tone variants only attach to a base emoji of the same array
            EmojiItem lastMerged = null;
            for (int index = 0; index < arrays.length; index++) {
                // Each element adds an equal fraction of the array's share; 12 spread over 300
                // elements is 0.04 each.
                loadProgress += 1.0f / (arrays.length * 1.0f) * (pageSizeEachSection * 1.0f);
                String code = arrays[index];
                String text = hexToEmojiString(code);
                allCount++;
                int resId = resourceId(context, text, code);
                // A code with resource id 0 is skipped altogether, so it is neither shown nor
                // counted as supported; allCount still counts it.
                if (resId != 0) {
                    int mainMatched = -1;
                    // lastMerged is the last base, not the last item, so consecutive variants all
                    // attach to it. Example: base 1F44B followed by 1F44B,1F3FD: 11 = 5 + 5 + 1,
                    // so the longer code becomes a child.
                    if (lastMerged != null && code.length() > 4
                            && code.startsWith(lastMerged.code)) {
                        for (int j = 1; j < skinToneSuffixes.length; j++) {
                            String toneSuf = skinToneSuffixes[j];
                            if (code.length() == lastMerged.code.length()
                                    + toneSuf.length() + 1) {
                                mainMatched = j;
                                if (!lastMerged.hasChildren()) {
                                    moder++;
                                }
                                EmojiItem subItem = new EmojiItem(text,
                                        code);
                                // usageCount holds the drawable id when usesResourceIds is true; 0
                                // leaves the lookup to getDrawInfo later.
                                if (usesResourceIds()) {
                                    subItem.usageCount = resId;
                                } else {
                                    subItem.usageCount = 0;
                                }
                                subItem.code = code;
                                lastMerged.addChild(subItem);

                                if (TextUtils.equals(skinSuffix, toneSuf)) {
                                    lastMerged.root = subItem;
                                }
                                break;
                            }
                        }
                    }
                    // A code that matches no base starts a new base and becomes lastMerged.
                    if (mainMatched == -1) {
                        EmojiItem emojiItem = new EmojiItem(
                                text, code);
                        if (usesResourceIds()) {
                            emojiItem.usageCount = resId;
                        } else {
                            emojiItem.usageCount = 0;
                        }
                        emojisInOneSection.add(emojiItem);
                        lastMerged = emojiItem;
                    }
                }
            }
            if (emojisInOneSection.size() > 0) {
                // a short array is appended to the category before it
                if (eachCatory != null && emojisInOneSection.size() < 40) {
                    // The short array's moder is added to position and its name becomes the
                    // subtitle. eachCatory is then cleared, so one category takes at most one
                    // short array. Example: arrays with 200 and 30 kept items give one category of
                    // 230.
                    eachCatory.emojis.addAll(emojisInOneSection);
                    eachCatory.subtitle = categoryName(arrayId);
                    eachCatory.position += moder;
                    eachCatory = null;
                } else {
                    sections.add(null);
                    int index = sections.size() - 1;
                    eachCatory = new EmojiCategory(emojisInOneSection);
                    // A new category starts its position at this array's moder.
                    eachCatory.position = moder;
                    eachCatory.activeIconName = categoryIcon(arrayId);
                    eachCatory.titleKey = categoryName(arrayId);
                    sections.set(index, eachCatory);
                }
            }
        }
        Log.d(TAG, "allCount =" + allCount);
    }

    /**
     * Maps the eight ios array ids to icon names; any other id gets the recents icon.
     */
    protected static String categoryIconName(int id) {
        if (id == ArrayIds.ios_emoji_1_smiley_people) {
            return "ic_emoji_people_activated_holo_dark";
        }
        if (id == ArrayIds.ios_emoji_2_animals_nature) {
            return "ic_emoji_nature_activated_holo_dark";
        }
        if (id == ArrayIds.ios_emoji_3_food_drink) {
            return "ic_emoji_food_activated_holo_dark";
        }
        if (id == ArrayIds.ios_emoji_4_activity) {
            return "ic_emoji_activity_activated_holo_dark";
        }
        if (id == ArrayIds.ios_emoji_5_place) {
            return "ic_emoji_places_activated_holo_dark";
        }
        if (id == ArrayIds.ios_emoji_6_objects) {
            return "ic_emoji_objects_activated_holo_dark";
        }
        if (id == ArrayIds.ios_emoji_7_symbols) {
            return "ic_emoji_symbols_activated_holo_dark";
        }
        if (id == ArrayIds.ios_emoji_8_flags) {
            return "ic_emoji_flag_activated_holo_dark";
        }
        return "ic_emoji_recents_activated_holo_dark";
    }

    /**
     * Same mapping as categoryIconName, but to title resource names; unknown ids get the recents
     * title.
     */
    protected static String categoryTitleName(int id) {
        if (id == ArrayIds.ios_emoji_1_smiley_people) {
            return "emoji_category_people";
        }
        if (id == ArrayIds.ios_emoji_2_animals_nature) {
            return "emoji_category_nature";
        }
        if (id == ArrayIds.ios_emoji_3_food_drink) {
            return "emoji_category_food_drink";
        }
        if (id == ArrayIds.ios_emoji_4_activity) {
            return "emoji_category_activity";
        }
        if (id == ArrayIds.ios_emoji_5_place) {
            return "emoji_category_travel_places";
        }
        if (id == ArrayIds.ios_emoji_6_objects) {
            return "emoji_category_objects";
        }
        if (id == ArrayIds.ios_emoji_7_symbols) {
            return "emoji_category_symbols";
        }
        if (id == ArrayIds.ios_emoji_8_flags) {
            return "emoji_category_flags";
        }
        return "emoji_category_recents";
    }

    /**
     * Invalid code points make the String constructor throw IllegalArgumentException.
     */
    public static String codePointsToString(int ... codePoints) {
        return new String(codePoints, 0, codePoints.length);
    }
    /**
     * Parses one hex code point, or several separated by commas, and appends each as UTF-16, using
     * surrogate pairs above FFFF. Example: "1F44B,1F3FD" gives two code points and four chars.
     * Non-hex text, or an empty part such as one after a trailing comma, throws
     * NumberFormatException.
     */
    public static String hexToEmojiString(String code) {
        String result ="";
        StringBuilder builder = new StringBuilder();
        int nextInd = code.indexOf(',');
        if (-1 == nextInd) {
            int codePoint = Integer.parseInt(code, 16);
            result = builder.appendCodePoint(codePoint).toString();
        } else {
            int lastInd = 0;
            while (nextInd != -1) {
                // The first pass searches again from 0; the loop ends after the part that has no
                // comma after it.
                nextInd = code.indexOf(',', lastInd);
                int endInd = nextInd;
                if (nextInd == -1) {
                    endInd = code.length();
                }
                String cur = code.substring(lastInd, endInd);
                lastInd = endInd + 1;
                int codePoint = Integer.parseInt(cur, 16);
                builder.appendCodePoint(codePoint);
            }
            result = builder.toString();
        }
        return result;
    }

    /**
     * FileObjectStore key for the recent category, e.g. "emoji_iphone_recent" under the base
     * prefix.
     */
    private String recentCacheKey() {
        return getPrefix() + "recent";
    }

    /**
     * Key for the cached section list; it is used only when isCacheEnabled is true.
     */
    private String allListCacheKey() {
        return getPrefix() + "all_list";
    }

    private boolean isStyle(String _styleKey) {
        return TextUtils.equals(styleKey, _styleKey);
    }
    /**
     * Recycles only an instance of that style and leaves currentInstance set; the next getInstance
     * rebuilds only if the style setting no longer matches.
     */
    public static void recycleStyle(String styleKey){
        if ((currentInstance!=null)&&currentInstance.isStyle(styleKey)){
            currentInstance.recycle();
        }
    }
    /**
     * Starts nothing without a context, a current theme and that theme's key_text_color list. The
     * base refresh is empty, so only an overriding subclass reacts.
     */
    public static void startReload(Context context) {
        if ((context != null) && (AppConfig.currentTheme != null)) {
            ThemeManager themeManager = AppConfig.currentTheme;
            ColorStateList defStateList = themeManager
                    .getColorStateList("key_text_color");
            if (defStateList != null) {
                final int defCorlorVal = defStateList.getDefaultColor();
                ReloadThread reloadThread = new ReloadThread(context,
                        defCorlorVal);
                reloadThread.start();
            }
        }
    }

    public static int getMaxCount(){
        return 100;
    }

    /**
     * Moves an emoji to the front of a fixed-length list: an entry with the same text is taken out
     * and reused, otherwise the last entry is evicted and reused. It needs a loaded, non-empty
     * recentSection, since remove(-1) throws on an empty list. Changes stay in memory until
     * saveRecents.
     */
    public final void addRecent(String text , String code) {
        EmojiItem recent = null;
        // try to find a same one
        for (int i = 0; i < recentSection.emojis.size(); i++) {
            if (TextUtils.equals(
                    ((EmojiItem) recentSection.emojis.get(i)).text, text)) {
                recent = (EmojiItem) recentSection.emojis.remove(i);
                break;
            }

        }
        // try get the last recent info
        if (recent == null) {
            recent = (EmojiItem) recentSection.emojis.remove(recentSection.emojis.size() - 1);
        }
        recent.text = text;
        recent.code = code;
        // usageCount 0 makes getDrawInfo look up the drawable again for the new code.
        recent.usageCount = 0;
        recentSection.emojis.add(0, recent);
    }
    protected void refresh(Context context, int textColor) {

    }

    /**
     * usageCount doubles as the cached drawable id, with 0 meaning unresolved, so a code whose
     * lookup returns 0 is looked up on every call. The one shared drawInfo is reset and returned,
     * so each call overwrites the previous result.
     */
    public EmojiIconHolder getDrawInfo(Context context, EmojiItem emojiItem) {
        if (emojiItem.usageCount==0){
            emojiItem.usageCount = resourceId(context, emojiItem.text,
                    emojiItem.code);
        }
        drawInfo.reset();
        drawInfo.resId = emojiItem.usageCount;
        return drawInfo;
    }
    public Typeface getTypeface(Context context) {
        return null;
    }

    public Context getResourceContext(Context context) {
        return context;
    }

    /**
     * Idempotent. Once sections exist, it only reports whether anything was supported. The
     * skin-suffix preference is passed to loadSections.
     */
    protected final boolean ensureLoaded(Context context) {
        // Skin suffix preference, default "", passed to loadSections when the sections are built.
        String key = ResourceUtils.getStringPreference(
                context, "KEY_EMOJI_SKIN_SUFFIX", "");
        Object temp;
        boolean readed = false;
        EmojiItem recent = null;
        int catory;
        if (sections != null) {
            return supportedCount > 0;
        }
        // The cache is read only for an unchanged font with caching enabled. The base class
        // always reports a change, so it always rebuilds.
        if (hasFontChanged(context) || !(isCacheEnabled())) {
            Log.d(TAG, "font state changed!");
            fontChanged = true;
        } else {
            temp = FileObjectStore.loadObject(allListCacheKey(), context);
            if (temp != null && temp instanceof ArrayList) {
                sections = (ArrayList) temp;
            }
        }
        if (sections == null) {
            fontChanged = true;
            // Slot 0 is reserved for the recent category and is set just before finishLoading.
            sections = new ArrayList();
            sections.add(null);
            loadSections(context, firstCategoryId(), getPageSize(), key);
            if (isCacheEnabled()) {
                FileObjectStore.saveObject(allListCacheKey(),
                        context, sections);
            }
        }
        loadProgress = totalCount;
        // Maps every base and variant code to its text; it is used only to check the recents.
        Map emojiMap = new HashMap();
        supportedCount = 0;
        // Starts at 1 to skip the recent slot; supportedCount counts bases and variants alike.
        for (int i = 1; i < sections.size(); i++) {
            EmojiCategory category = (EmojiCategory) sections
                    .get(i);
            if (category.emojis != null) {
                for (catory = 0; catory < category.emojis.size(); catory++) {
                    supportedCount++;
                    EmojiItem item = (EmojiItem) category.emojis
                            .get(catory);
                    if (item != null) {
                        emojiMap.put(item.code, item.text);
                        if (item.hasChildren()) {
                            for (int childIndex = 0 ; childIndex < item.children.size(); childIndex++) {
                                supportedCount++;
                                EmojiItem childitem = (EmojiItem) item.children
                                        .get(childIndex);
                                if (childitem != null) {
                                    emojiMap.put(childitem.code, childitem.text);
                                }
                            }
                        }
                    }
                }
            }
        }
        Log.d(TAG, "support count="+supportedCount);
        // With nothing supported, false is returned and slot 0 stays null, so later calls also
        // return false through the early return; StyleLoadThread then falls back.
        if (supportedCount > 0) {
            recentSection = (EmojiCategory) FileObjectStore.loadObject(recentCacheKey(), context);
            if ((recentSection != null) && recentSection.emojis != null) {
                // Stored usageCount values are zeroed so that getDrawInfo resolves ids against
                // this catalog.
                Iterator iterator = recentSection.emojis.iterator();
                while (iterator.hasNext()) {
                    ((EmojiItem) iterator.next()).usageCount = 0;
                }
                readed = true;
            }

            // Seeds the recents from the default array, taking its first 30 codes; the array needs
            // at least 30 entries.
            if (!readed) {
                String[] emojis = context.getResources()
                        .getStringArray(getDefaultRecentId());
                ArrayList emojirecents = new ArrayList();
                int emojicount = 0;
                for (emojicount = 0; emojicount < 30; emojicount++) {
                    String itemCode = emojis[emojicount];
                    EmojiItem eachItem = new EmojiItem(
                            hexToEmojiString(itemCode), itemCode);
                    emojirecents.add(eachItem);
                }
                recentSection = new EmojiCategory(
                        emojirecents);
            }
            recentSection.activeIconName ="ic_emoji_recents_activated_holo_dark";
            recentSection.titleKey ="emoji_category_recents";
            for (int i = 0; i < recentSection.emojis.size(); i++) {
                recent = (EmojiItem) recentSection.emojis
                        .get(i);
                // A recent code this catalog lacks is replaced by a random emoji: nextInt(size -
                // 1) + 1 picks a category from slot 1 on, e.g. 1..8 for nine slots. loadSections
                // adds only non-empty categories, so the inner bound is positive.
                if (!emojiMap.containsKey(recent.code)) {
                    Random rand = new Random();
                    // random from all emoji
                    int secIndex = rand.nextInt(sections.size() - 1) + 1;
                    int eachIndex = rand
                            .nextInt(((EmojiCategory) sections
                                    .get(secIndex)).emojis.size());
                    EmojiItem randItem = (EmojiItem) ((EmojiCategory) sections.get(secIndex))
                            .emojis.get(eachIndex);
                    recent.code = randItem.code;
                    recent.text = randItem.text;
                }
            }
            sections.set(0, recentSection);
            // Sets progress to 100; subclasses may extend this step.
            finishLoading();
            return true;
        }
        return false;
    }

    protected boolean hasFontChanged(Context context) {
        return true;
    }

    /**
     * Writes the recents under recentCacheKey; ensureLoaded reads them back on the next build.
     */
    public final void saveRecents(Context context) {
        FileObjectStore.saveObject(recentCacheKey(), context, recentSection);
    }

    /**
     * Pads each category after the recent slot with blank items up to a multiple of count, so
     * count must be positive. Example: 230 items and count 8 leave a remainder of 6, so 2 blanks
     * make 232. Earlier padding is removed first through equals, so that step depends on how
     * EmojiItem compares a blank with the new one.
     */
    public final void align(int count){
        EmojiItem fakeItem = new EmojiItem("", null);
        for (int j = 1; j < sections.size(); j++) {
            EmojiCategory cat = (EmojiCategory) sections
                    .get(j);
            ArrayList emojis = cat.emojis;
            while (emojis.remove(fakeItem)) ;
            int c = emojis.size() % count;
            if (c != 0) {
                c = count - c;
            }
            for (int i = 0; i < c; i++) {
                emojis.add(fakeItem);
            }
        }
    }

    /**
     * The drawable name is the resource prefix plus the code with commas turned into underscores,
     * e.g. u_1F44B_1F3FD. loadSections drops codes for which this returns 0.
     */
    protected int resourceId(Context context, String text, String code) {
        return ResourceUtils.getResourceIdByType(context, getResourcePrefix() + code.replace(',', '_'), "drawable" );
    }

    protected void finishLoading() {
        loadProgress = 100;
    }

    /**
     * Preference key under the catalog prefix, e.g. emoji_iphone_cur_page_in_2 for type 2 with the
     * base prefix.
     */
    public final String curPageKey(int type){
        return getPrefix() + "cur_page_in_" + type;
    }

    public final String curTypeKey(){
        return getPrefix() + "cur_type";
    }

    /**
     * The index is an offset from emoji_defandroid_1, so the Android style's five arrays must have
     * consecutive ids. Any other id is named by the id-to-name table.
     */
    protected String categoryIcon(int id) {
        switch (id - ArrayIds.emoji_defandroid_1) {
            case 0:
                return "ic_emoji_people_activated_holo_dark";
            case 1:
                return "ic_emoji_objects_activated_holo_dark";
            case 2:
                return "ic_emoji_nature_activated_holo_dark";
            case 3:
                return "ic_emoji_places_activated_holo_dark";
            case 4:
                return "ic_emoji_symbols_activated_holo_dark";
            default:
                return categoryIconName(id);
        }
    }

    /**
     * Titles by the same offsets from emoji_defandroid_1; e.g. offset 3 gives
     * emoji_category_travel_places.
     */
    protected String categoryName(int id){
        switch (id - ArrayIds.emoji_defandroid_1) {
            case 0:
                return "emoji_category_people";
            case 1:
                return "emoji_category_objects";
            case 2:
                return "emoji_category_nature";
            case 3:
                return "emoji_category_travel_places";
            case 4:
                return "emoji_category_symbols";
            default:
                return categoryTitleName(id);
        }
    }

    /**
     * Start id for loadSections, which reads startId + i, so the arrays must have consecutive ids.
     */
    public int firstCategoryId() {
        return ArrayIds.ios_emoji_1_smiley_people;
    }

    /**
     * Used as the number of arrays loadSections reads, not as a page size.
     */
    public int getPageSize() {
        return 8;
    }

    public boolean supportsVariants() {
        return false;
    }

    /**
     * When true, loadSections stores each drawable id in usageCount; otherwise it stores 0.
     */
    public boolean usesResourceIds() {
        return true;
    }

    public String getPrefix() {
        return "emoji_iphone_";
    }

    public String getResourcePrefix() {
        return "u_";
    }

    int getDefaultRecentId() {
        return ArrayIds.emoji_def_recent;
    }

    /**
     * False here, so the section list is neither read from nor written to the store.
     */
    protected boolean isCacheEnabled() {
        return false;
    }


    protected boolean loading = false;
    /**
     * Set when sections are built instead of read from the cache.
     */
    protected boolean fontChanged = false;
    protected final int maxCount=100;
    /**
     * Progress scale for loading: loadSections advances toward it, ensureLoaded sets it and
     * finishLoading jumps to 100.
     */
    protected int totalCount=maxCount-1;
    protected float loadProgress =0;
    /**
     * Guards ensureLoaded, reached through loadLocked, and recycle, so sections are not cleared
     * during a build.
     */
    protected final Object lock=new Object();
    protected boolean loadLocked(Context context, int defCorlorVal) {
        synchronized (lock) {
            return ensureLoaded(context);
        }
    }
    protected int supportedCount=0;

    public final ArrayList getSections() {
        return sections;
    }

    /**
     * Truncates; e.g. 95.6 gives 95.
     */
    public final int getProgress(){
        return (int) loadProgress;
    }

    public float getScale(){
        return 1f;
    }

    /**
     * Clears the list but keeps it non-null, so ensureLoaded on this instance returns at once with
     * the old supportedCount; getInstance makes a fresh instance on a style change.
     */
    protected void recycle(){
        synchronized (lock) {
            if (sections != null) {
                sections.clear();
            }
            changeListener=null;
        }
    }

    public final int getSupportedCount() {
        return supportedCount;
    }
}
