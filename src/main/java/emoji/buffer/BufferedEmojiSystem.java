/*
 * Renders emoji text with the system fonts into bitmaps and keeps them as PNG buffer files for the
 * catalog to show. loadLocked and refresh use hasFontChanged to compare the stored font state, the
 * font file sizes and a reference rendering. On a change, redrawAll wipes the buffer directory and
 * draws every item. Each drawing enters bitmapCache and pendingTexts and is submitted to a
 * TaskDispatcher, whose BufferResultListener writes the file and returns the bitmap to a
 * width-keyed pool. getDrawInfo serves a cached bitmap when present and otherwise names the buffer
 * file.
 */
package emoji.buffer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.hi.emojikeyboard.ArrayIds;
import com.hi.emojikeyboard.DimenIds;
import com.selvirel.commonlib.FileObjectStore;
import com.selvirel.emojitips.views.EmojiCatalog;
import com.selvirel.emojitips.views.EmojiCategory;
import com.selvirel.emojitips.views.EmojiIconHolder;
import com.selvirel.emojitips.views.EmojiItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BufferedEmojiSystem extends EmojiCatalog {

    /**
     * Kept so the listener can save the font state once buffering ends; recycle sets it to null.
     */
    Context mContext;

    /**
     * Set from textPaint's font metrics in loadLocked; every drawn bitmap has height bitmapHeight
     * and its text drawn at baseline.
     */
    float baseline;
    int bitmapHeight;
    /**
     * Set when redrawAll starts; the listener logs the seconds elapsed since then.
     */
    long mStartTime;

    /**
     * Used only to check glyphs and measure in resourceId, separate from textPaint, which draws
     * the buffers.
     */
    Paint paint = new Paint();
    /**
     * Set on API 23 and later when paint has a glyph for the reference string that flagBitmap
     * renders.
     */
    boolean hasFlagGlyph = false;
    int bufferLimit = 100;

    /**
     * Scratch rectangle refilled by each measurement; the two reference rectangles below are
     * measured lazily, once.
     */
    Rect textBounds = new Rect();
    Rect firstRefBounds = null;
    Rect secondRefBounds = null;

    // To store and reuse bitmaps to reduce memory allocation, categorized with emoji width
    SparseArray<List<Bitmap>> bitmapPool = new SparseArray<List<Bitmap>>();

    /**
     * flagCodes is loaded from a string array on first need; flagBitmap is drawn once and freed by
     * recycle.
     */
    Set<String> flagCodes = null;
    Bitmap flagBitmap = null;

    /**
     * Starts true. redrawAll clears it and sets it again only after every item is submitted, so
     * the listener saves state and frees memory only after a complete redraw.
     */
    boolean bufferComplete = true;
    // Emoji texts whose bitmaps are still waiting to be saved
    Set<String> pendingTexts = new HashSet<String>();

    /**
     * Both are created once in loadLocked; drawTextBitmap needs them, and all drawing goes through
     * this one canvas.
     */
    Paint textPaint = null;
    Canvas canvas = null;

    /**
     * Color from the latest loadLocked or refresh; it is stored in the font state, so changing it
     * forces a redraw.
     */
    int textColor = Color.BLACK;

    // The state info of the current system fonts
    EmojiFontState fontState;
    
    /**
     * Replaced by each loadLocked call; it carries BufferEntry objects to BufferResultListener.
     */
    private TaskDispatcher bufferManager;
    
    // Drawn bitmaps kept in memory until they are saved to the buffer files
    Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
    /**
     * Text that getDrawInfo showed before its file existed; the listener calls onEmojiChanged once
     * that text's file is saved.
     */
    public String pendingText;

    /**
     * Halves the inherited totalCount, which redrawAll and finishLoading use as the starting
     * progress value.
     */
    public BufferedEmojiSystem() {
        totalCount = totalCount / 2;
        bufferLimit = 99;
    }

    /**
     * Fills and returns the given rectangle, measured with paint rather than textPaint.
     */
    private Rect measureTextBounds(String text, Rect bounds) {
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds;
    }

    /**
     * Writes the bitmap as PNG at quality 100 while holding the bitmap's lock. It does nothing
     * when either argument is null, and write errors do not reach the caller.
     */
    static void saveBitmap(Bitmap bitmap, String filepath) {
        if (bitmap != null && filepath != null) {
            synchronized (bitmap) {
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(filepath);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                } catch (Exception e) {
                } finally {
                    try {
                        if (out != null)
                            out.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Approximate equality: sizes must match, and then only five pixels are compared, the centre
     * and the four quarter points. For a 40x30 bitmap these are (20,15), (10,7), (10,21), (30,7)
     * and (30,21). Equal-sized bitmaps with zero width or height count as equal.
     */
    private static boolean sameBitmap(Bitmap a, Bitmap b) {
        if (a.getWidth() == b.getWidth() && a.getHeight() == b.getHeight()) {
            int width = a.getWidth();
            int height = a.getHeight();

            if (width > 0 && height > 0) {
                if (a.getPixel(width / 2, height / 2) != b.getPixel(width / 2, height / 2))
                    return false;

                if (a.getPixel(width / 4, height / 4) != b.getPixel(width / 4, height / 4))
                    return false;

                if (a.getPixel(width / 4, (height / 4) * 3) != b.getPixel(width / 4, (height / 4) * 3))
                    return false;

                if (a.getPixel((width / 4) * 3, height / 4) != b.getPixel((width / 4) * 3, height / 4))
                    return false;

                if (a.getPixel((width / 4) * 3, (height / 4) * 3) != b.getPixel((width / 4) * 3, (height / 4) * 3))
                    return false;
            }

            return true;
        }

        return false;
    }

    private static String bufferDir(Context context) {
        // Ends with a separator so that bufferFile can append a bare name.
        return context.getFilesDir() + File.separator + "buffer" + File.separator;
    }

    /**
     * Reuses the cached bitmap for this text if there is one, otherwise draws and caches it, then
     * registers the text as pending and submits it for saving.
     */
    private void drawBuffer(Context context, EmojiItem emojiItem) {
        String content = emojiItem.text;
        Bitmap bitmap = null;
        if (bitmapCache != null) {
			synchronized (bitmapCache) {
				bitmap = bitmapCache.get(content);
			}
		}
		String key = emojiItem.code;
		if (bitmap == null) {
			bitmap = drawTextBitmap(content, false);

			if (bitmapCache != null) {
				synchronized (bitmapCache) {
					bitmapCache.put(content, bitmap);
				}
			}
		}
        // Added before submit, so the listener, which removes the text after saving, counts what
        // is still outstanding.
        synchronized (pendingTexts) {
            pendingTexts.add(content);
        }
        bufferManager.submit(new BufferEntry(this, emojiItem.code, content, bitmap, bufferFile(context, emojiItem)));
    }

    private static String bufferFile(Context context, EmojiItem item) {
        // The name is the decimal hashCode of the item's code; a negative hash gives a name
        // starting with '-'.
        return bufferDir(context) + String.valueOf(item.code.hashCode());
    }

    /**
     * Renders text with textPaint on a bitmap bitmapHeight tall and ceil(measured width) wide, so
     * 31.2 becomes 32. Unless skipPool is set, it first takes a pooled bitmap of that width and
     * counts the reuse in reusedCount.
     */
    private Bitmap drawTextBitmap(String text, boolean skipPool) {
        Bitmap bitmap = null;

        float textLen = textPaint.measureText(text);

        int widthRound = (int)Math.ceil(textLen);

        if (!skipPool) {
            synchronized (bitmapPool) {
                List<Bitmap> list = bitmapPool.get(widthRound);
                if (list == null) {
                    list = new LinkedList<Bitmap>();
                    bitmapPool.put(widthRound, list);
                }

                if (list.size() > 0) {
                    bitmap = list.remove(0);
                    reusedCount++;
                }
            }
        }

        if (bitmap == null) {
            bitmap = Bitmap.createBitmap((int)Math.ceil(textLen), bitmapHeight, Bitmap.Config.ARGB_8888);
            canvas.setBitmap(bitmap);
        } else {
            // A reused bitmap still holds its previous glyph, so it is cleared to transparent
            // before drawing.
            canvas.setBitmap(bitmap);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        // Draws at x 0 on the precomputed baseline, so the glyph spans the font's top to bottom.
        canvas.drawText(text, 0, baseline, textPaint);
        return bitmap;
    }

    private void redrawAll(Context context, int color) {
        // Progress starts at totalCount, and step is the room left below 99; with totalCount 20,
        // step is 79.
        loadProgress = totalCount;
        int step = (int)(100.0f - loadProgress) - 1;

        // loading is cleared here; if it turns true while the loops run, the redraw returns with
        // bufferComplete still false.
        pendingText = null;
        loading = false;

        if (textPaint.getColor() != color)
        	 textPaint.setColor(color);

        // Cached bitmaps and pending texts from an earlier run are dropped before anything new is
        // drawn.
        clearCache();

        synchronized (pendingTexts) {
            pendingTexts.clear();
        }
        bufferComplete = false;

        // With the saved state deleted, an interrupted redraw counts as a font change at the next
        // check. The listener writes the state back only after a full redraw.
        File file = new File(context.getFilesDir() + File.separator + "emoji_fonts_last_state");
        file.delete();

        reusedCount = 0;

        String bufferDir = bufferDir(context);
        File fileDir = new File(bufferDir);
        // Every old buffer file is removed, so files from earlier fonts or colors do not remain.
        if (!fileDir.exists()) {
            fileDir.mkdir();
        } else {
            File []files = fileDir.listFiles();
            for (File entry : files) {
                entry.delete();
            }
        }

        mStartTime = System.currentTimeMillis();
        // Starts at section 1, so section 0 is never drawn. Items with empty text are skipped, and
        // children are drawn right after their parent and counted in processed.
        for (int section = 1; section < getSections().size(); section++) {
            EmojiCategory cell = (EmojiCategory) getSections().get(section);

            ArrayList<EmojiItem> emojis = cell.emojis;
            int processed = 0;
            for (int i = 0; i < emojis.size(); i++) {
                EmojiItem emoji = emojis.get(i);

                if (TextUtils.isEmpty(emoji.text))
                    continue;

                if (loading) {
                    Log.d("EmojiStandardSystem", "drawBuffers stoped ..");
                    return;
                }

                drawBuffer(context, emoji);
                processed++;

                if (emoji.children != null) {
                    List<EmojiItem> items = emoji.children;
                    for (EmojiItem child : items) {
                        drawBuffer(context, child);
                        processed++;

                        if (loading) {
                            Log.d("EmojiStandardSystem", "drawBuffers stoped ..");
                            return;
                        }
                    }
                }
            }

            // Adds this section's share of getSupportedCount times step; 50 of 400 items with step
            // 79 adds about 9.9.
            loadProgress += (processed / (1.0f * getSupportedCount())) * (step * 1.0f);
        }
        // From here, the listener's first delivery that leaves pendingTexts empty saves fontState
        // and frees the pool and cache.
        bufferComplete = true;
        Log.d("EmojiStandardSystem", "finish draw2ram use time=" + (System.currentTimeMillis() - mStartTime) / 1000.0f);

        // Progress stops at 99 here; reaching totalCount is left to finishLoading.
        loadProgress = 99;
    }

    /**
     * Empties every width list and then the pool itself, so later drawing allocates fresh bitmaps.
     */
    final void clearPool() {
        if (bitmapPool != null) {
            for (int i = 0; i < bitmapPool.size(); i++) {
                int key = bitmapPool.keyAt(i);
                List<Bitmap> list = bitmapPool.get(key);
                if (list != null) {
                    list.clear();
                }
            }
            bitmapPool.clear();
        }
    }

    final void clearCache() {
        if (bitmapCache != null) {
            synchronized (bitmapCache) {
                bitmapCache.clear();
            }
        }
    }

    /**
     * Resets and refills the inherited drawInfo and returns it, so each call overwrites the
     * previous result. A cached, non-recycled bitmap becomes the icon; otherwise the icon stays
     * null and name holds the buffer file path.
     */
    @Override
    public EmojiIconHolder getDrawInfo(Context context, EmojiItem emoji) {
        drawInfo.reset();

        BitmapDrawable drawable = null;

        List<EmojiItem> children = emoji.children;

        Bitmap bitmap = null;
        if (bitmapCache != null) {
            synchronized (bitmapCache) {
                bitmap = bitmapCache.get(emoji.text);
            }
        }

        if (bitmap != null && !bitmap.isRecycled()) {
            drawable = new BitmapDrawable(context.getResources(), bitmap);
        } else {
			String fileName = bufferFile(context, emoji);
			// A missing file marks this text, so the listener can call onEmojiChanged once the
			// file is written.
			if (!new File(fileName).exists()) {
				pendingText = emoji.text;
			}
			drawInfo.name = fileName;
		}

        drawInfo.icon = drawable;

        return drawInfo;
    }

    /**
     * Builds a new fontState from the text color, the two font file sizes and the locale text, and
     * reports whether any of them differs from the stored state. A missing stored state counts as
     * changed. fontState is kept for the listener to store after a full redraw.
     */
    @Override
    protected boolean hasFontChanged(Context context) {
        boolean fontChanged = false;
        fontState = new EmojiFontState();

        EmojiFontState lastState = (EmojiFontState)FileObjectStore.loadObject(
                "emoji_fonts_last_state", context);

        if (lastState == null) {
            lastState = new EmojiFontState();
            fontChanged = true;
        }

        fontState.savedTextColor = textColor;
        if (textColor != lastState.savedTextColor) {
        	 fontChanged = true;
        }

        long assetLength = 0;
        File file = new File("/system/fonts/AndroidEmoji.ttf");
        if (file.exists()) {
            assetLength = file.length();
        }

        if (fontState != null) {
            fontState.assetLength = assetLength;
        }

        if (lastState.assetLength != assetLength) {
            fontChanged = true;
        }

        long colorAssetLength = 0;
        File colorFile = new File("/system/fonts/NotoColorEmoji.ttf");
        if (colorFile.exists()) {
            colorAssetLength = colorFile.length();
        }

        if (fontState != null) {
            fontState.colorFontLength = colorAssetLength;
        }

        if (lastState.colorFontLength != colorAssetLength) {
            fontChanged = true;
        }

        // The locale text is read whole and trimmed; a read error leaves fontLocale unset and
        // skips the comparison.
        File localeFile = new File("/data/data/com.android.settings/app_fonts/sans.loc");
        if (localeFile.exists()) {
            try {
                FileInputStream fileInputStream = new FileInputStream(localeFile);
                int length = fileInputStream.available();
                byte[] buffer = new byte[length];
                fileInputStream.read(buffer);
                String text = new String(buffer, "utf-8");

                fileInputStream.close();

                text = text.trim();
                if (fontState != null) {
                    fontState.fontLocale = text;
                }

                if (!TextUtils.equals(text, lastState.fontLocale)) {
                    fontChanged = true;
                }
            } catch (Exception e) {

            }
        }

        // When the stored inputs match, the reference item is drawn and compared with its saved
        // file, so a rendering change without a size change still counts. No file means no check,
        // and an exception leaves the result unchanged.
        if (!fontChanged) {
            EmojiItem emojiItem = new EmojiItem(hexToEmojiString("1f427"), "1f427");

            String fileName = bufferFile(context, emojiItem);
            File bfile = new File(fileName);

            if (bfile.exists()) {
                try {
                    Bitmap decodeBitmap = BitmapFactory.decodeFile(fileName);
                    // This drawing may take a bitmap from the pool.
                    Bitmap bitmap = drawTextBitmap(emojiItem.text, false);
                   
                    if (!sameBitmap(decodeBitmap, bitmap)) {
                    	fontChanged = true;
                    }
               } catch (Exception e) {
               }
            }
        }

        return fontChanged;
    }

    @Override
    protected String categoryIcon(int i) {
        return categoryIconName(i);
    }

    @Override
    protected String categoryName(int i) {
        return categoryTitleName(i);
    }

    /**
     * Returns 1 when the system font can draw text as one emoji and 0 otherwise.
     */
    @Override
    protected int resourceId(Context context, String text, String code) {
        // On API 23 and later, hasGlyph decides. For codes in the flag array, when hasFlagGlyph is
        // set, the rendering is compared with flagBitmap: a match returns 0 and frees the bitmap,
        // otherwise the bitmap is cached for getDrawInfo. Both drawings skip the pool.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (paint.hasGlyph(text)) {
                if (flagCodes == null) {
                    flagCodes = new HashSet<String>();
                    String []flags = context.getResources().getStringArray(ArrayIds.ios_emoji_8_flags);
                    for (String flag : flags) {
                        flagCodes.add(flag);
                    }
                }

                if (flagCodes.contains(code) && hasFlagGlyph) {
                    if (flagBitmap == null) {
                        flagBitmap = drawTextBitmap("\uD83C\uDDFF\uD83C\uDDFF", true);
                    }

                    Bitmap bitmap = drawTextBitmap(text, true);
                    if (sameBitmap(bitmap, flagBitmap)) {
                        bitmap.recycle();
                        return 0;
                    } else if (bitmapCache != null) {
                        bitmapCache.put(text, bitmap);
                        return 1;
                    }
                }

                return 1;
            }
        } else {
            // Before API 23, the bounds of two reference code points are measured once and
            // compared with the text's bounds.
            if (firstRefBounds == null) {
                firstRefBounds = new Rect();
                String refEmoji = codePointsToString(0x124AB);
                measureTextBounds(refEmoji, firstRefBounds);
            }

            if (secondRefBounds == null) {
                String refEmoji = codePointsToString(0x1F427);
                secondRefBounds = new Rect();
                measureTextBounds(refEmoji, secondRefBounds);
            }

            measureTextBounds(text, textBounds);

            float fullWidth = paint.measureText(text);
            // The text needs a positive width, a non-empty height and bounds different from the
            // first reference.
            if (fullWidth > 0 && textBounds.height() > 0 && !textBounds.equals(firstRefBounds)) {
                int count = Character.codePointCount(text, 0, text.length());

                if (count > 1) {
                    // Multi-code-point text wider than 1.25 times the second reference is
                    // rejected.
                    if (fullWidth > secondRefBounds.width() * 1.25f) {
                        return 0;
                    }

                    // Sums the width of each code point. A sum within 10% of the full width means
                    // the sequence did not merge into one glyph: full width 40 with parts 20+19=39
                    // gives 0, while full width 24 with parts 20+20 passes.
                    int i = 1;
                    int first = 0;
                    float total = 0;

                    // Sum the widths of the single code points
                    while (i < count + 1) {
                        int next = Character.offsetByCodePoints(text, first, 1);
                        total = paint.measureText(text, first, next) + total;
                        i++;
                        first = next;
                    }

                    if (Math.abs(total - fullWidth) < fullWidth * 0.1f) {
                        return 0;
                    }
                }

                return 1;
            }
        }
        return 0;
    }

    @Override
    protected void refresh(Context context, int color) {
        // this.textColor is updated before hasFontChanged, which compares it with the stored
        // color.
        synchronized (lock) {
        	this.textColor = color;
        	if (hasFontChanged(context)) {
        		// Queued saves from an earlier run are dropped, since redrawAll is about to delete
        		// and rewrite every file.
        		if (bufferManager != null)
        			bufferManager.clearPending();
        		// loading is set, then redrawAll clears it; afterwards the base finishLoading is
        		// called directly, not the override below.
        		loading = true;
        		redrawAll(context, color);
        	
        		super.finishLoading();
        	}
        }
    }

    @Override
    public boolean loadLocked(Context appContext, int color) {
        boolean loaded;
        synchronized (lock) {
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Checked once per load, because resourceId's flag comparison depends on it.
                hasFlagGlyph = paint.hasGlyph("\uD83C\uDDFF\uD83C\uDDFF");
            }

            // Each call replaces the cache and the dispatcher, and the dispatcher's listener
            // points back to this object.
            bitmapCache = new HashMap<String, Bitmap>();

        	mContext = appContext;
        	bufferManager = new TaskDispatcher();
            bufferManager.setListener(new BufferResultListener(this));

            this.textColor = color;

        	// The text paint is built once, with the emoji_text_size dimension divided by 1.5.
        	// baseline equals -top: with top -30 and bottom 8, height is 38, baseline is 30 and
        	// bitmapHeight is 38.
        	if (textPaint == null) {
        		textPaint = new Paint();
        	    textPaint.setAntiAlias(true);
        	    textPaint.setTextSize(appContext.getResources().getDimension(DimenIds.emoji_text_size)/1.5f);
        	    Paint.FontMetrics metrics = textPaint.getFontMetrics();
        	    float height = metrics.bottom - metrics.top;
        	    baseline = height - metrics.bottom;
        	    bitmapHeight = (int)Math.ceil(height);

        	    canvas = new Canvas();
        	}
        	if (textPaint.getColor() != color)
        		textPaint.setColor(color);
            
        	// After ensureLoaded, the inherited fontChanged flag decides whether every buffer is
        	// redrawn before the base finishLoading runs.
        	loaded = super.ensureLoaded(appContext);

        	if (fontChanged)
        		redrawAll(appContext, color);

        	if (loaded)
        		super.finishLoading();
        }
        return loaded;
    }

    @Override
    public float getScale() {
        return 1.5f;
    }

    @Override
    public int firstCategoryId() {
        return ArrayIds.ios_emoji_1_smiley_people;
    }

    @Override
    public int getPageSize() { return 8; }

    @Override
    public boolean usesResourceIds() {
        return false;
    }

    @Override
    public String getPrefix() {
        return "emoji_system_";
    }

    @Override
    protected boolean isCacheEnabled() {
        return true;
    }

    /**
     * Sets progress to totalCount only; refresh and loadLocked call the base version instead.
     */
    @Override
    protected void finishLoading() {
        loadProgress = totalCount;
    }

    /**
     * Detaching the listener makes later deliveries skip onResult, while DeliverTask still
     * releases their slots; the flag bitmap, cache and pool are freed after that.
     */
    @Override
    protected void recycle() {
        super.recycle();
        
        bufferManager.setListener(null);
        mContext = null;

        if (flagBitmap != null) {
            flagBitmap.recycle();
            flagBitmap = null;
        }

        clearCache();
        clearPool();
    }

    static int instanceCount = 0;
    /**
     * Pool reuses since the last redraw, logged by the listener when buffering ends.
     */
    int reusedCount = 0;
}
