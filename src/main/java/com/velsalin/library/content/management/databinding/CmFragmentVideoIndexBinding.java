/*
 * Inflates or wraps R.layout.cm_fragment_video_index, whose root is a SwipeRefreshLayout, and
 * exposes that root plus six views found beneath it. inflate always ends in bind, and bind is the
 * only caller of the private constructor. Unlike the other fields, swipeRefresh is not looked up
 * by ID: it is the root itself, so swipeRefresh and getRoot() return the same object.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.library.content.management.R;

public final class CmFragmentVideoIndexBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final View allVideoDivider;

  @NonNull
  public final NestedScrollView nestedScroll;

  @NonNull
  public final RecyclerView rvPlaylist;

  /**
   * Same object as rootView. bind sets it by casting the root, not by an ID lookup.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvAllVideo;

  @NonNull
  public final TextView tvLiveStream;

  @NonNull
  public final TextView tvShortVideo;

  private CmFragmentVideoIndexBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull View allVideoDivider, @NonNull NestedScrollView nestedScroll,
      @NonNull RecyclerView rvPlaylist, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TextView tvAllVideo, @NonNull TextView tvLiveStream, @NonNull TextView tvShortVideo) {
    this.rootView = rootView;
    this.allVideoDivider = allVideoDivider;
    this.nestedScroll = nestedScroll;
    this.rvPlaylist = rvPlaylist;
    this.swipeRefresh = swipeRefresh;
    this.tvAllVideo = tvAllVideo;
    this.tvLiveStream = tvLiveStream;
    this.tvShortVideo = tvShortVideo;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmFragmentVideoIndexBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmFragmentVideoIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters. Attaching happens below, and it throws
    // NullPointerException if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.cm_fragment_video_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmFragmentVideoIndexBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its ID left in id.
    int id;
    // IDs are checked in field order. With rvPlaylist and tvShortVideo both absent, the error
    // names rvPlaylist.
    missingId: {
      id = R.id.allVideoDivider;
      View allVideoDivider = ViewBindings.findChildViewById(rootView, id);
      if (allVideoDivider == null) {
        break missingId;
      }

      id = R.id.nestedScroll;
      NestedScrollView nestedScroll = ViewBindings.findChildViewById(rootView, id);
      if (nestedScroll == null) {
        break missingId;
      }

      id = R.id.rvPlaylist;
      RecyclerView rvPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (rvPlaylist == null) {
        break missingId;
      }

      // This step neither updates id nor searches. A root that is not a SwipeRefreshLayout
      // therefore throws ClassCastException only after the first three views were found, and a
      // missing earlier view is reported first.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      id = R.id.tvAllVideo;
      TextView tvAllVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvAllVideo == null) {
        break missingId;
      }

      id = R.id.tvLiveStream;
      TextView tvLiveStream = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveStream == null) {
        break missingId;
      }

      id = R.id.tvShortVideo;
      TextView tvShortVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvShortVideo == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field. It is the same object already held
      // in swipeRefresh.
      return new CmFragmentVideoIndexBinding((SwipeRefreshLayout) rootView, allVideoDivider,
          nestedScroll, rvPlaylist, swipeRefresh, tvAllVideo, tvLiveStream, tvShortVideo);
    }
    // The resolved name carries the layout's ID, for example ending in ":id/tvShortVideo".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
