/*
 * Builds the font picker list from five built-in typefaces, then fonts listed in plugin packages'
 * "fonts" assets, then .ttf files in /system/fonts, skipping names that contain "emoji".
 * selectDefault seeds installedPlugins and rebuilds plugin fonts from the package-to-file-names
 * map that onDestroy saves. loadPlugins fills that map when it scans a package, and
 * onPackagesUpdated drops entries for packages no longer listed. loadIcon draws previewText, built
 * in onResume from enabled input subtypes, in each font and caches the PNGs under
 * files/fonts_preview. Text size and previewWidth are set in onCreate; before that previewWidth is
 * 0.
 */
package com.hi.emojisetting.fragments.font;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import com.hi.emojikeyboard.setting.Setting;
import com.hi.emojisetting.PackageKey;
import com.hi.emojisetting.IconHolder;
import com.hi.emojisetting.R;
import com.hi.emojisetting.fragments.plugin.PluginFragment;
import com.hi.emojisetting.fragments.plugin.PluginItem;
import com.hi.emojisetting.fragments.plugin.PluginViewHolder;
import com.selvirel.commonlib.FileObjectStore;
import com.selvirel.commonlib.ResourceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ime.SubtypeNames;
import theme.ThemeManager;

public class FontFragment extends PluginFragment {
	
	// Font file names found in each plugin package, keyed by package name
	private Map fontCache = new HashMap<String, String[]>();

	/**
	 * Shared by every preview render; renderPreview locks it because the typeface is swapped on
	 * each call.
	 */
	TextPaint textPaint = new TextPaint();
	/**
	 * Rebuilt in onResume; readers copy it before use so one render sees a single value.
	 */
	String previewText = "";
	/**
	 * Half the oriented screen width, set in onCreate; it also scales the extra line spacing in
	 * renderPreview.
	 */
	int previewWidth = 0;
	
