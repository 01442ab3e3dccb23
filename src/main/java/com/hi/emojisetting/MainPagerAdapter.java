/*
 * Supplies the five tabs of the main screen's pager. getItem builds a new plugin fragment for a
 * position, and getPageTitle returns the matching string resource through the activity. Both
 * methods use the same order (theme, emoji style, sticker, wallpaper, font), so each title lines
 * up with its page. Any position outside 0 to 4 falls back to the theme page and the theme title.
 */
package com.hi.emojisetting;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.hi.emojisetting.fragments.emojistyle.EmojiStyleFragment;
import com.hi.emojisetting.fragments.font.FontFragment;
import com.hi.emojisetting.fragments.sticker.StickerFragment;
import com.hi.emojisetting.fragments.theme.ThemeFragment;
import com.hi.emojisetting.fragments.plugin.PluginFragment;
import com.hi.emojisetting.fragments.wallpaper.WallPaperFragment;

final class MainPagerAdapter extends FragmentStatePagerAdapter {
    final MainActivity activity;

    public MainPagerAdapter(MainActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // Must match the cases in getItem and getPageTitle; a larger count without new cases would
        // add extra theme pages.
        return 5;
    }

    @Override
    public final Fragment getItem(int position) {
        PluginFragment fragment;
        switch(position) {
            case 0:
                fragment = new ThemeFragment();
                break;
            case 1:
                fragment = new EmojiStyleFragment();
                break;
            case 2:
                fragment = new StickerFragment();
                break;
            case 3:
                fragment = new WallPaperFragment();
                break;
            case 4:
                fragment = new FontFragment();
                break;
            default:
                fragment = new ThemeFragment();
                break;
        }
        // Records the position on the fragment; position 3, for example, gives a wallpaper
        // fragment with page index 3.
        fragment.setPageIndex(position);
        return fragment;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return activity.getString(R.string.theme);
            case 1:
                return activity.getString(R.string.emoji_style);
            case 2:
                return activity.getString(R.string.sticker);
            case 3:
                return activity.getString(R.string.wallpaper);
            case 4:
                return activity.getString(R.string.font);
            default:
                return activity.getString(R.string.theme);
        }
    }
}
