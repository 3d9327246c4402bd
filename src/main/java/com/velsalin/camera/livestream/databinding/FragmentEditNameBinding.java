/*
 * Gives typed access to the edit-name dialog's title, text field, and save and cancel buttons
 * under a LinearLayout root. Both inflate overloads inflate the layout and delegate to bind. bind
 * verifies the four children and builds the binding, or throws naming the first absent view.
 */
package com.velsalin.camera.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.camera.livestream.R;

/**
 * A view binding class for the layout/fragment_edit_name.xml layout file.
 * Provides direct access to view ids without needing to findViewById every time.
 */
@SuppressWarnings("unused")
public final class FragmentEditNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton cancel;

  @NonNull
  public final EditText editText;

  @NonNull
  public final AppCompatButton save;

  @NonNull
  public final TextView titleText;

  private FragmentEditNameBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton cancel, @NonNull EditText editText, @NonNull AppCompatButton save,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.editText = editText;
    this.save = save;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so bind gets the LinearLayout itself; when attachToParent is
    // set, it is added to parent afterwards.
    View root = inflater.inflate(R.layout.fragment_edit_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditNameBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // Lookups run cancel, editText, save, titleText; a missing save, for example, leaves id as
    // R.id.save and skips the titleText check.
    missingId: {
      id = R.id.cancel;
      AppCompatButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.editText;
      // The generic lookup result is cast to EditText at this assignment. A view of another class
      // under editText therefore throws ClassCastException instead of taking the missing-view
      // path.
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.save;
      AppCompatButton save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all four views were found; the cast requires rootView to be a
      // LinearLayout.
      return new FragmentEditNameBinding((LinearLayout) rootView, cancel, editText, save,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
