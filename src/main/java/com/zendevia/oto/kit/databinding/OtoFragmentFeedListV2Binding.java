/*
 * Binds the oto_fragment_feed_list_v2 layout. Under a ConstraintLayout root it requires a
 * CircularProgressIndicator, an AppCompatTextView, a LinearLayout and a RecyclerView, each looked
 * up by ID in bind after inflate builds the tree. Only when all four exist does the private
 * constructor store them, so every public field of a constructed binding refers to a found view.
 */
package com.zendevia.oto.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.oto.kit.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class OtoFragmentFeedListV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircularProgressIndicator pbIndicator;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final LinearLayout tvEmptyListTips;

  @NonNull
  public final RecyclerView visitorlist;

  private OtoFragmentFeedListV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull CircularProgressIndicator pbIndicator, @NonNull AppCompatTextView title,
      @NonNull LinearLayout tvEmptyListTips, @NonNull RecyclerView visitorlist) {
    this.rootView = rootView;
    this.pbIndicator = pbIndicator;
    this.title = title;
    this.tvEmptyListTips = tvEmptyListTips;
    this.visitorlist = visitorlist;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtoFragmentFeedListV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtoFragmentFeedListV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot returns the layout's own root, which bind casts to
    // ConstraintLayout. parent only lends layout params until the optional addView.
    View root = inflater.inflate(R.layout.oto_fragment_feed_list_v2, parent, false);
    if (attachToParent) {
      // parent is dereferenced here, so it must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtoFragmentFeedListV2Binding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Order is pbIndicator, title, tvEmptyListTips, visitorlist, and the first missing view stops
    // the search. So a layout lacking both title and visitorlist reports title.
    missingId: {
      id = R.id.pbIndicator;
      CircularProgressIndicator pbIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pbIndicator == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvEmptyListTips;
      LinearLayout tvEmptyListTips = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyListTips == null) {
        break missingId;
      }

      id = R.id.visitorlist;
      RecyclerView visitorlist = ViewBindings.findChildViewById(rootView, id);
      if (visitorlist == null) {
        break missingId;
      }

      // Throws ClassCastException if the root handed to bind is not a ConstraintLayout.
      return new OtoFragmentFeedListV2Binding((ConstraintLayout) rootView, pbIndicator, title,
          tvEmptyListTips, visitorlist);
    }
    // Reached only by a break, so id names the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
