/*
 * Holds one key's values as fixed fields that the constructor sets once and the getters read back;
 * nothing changes after construction.
 */
package com.android.inputmethod.keyboard;

/**
 * One key of a keyboard: its code, alternate code and bounds in pixels.
 */
public class Key {
    private final int mCode;
    private final int mAltCode;
    private final int mX;
    private final int mY;
    private final int mWidth;
    private final int mHeight;

    /**
     * Values are stored exactly as given, with no range checks, so a zero or negative width or
     * height is kept as it is.
     */
    public Key(final int code, final int altCode, final int x, final int y, final int width,
            final int height) {
        mCode = code;
        mAltCode = altCode;
        mX = x;
        mY = y;
        mWidth = width;
        mHeight = height;
    }

    public int getCode() {
        return mCode;
    }

    public int getAltCode() {
        return mAltCode;
    }

    public int getX() {
        return mX;
    }

    public int getY() {
        return mY;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
