/*
 * Shows a smiley image and a popup menu of shortcut icons that it positions around the smiley. The
 * constructor inflates the menu's container, hides the menu and adds one themed icon for each
 * entry of SHORTCUT_ICON_NAMES. init must run next, because updateSmiley, setActive and
 * showIfReady all use smileyView. setActive shows the view and queues a delayed animation message
 * on mHandler, or hides the view, cancels that message and rewinds the smiley animation.
 * showIfReady waits until the smiley's window position is nonzero and stable, attaches the
 * container to the window content once, then places the menu and makes it visible.
 */
package com.android.inputmethod.latin.suggestions;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.inputmethod.keyboard.ThemeLoader;
import com.android.inputmethod.latin.LatinIME;
import com.capricorn.ArcMenu;
import com.capricorn.RayMenu;
import com.hi.emojikeyboard.R;

import java.util.Random;

import theme.ThemeManager;

/**
 * Shows an animated smiley and a popup menu of shortcut icons next to it.
 */
public class AnimateView extends RelativeLayout {
    /**
     * The message code that scheduleAnimation sends on mHandler and that it and setActive remove,
     * so at most one such message is pending.
     */
    public final int animationMessage = 1;
    /**
     * Order matters: item i of the menu gets entry i here, and updateIcons reverses the mapping
     * for ArcMenu.
     */
    public static final String[] SHORTCUT_ICON_NAMES = new String[] {
	    "arc_emoji_input",
	    "arc_emoji_style",
	    "arc_setting",
	    "arc_theme",
	    "arc_voice"
	};

    com.capricorn.BaseMenu menu;
    AbsoluteLayout menuContainer;
    /**
     * Stays null when the theme's smiley drawable is not an AnimationDrawable, so setActive checks
     * it before rewinding.
     */
    AnimationDrawable smileyDrawable;
    LatinIME ime;
    ImageView smileyView; 
    Handler mHandler = new AnimateHandler(this);
    Random random = new Random();

    /**
     * Reused buffer for getLocationInWindow; index 1 still holds the previous y when showIfReady
     * compares positions.
     */
    private final int[] location;

	public AnimateView(Context context, AttributeSet attrs) {
		super(context, attrs);
        location = new int[2];

	    // Inflated without a parent; it joins the window only when showIfReady adds it to the
	    // content view.
	    menuContainer = (AbsoluteLayout) LayoutInflater.from(getContext()).inflate(R.layout.smiley_menu, null);

	    menu = (com.capricorn.BaseMenu) menuContainer.findViewById(R.id.arc_menu);
	    // Hidden at first, so isShowing reports false until showIfReady runs.
	    menu.setVisibility(INVISIBLE);

	    menuContainer.setOnTouchListener(new TouchListener(AnimateView.this)); 
	    
	    menu.setOnItemClickListener(new MenuItemListener(this));
	    addMenuItems(menu);
	}
	
    /**
     * With no current theme the items get no image until updateIcons sets one.
     */
    private void addMenuItems(com.capricorn.BaseMenu menu) {
	    ThemeManager mThemeManager = ThemeLoader.getCurrentTheme();
	    
	    for (int i = 0, length = SHORTCUT_ICON_NAMES.length; i < length; i++) {
	        ImageView item = new ImageView(getContext());
	        if (mThemeManager != null) {
	            item.setImageDrawable(mThemeManager.getDrawable(SHORTCUT_ICON_NAMES[i]));
	        }
	
	        menu.addItem(item, new ShortcutClickListener(this, menu, i));
	    }
    }
    
    /**
     * Uses the theme's drawable if a theme is loaded, else the bundled resource, then caches it
     * only if it is an AnimationDrawable.
     */
    private void updateSmiley() {

        final ThemeManager theme = ThemeLoader.getCurrentTheme();

        if (theme == null) {
            smileyView.setImageResource(R.drawable.anim_smiley);
        } else {
            smileyView.setImageDrawable(theme.getDrawable("anim_smiley"));
        }
        if (smileyView.getDrawable() instanceof AnimationDrawable) {
            smileyDrawable = (AnimationDrawable) smileyView.getDrawable();
        } else {
            smileyDrawable = null;
        }

    }

	
    /**
     * Must run after R.id.smiley_view is in this view's hierarchy, or findViewById returns null.
     */
    public final void init(LatinIME ime) {

        this.ime = ime;
        
        smileyView = (ImageView) findViewById(R.id.smiley_view);

        updateSmiley();
        
        smileyView.setOnClickListener(new SmileyClickListener(this));
    }

    public final void setActive(boolean active) {
        if (active) {
            setVisibility(VISIBLE);
            scheduleAnimation();
        } else {
            setVisibility(INVISIBLE);
            mHandler.removeMessages(animationMessage);

            if (smileyDrawable != null) {
                // Frame 0 is selected before stopping, so a later start begins from the first
                // frame.
                smileyDrawable.selectDrawable(0);
                smileyDrawable.stop();
            }
        }
    }

