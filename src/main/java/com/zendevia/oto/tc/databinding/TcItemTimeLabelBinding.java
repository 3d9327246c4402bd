/*
 * Binds the tc_item_time_label layout, whose FrameLayout root doubles as timeLabel and holds the
 * time TextView. inflate creates the tree, and bind resolves time once so callers use the public
 * fields.
 */
package com.zendevia.oto.tc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.oto.tc.R;

public final class TcItemTimeLabelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView time;

  @NonNull
  public final FrameLayout timeLabel;

  private TcItemTimeLabelBinding(@NonNull FrameLayout rootView, @NonNull TextView time,
      @NonNull FrameLayout timeLabel) {
    this.rootView = rootView;
    this.time = time;
    this.timeLabel = timeLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TcItemTimeLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TcItemTimeLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root for bind rather than parent. Parent only
    // provides layout params, and addView attaches the root, which throws if parent is null while
    // attachToParent is true.
    View root = inflater.inflate(R.layout.tc_item_time_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TcItemTimeLabelBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.time;
      // A missing time view leaves the block with id equal to R.id.time. The thrown
      // NullPointerException carries that resource name; it does not come from a null argument.
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      FrameLayout timeLabel = (FrameLayout) rootView;

      return new TcItemTimeLabelBinding((FrameLayout) rootView, time, timeLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
