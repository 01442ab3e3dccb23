/*
 * Callback that receives a list of apps and whether they were added.
 */
package com.hi.emojisetting;

import java.util.List;

public interface PackageUpdateListener {
  void onPackagesUpdated(List apps, boolean added);
}
