/*
 * Inflates or wraps dialog_fragment_livestream and exposes six typed views: three text views, a
 * TabLayout with its frame, and a ViewPager2. Every path goes through bind, which resolves the ids
 * in a fixed order and returns a holder only when all six resolve; the first absent id ends the
 * lookup and is reported in the exception. A holder therefore never has a null field, and callers
 * can read the public fields as soon as bind returns.
 */
package com.velsalin.library.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;

import com.velsalin.library.camera.R;

/**
 * Holds the views of dialog_fragment_livestream (LivestreamDialogFragment).
 */
public final class DialogFragmentLivestreamBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the passed view to LinearLayout only after all six lookups
   * succeed, so a root of another type fails with ClassCastException rather than a missing-id
   * message.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView findEvents;

  @NonNull
  public final TextView scan;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final FrameLayout tabLayoutContainer;

  @NonNull
  public final ViewPager2 viewPager;

  private DialogFragmentLivestreamBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel, @NonNull TextView findEvents, @NonNull TextView scan, @NonNull TabLayout tabLayout, @NonNull FrameLayout tabLayoutContainer, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.findEvents = findEvents;
    this.scan = scan;
    this.tabLayout = tabLayout;
    this.tabLayoutContainer = tabLayoutContainer;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentLivestreamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentLivestreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the layout's own root, which bind expects; passing
    // true would return the parent instead. attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.dialog_fragment_livestream, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentLivestreamBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // The order of lookups decides which id is reported: if both cancel and scan are absent,
      // only cancel is named.
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.findEvents;
      TextView findEvents = ViewBindings.findChildViewById(rootView, id);
      if (findEvents == null) {
        break missingId;
      }

      id = R.id.scan;
      TextView scan = ViewBindings.findChildViewById(rootView, id);
      if (scan == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tabLayoutContainer;
      FrameLayout tabLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutContainer == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new DialogFragmentLivestreamBinding((LinearLayout) rootView, cancel, findEvents, scan, tabLayout, tabLayoutContainer, viewPager);
    }
    // Turns the int id into its full resource name, e.g. com.velsalin.library.camera:id/viewPager,
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
