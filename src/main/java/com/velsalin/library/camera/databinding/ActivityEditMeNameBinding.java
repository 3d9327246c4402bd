/*
 * Inflates activity_edit_me_name and binds cleanName, inputName, save and toolbar by id, in that
 * order. bind wraps all four with the LinearLayout root, or leaves the labelled block at the first
 * missing child and throws NullPointerException with that id's resource name. Both inflate
 * overloads go through bind.
 */
package com.velsalin.library.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.library.camera.R;

/**
 * Holds the views of activity_edit_me_name (EditMeNameActivity).
 */
public final class ActivityEditMeNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cleanName;

  @NonNull
  public final EditText inputName;

  @NonNull
  public final Button save;

  @NonNull
  public final Toolbar toolbar;

  private ActivityEditMeNameBinding(@NonNull LinearLayout rootView, @NonNull ImageView cleanName, @NonNull EditText inputName, @NonNull Button save, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.cleanName = cleanName;
    this.inputName = inputName;
    this.save = save;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditMeNameBinding inflate(@NonNull LayoutInflater inflater) {
    // A detached root with no parent layout params, for use with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditMeNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and attached below if asked, so inflate never returns the
    // parent in place of the root.
    View root = inflater.inflate(R.layout.activity_edit_me_name, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditMeNameBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.cleanName;
      ImageView cleanName = ViewBindings.findChildViewById(rootView, id);
      if (cleanName == null) {
        break missingId;
      }

      id = R.id.inputName;
      EditText inputName = ViewBindings.findChildViewById(rootView, id);
      if (inputName == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The root is cast to LinearLayout, so any other
      // root type throws ClassCastException.
      return new ActivityEditMeNameBinding((LinearLayout) rootView, cleanName, inputName, save, toolbar);
    }
    // id still holds the lookup that failed, so this names, for example, the resource of save when
    // only save is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
