/*
 * Binds the live-stream screen's layout to typed fields. `inflate` loads
 * `R.layout.activity_live_stream` and hands its root to `bind`, which looks up ten required child
 * views by id and passes them with the root to the private constructor. Callers then reach each
 * child through the public final fields and the root through `getRoot`. The instance only holds
 * references set once at construction, so the one required step is creating it through `inflate`
 * or `bind`. A missing child aborts construction with an exception that names the absent id.
 */
package com.velsalin.camera.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.camera.livestream.R;
import com.velsalin.camera.widget.StarView;

public final class ActivityLiveStreamBinding implements ViewBinding {
  /**
   * Kept private; `getRoot` returns it typed as `ConstraintLayout`, narrowing the plain `View`
   * that the `ViewBinding` interface declares.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView broadcast;

  @NonNull
  public final FragmentContainerView broadcastOverlayContainer;

  @NonNull
  public final FrameLayout chatContainer;

  @NonNull
  public final FragmentContainerView fragmentPinnableContent;

  /**
   * Both guidelines are required like any other child, so they must carry these ids in the layout
   * or `bind` fails on them.
   */
  @NonNull
  public final Guideline guidelineHoriz;

  @NonNull
  public final Guideline guidelineVertical;

  @NonNull
  public final FrameLayout holder;

  @NonNull
  public final FragmentContainerView liveController;

  @NonNull
  public final FragmentContainerView preLivestreamContainer;

  @NonNull
  public final StarView starView;

  /**
   * Private, so instances come only from `bind`, which has already checked every argument for
   * null.
   */
  private ActivityLiveStreamBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView broadcast,
      @NonNull FragmentContainerView broadcastOverlayContainer, @NonNull FrameLayout chatContainer,
      @NonNull FragmentContainerView fragmentPinnableContent, @NonNull Guideline guidelineHoriz,
      @NonNull Guideline guidelineVertical, @NonNull FrameLayout holder,
      @NonNull FragmentContainerView liveController,
      @NonNull FragmentContainerView preLivestreamContainer, @NonNull StarView starView) {
    this.rootView = rootView;
    this.broadcast = broadcast;
    this.broadcastOverlayContainer = broadcastOverlayContainer;
    this.chatContainer = chatContainer;
    this.fragmentPinnableContent = fragmentPinnableContent;
    this.guidelineHoriz = guidelineHoriz;
    this.guidelineVertical = guidelineVertical;
    this.holder = holder;
    this.liveController = liveController;
    this.preLivestreamContainer = preLivestreamContainer;
    this.starView = starView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout params from, so the root keeps
   * none from a parent.
   */
  @NonNull
  public static ActivityLiveStreamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveStreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing `parent` with attach set to false lets the inflater create layout params from it,
    // while the attach decision is left to the next step.
    View root = inflater.inflate(R.layout.activity_live_stream, parent, false);
    // When `attachToParent` is true the parent must be non-null, because `addView` is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiveStreamBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labelled block past the return, with `id` still holding
    // that lookup's id, so the code after the block reports the first missing view in this order;
    // for example, broadcast is reported before star_view when both are absent.
    missingId: {
      id = R.id.broadcast;
      // `findChildViewById` searches below the root through its children, not the root itself. A
      // view with this id but of another class fails at the assignment with a `ClassCastException`
      // instead of reaching the missing-view path.
      FragmentContainerView broadcast = ViewBindings.findChildViewById(rootView, id);
      if (broadcast == null) {
        break missingId;
      }

      id = R.id.broadcastOverlayContainer;
      FragmentContainerView broadcastOverlayContainer = ViewBindings.findChildViewById(rootView, id);
      if (broadcastOverlayContainer == null) {
        break missingId;
      }

      id = R.id.chatContainer;
      FrameLayout chatContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatContainer == null) {
        break missingId;
      }

      id = R.id.fragmentPinnableContent;
      FragmentContainerView fragmentPinnableContent = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPinnableContent == null) {
        break missingId;
      }

      id = R.id.guidelineHoriz;
      Guideline guidelineHoriz = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHoriz == null) {
        break missingId;
      }

      id = R.id.guidelineVertical;
      Guideline guidelineVertical = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVertical == null) {
        break missingId;
      }

      id = R.id.holder;
      FrameLayout holder = ViewBindings.findChildViewById(rootView, id);
      if (holder == null) {
        break missingId;
      }

      id = R.id.liveController;
      FragmentContainerView liveController = ViewBindings.findChildViewById(rootView, id);
      if (liveController == null) {
        break missingId;
      }

      id = R.id.preLivestreamContainer;
      FragmentContainerView preLivestreamContainer = ViewBindings.findChildViewById(rootView, id);
      if (preLivestreamContainer == null) {
        break missingId;
      }

      id = R.id.star_view;
      StarView starView = ViewBindings.findChildViewById(rootView, id);
      if (starView == null) {
        break missingId;
      }

      // This cast throws `ClassCastException` if the layout root is not a `ConstraintLayout`, and
      // it runs only after all ten lookups succeed.
      return new ActivityLiveStreamBinding((ConstraintLayout) rootView, broadcast,
          broadcastOverlayContainer, chatContainer, fragmentPinnableContent, guidelineHoriz,
          guidelineVertical, holder, liveController, preLivestreamContainer, starView);
    }
    // `getResourceName` turns the numeric id into its full package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
