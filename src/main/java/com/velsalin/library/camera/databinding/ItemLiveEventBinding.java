/*
 * Holds item_live_event's root and three children as fields. inflate inflates the layout and
 * passes its root to bind. bind looks up goLiveBtn, then time, then title, and builds the binding
 * only when all three are found. Otherwise it throws with the resource name of the first one
 * missing.
 */
package com.velsalin.library.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.library.camera.R;

/**
 * Holds the views of item_live_event, one event of the go-live sheet.
 */
public final class ItemLiveEventBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button goLiveBtn;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  private ItemLiveEventBinding(@NonNull LinearLayout rootView, @NonNull Button goLiveBtn, @NonNull TextView time, @NonNull TextView title) {
    this.rootView = rootView;
    this.goLiveBtn = goLiveBtn;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveEventBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the view is not attached and the root's layout params are not resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens below, so parent must not be null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_live_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveEventBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups run in this order, so for example a layout lacking both time and title reports
      // time.
      id = R.id.goLiveBtn;
      Button goLiveBtn = ViewBindings.findChildViewById(rootView, id);
      if (goLiveBtn == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the cast fails otherwise.
      return new ItemLiveEventBinding((LinearLayout) rootView, goLiveBtn, time, title);
    }
    // The id left in id is the first child not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
