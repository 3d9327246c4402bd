/*
 * Binds the visitor-label layout, a single AppCompatTextView with no children. inflate loads it
 * and passes it to bind. bind checks for null, casts the root, and exposes that one view both
 * through getRoot and as feedName.
 */
package com.zendevia.oto.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.zendevia.oto.kit.R;

public final class OtoItemVisitorLabelBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView feedName;

  private OtoItemVisitorLabelBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView feedName) {
    this.rootView = rootView;
    this.feedName = feedName;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static OtoItemVisitorLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtoItemVisitorLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only. The root is added by hand afterwards, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.oto_item_visitor_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtoItemVisitorLabelBinding bind(@NonNull View rootView) {
    // The argument is named in the exception when a caller ignores the annotation and passes null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    AppCompatTextView feedName = (AppCompatTextView) rootView;
    // One cast value is passed for both constructor arguments, so feedName and rootView always
    // hold the same view. Setting text on feedName changes the root itself.
    return new OtoItemVisitorLabelBinding(feedName, feedName);
  }
}
