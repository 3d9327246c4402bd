/*
 * Binds the product relevance sheet layout, a ConstraintLayout root, to ten typed views: one
 * ImageView, four LinearLayouts and five TextViews. The inflate overloads create the tree and
 * delegate to bind. bind resolves every view by id before the private constructor runs, so callers
 * get either a fully populated binding or an exception. Four of the LinearLayout and TextView
 * fields share the suffixes NameAsc, NameDesc, PriceAsc and PriceDesc in pairs.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.library.content.management.R;

public final class CmFragmentProductRelevanceSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView drag;

  /**
   * Each ll field is typed LinearLayout, so the view with that id must be a LinearLayout or a
   * subclass, or bind's assignment throws ClassCastException.
   */
  @NonNull
  public final LinearLayout llNameAsc;

  @NonNull
  public final LinearLayout llNameDesc;

  @NonNull
  public final LinearLayout llPriceAsc;

  @NonNull
  public final LinearLayout llPriceDesc;

  @NonNull
  public final TextView tvNameAsc;

  @NonNull
  public final TextView tvNameDesc;

  @NonNull
  public final TextView tvPriceAsc;

  @NonNull
  public final TextView tvPriceDesc;

  /**
   * tvTitle is the fifth TextView and has no LinearLayout with a matching suffix.
   */
  @NonNull
  public final TextView tvTitle;

  private CmFragmentProductRelevanceSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView drag, @NonNull LinearLayout llNameAsc, @NonNull LinearLayout llNameDesc,
      @NonNull LinearLayout llPriceAsc, @NonNull LinearLayout llPriceDesc,
      @NonNull TextView tvNameAsc, @NonNull TextView tvNameDesc, @NonNull TextView tvPriceAsc,
      @NonNull TextView tvPriceDesc, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.drag = drag;
    this.llNameAsc = llNameAsc;
    this.llNameDesc = llNameDesc;
    this.llPriceAsc = llPriceAsc;
    this.llPriceDesc = llPriceDesc;
    this.tvNameAsc = tvNameAsc;
    this.tvNameDesc = tvNameDesc;
    this.tvPriceAsc = tvPriceAsc;
    this.tvPriceDesc = tvPriceDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no container layout params and is left unattached.
   */
  @NonNull
  public static CmFragmentProductRelevanceSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmFragmentProductRelevanceSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout root that bind casts to
    // ConstraintLayout. Passing the parent still lets it supply layout params.
    View root = inflater.inflate(R.layout.cm_fragment_product_relevance_sheet, parent, false);
    // Attaching by hand needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the ten ids in field order and stops at the first null. With llPriceAsc and tvPriceDesc
   * both absent, only llPriceAsc is reported and the TextViews are never looked up. The search
   * covers rootView's descendants, not rootView itself.
   */
  @NonNull
  public static CmFragmentProductRelevanceSheetBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in `id` for the error message.
    int id;
    missingId: {
      id = R.id.drag;
      ImageView drag = ViewBindings.findChildViewById(rootView, id);
      if (drag == null) {
        break missingId;
      }

      id = R.id.llNameAsc;
      LinearLayout llNameAsc = ViewBindings.findChildViewById(rootView, id);
      if (llNameAsc == null) {
        break missingId;
      }

      id = R.id.llNameDesc;
      LinearLayout llNameDesc = ViewBindings.findChildViewById(rootView, id);
      if (llNameDesc == null) {
        break missingId;
      }

      id = R.id.llPriceAsc;
      LinearLayout llPriceAsc = ViewBindings.findChildViewById(rootView, id);
      if (llPriceAsc == null) {
        break missingId;
      }

      id = R.id.llPriceDesc;
      LinearLayout llPriceDesc = ViewBindings.findChildViewById(rootView, id);
      if (llPriceDesc == null) {
        break missingId;
      }

      id = R.id.tvNameAsc;
      TextView tvNameAsc = ViewBindings.findChildViewById(rootView, id);
      if (tvNameAsc == null) {
        break missingId;
      }

      id = R.id.tvNameDesc;
      TextView tvNameDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvNameDesc == null) {
        break missingId;
      }

      id = R.id.tvPriceAsc;
      TextView tvPriceAsc = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceAsc == null) {
        break missingId;
      }

      id = R.id.tvPriceDesc;
      TextView tvPriceDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceDesc == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new CmFragmentProductRelevanceSheetBinding((ConstraintLayout) rootView, drag,
          llNameAsc, llNameDesc, llPriceAsc, llPriceDesc, tvNameAsc, tvNameDesc, tvPriceAsc,
          tvPriceDesc, tvTitle);
    }
    // id holds the last id tried, which is the one that failed. getResourceName expands it to
    // package:type/entry form, so for the example above the message ends in id/llPriceAsc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
