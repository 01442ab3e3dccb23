/*
 * Pairs a Context with a resource id in it, plus a flag marking whether resolution succeeded.
 */
package com.selvirel.commonlib;

import android.content.Context;

public final class ResourceRef {
    public boolean resolved = false;

    public Context context;
    public int resId;

    public ResourceRef(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }
}
