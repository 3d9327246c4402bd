/*
 * Wraps the item_group_ended_interaction layout and exposes its views as final fields: a
 * LinearLayout root, two line views and a text label. Both inflate methods end in bind, and bind
 * can also be called on a view that is already inflated. bind looks up each child by id and builds
 * the instance only when every child is found; otherwise it throws, naming the first id it could
 * not find. The root LinearLayout is stored twice, as rootView and as endedGroup.
 */
package com.velsalin.camera.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.camera.livestream.R;

public final class ItemGroupEndedInteractionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not looked up by id: bind fills it with the root itself, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout endedGroup;

  @NonNull
  public final View lineEndHalf;

  @NonNull
  public final View lineStartHalf;

  @NonNull
  public final AppCompatTextView lineText;

  private ItemGroupEndedInteractionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout endedGroup, @NonNull View lineEndHalf, @NonNull View lineStartHalf,
      @NonNull AppCompatTextView lineText) {
    this.rootView = rootView;
    this.endedGroup = endedGroup;
    this.lineEndHalf = lineEndHalf;
    this.lineStartHalf = lineStartHalf;
    this.lineText = lineText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupEndedInteractionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root gets no layout params from a container and is
    // never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupEndedInteractionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so the inflater can build layout params from it without
    // attaching; this call then returns the inflated root itself, which is what bind needs.
    View root = inflater.inflate(R.layout.item_group_ended_interaction, parent, false);
    // A true flag requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupEndedInteractionBinding bind(@NonNull View rootView) {
    // Leaves the missingId block with the id of the first child that is not found.
    LinearLayout endedGroup = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.lineEndHalf;
      // findChildViewById searches below the root, not the root itself, and returns null when no
      // descendant carries the id.
      View lineEndHalf = ViewBindings.findChildViewById(rootView, id);
      if (lineEndHalf == null) {
        break missingId;
      }

      id = R.id.lineStartHalf;
      View lineStartHalf = ViewBindings.findChildViewById(rootView, id);
      if (lineStartHalf == null) {
        break missingId;
      }

      id = R.id.lineText;
      AppCompatTextView lineText = ViewBindings.findChildViewById(rootView, id);
      if (lineText == null) {
        break missingId;
      }

      return new ItemGroupEndedInteractionBinding((LinearLayout) rootView, endedGroup,
          lineEndHalf, lineStartHalf, lineText);
    }
    // Example: if both line views are found but lineText is not, id still holds R.id.lineText, and
    // the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
