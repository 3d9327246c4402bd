/*
 * Wraps the store-list sheet layout in a typed holder. inflate turns the layout resource into a
 * view tree, and bind finds the cancel button, the ok and title text views and the wheel view
 * under its root, stopping at the first one it cannot find. After bind returns, all four public
 * fields refer to views of that tree, and getRoot returns its top LinearLayout.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.belrotec.wheelview.WheelView;

import com.velsalin.library.content.management.R;

public final class CmFragmentStoreListSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final TextView btnOk;

  @NonNull
  public final TextView title;

  @NonNull
  public final WheelView wheelView;

  /**
   * Private, so an instance can only come from bind, after bind has checked each view for null.
   */
  private CmFragmentStoreListSheetBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull TextView btnOk, @NonNull TextView title, @NonNull WheelView wheelView) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.title = title;
    this.wheelView = wheelView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmFragmentStoreListSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmFragmentStoreListSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view here. parent is passed only so the root gets layout
    // parameters suited to it. When attachToParent is true, the view is added by hand, and parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.cm_fragment_store_list_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmFragmentStoreListSheetBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnOk;
      TextView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.wheelView;
      WheelView wheelView = ViewBindings.findChildViewById(rootView, id);
      if (wheelView == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new CmFragmentStoreListSheetBinding((LinearLayout) rootView, btnCancel, btnOk, title,
          wheelView);
    }
    // getResourceName turns the integer id into its full name. For example, when only the wheel
    // view is absent, id still holds R.id.wheelView and the name has the form
    // package:id/wheelView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
