/*
 * Binds the tc_popup_text_snippets layout: a CardView root, exposed also as decoration, holding a
 * ConstraintLayout and a RecyclerView. inflate creates the tree, and bind resolves the two
 * children once so callers reach the list through recyclerView.
 */
package com.zendevia.oto.tc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.oto.tc.R;

public final class TcPopupTextSnippetsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout constraints;

  @NonNull
  public final CardView decoration;

  @NonNull
  public final RecyclerView recyclerView;

  private TcPopupTextSnippetsBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout constraints, @NonNull CardView decoration,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.constraints = constraints;
    this.decoration = decoration;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TcPopupTextSnippetsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TcPopupTextSnippetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root for bind rather than parent, and parent only supplies
    // layout params. addView throws on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.tc_popup_text_snippets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TcPopupTextSnippetsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // constraints is searched before the root is cast. A root missing constraints therefore
      // throws the missing-view error even if it is not a CardView; otherwise a root that is not a
      // CardView throws ClassCastException at the cast below.
      id = R.id.constraints;
      ConstraintLayout constraints = ViewBindings.findChildViewById(rootView, id);
      if (constraints == null) {
        break missingId;
      }

      CardView decoration = (CardView) rootView;

      // Reaching this lookup means constraints was found. If recyclerView is absent, id is
      // R.id.recyclerView and the message names it.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new TcPopupTextSnippetsBinding((CardView) rootView, constraints, decoration,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
