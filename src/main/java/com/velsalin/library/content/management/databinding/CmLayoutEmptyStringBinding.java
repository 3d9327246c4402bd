/*
 * Binds the cm_layout_empty_string layout, a ConstraintLayout root with one description text view.
 * inflate builds the tree from the layout resource and passes its root to bind. bind finds
 * tvDescription by ID below the root and throws with that ID's resource name if it is absent.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.library.content.management.R;

public final class CmLayoutEmptyStringBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvDescription;

  private CmLayoutEmptyStringBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmLayoutEmptyStringBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmLayoutEmptyStringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind searches the layout's own tree; if attachToParent is
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.cm_layout_empty_string, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmLayoutEmptyStringBinding bind(@NonNull View rootView) {
    // id holds the looked-up view ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; another root type throws a ClassCastException.
      return new CmLayoutEmptyStringBinding((ConstraintLayout) rootView, tvDescription);
    }
    // Reached only through the break, so id is always R.id.tvDescription here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
