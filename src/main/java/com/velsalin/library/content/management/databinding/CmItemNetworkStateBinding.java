/*
 * Binds cm_item_network_state to typed fields for its LinearLayout root, a ProgressBar, an error
 * TextView and a retry Button. The inflate overloads build the view tree and hand it to bind. bind
 * looks up the three children by ID in a fixed order and either returns a binding holding all of
 * them or throws a NullPointerException naming the first missing ID.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.velsalin.library.content.management.R;

/**
 * Holds the views of R.layout.cm_item_network_state. Written by hand, as the given bindings are.
 */
public final class CmItemNetworkStateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView errorMsg;

  @NonNull
  public final Button retryButton;

  private CmItemNetworkStateBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar, @NonNull TextView errorMsg, @NonNull Button retryButton) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.errorMsg = errorMsg;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmItemNetworkStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmItemNetworkStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards lets the parent shape the
    // layout params without attaching twice; a null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.cm_item_network_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmItemNetworkStateBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    int id;
    // Lookups run progressBar, errorMsg, retryButton; id keeps the ID being searched, so the break
    // leaves it on the first one absent.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.errorMsg;
      TextView errorMsg = ViewBindings.findChildViewById(rootView, id);
      if (errorMsg == null) {
        break missingId;
      }

      id = R.id.retryButton;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      return new CmItemNetworkStateBinding((LinearLayout) rootView, progressBar, errorMsg, retryButton);
    }
    // getResourceName turns the numeric ID into a readable name of the form package:id/entry, for
    // example ending in id/retryButton when only the button is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
