/*
 * Inflates oto_fw_empty_view straight into a caller-supplied ViewGroup and binds that ViewGroup as
 * the root, so the four views become children of the caller's container rather than of a new root.
 * It exposes the title, detail text, action button and an FwLoadingView. bind can also run on any
 * existing view that contains all four ids. Any missing id throws NullPointerException naming it.
 */
package com.zendevia.oto.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.oto.kit.R;
import com.zendevia.oto.kit.internal.widget.FwLoadingView;

/**
 * A view binding for an empty view state.
 *
 * @see FwLoadingView
 */
public final class OtoFwEmptyViewBinding implements ViewBinding {
  /**
   * Typed as View because the root is whatever container the content was inflated into, or the
   * view given to bind.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Button emptyViewButton;

  @NonNull
  public final TextView emptyViewDetail;

  @NonNull
  public final FwLoadingView emptyViewLoading;

  @NonNull
  public final TextView emptyViewTitle;

  private OtoFwEmptyViewBinding(@NonNull View rootView, @NonNull Button emptyViewButton,
      @NonNull TextView emptyViewDetail, @NonNull FwLoadingView emptyViewLoading,
      @NonNull TextView emptyViewTitle) {
    this.rootView = rootView;
    this.emptyViewButton = emptyViewButton;
    this.emptyViewDetail = emptyViewDetail;
    this.emptyViewLoading = emptyViewLoading;
    this.emptyViewTitle = emptyViewTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no overload without a parent and no attach flag, because the layout's content always
   * goes into parent.
   */
  @NonNull
  public static OtoFwEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Enforces the non-null contract at runtime, failing with message "parent" before anything is
    // inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent because parent is non-null, so the layout's
    // views end up inside it.
    inflater.inflate(R.layout.oto_fw_empty_view, parent);
    // Binds parent rather than the inflate result, so getRoot() returns the caller's container and
    // the lookups search its children.
    return bind(parent);
  }

  @NonNull
  public static OtoFwEmptyViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checks run in this order: button, detail, loading, title. If the button and detail are
      // found but empty_view_loading is absent, id stays R.id.empty_view_loading.
      id = R.id.empty_view_button;
      Button emptyViewButton = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewButton == null) {
        break missingId;
      }

      id = R.id.empty_view_detail;
      TextView emptyViewDetail = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewDetail == null) {
        break missingId;
      }

      id = R.id.empty_view_loading;
      FwLoadingView emptyViewLoading = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewLoading == null) {
        break missingId;
      }

      id = R.id.empty_view_title;
      TextView emptyViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewTitle == null) {
        break missingId;
      }

      // rootView is stored uncast, so any View type is accepted as long as the four children
      // exist.
      return new OtoFwEmptyViewBinding(rootView, emptyViewButton, emptyViewDetail, emptyViewLoading,
          emptyViewTitle);
    }
    // The message names the id left by the failed check, e.g. "<package>:id/empty_view_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
