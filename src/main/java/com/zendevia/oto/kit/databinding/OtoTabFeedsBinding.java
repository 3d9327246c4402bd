/*
 * Holds typed references to the views of the oto_tab_feeds layout, whose root is a RelativeLayout
 * holding an icon, a title and a visitorCount text. The inflate overloads create the layout and
 * pass its root to bind. bind resolves each child by id and throws a NullPointerException naming
 * the first missing one. tabRoot is the root itself, so it and getRoot return the same view.
 */
package com.zendevia.oto.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.oto.kit.R;

public final class OtoTabFeedsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  /**
   * Same object as the root; bind sets it from the view passed in, not from a lookup.
   */
  @NonNull
  public final RelativeLayout tabRoot;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView visitorCount;

  private OtoTabFeedsBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatImageView icon,
      @NonNull RelativeLayout tabRoot, @NonNull AppCompatTextView title,
      @NonNull AppCompatTextView visitorCount) {
    this.rootView = rootView;
    this.icon = icon;
    this.tabRoot = tabRoot;
    this.title = title;
    this.visitorCount = visitorCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtoTabFeedsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtoTabFeedsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Does not attach during inflation; a true attachToParent requires a non-null parent for the
    // addView below.
    View root = inflater.inflate(R.layout.oto_tab_feeds, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtoTabFeedsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout tabRoot = (RelativeLayout) rootView;

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.visitorCount;
      AppCompatTextView visitorCount = ViewBindings.findChildViewById(rootView, id);
      if (visitorCount == null) {
        break missingId;
      }

      // Reached only when icon, title and visitorCount were all found.
      return new OtoTabFeedsBinding((RelativeLayout) rootView, icon, tabRoot, title, visitorCount);
    }
    // Only a break reaches here, so id names the lookup that failed. Example: if title is missing,
    // the message carries the resource name for R.id.title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
