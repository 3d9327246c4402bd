/*
 * Binds oto_fragment_visitor_detail, a LinearLayout root holding a close button, a nested visitor
 * item, a divider, an ExpandableLayout container, a RecyclerView and an indicator image. bind
 * resolves these six ids in order and builds an OtoItemVisitorBinding over the detailLayout view.
 * Callers therefore reach the item's contents through detailLayout. Any missing id aborts with
 * NullPointerException naming it. The two inflate overloads feed bind with a freshly inflated
 * tree.
 */
package com.zendevia.oto.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.oto.common.widget.ExpandableLayout;
import com.zendevia.oto.kit.R;

public final class OtoFragmentVisitorDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btClose;

  /**
   * Nested binding built from the view with id detailLayout; the raw view is reachable only
   * through its getRoot().
   */
  @NonNull
  public final OtoItemVisitorBinding detailLayout;

  /**
   * Typed as plain View because only its presence is required, not any widget-specific API.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView history;

  @NonNull
  public final ExpandableLayout historyContainer;

  @NonNull
  public final ImageView indicator;

  private OtoFragmentVisitorDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btClose, @NonNull OtoItemVisitorBinding detailLayout,
      @NonNull View divider, @NonNull RecyclerView history,
      @NonNull ExpandableLayout historyContainer, @NonNull ImageView indicator) {
    this.rootView = rootView;
    this.btClose = btClose;
    this.detailLayout = detailLayout;
    this.divider = divider;
    this.history = history;
    this.historyContainer = historyContainer;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtoFragmentVisitorDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtoFragmentVisitorDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams only; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.oto_fragment_visitor_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtoFragmentVisitorDetailBinding bind(@NonNull View rootView) {
    // Tracks the id currently being resolved so the error after the block can name the missing
    // view.
    int id;
    missingId: {
      // Order of checks: bt_close, detailLayout, divider, history, historyContainer, indicator. If
      // bt_close and detailLayout resolve but divider does not, id stays R.id.divider and nothing
      // later is looked up.
      id = R.id.bt_close;
      ImageButton btClose = ViewBindings.findChildViewById(rootView, id);
      if (btClose == null) {
        break missingId;
      }

      id = R.id.detailLayout;
      View detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }
      // Delegates to OtoItemVisitorBinding.bind on the found view; the result is what the
      // detailLayout field stores.
      OtoItemVisitorBinding binding_detailLayout = OtoItemVisitorBinding.bind(detailLayout);

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.history;
      RecyclerView history = ViewBindings.findChildViewById(rootView, id);
      if (history == null) {
        break missingId;
      }

      id = R.id.historyContainer;
      ExpandableLayout historyContainer = ViewBindings.findChildViewById(rootView, id);
      if (historyContainer == null) {
        break missingId;
      }

      id = R.id.indicator;
      ImageView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      // The root is cast only here, after all six lookups, so a non-LinearLayout root throws
      // ClassCastException only when every id was found.
      return new OtoFragmentVisitorDetailBinding((LinearLayout) rootView, btClose,
          binding_detailLayout, divider, history, historyContainer, indicator);
    }
    // Builds the message from the id left by the failing check, e.g. "<package>:id/history".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
