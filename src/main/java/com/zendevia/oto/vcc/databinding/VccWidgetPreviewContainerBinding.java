/*
 * Binds the preview-container layout by inflating its views directly into a required parent and
 * then binding that parent, so the caller's ViewGroup, not a freshly inflated root, becomes the
 * binding's root. bind looks up five child views by id in a fixed order and throws at the first
 * one absent, so a binding object always carries all five.
 */
package com.zendevia.oto.vcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.oto.vcc.R;
import com.zendevia.oto.vcc.widget.TextAvatarView;

public final class VccWidgetPreviewContainerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout bigContainer;

  @NonNull
  public final FrameLayout bigCover;

  @NonNull
  public final FrameLayout smallContainer;

  @NonNull
  public final ImageView smallCover;

  @NonNull
  public final TextAvatarView textAvatar;

  private VccWidgetPreviewContainerBinding(@NonNull View rootView,
      @NonNull FrameLayout bigContainer, @NonNull FrameLayout bigCover,
      @NonNull FrameLayout smallContainer, @NonNull ImageView smallCover,
      @NonNull TextAvatarView textAvatar) {
    this.rootView = rootView;
    this.bigContainer = bigContainer;
    this.bigCover = bigCover;
    this.smallContainer = smallContainer;
    this.smallCover = smallCover;
    this.textAvatar = textAvatar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VccWidgetPreviewContainerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check is needed because the parent both receives the inflated views and is the
    // view that bind searches.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent this two-argument inflate attaches the inflated views to it; the
    // returned view is ignored because bind works from parent.
    inflater.inflate(R.layout.vcc_widget_preview_container, parent);
    return bind(parent);
  }

  /**
   * The root is kept as a plain View with no cast, so unlike the fragment binding any view type is
   * accepted as long as the five children exist below it.
   */
  @NonNull
  public static VccWidgetPreviewContainerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bigContainer;
      FrameLayout bigContainer = ViewBindings.findChildViewById(rootView, id);
      if (bigContainer == null) {
        break missingId;
      }

      id = R.id.bigCover;
      FrameLayout bigCover = ViewBindings.findChildViewById(rootView, id);
      if (bigCover == null) {
        break missingId;
      }

      id = R.id.smallContainer;
      FrameLayout smallContainer = ViewBindings.findChildViewById(rootView, id);
      if (smallContainer == null) {
        break missingId;
      }

      id = R.id.smallCover;
      ImageView smallCover = ViewBindings.findChildViewById(rootView, id);
      if (smallCover == null) {
        break missingId;
      }

      id = R.id.textAvatar;
      TextAvatarView textAvatar = ViewBindings.findChildViewById(rootView, id);
      if (textAvatar == null) {
        break missingId;
      }

      return new VccWidgetPreviewContainerBinding(rootView, bigContainer, bigCover, smallContainer,
          smallCover, textAvatar);
    }
    // Worked case: if smallCover is missing, id holds R.id.smallCover when the block breaks, and
    // the thrown NullPointerException names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
