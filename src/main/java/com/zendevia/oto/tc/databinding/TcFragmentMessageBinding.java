/*
 * Wraps the tc_fragment_message layout, whose root is a LinearLayout, with five typed child
 * references. The inflate overloads pass through bind, which looks up each child id in order,
 * throws naming the first absent one, and otherwise constructs the binding, so no field of an
 * instance is null.
 */
package com.zendevia.oto.tc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.oto.tc.R;
import com.google.android.material.textfield.TextInputEditText;

public final class TcFragmentMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout messageBox;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A plain ImageView, a looser requirement than the AppCompatImageView bound under the same id in
   * the other message layouts, so any ImageView subclass here passes bind.
   */
  @NonNull
  public final ImageView send;

  @NonNull
  public final TextView startSession;

  @NonNull
  public final TextInputEditText textInput;

  private TcFragmentMessageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout messageBox, @NonNull RecyclerView recyclerView,
      @NonNull ImageView send, @NonNull TextView startSession,
      @NonNull TextInputEditText textInput) {
    this.rootView = rootView;
    this.messageBox = messageBox;
    this.recyclerView = recyclerView;
    this.send = send;
    this.startSession = startSession;
    this.textInput = textInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TcFragmentMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach false so the layout root comes back, adds it to parent only when asked,
   * then binds it.
   */
  @NonNull
  public static TcFragmentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tc_fragment_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: a tree containing messageBox and recyclerView but no send passes two checks, breaks
   * at the third and reports send.
   */
  @NonNull
  public static TcFragmentMessageBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.messageBox;
      LinearLayout messageBox = ViewBindings.findChildViewById(rootView, id);
      if (messageBox == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.send;
      ImageView send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.startSession;
      TextView startSession = ViewBindings.findChildViewById(rootView, id);
      if (startSession == null) {
        break missingId;
      }

      id = R.id.textInput;
      TextInputEditText textInput = ViewBindings.findChildViewById(rootView, id);
      if (textInput == null) {
        break missingId;
      }

      // The cast means the layout root must be a LinearLayout; any other root type throws
      // ClassCastException after all five lookups succeed.
      return new TcFragmentMessageBinding((LinearLayout) rootView, messageBox, recyclerView, send,
          startSession, textInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
