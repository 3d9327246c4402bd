/*
 * Binds the multi-stream editing layout to typed fields. Both inflate overloads build the view
 * tree from the layout resource and pass its root to bind. bind finds twelve child views by id and
 * stores them with the root in one immutable instance. Callers reach the widgets through the
 * public final fields and the whole tree through getRoot. The only constructor is private, and
 * bind throws before calling it when any view is absent, so every field of an instance is
 * non-null.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.velsalin.library.content.management.R;

public final class CmFragmentMultiStreamEditingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCreate;

  /**
   * btnDelete and btnUpdate are typed AppCompatButton, but btnCreate is a plain Button. bind
   * assigns each found view to its declared type, so a widget of another class in the layout fails
   * with a ClassCastException.
   */
  @NonNull
  public final AppCompatButton btnDelete;

  @NonNull
  public final AppCompatButton btnUpdate;

  @NonNull
  public final View divider;

  @NonNull
  public final TextInputEditText etKey;

  @NonNull
  public final TextInputEditText etServerUrl;

  @NonNull
  public final TextInputLayout inputKey;

  @NonNull
  public final TextInputLayout inputUrl;

  @NonNull
  public final LinearLayout llEditLayout;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final TextView tvConnectHint;

  @NonNull
  public final TextView tvGuideHint;

  private CmFragmentMultiStreamEditingBinding(@NonNull LinearLayout rootView, @NonNull Button btnCreate,
      @NonNull AppCompatButton btnDelete, @NonNull AppCompatButton btnUpdate, @NonNull View divider,
      @NonNull TextInputEditText etKey, @NonNull TextInputEditText etServerUrl,
      @NonNull TextInputLayout inputKey, @NonNull TextInputLayout inputUrl,
      @NonNull LinearLayout llEditLayout, @NonNull PlayerView playerView,
      @NonNull TextView tvConnectHint, @NonNull TextView tvGuideHint) {
    this.rootView = rootView;
    this.btnCreate = btnCreate;
    this.btnDelete = btnDelete;
    this.btnUpdate = btnUpdate;
    this.divider = divider;
    this.etKey = etKey;
    this.etServerUrl = etServerUrl;
    this.inputKey = inputKey;
    this.inputUrl = inputUrl;
    this.llEditLayout = llEditLayout;
    this.playerView = playerView;
    this.tvConnectHint = tvConnectHint;
    this.tvGuideHint = tvGuideHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere.
   */
  @NonNull
  public static CmFragmentMultiStreamEditingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmFragmentMultiStreamEditingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. attachToRoot
    // stays false so the call returns the layout's own root, which is the view bind expects,
    // rather than the parent.
    View root = inflater.inflate(R.layout.cm_fragment_multi_stream_editing, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findChildViewById searches the descendants of rootView, not rootView itself, and rootView is
   * cast to LinearLayout, so the view passed in must be this layout's root. Lookups run in field
   * order and the first null ends them: if both etKey and playerView are absent, only etKey is
   * reported and later views are never checked.
   */
  @NonNull
  public static CmFragmentMultiStreamEditingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in `id` for the error message.
    int id;
    missingId: {
      id = R.id.btnCreate;
      Button btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      AppCompatButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnUpdate;
      AppCompatButton btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.etKey;
      TextInputEditText etKey = ViewBindings.findChildViewById(rootView, id);
      if (etKey == null) {
        break missingId;
      }

      id = R.id.etServerUrl;
      TextInputEditText etServerUrl = ViewBindings.findChildViewById(rootView, id);
      if (etServerUrl == null) {
        break missingId;
      }

      id = R.id.inputKey;
      TextInputLayout inputKey = ViewBindings.findChildViewById(rootView, id);
      if (inputKey == null) {
        break missingId;
      }

      id = R.id.inputUrl;
      TextInputLayout inputUrl = ViewBindings.findChildViewById(rootView, id);
      if (inputUrl == null) {
        break missingId;
      }

      id = R.id.llEditLayout;
      LinearLayout llEditLayout = ViewBindings.findChildViewById(rootView, id);
      if (llEditLayout == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.tvConnectHint;
      TextView tvConnectHint = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectHint == null) {
        break missingId;
      }

      id = R.id.tvGuideHint;
      TextView tvGuideHint = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideHint == null) {
        break missingId;
      }

      return new CmFragmentMultiStreamEditingBinding((LinearLayout) rootView, btnCreate, btnDelete,
          btnUpdate, divider, etKey, etServerUrl, inputKey, inputUrl, llEditLayout, playerView,
          tvConnectHint, tvGuideHint);
    }
    // The label and this local share a name without clashing, because Java keeps labels in their
    // own namespace. getResourceName gives the id's full package:type/entry name, so a missing
    // tvGuideHint produces a message ending in id/tvGuideHint.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
