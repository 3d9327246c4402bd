/*
 * Binds the product option values sheet, a ConstraintLayout root holding an ImageView, a
 * RecyclerView and a TextView, to typed fields. inflate turns the layout resource into a view tree
 * and calls bind. bind looks up the three children by id and returns a binding only when all of
 * them exist.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.library.content.management.R;

public final class CmFragmentProductOptionValuesSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView drag;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView tvTitle;

  private CmFragmentProductOptionValuesSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView drag, @NonNull RecyclerView list, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.drag = drag;
    this.list = list;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmFragmentProductOptionValuesSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmFragmentProductOptionValuesSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params. attachToRoot is false so the layout root is
    // returned, and attaching, if requested, needs a non-null parent.
    View root = inflater.inflate(R.layout.cm_fragment_product_option_values_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Views are searched among rootView's descendants in the order drag, list, tvTitle, and the
   * first absent one aborts the search. rootView must be a ConstraintLayout for the final cast.
   */
  @NonNull
  public static CmFragmentProductOptionValuesSheetBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in `id` for the error message.
    int id;
    missingId: {
      id = R.id.drag;
      ImageView drag = ViewBindings.findChildViewById(rootView, id);
      if (drag == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new CmFragmentProductOptionValuesSheetBinding((ConstraintLayout) rootView, drag, list,
          tvTitle);
    }
    // Turns the failed int id into its full resource name, so a missing list gives a message
    // ending in id/list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
