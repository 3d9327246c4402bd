/*
 * Binds the interaction dialog layout to six required children, among them a
 * `FragmentContainerView` for hosting a nested fragment. `inflate` loads
 * `R.layout.dialog_fragment_interaction` and gives the root to `bind`, which checks each id in
 * order and builds the instance from the `ConstraintLayout` root and the views it found. The
 * fields are final references fixed at construction, and the binding keeps no other state. A
 * missing child ends `bind` with a `NullPointerException` naming that id.
 */
package com.velsalin.camera.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.camera.livestream.R;

public final class DialogFragmentInteractionBinding implements ViewBinding {
  /**
   * Private; `getRoot` returns it typed as `ConstraintLayout` instead of the plain `View` the
   * interface declares.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final FragmentContainerView container;

  @NonNull
  public final AppCompatImageView icDrag;

  @NonNull
  public final AppCompatTextView interactionTitle;

  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final AppCompatImageView titleIcon;

  /**
   * Private, so instances come only from `bind` after every view was found.
   */
  private DialogFragmentInteractionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView back, @NonNull FragmentContainerView container,
      @NonNull AppCompatImageView icDrag, @NonNull AppCompatTextView interactionTitle,
      @NonNull LinearLayout titleContainer, @NonNull AppCompatImageView titleIcon) {
    this.rootView = rootView;
    this.back = back;
    this.container = container;
    this.icDrag = icDrag;
    this.interactionTitle = interactionTitle;
    this.titleContainer = titleContainer;
    this.titleIcon = titleIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static DialogFragmentInteractionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentInteractionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching is done next and requires a non-null
    // parent when `attachToParent` is true.
    View root = inflater.inflate(R.layout.dialog_fragment_interaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentInteractionBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.back;
      // Lookups start from the root's children, not the root. A view with this id but a different
      // class throws `ClassCastException` here rather than taking the missing-view path.
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.container;
      FragmentContainerView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.icDrag;
      AppCompatImageView icDrag = ViewBindings.findChildViewById(rootView, id);
      if (icDrag == null) {
        break missingId;
      }

      id = R.id.interactionTitle;
      AppCompatTextView interactionTitle = ViewBindings.findChildViewById(rootView, id);
      if (interactionTitle == null) {
        break missingId;
      }

      id = R.id.titleContainer;
      LinearLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.titleIcon;
      AppCompatImageView titleIcon = ViewBindings.findChildViewById(rootView, id);
      if (titleIcon == null) {
        break missingId;
      }

      // This cast runs after all six lookups, so a root that is not a `ConstraintLayout` is
      // detected last.
      return new DialogFragmentInteractionBinding((ConstraintLayout) rootView, back, container,
          icDrag, interactionTitle, titleContainer, titleIcon);
    }
    // Reached only by a break; `id` then holds the first lookup that failed, in the order back,
    // container, icDrag, interactionTitle, titleContainer, titleIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
