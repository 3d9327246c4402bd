/*
 * Inflates or wraps the cm_activity_video_preview layout and exposes its LinearLayout root, its
 * toolbar and its media3 PlayerView. Both inflate overloads call bind. bind looks up the toolbar,
 * then the player view, and throws on the first missing ID, so callers get either a complete
 * binding or an exception.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.velsalin.library.content.management.R;

/**
 * Holds the views of R.layout.cm_activity_video_preview. Written by hand, as the given bindings are.
 */
public final class CmActivityVideoPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final PlayerView playerView;

  private CmActivityVideoPreviewBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull PlayerView playerView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmActivityVideoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmActivityVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater only uses the parent to build the root's layout params.
    // The optional attach below then needs parent to be non-null.
    View root = inflater.inflate(R.layout.cm_activity_video_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmActivityVideoPreviewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    int id;
    // id is reassigned before every lookup, so the error path after the block always reports the
    // ID whose lookup just failed.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      // Requires a LinearLayout root; another root type fails this cast with ClassCastException.
      return new CmActivityVideoPreviewBinding((LinearLayout) rootView, toolbar, playerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