    /**
     * The theme argument must be non-null, since the loops call getDrawable on it; updateSmiley
     * reads the theme from ThemeLoader instead.
     */
    public final void updateIcons(ThemeManager theme) {
        updateSmiley();
        if (menu != null) {
            
            if (menu instanceof ArcMenu) {
                // ArcMenu holds its items in reverse order
                for (int i = 0; i < menu.getItemCount(); i++) {
                    final ImageView iconHint = (ImageView) menu.getItemAt(i);

                    // With five items, index 0 maps to key 4 ("arc_voice") and index 4 to key 0.
                    int key = menu.getItemCount() - i - 1;

                    Drawable drawable = theme.getDrawable(SHORTCUT_ICON_NAMES[key] );

                    iconHint.setImageDrawable(drawable);
                }
            } else {
                for (int i = 0; i < menu.getItemCount(); i++) {
                    final ImageView iconHint = (ImageView) menu.getItemAt(i);

                    Drawable drawable = theme.getDrawable(SHORTCUT_ICON_NAMES[i] );

                    iconHint.setImageDrawable(drawable);
                }   
            }
        }
    }

    /**
     * The menu is hidden at once; DismissRunnable runs later from the menu's message queue.
     */
    public final void dismiss() {
        menu.setVisibility(View.INVISIBLE);
        menu.post(new DismissRunnable(this));
    }

    public final boolean isShowing() {
        return menu.getVisibility() == VISIBLE;
    }

    public final void showIfReady() {
        final com.capricorn.BaseMenu arcMenu = menu;

        // Nothing to do if the menu is already visible or if isAnimating() reports true.
        if (isShowing() || arcMenu.isAnimating())
            return;

        // On the first call lastY is 0, so a smiley found at y 800 differs and triggers a retry;
        // the next call sees 800 again and goes on.
        int lastY = location[1];
        smileyView.getLocationInWindow(location);

        // the smiley has not been laid out yet or is still moving; retry shortly
        if (location[0] == 0 || location[1] == 0 || lastY != location[1]) {
            postDelayed(new ShowRetryRunnable(this), 5);
            return;
        }

        // The container is attached at most once, so a later call keeps the position computed at
        // the first attach.
        if (menuContainer == null || menuContainer.getParent() == null) {
            int width = AnimateView.this.getWidth();
            int height = AnimateView.this.getHeight();

            // With a zero size the container is not added, yet the menu is still made visible
            // below.
            if (width != 0 && height != 0) {
                smileyView.getLocationInWindow(location);

                // add menuContainer to the window's content view
                View root = getRootView();

                if (root != null) {
                    // android.R.id.content is the window's content view, so the container can sit
                    // over the whole window.
                    ViewGroup rootContent = (ViewGroup) root.findViewById(android.R.id.content);
                    if (rootContent != null) {
                    	
                        if (arcMenu instanceof ArcMenu) {
                        	ArcMenu arcMenu2 = ((ArcMenu)menu);
                            // measure(0, 0) uses UNSPECIFIED specs, so the size read from
                            // getArcLayout() is unconstrained. For example, a smiley at x 100 with
                            // width 40 and a size of 200 gives a left edge of 100 + 20 - 100 = 20.
                            arcMenu2.getArcLayout().measure(0, 0);
                            
                            // center the menu on the smiley
                            arcMenu2.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                                    AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                                    location[0] + smileyView.getWidth() / 2 - arcMenu2.getArcLayout().getSize() / 2,
                                    location[1] + smileyView.getHeight() / 2 - arcMenu2.getArcLayout().getSize() / 2));
                            
                        } else if (arcMenu instanceof RayMenu) {
                        	RayMenu rayMenu = ((RayMenu)menu);
                            rayMenu.getRayLayout().measure(0, 0);
                            // Placed at x 0 and centered on the smiley vertically: a smiley at y
                            // 800 with height 40 and a minimum height of 120 gives 800 + 20 - 60 =
                            // 760.
                            rayMenu.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                                    AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                                    0,
                                    location[1] + smileyView.getHeight() / 2 - rayMenu.getRayLayout().getSuggestedMinimumHeight() / 2));

                        }


                        rootContent.addView(menuContainer);
                    }
                }
            }
        }

        arcMenu.setVisibility(View.VISIBLE);
        // A zero delay makes ShowRunnable run after the current message, when the visibility
        // change has been applied.
        arcMenu.postDelayed(new ShowRunnable(this), 0);
    }
    
	/**
	 * The delay lies between 0 and 1999 ms; removing the old message first keeps only the newest
	 * one pending.
	 */
	public final void scheduleAnimation() {
        mHandler.removeMessages(animationMessage);

        final int delay = random.nextInt(2000);

        mHandler.sendEmptyMessageDelayed(animationMessage, delay);
    }
}
