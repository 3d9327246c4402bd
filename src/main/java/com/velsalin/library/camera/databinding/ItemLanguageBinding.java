/*
 * Holds item_language's root and two children as fields. A binding is built only by bind, and only
 * after every child lookup succeeds. inflate inflates the layout and hands its root to bind. bind
 * looks up each child by id; when one is missing it throws with that id's resource name rather
 * than return a partial binding.
 */
package com.velsalin.library.camera.databinding;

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

import com.velsalin.library.camera.R;

/**
 * Holds the views of item_language, one row of LanguageFragment's list; its root is clLanguage.
 */
public final class ItemLanguageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clLanguage;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final TextView tvTitle;

  private ItemLanguageBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clLanguage, @NonNull ImageView ivSelect, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clLanguage = clLanguage;
    this.ivSelect = ivSelect;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and not attached, so the root's layout params are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching is done by hand below, so parent must not be null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLanguageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // The root itself carries the id clLanguage.
      ConstraintLayout clLanguage = (ConstraintLayout) rootView;

      id = R.id.ivSelect;
      // Searched below rootView; ivSelect is checked first, so when both children are missing the
      // error names ivSelect.
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is passed twice, as the root and as clLanguage, which are the same
      // ConstraintLayout.
      return new ItemLanguageBinding((ConstraintLayout) rootView, clLanguage, ivSelect, tvTitle);
    }
    // Turns the id into its full resource name for the message, for example when tvTitle is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
