/*
 * Binds the bottom bar layout to typed fields. `inflate` loads `R.layout.bottom_bar_fragment` and
 * passes its root to `bind`, which requires four child views by id and wraps them together with
 * the root. The root fills two slots, `rootView` and `bottomControlLayout`, so both refer to the
 * same `ConstraintLayout`. A missing child stops `bind` with an exception naming its id.
 */
package com.velsalin.camera.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.camera.livestream.R;

public final class BottomBarFragmentBinding implements ViewBinding {
  /**
   * Same object as `bottomControlLayout`; `getRoot` exposes it typed as `ConstraintLayout`.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomControlLayout;

  @NonNull
  public final ImageView imImOverlay;

  @NonNull
  public final ImageView ivBag;

  @NonNull
  public final ImageView ivInteraction;

  @NonNull
  public final TextView saySthTextView;

  private BottomBarFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomControlLayout, @NonNull ImageView imImOverlay,
      @NonNull ImageView ivBag, @NonNull ImageView ivInteraction,
      @NonNull TextView saySthTextView) {
    this.rootView = rootView;
    this.bottomControlLayout = bottomControlLayout;
    this.imImOverlay = imImOverlay;
    this.ivBag = ivBag;
    this.ivInteraction = ivInteraction;
    this.saySthTextView = saySthTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomBarFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomBarFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.bottom_bar_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomBarFragmentBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Because the cast comes first, a root of another class fails with `ClassCastException` before
    // any child is looked up.
    missingId: {
      // The root layout itself is the bottom control layout.
      ConstraintLayout bottomControlLayout = (ConstraintLayout) rootView;

      // The root is taken by cast rather than looked up, because `findChildViewById` searches only
      // below the root and would never match it.
      id = R.id.im_im_overlay;
      ImageView imImOverlay = ViewBindings.findChildViewById(rootView, id);
      if (imImOverlay == null) {
        break missingId;
      }

      id = R.id.ivBag;
      ImageView ivBag = ViewBindings.findChildViewById(rootView, id);
      if (ivBag == null) {
        break missingId;
      }

      id = R.id.ivInteraction;
      ImageView ivInteraction = ViewBindings.findChildViewById(rootView, id);
      if (ivInteraction == null) {
        break missingId;
      }

      id = R.id.saySthTextView;
      TextView saySthTextView = ViewBindings.findChildViewById(rootView, id);
      if (saySthTextView == null) {
        break missingId;
      }

      // The root is passed twice, once as `rootView` and once as `bottomControlLayout`.
      return new BottomBarFragmentBinding((ConstraintLayout) rootView, bottomControlLayout,
          imImOverlay, ivBag, ivInteraction, saySthTextView);
    }
    // Reached only through a break, with `id` holding the failed lookup; for example, it names
    // ivBag if im_im_overlay was found but ivBag was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
