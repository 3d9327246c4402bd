/*
 * Inflates or wraps the layout R.layout.cm_fragment_video_edit_visibility and exposes its
 * ConstraintLayout root plus twelve views found beneath it as public final fields. Both inflate
 * overloads end in bind. bind is the only caller of the private constructor, so an instance exists
 * only once every view has been found. bind resolves the views by ID in a fixed order and throws
 * on the first one it cannot find, so a caller never gets a partly filled object.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.velsalin.library.content.management.R;

public final class CmFragmentVideoEditVisibilityBinding implements ViewBinding {
  /**
   * Holds the same object that bind received, cast to ConstraintLayout. getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final CheckBox cbSelect;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivOnlyYou;

  @NonNull
  public final ImageView ivPublic;

  @NonNull
  public final ImageView ivUnlisted;

  @NonNull
  public final LinearLayout llAllowAdd;

  @NonNull
  public final LinearLayout llOnlyYou;

  @NonNull
  public final LinearLayout llPublic;

  @NonNull
  public final LinearLayout llUnlisted;

  @NonNull
  public final LinearProgressIndicator pb;

  @NonNull
  public final TextView tvAllowAdd;

  /**
   * Private, so instances come only from bind, which passes in views it has already checked for
   * null.
   */
  private CmFragmentVideoEditVisibilityBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSave, @NonNull CheckBox cbSelect, @NonNull View divider,
      @NonNull ImageView ivOnlyYou, @NonNull ImageView ivPublic, @NonNull ImageView ivUnlisted,
      @NonNull LinearLayout llAllowAdd, @NonNull LinearLayout llOnlyYou,
      @NonNull LinearLayout llPublic, @NonNull LinearLayout llUnlisted,
      @NonNull LinearProgressIndicator pb, @NonNull TextView tvAllowAdd) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.cbSelect = cbSelect;
    this.divider = divider;
    this.ivOnlyYou = ivOnlyYou;
    this.ivPublic = ivPublic;
    this.ivUnlisted = ivUnlisted;
    this.llAllowAdd = llAllowAdd;
    this.llOnlyYou = llOnlyYou;
    this.llPublic = llPublic;
    this.llUnlisted = llUnlisted;
    this.pb = pb;
    this.tvAllowAdd = tvAllowAdd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmFragmentVideoEditVisibilityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmFragmentVideoEditVisibilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching. The parent is used only to build layout parameters for
    // root, and the attach is done by hand below. If attachToParent is true while parent is null,
    // parent.addView throws NullPointerException.
    View root = inflater.inflate(R.layout.cm_fragment_video_edit_visibility, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the attach, so if a view is missing the exception is thrown while root is
    // already inside parent.
    return bind(root);
  }

  @NonNull
  public static CmFragmentVideoEditVisibilityBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its ID left in id.
    int id;
    // Because checks run in this order, if both btnSave and pb were absent the error would name
    // btnSave, the first one checked.
    missingId: {
      id = R.id.btnSave;
      // The result type is taken from the variable. A view of another class under this ID
      // therefore fails with ClassCastException here instead of being reported as missing.
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.cbSelect;
      CheckBox cbSelect = ViewBindings.findChildViewById(rootView, id);
      if (cbSelect == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivOnlyYou;
      ImageView ivOnlyYou = ViewBindings.findChildViewById(rootView, id);
      if (ivOnlyYou == null) {
        break missingId;
      }

      id = R.id.ivPublic;
      ImageView ivPublic = ViewBindings.findChildViewById(rootView, id);
      if (ivPublic == null) {
        break missingId;
      }

      id = R.id.ivUnlisted;
      ImageView ivUnlisted = ViewBindings.findChildViewById(rootView, id);
      if (ivUnlisted == null) {
        break missingId;
      }

      id = R.id.llAllowAdd;
      LinearLayout llAllowAdd = ViewBindings.findChildViewById(rootView, id);
      if (llAllowAdd == null) {
        break missingId;
      }

      id = R.id.llOnlyYou;
      LinearLayout llOnlyYou = ViewBindings.findChildViewById(rootView, id);
      if (llOnlyYou == null) {
        break missingId;
      }

      id = R.id.llPublic;
      LinearLayout llPublic = ViewBindings.findChildViewById(rootView, id);
      if (llPublic == null) {
        break missingId;
      }

      id = R.id.llUnlisted;
      LinearLayout llUnlisted = ViewBindings.findChildViewById(rootView, id);
      if (llUnlisted == null) {
        break missingId;
      }

      id = R.id.pb;
      LinearProgressIndicator pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.tvAllowAdd;
      TextView tvAllowAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAllowAdd == null) {
        break missingId;
      }

      // Assumes the layout root is a ConstraintLayout. Any other root type throws
      // ClassCastException only after all twelve lookups have succeeded.
      return new CmFragmentVideoEditVisibilityBinding((ConstraintLayout) rootView, btnSave,
          cbSelect, divider, ivOnlyYou, ivPublic, ivUnlisted, llAllowAdd, llOnlyYou, llPublic,
          llUnlisted, pb, tvAllowAdd);
    }
    // Turns the numeric ID into its package:type/entry name for the message, for example ending in
    // ":id/tvAllowAdd".
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here instead of returning null means callers never need to handle a null binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
