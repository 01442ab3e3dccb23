/*
 * Base app-widget provider for animated emoji widgets. Each subclass picks one shared
 * AnimationState. WIDGET_UPDATE broadcasts advance that state's frame and redraw every widget of
 * the subclass. A frame's drawable id is the first frame's id plus an index, so the frame
 * resources must be numbered in sequence. Static fields record whether the update service was
 * started and which widget types are enabled. The service is stopped once no type is enabled.
 */
package com.selvirel.commonlib.misc.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.selvirel.commonlib.DrawableRes;
import com.selvirel.commonlib.IdRes;
import com.selvirel.commonlib.LayoutRes;

import java.util.LinkedList;

public abstract class EmojiWidgetProvider extends AppWidgetProvider {

	private void updateWidget(final Context context, final AppWidgetManager appWidgetManager, int appWidgetId, int frameIndex) {

		RemoteViews updateViews = new RemoteViews(context.getPackageName(), LayoutRes.emoji_widget_1);
		
		// The frame index is added to the first frame's resource id, so frame 2 of the wink state
		// uses animate_wink_01 plus 2.
		updateViews.setImageViewResource(IdRes.emoji_widget_img, getAnimationState().imageResId + frameIndex);
		
		Intent launchIntent;
		// Tapping the image opens the package's launch activity in a new task.
		launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pi = PendingIntent.getActivity(context, getResultCode(), launchIntent, 0);
		updateViews.setOnClickPendingIntent(IdRes.emoji_widget_img, pi);
		appWidgetManager.updateAppWidget(appWidgetId, updateViews);
	}

	/** Start the update service if not already started */
	private static void startUpdateService(final Context context) {
		// The static flag stops repeated callbacks from calling startService again. It lives only
		// in memory, so it starts clear in a new process.
		if (!serviceStarted) {
			serviceStarted = true;
			Intent i = new Intent(context, EmojiWidgetUpdateService.class);
			context.startService(i);
		}
	}

	@Override
	public void onDisabled(final Context context) {
		Log.d("EmojiWidgetProvider", "onDisabled");
		getAnimationState().enabled = false;
		super.onDisabled(context);
		// Counts the widget types still enabled across the shared states. The service stops only
		// when none is left.
		int enabledCount = 0;
		for (AnimationState animationState : EmojiWidgetProvider.animationStates) {
			if (animationState.enabled) {
				enabledCount++;
			}
		}
		if (enabledCount == 0) {
			serviceStarted = false;
			Intent intent = new Intent(context, EmojiWidgetUpdateService.class);
			context.stopService(intent);
		}
	}

	@Override
	public void onEnabled(final Context context) {
		Log.d("EmojiWidgetProvider", "onEnabled");
		getAnimationState().enabled = true;
		super.onEnabled(context);
		startUpdateService(context);
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		super.onReceive(context, intent);
		String action = intent.getAction();
		// Any broadcast except the disable action and the service's own update starts the service
		// when the flag is clear; an update still queued when the last widget goes must not restart it.
		if (!TextUtils.equals(AppWidgetManager.ACTION_APPWIDGET_DISABLED, action)
				&& !TextUtils.equals("com.selvirel.commonlib.WIDGET_UPDATE", action)) {
			startUpdateService(context);
		}
		if (TextUtils.equals("com.selvirel.commonlib.WIDGET_UPDATE", action)) {
			ComponentName componentName = new ComponentName(context.getPackageName(), getClass().getName());
			final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
			// The enabled flags live in memory only and start clear after a process restart; the
			// service's updates set them again for each type that still has widgets.
			if (appWidgetIds != null && appWidgetIds.length > 0) {
				getAnimationState().enabled = true;
			}
			
			// Frames advance by one per update while holdingFrame is set. Reaching the last frame
			// starts the hold, and that frame keeps showing until more than 150 ms have passed.
			// Then frameIndex becomes -1, so the next increment restarts at frame 0. With 4 frames
			// the updates show 1, 2, 3, then 3 again while held, then 0, 1, 2, 3.
			int frameIndex = 0;
			if (getAnimationState().holdingFrame) {
				getAnimationState().frameIndex++;
			}
			frameIndex = getAnimationState().frameIndex % getAnimationState().frameCount;
			if (getAnimationState().holdingFrame) {
				if (frameIndex == getAnimationState().frameCount - 1) {
					getAnimationState().holdStartTime = System.currentTimeMillis();
					getAnimationState().holdingFrame = false;
				}
			} else {
				if (!getAnimationState().holdingFrame) {
					if (System.currentTimeMillis() - getAnimationState().holdStartTime > 150) {
						getAnimationState().holdingFrame = true;
						getAnimationState().frameIndex = -1;
					} else {
						frameIndex = getAnimationState().frameCount - 1;
					}
				}
			}
			
			// Null is checked again because the enable step above is skipped for a null array.
			if(appWidgetIds != null) {
				for(int widgetId : appWidgetIds) {
					updateWidget(context, appWidgetManager, widgetId, frameIndex);
				}
			}
		} else {
			// Other actions are only logged here, since super.onReceive has already dispatched
			// them.
			Log.d("EmojiWidgetProvider", "intent.getAction()=" + action);
		}
	}

	@Override
	public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		startUpdateService(context);
		// Each widget passed in is drawn at frame 0. Later update broadcasts move it on from the
		// shared state.
		for (int i = 0; i < appWidgetIds.length; i++) {
			int appWidgetId = appWidgetIds[i];

			AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
			// Skips an id without provider info, such as a deleted widget; later ids are still
			// updated.
			if(context == null || appWidgetInfo == null) {
				continue;
			}
			updateWidget(context, appWidgetManager, appWidgetId, 0);
		}
	}
	
	/**
	 * Each subclass returns one of the static states, so all widgets and provider instances of
	 * that subclass share its counters.
	 */
	abstract AnimationState getAnimationState();
	
	static boolean serviceStarted = false;
	
	/**
	 * Holds every state so onDisabled can check whether any widget type is still enabled.
	 */
	static LinkedList<AnimationState> animationStates = new LinkedList<AnimationState>();
	
	/**
	 * Each state gets its first frame's drawable id and its frame count.
	 */
	static AnimationState dizzyState = new AnimationState(DrawableRes.animate_dizzyface_01, 2);
	static AnimationState heartEyesState = new AnimationState(DrawableRes.animate_hearteyes_01, 4);
	static AnimationState sleepingState = new AnimationState(DrawableRes.animate_sleeping_01, 4);
	static AnimationState winkState = new AnimationState(DrawableRes.animate_wink_01, 4);
	static {
		animationStates.add(dizzyState);
		animationStates.add(heartEyesState);
		animationStates.add(sleepingState);
		animationStates.add(winkState);
	}
}
