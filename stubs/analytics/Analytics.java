package analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the outside analytics service: events are written to the log and go nowhere else.
 */
public final class Analytics {
    private static final String TAG = "Analytics";

    private Analytics() {
    }

    public static void initialize() {
        Log.d(TAG, "initialize");
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void onPageResume(Context context) {
        onResume(context);
    }

    public static void onPagePause(Context context) {
        onPause(context);
    }

    public static void logEvent(Context context, String event) {
        Log.d(TAG, event);
    }

    public static void logEvent(Context context, String event, String value) {
        Log.d(TAG, event + "=" + value);
    }

    public static void onEvent(Context context, String event, String value) {
        logEvent(context, event, value);
    }

    public static void trackEvent(Context context, String event, String value) {
        logEvent(context, event, value);
    }

    public static void logEventWithValue(Context context, String event, String value) {
        logEvent(context, event, value);
    }
}
