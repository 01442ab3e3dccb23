/*
 * Holds one instance, created when the class loads, so getInstance needs no locking and always
 * returns the same object.
 */
package com.android.inputmethod.research;

/**
 * The research logger's session side, one per process. Nothing in the app starts
 * research logging, so leaving the feedback screen has no logging state to resume.
 */
public class ResearchLogger {
    private static final ResearchLogger sInstance = new ResearchLogger();

    private ResearchLogger() {
    }

    public static ResearchLogger getInstance() {
        return sInstance;
    }

    /**
     * Called by FeedbackActivity when Back leaves the feedback screen.
     */
    public void onLeavingFeedback() {
    }
}
