/*
 * Binds the product filter layout: a toolbar, three text fields named from, to and relevance, and
 * clear-all and apply buttons under a LinearLayout root. The inflate overloads create the tree and
 * pass the root to bind. bind looks up the six views in order, returning a binding with every
 * field set or throwing at the first missing one with that view's resource name.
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
import com.velsalin.library.content.management.R;

/**
 * Holds the views of R.layout.cm_activity_product_filter. Written by hand, as the given bindings are.
 */
public final class CmActivityProductFilterBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, as the LinearLayout bind casts it to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final EditText etFrom;

  @NonNull
  public final EditText etTo;

  @NonNull
  public final EditText etRelevance;

  @NonNull
  public final Button btnClearAll;

  @NonNull
  public final Button btnApply;

  /**
   * Private; bind is the only caller and supplies views it has already checked.
   */
  private CmActivityProductFilterBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull EditText etFrom, @NonNull EditText etTo, @NonNull EditText etRelevance, @NonNull Button btnClearAll, @NonNull Button btnApply) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.etFrom = etFrom;
    this.etTo = etTo;
    this.etRelevance = etRelevance;
    this.btnClearAll = btnClearAll;
    this.btnApply = btnApply;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmActivityProductFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmActivityProductFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflate is told not to attach so it returns the layout root, which bind needs; the optional
    // parent only shapes the root's params.
    View root = inflater.inflate(R.layout.cm_activity_product_filter, parent, false);
    // Needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmActivityProductFilterBinding bind(@NonNull View rootView) {
    // A runtime check, since the annotation alone does not reject null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    int id;
    // id is reassigned before each lookup, so after a break it names the failed one; the three
    // text fields are searched before the two buttons.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.etFrom;
      // A view of another type under this id fails the generic assignment with a
      // ClassCastException rather than breaking out.
      EditText etFrom = ViewBindings.findChildViewById(rootView, id);
      if (etFrom == null) {
        break missingId;
      }

      id = R.id.etTo;
      EditText etTo = ViewBindings.findChildViewById(rootView, id);
      if (etTo == null) {
        break missingId;
      }

      id = R.id.etRelevance;
      EditText etRelevance = ViewBindings.findChildViewById(rootView, id);
      if (etRelevance == null) {
        break missingId;
      }

      id = R.id.btnClearAll;
      Button btnClearAll = ViewBindings.findChildViewById(rootView, id);
      if (btnClearAll == null) {
        break missingId;
      }

      id = R.id.btnApply;
      Button btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      // Built only when all six lookups returned a view; the root must be a LinearLayout.
      return new CmActivityProductFilterBinding((LinearLayout) rootView, toolbar, etFrom, etTo, etRelevance, btnClearAll, btnApply);
    }
    // Maps id to its resource name, so a missing apply button is reported by the name ending in
    // btnApply.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
