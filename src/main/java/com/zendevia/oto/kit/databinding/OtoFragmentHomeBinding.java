/*
 * Wraps the oto_fragment_home layout, whose root is a TipLayout holding a FragmentContainerView,
 * and exposes both views as typed final fields. Both inflate overloads end in bind. bind looks up
 * the container by id, casts the root, and throws if the container is absent, so a returned
 * instance never holds a null view.
 */
package com.zendevia.oto.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.oto.commonui.widget.TipLayout;
import com.zendevia.oto.kit.R;

public final class OtoFragmentHomeBinding implements ViewBinding {
  @NonNull
  private final TipLayout rootView;

  @NonNull
  public final FragmentContainerView container;

  /**
   * Same object as rootView, because bind passes the cast root for both constructor arguments.
   */
  @NonNull
  public final TipLayout tipLayout;

  private OtoFragmentHomeBinding(@NonNull TipLayout rootView,
      @NonNull FragmentContainerView container, @NonNull TipLayout tipLayout) {
    this.rootView = rootView;
    this.container = container;
    this.tipLayout = tipLayout;
  }

  @Override
  @NonNull
  public TipLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtoFragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtoFragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets parent supply LayoutParams while attachment
    // stays with the explicit addView below; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.oto_fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtoFragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container;
      FragmentContainerView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a layout whose root is not a TipLayout fails here
      // with ClassCastException.
      TipLayout tipLayout = (TipLayout) rootView;

      return new OtoFragmentHomeBinding((TipLayout) rootView, container, tipLayout);
    }
    // Reached only by break, so id still holds the failed lookup and the message names it, for
    // example "<package>:id/container".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
