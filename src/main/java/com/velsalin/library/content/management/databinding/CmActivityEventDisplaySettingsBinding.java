/*
 * Binds the widgets of the event display settings layout to typed fields: a toolbar, a progress
 * bar, a divider, four switches and a save button, all under a LinearLayout root. Both inflate
 * overloads create the layout and pass its root to bind. bind looks up each widget by id in a
 * fixed order and builds the binding only when every lookup succeeds. A missing widget stops the
 * search at the first gap and throws with that id's resource name, so no field of a built binding
 * is null.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.velsalin.library.content.management.R;

/**
 * Holds the views of R.layout.cm_activity_event_display_settings. Written by hand, as the given bindings are.
 */
public final class CmActivityEventDisplaySettingsBinding implements ViewBinding {
  /**
   * Root of the inflated tree, reached only through getRoot; it is typed as LinearLayout because
   * bind casts the root to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearProgressIndicator pb;

  @NonNull
  public final View divider;

  @NonNull
  public final SwitchMaterial switchViewersCount;

  @NonNull
  public final SwitchMaterial switchChatLive;

  @NonNull
  public final SwitchMaterial switchChatReplay;

  @NonNull
  public final SwitchMaterial switchReplay;

  @NonNull
  public final Button btnSave;

  /**
   * Only bind calls this, after every lookup has returned a view.
   */
  private CmActivityEventDisplaySettingsBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull LinearProgressIndicator pb, @NonNull View divider, @NonNull SwitchMaterial switchViewersCount, @NonNull SwitchMaterial switchChatLive, @NonNull SwitchMaterial switchChatReplay, @NonNull SwitchMaterial switchReplay, @NonNull Button btnSave) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.pb = pb;
    this.divider = divider;
    this.switchViewersCount = switchViewersCount;
    this.switchChatLive = switchChatLive;
    this.switchChatReplay = switchChatReplay;
    this.switchReplay = switchReplay;
    this.btnSave = btnSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root's layout params are not resolved
   * against any container.
   */
  @NonNull
  public static CmActivityEventDisplaySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmActivityEventDisplaySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attaching even when a parent is given, so inflate returns the layout's own
    // root rather than the parent; the parent still supplies layout params, and the attach is done
    // by hand below.
    View root = inflater.inflate(R.layout.cm_activity_event_display_settings, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmActivityEventDisplaySettingsBinding bind(@NonNull View rootView) {
    // Checked at run time because the annotation does not stop a caller from passing null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Holds the id being looked up, so that after a break it names the view that was absent.
    int id;
    // Each break leaves this block with id still set to the absent view. The lookups run in field
    // order, so if the toolbar is found but pb is not, id stays R.id.pb and the switches are never
    // searched.
    missingId: {
      id = R.id.toolbar;
      // findChildViewById is generic, so a view of another type under this id fails the assignment
      // with a ClassCastException instead of giving null.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.pb;
      LinearProgressIndicator pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.switchViewersCount;
      SwitchMaterial switchViewersCount = ViewBindings.findChildViewById(rootView, id);
      if (switchViewersCount == null) {
        break missingId;
      }

      id = R.id.switchChatLive;
      SwitchMaterial switchChatLive = ViewBindings.findChildViewById(rootView, id);
      if (switchChatLive == null) {
        break missingId;
      }

      id = R.id.switchChatReplay;
      SwitchMaterial switchChatReplay = ViewBindings.findChildViewById(rootView, id);
      if (switchChatReplay == null) {
        break missingId;
      }

      id = R.id.switchReplay;
      SwitchMaterial switchReplay = ViewBindings.findChildViewById(rootView, id);
      if (switchReplay == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast fails if the root is not a
      // LinearLayout.
      return new CmActivityEventDisplaySettingsBinding((LinearLayout) rootView, toolbar, pb, divider, switchViewersCount, switchChatLive, switchChatReplay, switchReplay, btnSave);
    }
    // Turns the numeric id into its resource name, so the message names the view, such as
    // switchReplay when only that switch is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
