/*
 * Binds the editable visitor-feed row: a LinearLayout root with an edit indicator image and a feed
 * name text view. inflate loads the layout and passes the root to bind. bind looks up both
 * children in order and returns a holder, or throws naming the first one that is absent.
 */
package com.zendevia.oto.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.oto.kit.R;

public final class OtoItemVisitorFeedEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView editIndicator;

  @NonNull
  public final TextView visitorFeedName;

  private OtoItemVisitorFeedEditBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView editIndicator, @NonNull TextView visitorFeedName) {
    this.rootView = rootView;
    this.editIndicator = editIndicator;
    this.visitorFeedName = visitorFeedName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtoItemVisitorFeedEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtoItemVisitorFeedEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides only the LayoutParams for the root. Attaching happens separately so the row
    // is what bind receives, and attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.oto_item_visitor_feed_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtoItemVisitorFeedEditBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block and is reported by its id below.
    int id;
    missingId: {
      id = R.id.editIndicator;
      AppCompatImageView editIndicator = ViewBindings.findChildViewById(rootView, id);
      if (editIndicator == null) {
        break missingId;
      }

      id = R.id.visitorFeedName;
      TextView visitorFeedName = ViewBindings.findChildViewById(rootView, id);
      if (visitorFeedName == null) {
        break missingId;
      }

      // The cast expects a LinearLayout root. Binding a view of another type throws
      // ClassCastException here, once both lookups have passed.
      return new OtoItemVisitorFeedEditBinding((LinearLayout) rootView, editIndicator,
          visitorFeedName);
    }
    // For example, a layout that has editIndicator but lacks visitorFeedName leaves id at
    // R.id.visitorFeedName, and that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
