/*
 * Wraps the oto_fragment_inbox layout, a TipLayout root with one RecyclerView child, as typed
 * final fields. Each inflate overload builds the view tree and hands it to bind. bind finds the
 * RecyclerView by id and reuses the root as tipLayout. A missing RecyclerView raises
 * NullPointerException naming its resource, so every binding that is returned is complete.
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

public final class OtoFragmentInboxBinding implements ViewBinding {
  @NonNull
  private final TipLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Not a separate child: bind stores the root view here as well, so tipLayout == getRoot().
   */
  @NonNull
  public final TipLayout tipLayout;

  private OtoFragmentInboxBinding(@NonNull TipLayout rootView,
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
  public static OtoFragmentInboxBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, leaving layout params to whoever adds the
    // root later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtoFragmentInboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to derive LayoutParams; attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.oto_fragment_inbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtoFragmentInboxBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Cast of the root itself; ClassCastException if the layout's root type changes.
      TipLayout tipLayout = (TipLayout) rootView;

      return new OtoFragmentInboxBinding((TipLayout) rootView, recyclerView, tipLayout);
    }
    // The break leaves id at R.id.recyclerView, the only checked id, so the message reads like
    // "<package>:id/recyclerView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
