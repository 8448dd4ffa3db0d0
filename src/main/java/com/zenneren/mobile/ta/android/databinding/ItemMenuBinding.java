/*
 * Binds the menu-item layout item_menu to its icon, divider text and name text. Each inflate path
 * builds the view tree, attaches it to a parent only when asked, and delegates to bind. bind finds
 * the three children one after another and throws, naming the missing id, as soon as one lookup
 * returns null.
 */
package com.zenneren.mobile.ta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenneren.mobile.ta.android.R;

public final class ItemMenuBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final TextView tvDivider;

  @NonNull
  public final TextView tvMenuName;

  public ItemMenuBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivMenu,
      @NonNull TextView tvDivider, @NonNull TextView tvMenuName) {
    this.rootView = rootView;
    this.ivMenu = ivMenu;
    this.tvDivider = tvDivider;
    this.tvMenuName = tvMenuName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. addView is the single attach step, so a null
    // parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.item_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuBinding bind(@NonNull View rootView) {
    // Keep the id being looked up so a missing view can be reported by name.
    int id;
    // The block runs the lookups in order: iv_menu, then tv_divider, then tv_menu_name. A break at
    // any step leaves id set to that view's id for the error message after the block.
    missingId: {
      id = R.id.iv_menu;
      ImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.tv_divider;
      TextView tvDivider = ViewBindings.findChildViewById(rootView, id);
      if (tvDivider == null) {
        break missingId;
      }

      id = R.id.tv_menu_name;
      TextView tvMenuName = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuName == null) {
        break missingId;
      }

      // Reached only when all three lookups returned a view. The root must be a LinearLayout for
      // the cast to succeed.
      return new ItemMenuBinding((LinearLayout) rootView, ivMenu, tvDivider, tvMenuName);
    }
    // The resource name replaces the raw integer in the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
