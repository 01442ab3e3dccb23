/*
 * Holds one suggestion as fixed values; toString gives the bare word, so the info can be shown
 * wherever text is expected.
 */
package com.android.inputmethod.latin;

/**
 * One suggested word with its score, kind and the dictionary it came from.
 */
public class SuggestedWordInfo {
    private final String mWord;
    public final int mScore;
    public final int mKind;
    public final Dictionary mSourceDict;

    public SuggestedWordInfo(final CharSequence word, final int score, final int kind,
            final Dictionary sourceDict) {
        // The word is copied to a String here, so later edits to a mutable CharSequence such as a
        // StringBuilder do not change the stored word; a null word throws.
        mWord = word.toString();
        mScore = score;
        mKind = kind;
        mSourceDict = sourceDict;
    }

    @Override
    public String toString() {
        return mWord;
    }
}
