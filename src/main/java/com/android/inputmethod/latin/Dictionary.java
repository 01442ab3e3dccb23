/*
 * Tags suggestions with the kind of dictionary they came from, through one fixed type string.
 */
package com.android.inputmethod.latin;

/**
 * A source of suggestions, named by its type (for example "main" or "user").
 */
public class Dictionary {
    public final String mDictType;

    public Dictionary(final String dictType) {
        mDictType = dictType;
    }
}
