/*
 * Holds the views of the block list edit layout as typed fields. inflate creates the layout and
 * hands the root to bind, which looks up each required view by id in field order. bind returns a
 * binding only when all of them exist, and otherwise throws with the name of the first one absent.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.velsalin.library.content.management.R;

/**
 * Holds the views of R.layout.cm_activity_block_list_edit. Written by hand, as the given bindings are.
 */
public final class CmActivityBlockListEditBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so any other top view type fails with a
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearProgressIndicator pb;

  @NonNull
  public final View divider;

  @NonNull
  public final EditText etBlockList;

  @NonNull
  public final Button btnSave;

  private CmActivityBlockListEditBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull LinearProgressIndicator pb, @NonNull View divider, @NonNull EditText etBlockList, @NonNull Button btnSave) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.pb = pb;
    this.divider = divider;
    this.etBlockList = etBlockList;
    this.btnSave = btnSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmActivityBlockListEditBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmActivityBlockListEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root layout params while false keeps the returned view the layout's own
    // root. The view is attached below only when requested.
    View root = inflater.inflate(R.layout.cm_activity_block_list_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmActivityBlockListEditBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    int id;
    // id is set before each lookup, so a break leaves the missing view's id for the message below.
    // For example, when etBlockList is absent, id holds R.id.etBlockList.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.pb;
      LinearProgressIndicator pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.etBlockList;
      EditText etBlockList = ViewBindings.findChildViewById(rootView, id);
      if (etBlockList == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      return new CmActivityBlockListEditBinding((LinearLayout) rootView, toolbar, pb, divider, etBlockList, btnSave);
    }
    // getResourceName gives the full name of that id, which makes the error point at the exact
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
