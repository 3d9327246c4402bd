/*
 * Inflates or wraps the cm_fragment_choose_playlist_sheet layout and exposes its LinearLayout
 * root, a title, a progress indicator, a RecyclerView and a container FrameLayout. Both inflate
 * overloads delegate to bind. bind resolves these four children in order and throws at the first
 * missing one, so all fields of a returned binding are non-null.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.velsalin.library.content.management.R;

/**
 * Holds the views of R.layout.cm_fragment_choose_playlist_sheet. Written by hand, as the given bindings are.
 */
public final class CmFragmentChoosePlaylistSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearProgressIndicator pb;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final FrameLayout container;

  private CmFragmentChoosePlaylistSheetBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull LinearProgressIndicator pb, @NonNull RecyclerView list, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.pb = pb;
    this.list = list;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmFragmentChoosePlaylistSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmFragmentChoosePlaylistSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root matching layout params.
    // Attaching then happens only on request and requires a non-null parent.
    View root = inflater.inflate(R.layout.cm_fragment_choose_playlist_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmFragmentChoosePlaylistSheetBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    int id;
    // The lookups run in declaration order: title, pb, list, container. For example, a layout
    // lacking only the RecyclerView breaks with id set to R.id.list, and container is not checked.
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.pb;
      LinearProgressIndicator pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws.
      return new CmFragmentChoosePlaylistSheetBinding((LinearLayout) rootView, tvTitle, pb, list, container);
    }
    // The exception message carries the resource name of whichever ID ended the lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
