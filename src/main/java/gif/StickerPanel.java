/*
 * The sticker page, which wires two RecyclerViews: a horizontal pack list from StickerPackAdapter
 * and a four-column grid of the selected pack's stickers from StickerPreviewAdapter. Grid touches
 * pass through StickerTouchInterceptor and a GestureDetector built here, and the StickerHandler,
 * linked back to this panel, runs the posted restore and load work. A pack choice goes from
 * selectType to onPackageSelected, which swaps packContext, reloads the grid and saves the index.
 * Sending copies the GIF resource into the cache and commits it as content through a FileProvider
 * URI. recycle cuts the handler and adapter links and clears context.
 */
package gif;

import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.net.Uri;
import android.support.v13.view.inputmethod.EditorInfoCompat;
import android.support.v13.view.inputmethod.InputConnectionCompat;
import android.support.v13.view.inputmethod.InputContentInfoCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ImageView;
import android.widget.TextView;

import com.hi.emojikeyboard.R;
import com.hi.emojikeyboard.ViewIds;
import com.selvirel.commonlib.AppMarketUtil;
import com.selvirel.commonlib.ResourceUtils;
import com.selvirel.emojitips.views.tabs.EmotionsCallback;
import com.selvirel.emojitips.views.tabs.EmotionsPage;
import theme.ThemeManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Sticker page of the keyboard: the pack bar (this app's own pack, then sticker plugins), the
 * selected pack's stickers, a long-press preview that plays the GIF, and sending a tapped sticker.
 */
public final class StickerPanel implements EmotionsPage {

    /**
     * Used both for the clip description of a sent sticker and for the editor check in acceptsGif.
     */
    static final String GIF_MIME = "image/gif";

    Context context;
    /**
     * The selected pack's context; its resources own gifResId.
     */
    Context packContext;
    /**
     * The resource id, inside packContext, of the GIF being previewed; it is compared to avoid
     * restarting the same preview.
     */
    int gifResId;
    /**
     * onPreviewReleased stops it through its abort flag.
     */
    GifDecoder gifDecoder;
    View previewView;
    /**
     * Its panel link is set first in the constructor, before anything is posted, and cleared in
     * recycle.
     */
    final StickerHandler handler = new StickerHandler();
    GridLayoutManager layoutManager;
    StickerSmoothScroller scroller;
    GestureDetector gestureDetector;
    View panelView;
    RecyclerView stickerList;
    RecyclerView packList;
    TextView settingButton;
    ImageView previewImage;
    StickerPackAdapter packAdapter;
    StickerPreviewAdapter previewAdapter;

    public StickerPanel(InputMethodService inputMethodService, EmotionsCallback emotionsCallback, ThemeManager themeManager) {
        context = inputMethodService;
        // Starts as this app's own context until a pack is selected.
        packContext = inputMethodService;
        handler.panel = this;
        panelView = LayoutInflater.from(context).inflate(R.layout.sticker_view, emotionsCallback.getContainer(), false);

        packAdapter = new StickerPackAdapter(context, this);
        packList = (RecyclerView) panelView.findViewById(R.id.sticker_pack_list);
        packList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        packList.setAdapter(packAdapter);

        previewAdapter = new StickerPreviewAdapter(context, this);
        // Four columns, scrolling vertically, which is GridLayoutManager's default.
        layoutManager = new GridLayoutManager(context, 4);
        scroller = new StickerSmoothScroller(this, context);
        gestureDetector = new GestureDetector(context, new StickerGestureListener(this));
        stickerList = (RecyclerView) panelView.findViewById(R.id.sticker_list);
        stickerList.setLayoutManager(layoutManager);
        stickerList.setAdapter(previewAdapter);
        // An item touch listener sees grid touches before the RecyclerView handles them for
        // scrolling.
        stickerList.addOnItemTouchListener(new StickerTouchInterceptor(this));
        stickerList.addOnScrollListener(new StickerScrollListener(this));

        settingButton = (TextView) panelView.findViewById(R.id.sticker_setting);
        settingButton.setOnClickListener(new StickerSettingClickListener(this));
        settingButton.setOnTouchListener(new StickerViewTouchListener(this));

        previewView = panelView.findViewById(R.id.sticker_preview_layer);
        previewImage = (ImageView) previewView.findViewById(ViewIds.sticker_preview);
        // Runs only after previewAdapter and settingButton exist, since applyTheme uses both.
        applyTheme(themeManager, true);
        // Posted, so the saved pack is picked once the constructor has returned.
        handler.post(new StickerTypeRunnable(this));
    }

    /**
     * Selects pack number type (the saved STICKER_KEY_CUR_TYPE); a pack that is gone falls back to
     * this app's own.
     */
    void selectType(int type) {
        List packs = packAdapter.stickerPacks;
        // For example, a saved 3 with only two packs left resolves to 0, this app's own pack.
        if (type < 0 || type >= packs.size()) {
            type = 0;
        }
        for (int i = 0; i < packs.size(); i++) {
            ((StickerPack) packs.get(i)).selected = i == type;
        }
        StickerPack pack = (StickerPack) packs.get(type);
        // A plugin pack's context is cached only once its icon was bound.
        Context packContext = pack.packageContext;
        // Otherwise the context is looked up by the pack's package name.
        if (packContext == null) {
            packContext = AppMarketUtil.getPackageContext(context, pack.packageName);
        }
        onPackageSelected(packContext);
        // Rebinds the bar so that the new selected flags show.
        packAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the stickers of the selected pack, read from the pack's own resources, and saves it.
     */
    void onPackageSelected(Context packContext) {
        this.packContext = packContext;
        previewAdapter.loadStickers(packContext);
        // A newly chosen pack starts at its first sticker.
        stickerList.scrollToPosition(0);
        List packs = packAdapter.stickerPacks;
        // The saved index is the one flagged selected, so selectType must set the flags before
        // calling this.
        for (int i = 0; i < packs.size(); i++) {
            if (((StickerPack) packs.get(i)).selected) {
                ResourceUtils.setIntPreference(context, "STICKER_KEY_CUR_TYPE", i);
            }
        }
    }

    /**
     * Shows the preview above the sticker under the finger and starts decoding its GIF; a move
     * within the same sticker keeps the running preview.
     */
    void showPreviewAt(MotionEvent event) {
        View child = stickerList.findChildViewUnder(event.getX(), event.getY());
        if (child == null) {
            return;
        }
        StickerItem item = previewAdapter.getItem(stickerList.getChildAdapterPosition(child));
        // A null item, or the same GIF already showing, leaves the current preview untouched.
        if (item == null || (isPreviewShowing() && item.gifId == gifResId)) {
            return;
        }
        gifResId = item.gifId;
        // The still shows until the first frame is decoded; the layout task places and reveals it.
        previewImage.setImageDrawable(ContextCompat.getDrawable(previewAdapter.context, item.preview));
        previewImage.setAlpha(0.0f);
        previewView.setVisibility(View.VISIBLE);
        // While the preview shows, the finger belongs to the grid: the pager above takes no drag.
        stickerList.getParent().requestDisallowInterceptTouchEvent(true);
        // The anchor is the sticker's offset inside the preview layer; for example, a child at
        // (300, 900) and a layer at (0, 700) give (300, 200).
        int[] anchor = new int[2];
        int[] layer = new int[2];
        child.getLocationInWindow(anchor);
        previewView.getLocationInWindow(layer);
        previewImage.post(new StickerPreviewLayoutRunnable(this, previewImage, new int[]{anchor[0] - layer[0], anchor[1] - layer[1]}, child));
        // Decoding is queued on the handler after the layout task has been posted to the image.
        handler.post(new StickerLoadRunnable(this));
    }

    boolean isPreviewShowing() {
        // INVISIBLE, as set by hidePreview, also counts as not showing.
        return previewView != null && previewView.getVisibility() == View.VISIBLE;
    }

    /**
     * The finger left the preview: its playback and any decoding still running end.
     */
    void onPreviewReleased() {
        // Drops pending what-0 messages and sets abort on the current decoder; the layer itself
        // stays visible until hidePreview.
        handler.removeMessages(0);
        if (gifDecoder != null) {
            gifDecoder.abort = true;
        }
    }

    public void hidePreview() {
        if (previewView != null) {
            // INVISIBLE rather than GONE keeps the layer laid out.
            previewView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Key press feedback, as the other pages give it.
     */
    public void onTouchDown() {
        panelView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
    }

    /**
     * Sends the sticker's GIF to the editor as content, when the editor accepts GIF images.
     */
    public void onStickerClicked(int resId) {
        // context is null after recycle, so a late tap does nothing.
        if (context == null) {
            return;
        }
        // The constructor only ever stores an InputMethodService in context.
        InputMethodService service = (InputMethodService) context;
        EditorInfo editorInfo = service.getCurrentInputEditorInfo();
        InputConnection inputConnection = service.getCurrentInputConnection();
        // Nothing is sent when no editor is bound or the editor lists no type that matches GIF.
        if (editorInfo == null || inputConnection == null || !acceptsGif(editorInfo)) {
            return;
        }
        try {
            // Copies go to a stickers folder under the app's cache directory.
            File dir = new File(context.getCacheDir(), "stickers");
            dir.mkdirs();
            // The name joins the pack's package and the resource entry name, so the same sticker
            // maps to the same file and is overwritten; for example, pack a.b with entry smile
            // gives a.b_smile.gif.
            File file = new File(dir, packContext.getPackageName() + "_" + packContext.getResources().getResourceEntryName(resId) + ".gif");
            InputStream in = packContext.getResources().openRawResource(resId);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int n;
            // Copies in chunks of up to 4096 bytes until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            // The authority is this app's package followed by .stickers, and it must match a
            // declared FileProvider.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".stickers", file);
            InputContentInfoCompat content = new InputContentInfoCompat(uri, new ClipDescription(file.getName(), new String[]{GIF_MIME}), null);
            // The read grant lets the receiving app open the URI.
            InputConnectionCompat.commitContent(inputConnection, editorInfo, content, InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION, null);
        } catch (Exception e) {
            // Any failure, from copying to committing, is only logged, and nothing is sent.
            e.printStackTrace();
        }
    }

    static boolean acceptsGif(EditorInfo editorInfo) {
        // getContentMimeTypes gives an empty array for an editor that lists none, so the result is
        // then false.
        for (String mimeType : EditorInfoCompat.getContentMimeTypes(editorInfo)) {
            if (ClipDescription.compareMimeTypes(GIF_MIME, mimeType)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void applyTheme(ThemeManager themeManager, boolean forceUpdate) {
        if (themeManager != null) {
            previewAdapter.applyTheme(themeManager);
            // Uses the colour the adapter has just derived from the theme.
            settingButton.setTextColor(previewAdapter.textColor);
            // Rebinds the grid's holders with the new theme.
            previewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void handleIntent(Intent intent) {
    }

    @Override
    public View getView() {
        return panelView;
    }

    @Override
    public void hide() {
        // Leaving the page hides any open preview layer.
        hidePreview();
    }

    @Override
    public void show() {
    }

    @Override
    public void clearSelection() {
    }

    @Override
    public void recycle() {
        // Stops playback first, then unlinks the handler and adapter so that posted work no longer
        // finds this panel.
        onPreviewReleased();
        handler.panel = null;
        previewAdapter.panel = null;
        // With context null, onStickerClicked returns early.
        context = null;
    }

    /**
     * Stickers are listed as the page is built, so the page is loaded from the start.
     */
    @Override
    public int getProgress() {
        return 1;
    }

    @Override
    public int getMax() {
        return 1;
    }
}
