/*
 * Binds the views of the cm_fragment_list_index layout, whose root is a CoordinatorLayout, to
 * typed final fields. inflate creates the tree from that layout, attaches it to a parent only when
 * asked, and hands the root to bind. bind checks seven child ids in field order and either returns
 * a holder with every reference set or throws NullPointerException naming the first id that was
 * absent.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.velsalin.library.content.management.R;

public final class CmFragmentListIndexBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. Its type matches the cast in bind, so a layout with a different
   * root type fails there.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton createLiveStream;

  @NonNull
  public final ExtendedFloatingActionButton createPlaylist;

  @NonNull
  public final ExtendedFloatingActionButton createShortVideo;

  @NonNull
  public final FloatingActionButton fbCreate;

  @NonNull
  public final FrameLayout listContainer;

  /**
   * Declared as plain View, so a view of any class with the mask id satisfies the lookup in bind.
   */
  @NonNull
  public final View mask;

  @NonNull
  public final ExtendedFloatingActionButton uploadShortVideo;

  /**
   * Called only from bind, after all seven views were found, so every field is non-null for the
   * object's whole life.
   */
  private CmFragmentListIndexBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ExtendedFloatingActionButton createLiveStream,
      @NonNull ExtendedFloatingActionButton createPlaylist,
      @NonNull ExtendedFloatingActionButton createShortVideo,
      @NonNull FloatingActionButton fbCreate, @NonNull FrameLayout listContainer,
      @NonNull View mask, @NonNull ExtendedFloatingActionButton uploadShortVideo) {
    this.rootView = rootView;
    this.createLiveStream = createLiveStream;
    this.createPlaylist = createPlaylist;
    this.createShortVideo = createShortVideo;
    this.fbCreate = fbCreate;
    this.listContainer = listContainer;
    this.mask = mask;
    this.uploadShortVideo = uploadShortVideo;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmFragmentListIndexBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attachment; the caller adds the root to a
    // container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmFragmentListIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the root, while the parent still lets it create
    // matching layout params. Attachment is done explicitly below.
    View root = inflater.inflate(R.layout.cm_fragment_list_index, parent, false);
    // A true attachToParent requires a non-null parent; otherwise the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmFragmentListIndexBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each block stores the id before searching, so breaking out leaves id on the view that
    // failed. Later ids are never checked once one is missing.
    missingId: {
      id = R.id.createLiveStream;
      ExtendedFloatingActionButton createLiveStream = ViewBindings.findChildViewById(rootView, id);
      if (createLiveStream == null) {
        break missingId;
      }

      id = R.id.createPlaylist;
      ExtendedFloatingActionButton createPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (createPlaylist == null) {
        break missingId;
      }

      id = R.id.createShortVideo;
      ExtendedFloatingActionButton createShortVideo = ViewBindings.findChildViewById(rootView, id);
      if (createShortVideo == null) {
        break missingId;
      }

      id = R.id.fbCreate;
      FloatingActionButton fbCreate = ViewBindings.findChildViewById(rootView, id);
      if (fbCreate == null) {
        break missingId;
      }

      id = R.id.listContainer;
      FrameLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.mask;
      View mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.uploadShortVideo;
      ExtendedFloatingActionButton uploadShortVideo = ViewBindings.findChildViewById(rootView, id);
      if (uploadShortVideo == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeeded. A root that is not a CoordinatorLayout
      // throws ClassCastException at this cast.
      return new CmFragmentListIndexBinding((CoordinatorLayout) rootView, createLiveStream,
          createPlaylist, createShortVideo, fbCreate, listContainer, mask, uploadShortVideo);
    }
    // getResourceName gives the entry's full resource name. For example, a missing fbCreate yields
    // a message ending in id/fbCreate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