	public FontFragment() {
		asyncPreview = true;
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.BLACK);
	}
	
	/**
	 * Lays out previewText centred within previewWidth, adding 2.5% of the width between lines
	 * (width 540 gives 13.5 px). The bitmap takes the layout's exact size. When cachePath is
	 * non-empty the bitmap is also written there as PNG; a failed write is ignored and the bitmap
	 * is still returned.
	 */
	private Bitmap renderPreview(Typeface typeface, String cachePath) {
		Bitmap result;
		// The lock covers setTypeface through draw, so two renders cannot swap the typeface under
		// each other.
		synchronized (textPaint) {
			textPaint.setTypeface(typeface);
			StaticLayout textLayout = new StaticLayout(previewText, textPaint, previewWidth, Layout.Alignment.ALIGN_CENTER, 1f, previewWidth * 0.025f, true);
			result = Bitmap.createBitmap(textLayout.getWidth(), textLayout.getHeight(), Bitmap.Config.ARGB_8888);
			textLayout.draw(new Canvas(result));
		}
		
		if (!TextUtils.isEmpty(cachePath) && result != null) {
			try (FileOutputStream fos = new FileOutputStream(cachePath)) {
				result.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
			} catch (Exception e) {}
		}
		
		return result;
	}
 
	/**
	 * Keeps names ending in ".ttf" (case-sensitive) that have no "emoji" in any case. Four
	 * characters are cut for the display name: "Roboto.ttf" becomes "Roboto" with path
	 * "fonts/Roboto.ttf". Returns null, not an empty list, when nothing matches.
	 */
	private static LinkedList loadFontsFromPackage(Context context, String packageName, String[] fontFileNames) {
		LinkedList allItems = null;
		for(String fontFileName : fontFileNames) {
			if(fontFileName .endsWith(".ttf") && !fontFileName.toLowerCase().contains("emoji")) {
				if (allItems == null) {
					allItems = new LinkedList<PluginItem>();
				}
				FontItem item = new FontItem();
				item.displayName = fontFileName.substring(0, fontFileName.length() - 4);
				item.context = context;
				item.packageName = packageName;
				item.suffix = "fonts/" + fontFileName;
				item.fontPath = item.suffix;
				item.loaded = true;
				item.updateKey();
				allItems.add(item);
			}
		}
		return allItems;
	}

	@Override
	public final LinkedList loadPlugins(Context context, Context pluginContext, int type) {
		LinkedList result = null;
		if (context!=null && pluginContext != null) {
			String packageName = pluginContext.getPackageName();
			if (!TextUtils.equals(context.getPackageName(), packageName)) {
				try {
					String[] fontFileNames = pluginContext.getAssets().list("fonts");
					result = loadFontsFromPackage(pluginContext, packageName, fontFileNames);
					if (result == null) {
						return result;
					}
					String[] names = new String[result.size()];
					for(int i=0; i < result.size(); i++) {
						FontItem currentItem = (FontItem) result.get(i);
						// Strips the prefix ("fonts/Roboto.ttf" to "Roboto.ttf") so the stored
						// names are the form loadFontsFromPackage takes.
						names[i] = currentItem.fontPath.substring("fonts/".length());
					}
					synchronized(fontCache) {
						fontCache.put(packageName, names);
					}
				} catch (IOException e) {}
			}
		}
		return result;
	}
	
	@Override
	public final void bindItem(int position, PluginViewHolder viewHolder) {
		super.bindItem(position, viewHolder);
		adapter.refreshItems();
	}

	@Override
	public final void onPackagesUpdated(List items, boolean localMode) {
		Context context = getContext();
		if (context != null) {
			String cachePrefix;
			synchronized (previewText) {
				cachePrefix = new String(previewText);
			}
			// Files in files/fonts_preview whose names do not start with the current preview text's
			// hash and "-" are deleted.
			cachePrefix = cachePrefix.hashCode() + "-";
			// loadIcon writes cache files named "<text hash>-<font hash>", so after a preview text
			// change no old file keeps the prefix.
			String fontsDirPath = context.getFilesDir() + File.separator + "fonts_preview" + File.separator;
			File f = new File(fontsDirPath);
			if (!f.exists()) {
				f.mkdir();
			} else {
				for (String p : f.list()) {
					if (!p.startsWith(cachePrefix)) {
						new File(fontsDirPath + p).delete();
					}
				}
			}
			// Each item is a PackageKey; only its package name is needed for the pruning below.
			Set accountedPackages = new HashSet<String>();
			PackageKey pk;
			for (Iterator i = items.iterator(); i.hasNext();) {
				pk = (PackageKey) i.next();
				accountedPackages.add(pk.packageName);
			}
			// Forget cached font lists of packages that are no longer present
			synchronized(fontCache) {
				Iterator iter = fontCache.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					if (!accountedPackages.contains(entry.getKey())) {
						iter.remove();
					}
				}
			}
			// Delegated last, after the cache has been cleaned.
			super.onPackagesUpdated(items, localMode);
		}
	}

	@Override
	protected final int indexForPackage(String packageName) {
		return 0;
	}
	@Override
	protected final int indexForAction(String action) {
		return 0;
	}
	@Override
	public final PluginViewHolder createViewHolder(ViewGroup parent) {
		return new FontViewHolder(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_font, parent, false));
	}
	@Override
	public final void loadIcon(IconHolder viewHolder) {
		Context context = this.getContext();
		if (context != null && viewHolder.imageView.getTag() == viewHolder) {
			FontPreview font = (viewHolder.tag instanceof FontPreview)?(FontPreview) viewHolder.tag:null;
			if (font != null) {
				Context res = viewHolder.context;
				String previewStr;
				synchronized (previewText) {
					previewStr = new String(previewText);
				}
				Bitmap bitmap = null;
				if (!TextUtils.isEmpty(font.fontPath)) {
					int hashTag = Setting.getFontHash(res, font.fontPath);
					String fontsDirPath = context.getFilesDir() + File.separator + "fonts_preview" + File.separator;
					File f = new File(fontsDirPath);
					if (!f.exists()) {
						f.mkdirs();
					}
					String cachePath = fontsDirPath + previewStr.hashCode() + "-" + hashTag;
					if (!new File(cachePath).exists()) {
						bitmap = renderPreview(Setting.loadTypeface(res, font.fontPath), cachePath);
					} else {
						try {
							// decodeFile returns null for an unreadable file, so a null bitmap can
							// be wrapped below.
							bitmap = BitmapFactory.decodeFile(cachePath);
						} catch (Exception e) {}
					}
				} else {
					bitmap = renderPreview(font.typeface, null);
				}
				// The drawable travels in the tag; arg1 carries the label hash, the same value
				// FontViewHolder.bind compares to keep a shown preview.
				viewHolder.imageView.setTag(new BitmapDrawable(context.getResources(),bitmap));
				Message msg = handler.obtainMessage(1);
				msg.obj = viewHolder.imageView;
				msg.arg1 = viewHolder.label.hashCode();
				handler.sendMessage(msg);
			}
		}
	}
	@Override
	public final int getSpanCount() {
		// Two columns.
		return 2;
	}
	public final void onFontChanged() {
		
	}
	@Override
	protected final String getKey() {
		return "KEY_FONT_NAME";
	}
	@Override
	public final String getDefaultPackage() {
		return null;
	}
	@Override
	protected final Class getPluginClass() {
		return FontItem.class;
	}
	@Override
	protected final String getArrayResourceName() {
		return null;
	}

	@Override
	protected final String[] getPresetNames() {
		return null;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context context = this.getContext();
		if (context != null) {
			textPaint.setTextSize(this.getContext().getResources().getDimension(R.dimen.KeyPreview));
			previewWidth = ResourceUtils.getOrientedScreenWidth(context) / 2;
		}
	}
	
	@Override
	public void onDestroy() {
		Context con = this.getContext();
		if (con != null) {
			synchronized (fontCache) {
				// Saved under the same name selectDefault reads, so plugin fonts are listed again
				// without rescanning packages.
				FileObjectStore.saveObject("fonts_cache", con, fontCache);
			}
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		Context context = this.getContext();
		if (context != null) {
			InputMethodManager imeManager = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			InputMethodSubtype im = imeManager.getCurrentInputMethodSubtype();
			int num = 2;
			InputMethodInfo inputMethodProperties = com.android.inputmethodcommon.InputMethodFinder.findOwnInputMethod(context,
					imeManager);
			if (inputMethodProperties != null) {
				previewText = "";
				List<InputMethodSubtype> imes = imeManager
						.getEnabledInputMethodSubtypeList(
								inputMethodProperties, true);
				// Index -1 stands for the current subtype, the others for the remaining enabled ones
				for (int i = -1; i < imes.size(); i++) {
					InputMethodSubtype ims = im;
					if (i >= 0) {
						ims = imes.get(i);
						// An enabled subtype with the current subtype's locale was already counted
						// at index -1.
						if (im != null && TextUtils.equals(im.getLocale(), ims.getLocale())) {
							continue;
						}
					}
					// A null subtype or an "en" locale adds nothing, so English-only setups show
					// just "Keyboard".
					if (ims == null || ims.getLocale().startsWith("en"))
						continue;
					num--;
					if (num < 0)
						break;
					previewText = previewText
							+ SubtypeNames.getDisplayName(ims) + "\n";
				}
				previewText = previewText + "Keyboard";
			} else {
				previewText = context
						.getString(R.string.English_keyboard);
			}
			previewText += "\n0123456789";
		}
	}

	/**
	 * Item order: the five built-in typefaces, then plugin fonts from the stored cache, then
	 * system fonts; insertOffset counts only the last group.
	 */
	@Override
	protected final void selectDefault() {
		
		Context context = this.getContext();
		if (context != null) {
			installedPlugins = new LinkedList<PluginItem>();
			// The empty name is the default entry. Keys equal the names, and typefaces come from
			// ThemeManager.typefaceByName.
			for (String fontStr: new String[] {"", "DEFAULT_BOLD", "MONOSPACE", "SANS_SERIF", "SERIF"}) {
				FontItem item = new FontItem();
				if (TextUtils.isEmpty(fontStr)) {
					item.displayName = "DEFAULT";
					item.isDefault = true;
				} else {
					item.displayName = fontStr;
				}
				item.context = context;
				item.packageName = context.getPackageName();
				item.suffix = fontStr;
				item.fontPath = null;
				item.key = fontStr;
				item.loaded = true;
				item.typeface = (Typeface) ThemeManager.typefaceByName.get(fontStr);
				installedPlugins.add(item);
			}
			try {
				// If loading throws or yields null, the exception is swallowed and fontCache is
				// replaced with an empty map below. Items rebuilt here get a null context because
				// loadFontsFromPackage is passed null.
				fontCache = (Map) FileObjectStore.loadObject("fonts_cache", context);
				for (Iterator iter = fontCache.keySet().iterator(); iter
						.hasNext();) {
					String packageNameKey = (String) iter .next();
					LinkedList result = loadFontsFromPackage(null,
							packageNameKey, (String[]) fontCache
									.get(packageNameKey));
					if (result != null) {
						this.installedPlugins.addAll(result);
					}
					skippedPackages.add(packageNameKey);
				}
			} catch (Exception e) {}
			if (fontCache == null) {
				fontCache = new HashMap<String, String[]>();
			}
			// Counts system fonts only, not built-ins or cached plugin fonts.
			insertOffset = 0;
			File file = new File("/system/fonts/");
			if(file.exists() && file.canRead()) {
				String[] fileNames = file.list();
				if(fileNames != null) {
					for(String currentFileName : fileNames) {
						if(currentFileName!= null && currentFileName.endsWith(".ttf") && !currentFileName.toLowerCase().contains("emoji")) {
							String fontName = "/system/fonts/" + currentFileName;
							FontItem item = new FontItem();
							item.displayName = currentFileName.substring(0, currentFileName.length() - 4);
							item.context = context;
							item.packageName = context.getPackageName();
							item.suffix = fontName;
							item.fontPath = fontName;
							// The full path is used as the key, so system fonts do not collide
							// with plugin keys.
							item.key = fontName ;
							item.loaded = true;
							this.installedPlugins.add(item);
							insertOffset++;
						}
					}
				}
			}
		}
	}
	@Override
	protected final boolean isAsync() {
		return true;
	}
	@Override
	protected final String getPackagePrefix() {
		return null;
	}
}
