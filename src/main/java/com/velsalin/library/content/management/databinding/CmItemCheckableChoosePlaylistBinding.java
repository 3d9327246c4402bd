/*
 * Binds the cm_item_checkable_choose_playlist layout: a LinearLayout root holding a RadioButton
 * named cbSelect and a TextView named tvName. bind looks up both IDs below the root and throws a
 * NullPointerException naming the first absent one. CmItemCheckablePlaylistBinding looks up the
 * same two IDs, but there cbSelect must be a CheckBox.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.library.content.management.R;

public final class CmItemCheckableChoosePlaylistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed RadioButton, unlike the CheckBox under the same name in CmItemCheckablePlaylistBinding,
   * so code shared between the two item types can only rely on what both widget types have in
   * common.
   */
  @NonNull
  public final RadioButton cbSelect;

  @NonNull
  public final TextView tvName;

  private CmItemCheckableChoosePlaylistBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton cbSelect, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.cbSelect = cbSelect;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmItemCheckableChoosePlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true; the inflater itself never attaches, so
   * the root is what comes back.
   */
  @NonNull
  public static CmItemCheckableChoosePlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cm_item_checkable_choose_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmItemCheckableChoosePlaylistBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out and its ID is reported.
    int id;
    missingId: {
      id = R.id.cbSelect;
      // The assignment casts to RadioButton; a CheckBox with this ID would throw
      // ClassCastException here instead of being reported as missing.
      RadioButton cbSelect = ViewBindings.findChildViewById(rootView, id);
      if (cbSelect == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after both lookups pass.
      return new CmItemCheckableChoosePlaylistBinding((LinearLayout) rootView, cbSelect, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
