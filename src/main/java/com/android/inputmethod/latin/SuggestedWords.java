/*
 * Bundles one list of suggestions with flags that describe them; the list is read by position
 * through size and getInfo.
 */
package com.android.inputmethod.latin;

import java.util.ArrayList;

/**
 * The suggestions shown for the word being typed, with the flags that describe them.
 */
public class SuggestedWords {
    public final boolean mTypedWordValid;
    public final boolean mWillAutoCorrect;
    public final boolean mIsPunctuationSuggestions;
    public final boolean mIsObsoleteSuggestions;
    public final boolean mIsPrediction;
    /**
     * The list is stored by reference, not copied, so any later change the caller makes to it
     * shows through size and getInfo.
     */
    private final ArrayList<SuggestedWordInfo> mSuggestedWordInfoList;

    public SuggestedWords(final ArrayList<SuggestedWordInfo> suggestedWordInfoList,
            final boolean typedWordValid, final boolean willAutoCorrect,
            final boolean isPunctuationSuggestions, final boolean isObsoleteSuggestions,
            final boolean isPrediction) {
        mSuggestedWordInfoList = suggestedWordInfoList;
        mTypedWordValid = typedWordValid;
        mWillAutoCorrect = willAutoCorrect;
        mIsPunctuationSuggestions = isPunctuationSuggestions;
        mIsObsoleteSuggestions = isObsoleteSuggestions;
        mIsPrediction = isPrediction;
    }

    public int size() {
        return mSuggestedWordInfoList.size();
    }

    /**
     * Valid positions run from 0 to size() - 1; any other position throws
     * IndexOutOfBoundsException, as when a list of 3 is asked for position 3.
     */
    public SuggestedWordInfo getInfo(final int pos) {
        return mSuggestedWordInfoList.get(pos);
    }
}
