/*
 * Holds the four views of one legend row inflated from the item_legend layout and checks that each
 * of them exists. Both inflate overloads create the layout without attaching it, add it to the
 * parent only on request, and then pass the root to bind. bind looks up each child by id in a
 * fixed order. It returns a binding only when all four are found, and otherwise throws an
 * exception that names the first missing id.
 */
package com.zenneren.mobile.ta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.volley.toolbox.NetworkImageView;
import com.zenneren.mobile.ta.android.R;

public final class ItemLegendBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivLegendColor;

  @NonNull
  public final NetworkImageView nvLegendImage;

  @NonNull
  public final RelativeLayout rlDashLine;

  @NonNull
  public final TextView tvLegendName;

  public ItemLegendBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLegendColor,
      @NonNull NetworkImageView nvLegendImage, @NonNull RelativeLayout rlDashLine,
      @NonNull TextView tvLegendName) {
    this.rootView = rootView;
    this.ivLegendColor = ivLegendColor;
    this.nvLegendImage = nvLegendImage;
    this.rlDashLine = rlDashLine;
    this.tvLegendName = tvLegendName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLegendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLegendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout params without adding the
    // view. Attaching is done by addView below, so parent must be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.item_legend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLegendBinding bind(@NonNull View rootView) {
    // Keep the id being looked up so a missing view can be reported by name.
    int id;
    // Any break out of this labeled block skips the constructor and falls through to the throw. At
    // that point id still holds the id of the view that was not found. For example, if
    // rl_dash_line is absent, the first two lookups succeed and the message names rl_dash_line.
    missingId: {
      id = R.id.iv_legend_color;
      ImageView ivLegendColor = ViewBindings.findChildViewById(rootView, id);
      if (ivLegendColor == null) {
        break missingId;
      }

      id = R.id.nv_legend_image;
      NetworkImageView nvLegendImage = ViewBindings.findChildViewById(rootView, id);
      if (nvLegendImage == null) {
        break missingId;
      }

      id = R.id.rl_dash_line;
      RelativeLayout rlDashLine = ViewBindings.findChildViewById(rootView, id);
      if (rlDashLine == null) {
        break missingId;
      }

      id = R.id.tv_legend_name;
      TextView tvLegendName = ViewBindings.findChildViewById(rootView, id);
      if (tvLegendName == null) {
        break missingId;
      }

      // The cast requires the root of item_legend to be a LinearLayout, or a ClassCastException is
      // thrown here.
      return new ItemLegendBinding((LinearLayout) rootView, ivLegendColor, nvLegendImage,
          rlDashLine, tvLegendName);
    }
    // Converts the numeric id into its resource name, so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
