/*
 * Wraps the oto_fragment_requests layout, a TipLayout root containing one RecyclerView, as typed
 * final fields. The two inflate overloads differ only in whether a parent supplies layout params
 * and receives the view. Both finish in bind, which requires the RecyclerView to be present and
 * reuses the root for tipLayout. A missing RecyclerView raises NullPointerException naming its
 * resource id, so every instance bind returns is fully populated.
 */
package com.zendevia.oto.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.oto.commonui.widget.TipLayout;
import com.zendevia.oto.kit.R;

public final class OtoFragmentRequestsBinding implements ViewBinding {
  @NonNull
  private final TipLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Refers to the root view itself, not a nested TipLayout.
   */
  @NonNull
  public final TipLayout tipLayout;

  private OtoFragmentRequestsBinding(@NonNull TipLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TipLayout tipLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tipLayout = tipLayout;
  }

  @Override
  @NonNull
  public TipLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtoFragmentRequestsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating unattached, with no parent to derive layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtoFragmentRequestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching so the parent can shape LayoutParams; addView
    // below does the attaching, and a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.oto_fragment_requests, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtoFragmentRequestsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is reinterpreted as a TipLayout; ClassCastException if the layout's root is
      // another type.
      TipLayout tipLayout = (TipLayout) rootView;

      return new OtoFragmentRequestsBinding((TipLayout) rootView, recyclerView, tipLayout);
    }
    // Only one id is checked, so after the break the message always names recyclerView's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
