/*
 * Starts a package list refresh on a background thread, with MainActivity itself as the callback.
 */
package com.hi.emojisetting;

final class PackageRefreshRunnable implements Runnable {
  @Override
  public final void run() {
        activity.runWithCallback(activity, true);
  }

  PackageRefreshRunnable(MainActivity activity) {
    this.activity = activity;
  }

  final MainActivity activity;
}
