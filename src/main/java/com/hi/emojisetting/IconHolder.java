/*
 * Carries one icon's view, position, label and owning fragment between MainActivity and a
 * PluginFragment; every field is public and is written by its users.
 */
package com.hi.emojisetting;

import android.content.Context;
import android.widget.ImageView;

import com.hi.emojisetting.fragments.plugin.PluginFragment;

/**
 * Obtained and recycled through MainActivity. HolderCallback binds a delivered holder to its
 * fragment.
 */
final public class IconHolder {
  public int slot;
  public Object tag;
  public ImageView imageView;
  public PluginFragment fragment = null;
  public Context context;
  public String label;
}
