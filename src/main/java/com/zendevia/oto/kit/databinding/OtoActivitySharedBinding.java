/*
 * Gives typed access to seventeen child views of the oto_activity_shared layout plus its
 * ConstraintLayout root. The children include an app bar, a toolbar, two text views, six image
 * buttons, two fragment containers, a nested detail area, two Guidelines, a Barrier and a progress
 * indicator. inflate creates the tree and hands it to bind. bind resolves every child by ID in a
 * fixed order and throws on the first one absent, so a returned binding has all eighteen
 * references set. Nothing is cached between calls: each bind searches the tree again.
 */
package com.zendevia.oto.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.oto.kit.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class OtoActivitySharedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * All six AppCompatImageButton fields share one type, so swapping their IDs in the layout would
   * not fail at bind time; each field is matched only by its own R.id constant.
   */
  @NonNull
  public final AppCompatImageButton btAnswerCall;

  @NonNull
  public final AppCompatImageButton btCallOffline;

  @NonNull
  public final AppCompatImageButton btEndCall;

  @NonNull
  public final AppCompatImageButton btStartCall;

  @NonNull
  public final AppCompatImageButton btToolbarMessage;

  @NonNull
  public final ConstraintLayout detailArea;

  @NonNull
  public final FragmentContainerView domPreview;

  /**
   * domPreview and fragmentContainer are both FragmentContainerViews, so fragment transactions
   * must use the ID of the intended one.
   */
  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatImageButton holder;

  /**
   * The Barrier and the two Guidelines draw nothing; their references serve for reading or
   * changing constraints at runtime, for example with Guideline.setGuidelinePercent.
   */
  @NonNull
  public final Barrier otoBarrier;

  @NonNull
  public final Guideline otoGuideline;

  @NonNull
  public final CircularProgressIndicator pbIndicator;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The parameter order mirrors the argument order in bind. Because many parameters share a type,
   * reordering them would still compile and silently swap references.
   */
  private OtoActivitySharedBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull AppCompatImageButton btAnswerCall,
      @NonNull AppCompatImageButton btCallOffline, @NonNull AppCompatImageButton btEndCall,
      @NonNull AppCompatImageButton btStartCall, @NonNull AppCompatImageButton btToolbarMessage,
      @NonNull ConstraintLayout detailArea, @NonNull FragmentContainerView domPreview,
      @NonNull FragmentContainerView fragmentContainer, @NonNull Guideline guideline,
      @NonNull AppCompatImageButton holder, @NonNull Barrier otoBarrier,
      @NonNull Guideline otoGuideline, @NonNull CircularProgressIndicator pbIndicator,
      @NonNull TextView subtitle, @NonNull TextView title, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btAnswerCall = btAnswerCall;
    this.btCallOffline = btCallOffline;
    this.btEndCall = btEndCall;
    this.btStartCall = btStartCall;
    this.btToolbarMessage = btToolbarMessage;
    this.detailArea = detailArea;
    this.domPreview = domPreview;
    this.fragmentContainer = fragmentContainer;
    this.guideline = guideline;
    this.holder = holder;
    this.otoBarrier = otoBarrier;
    this.otoGuideline = otoGuideline;
    this.pbIndicator = pbIndicator;
    this.subtitle = subtitle;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtoActivitySharedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtoActivitySharedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, attachToRoot is false so the root only takes LayoutParams from
    // parent, and attaching is done below.
    View root = inflater.inflate(R.layout.oto_activity_shared, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtoActivitySharedBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each step records its ID in id before the lookup, so a break reports the first missing view.
    // Example: if every view through btToolbarMessage is found but detailArea is absent, id stays
    // at R.id.detailArea and only that name is reported, even if later views such as title are
    // also missing.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btAnswerCall;
      AppCompatImageButton btAnswerCall = ViewBindings.findChildViewById(rootView, id);
      if (btAnswerCall == null) {
        break missingId;
      }

      id = R.id.btCallOffline;
      AppCompatImageButton btCallOffline = ViewBindings.findChildViewById(rootView, id);
      if (btCallOffline == null) {
        break missingId;
      }

      id = R.id.btEndCall;
      AppCompatImageButton btEndCall = ViewBindings.findChildViewById(rootView, id);
      if (btEndCall == null) {
        break missingId;
      }

      id = R.id.btStartCall;
      AppCompatImageButton btStartCall = ViewBindings.findChildViewById(rootView, id);
      if (btStartCall == null) {
        break missingId;
      }

      id = R.id.btToolbarMessage;
      AppCompatImageButton btToolbarMessage = ViewBindings.findChildViewById(rootView, id);
      if (btToolbarMessage == null) {
        break missingId;
      }

      id = R.id.detailArea;
      // detailArea is a nested ConstraintLayout, distinct from the root, and is found by ID like
      // any other child.
      ConstraintLayout detailArea = ViewBindings.findChildViewById(rootView, id);
      if (detailArea == null) {
        break missingId;
      }

      id = R.id.domPreview;
      FragmentContainerView domPreview = ViewBindings.findChildViewById(rootView, id);
      if (domPreview == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.holder;
      AppCompatImageButton holder = ViewBindings.findChildViewById(rootView, id);
      if (holder == null) {
        break missingId;
      }

      // The resource IDs use underscores while the field names use camel case; renaming an ID
      // means updating the matching R.id reference here.
      id = R.id.oto_barrier;
      Barrier otoBarrier = ViewBindings.findChildViewById(rootView, id);
      if (otoBarrier == null) {
        break missingId;
      }

      id = R.id.oto_guideline;
      Guideline otoGuideline = ViewBindings.findChildViewById(rootView, id);
      if (otoGuideline == null) {
        break missingId;
      }

      id = R.id.pbIndicator;
      CircularProgressIndicator pbIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pbIndicator == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout; this runs only after all
      // seventeen lookups have succeeded.
      return new OtoActivitySharedBinding((ConstraintLayout) rootView, appbar, btAnswerCall,
          btCallOffline, btEndCall, btStartCall, btToolbarMessage, detailArea, domPreview,
          fragmentContainer, guideline, holder, otoBarrier, otoGuideline, pbIndicator, subtitle,
          title, toolbar);
    }
    // Runs only after a break, when id holds the ID of the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
