/*
 * Wraps the tc_item_system_msg layout as a view binding. Either inflate overload builds the view
 * tree and passes its root to bind, which looks up the tip TextView and keeps it together with the
 * LinearLayout root.
 */
package com.zendevia.oto.tc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.oto.tc.R;

public final class TcItemSystemMsgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout systemMessage;

  @NonNull
  public final TextView tip;

  private TcItemSystemMsgBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout systemMessage, @NonNull TextView tip) {
    this.rootView = rootView;
    this.systemMessage = systemMessage;
    this.tip = tip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TcItemSystemMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TcItemSystemMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes the inflater return the layout's own root, which bind needs,
    // instead of parent. Parent still supplies layout params, and the root is then added by hand,
    // so a null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.tc_item_system_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TcItemSystemMsgBinding bind(@NonNull View rootView) {
    // The cast comes before any lookup, so a root that is not a LinearLayout throws
    // ClassCastException first. systemMessage is the root itself.
    LinearLayout systemMessage = (LinearLayout) rootView;

    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tip;
      TextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      return new TcItemSystemMsgBinding((LinearLayout) rootView, systemMessage, tip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
