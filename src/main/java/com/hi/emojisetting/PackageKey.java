/*
 * Wraps a package name so list lookups match by name. equals accepts another key or any
 * CharSequence, so new PackageKey("a.b").equals("a.b") is true.
 */
package com.hi.emojisetting;

import android.text.TextUtils;

final public class PackageKey {
    public PackageKey(String name) {
      this.packageName = new String(name);
    }
    @Override
    public final boolean equals(Object obj) {
      if (obj == null) {
        return false;
      } else if (obj instanceof PackageKey) {
        return TextUtils.equals(((PackageKey) obj).packageName, this.packageName);
      } else if (obj instanceof CharSequence) {
        return TextUtils.equals((CharSequence) obj, this.packageName);
      } else {
        return super.equals(obj);
      }
    }
    public String packageName = null;
  }
