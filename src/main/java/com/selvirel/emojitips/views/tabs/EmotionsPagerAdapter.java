/*
 * Feeds the three emotion pages to the ViewPager, creating each page lazily on first request and
 * keeping it in the view's pages array. Page views are added and removed as the pager needs them,
 * but page objects stay cached, so a page keeps its state when scrolled back into range.
 */
package com.selvirel.emojitips.views.tabs;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.selvirel.emojitips.views.EmojiPanel;

import gif.StickerPanel;
import cylenor.CyleNorPanel;

final class EmotionsPagerAdapter extends PagerAdapter {
    final EmotionsView view;

    EmotionsPagerAdapter(EmotionsView view) {
        this.view = view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view and hides the page; the page object stays in pages for reuse.
        if (view.pages[position] != null) {
            view.viewPager.clearChildFocus(view.pages[position].getView());
            ((ViewPager) container).removeView(view.pages[position].getView());
            view.pages[position].hide();
        }
    }

    @Override
    public int getCount() {
        return view.pages.length;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        EmotionsPage page = view.pages[position];
        // Position 0 is the emoji panel, 1 the CyleNorPanel and 2 the StickerPanel.
        if (page == null) {
            switch (position) {
                case 0:
                    page = new EmojiPanel(view.context, view, view.themeManager);
                    break;
                case 1:
                    page = new CyleNorPanel(view.context, view, view.themeManager);
                    break;
                case 2:
                    page = new StickerPanel(view.context, view, view.themeManager);
                    break;
            }
            view.pages[position] = page;
        }
        view.pages[position] = page;
        ((ViewPager) container).addView(view.pages[position].getView());

        // The page view itself is the pager's key object, which isViewFromObject matches by
        // identity.
        return view.pages[position].getView();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
