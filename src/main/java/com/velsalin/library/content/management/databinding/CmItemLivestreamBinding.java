/*
 * Inflates or wraps the cm_item_livestream layout and resolves ten required children by ID in a
 * fixed order. Both inflate overloads delegate to bind. bind builds the binding only when every
 * child is found and otherwise throws, naming the first missing ID. The ViewStub is held as the
 * stub itself, so whatever it later inflates into must be reached through the stub's inflate
 * result, not through this binding.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.library.content.management.R;

/**
 * Binds cm_item_livestream, a LinearLayout root holding a live stream's thumbnail, status, title,
 * time, test and prerecorded marks, the go-live button and a stub for a checkbox or drag handle.
 */
public final class CmItemLivestreamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the ViewStub object, not the view it inflates. Inflating a stub removes it from its
   * parent, so bind has to run on the root before that happens; afterwards the cbSelect lookup no
   * longer finds this stub.
   */
  @NonNull
  public final ViewStub cbSelect;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final TextView tvGoLiveNow;

  @NonNull
  public final TextView tvIsPrerecorded;

  @NonNull
  public final TextView tvIsTest;

  @NonNull
  public final TextView tvLiveStatus;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * divider and spacer are typed as plain View, so any view type with these IDs satisfies their
   * lookups.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View spacer;

  private CmItemLivestreamBinding(@NonNull LinearLayout rootView,
      @NonNull ViewStub cbSelect,
      @NonNull ImageView ivThumbnail,
      @NonNull TextView tvGoLiveNow,
      @NonNull TextView tvIsPrerecorded,
      @NonNull TextView tvIsTest,
      @NonNull TextView tvLiveStatus,
      @NonNull TextView tvTime,
      @NonNull TextView tvTitle,
      @NonNull View divider,
      @NonNull View spacer) {
    this.rootView = rootView;
    this.cbSelect = cbSelect;
    this.ivThumbnail = ivThumbnail;
    this.tvGoLiveNow = tvGoLiveNow;
    this.tvIsPrerecorded = tvIsPrerecorded;
    this.tvIsTest = tvIsTest;
    this.tvLiveStatus = tvLiveStatus;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.divider = divider;
    this.spacer = spacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmItemLivestreamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmItemLivestreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only sets the root's layout params, because the inflater does not attach. A true
    // attachToParent then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.cm_item_livestream, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmItemLivestreamBinding bind(@NonNull View rootView) {
    int id;
    // The order of the ten lookups decides which ID is reported. For instance, if tvIsTest and
    // spacer are both missing, the break happens at tvIsTest and spacer is never checked.
    missingId: {
      id = R.id.cbSelect;
      // If a non-stub view carries this ID, as after the stub has been inflated with that ID
      // reused, assigning it to a ViewStub throws ClassCastException.
      ViewStub cbSelect = ViewBindings.findChildViewById(rootView, id);
      if (cbSelect == null) {
        break missingId;
      }

      id = R.id.ivThumbnail;
      ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.tvGoLiveNow;
      TextView tvGoLiveNow = ViewBindings.findChildViewById(rootView, id);
      if (tvGoLiveNow == null) {
        break missingId;
      }

      id = R.id.tvIsPrerecorded;
      TextView tvIsPrerecorded = ViewBindings.findChildViewById(rootView, id);
      if (tvIsPrerecorded == null) {
        break missingId;
      }

      id = R.id.tvIsTest;
      TextView tvIsTest = ViewBindings.findChildViewById(rootView, id);
      if (tvIsTest == null) {
        break missingId;
      }

      id = R.id.tvLiveStatus;
      TextView tvLiveStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveStatus == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.spacer;
      View spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new CmItemLivestreamBinding((LinearLayout) rootView, cbSelect, ivThumbnail, tvGoLiveNow, tvIsPrerecorded, tvIsTest, tvLiveStatus, tvTime, tvTitle, divider, spacer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
