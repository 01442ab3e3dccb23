/*
 * Result listener for MainActivity's holder pool. Each result's tag is cast to an IconHolder, and
 * the holder's fragment loads its icon; the result is skipped when the holder has no fragment.
 */
package com.hi.emojisetting;

import com.hi.emojisetting.fragments.plugin.PluginFragment;

import emoji.buffer.ResultListener;

final class HolderCallback implements ResultListener {
  @Override
  public final void onResult(final Object tag) {
    final IconHolder holder = (IconHolder)tag;
    final PluginFragment fragment = holder.fragment;
    if (fragment != null) {
      fragment.loadIcon(holder);
    }
}

  HolderCallback(MainActivity activity) {
    this.activity = activity;
  }

  final MainActivity activity;
}
