/*
 * Binds a LinearLayout-rooted menu item layout to its one required child view, check. inflate
 * builds the layout and passes it to bind. bind looks up check once and creates the binding only
 * if it exists, so a binding always holds a non-null check.
 */
package com.zendevia.oto.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.oto.kit.R;

public final class OtoVisitorFeedMenuItemOnlineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView check;

  private OtoVisitorFeedMenuItemOnlineBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView check) {
    this.rootView = rootView;
    this.check = check;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtoVisitorFeedMenuItemOnlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtoVisitorFeedMenuItemOnlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, shapes the root's layout params without attaching it; attachToParent true
    // with a null parent would fail at addView.
    View root = inflater.inflate(R.layout.oto_visitor_feed_menu_item_online, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtoVisitorFeedMenuItemOnlineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.check;
      AppCompatImageView check = ViewBindings.findChildViewById(rootView, id);
      // Without a check child, control leaves the block and the exception below reports
      // R.id.check's full resource name.
      if (check == null) {
        break missingId;
      }

      // The root view must be a LinearLayout; otherwise this cast throws ClassCastException.
      return new OtoVisitorFeedMenuItemOnlineBinding((LinearLayout) rootView, check);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
