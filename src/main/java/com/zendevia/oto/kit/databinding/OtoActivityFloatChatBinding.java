/*
 * Binds the oto_activity_float_chat layout and exposes its FragmentContainerView, a Guideline and
 * the root ConstraintLayout. inflate builds the view tree and hands it to bind. bind looks up the
 * two children by ID and throws on the first one missing. targetRoot is taken straight from the
 * root, without an ID lookup.
 */
package com.zendevia.oto.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.oto.kit.R;

public final class OtoActivityFloatChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView container;

  @NonNull
  public final Guideline hl;

  /**
   * The same object as rootView: both getRoot() and this field return the root ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout targetRoot;

  private OtoActivityFloatChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView container, @NonNull Guideline hl,
      @NonNull ConstraintLayout targetRoot) {
    this.rootView = rootView;
    this.container = container;
    this.hl = hl;
    this.targetRoot = targetRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtoActivityFloatChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtoActivityFloatChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root LayoutParams from the parent without
    // adding it; attaching happens separately below, and only when asked.
    View root = inflater.inflate(R.layout.oto_activity_float_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtoActivityFloatChatBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Checked in the order container, then hl, so if both are missing only container is named in
    // the exception.
    missingId: {
      id = R.id.container;
      FragmentContainerView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.hl;
      Guideline hl = ViewBindings.findChildViewById(rootView, id);
      if (hl == null) {
        break missingId;
      }

      // The root is used directly, with no ID check; a root that is not a ConstraintLayout fails
      // on this cast with ClassCastException.
      ConstraintLayout targetRoot = (ConstraintLayout) rootView;

      return new OtoActivityFloatChatBinding((ConstraintLayout) rootView, container, hl,
          targetRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
