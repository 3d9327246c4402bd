/*
 * Binds the multistream list layout, whose root is a SwipeRefreshLayout, to typed fields. inflate
 * builds the tree and hands the root to bind, which finds three children by id and keeps them with
 * the root. The root appears twice, as the private rootView returned by getRoot and as the public
 * swipeRefresh field, and both hold the same object.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.library.content.management.R;

public final class CmFragmentMultistreamListBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final LinearLayout llList;

  @NonNull
  public final LinearLayout llLocked;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvHint;

  private CmFragmentMultistreamListBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull LinearLayout llList, @NonNull LinearLayout llLocked,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.llList = llList;
    this.llLocked = llLocked;
    this.swipeRefresh = swipeRefresh;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmFragmentMultistreamListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmFragmentMultistreamListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params and attaching is done by hand afterwards, so the
    // returned binding always wraps the inflated root. A true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.cm_fragment_multistream_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmFragmentMultistreamListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in `id` for the error message.
    int id;
    missingId: {
      id = R.id.llList;
      LinearLayout llList = ViewBindings.findChildViewById(rootView, id);
      if (llList == null) {
        break missingId;
      }

      id = R.id.llLocked;
      LinearLayout llLocked = ViewBindings.findChildViewById(rootView, id);
      if (llLocked == null) {
        break missingId;
      }

      // swipeRefresh is the root itself, so it is cast from rootView instead of looked up:
      // findChildViewById only searches children and would never match the root's own id. The cast
      // throws ClassCastException when rootView is not a SwipeRefreshLayout.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      id = R.id.tvHint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      return new CmFragmentMultistreamListBinding((SwipeRefreshLayout) rootView, llList, llLocked,
          swipeRefresh, tvHint);
    }
    // Reached after the first failed lookup, and the message names that view: for example, it ends
    // in id/llLocked when llList was found but llLocked was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
