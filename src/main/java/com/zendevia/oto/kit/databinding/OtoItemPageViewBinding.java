/*
 * Gives typed access to the page row layout: a LinearLayout root with a title TextView and a time
 * TextView. The inflate overloads load the layout and pass the root to bind. bind finds both
 * children by id in a fixed order, title first, before building the holder.
 */
package com.zendevia.oto.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.oto.kit.R;

public final class OtoItemPageViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView pageTitle;

  @NonNull
  public final TextView time;

  private OtoItemPageViewBinding(@NonNull LinearLayout rootView, @NonNull TextView pageTitle,
      @NonNull TextView time) {
    this.rootView = rootView;
    this.pageTitle = pageTitle;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtoItemPageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtoItemPageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters for the root's layout attributes. The root is added
    // by hand afterwards so the returned binding wraps the row, and a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.oto_item_page_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtoItemPageViewBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block and is reported by its id below.
    int id;
    missingId: {
      id = R.id.pageTitle;
      TextView pageTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      return new OtoItemPageViewBinding((LinearLayout) rootView, pageTitle, time);
    }
    // id still holds the last id tried. So if pageTitle is found but time is not, the message
    // names the time id, not the title's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
