/*
 * Binds the oto_fragment_dom_preview layout to fifteen typed child views under a ConstraintLayout
 * root, including a WebView, a MaxHeightRecyclerView, a ProgressBar, an edit text, several
 * ImageViews and their containers. inflate builds the tree from the layout and gives its root to
 * bind. bind looks each view up in a fixed order and builds the binding only when none is missing;
 * otherwise it throws, naming the first absent ID. Callers then reach every view through the final
 * fields, and getRoot returns the root.
 */
package com.zendevia.oto.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.oto.commonui.widget.MaxHeightRecyclerView;
import com.zendevia.oto.kit.R;

public final class OtoFragmentDomPreviewBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot. It is a separate object from bottomDecorator and
   * controllerContainer, the ConstraintLayouts that bind finds by ID beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomDecorator;

  @NonNull
  public final AppCompatImageView cleanQuery;

  @NonNull
  public final ConstraintLayout controllerContainer;

  @NonNull
  public final ImageView flipCamera;

  @NonNull
  public final ImageView goToVideoChat;

  @NonNull
  public final LinearLayout inputContainer;

  @NonNull
  public final ImageView muteCamera;

  @NonNull
  public final ImageView muteMic;

  @NonNull
  public final MaxHeightRecyclerView productRecyclerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout searchContainer;

  @NonNull
  public final AppCompatEditText searchEditText;

  @NonNull
  public final TextView visitorTip;

  @NonNull
  public final FrameLayout visitorTipContainer;

  @NonNull
  public final WebView webView;

  /**
   * Several parameters share a type: four ImageViews, two LinearLayouts, and three
   * ConstraintLayouts counting the root. Because of that, the compiler cannot catch same-typed
   * arguments given in the wrong order, so bind's call must keep exactly this order.
   */
  private OtoFragmentDomPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomDecorator, @NonNull AppCompatImageView cleanQuery,
      @NonNull ConstraintLayout controllerContainer, @NonNull ImageView flipCamera,
      @NonNull ImageView goToVideoChat, @NonNull LinearLayout inputContainer,
      @NonNull ImageView muteCamera, @NonNull ImageView muteMic,
      @NonNull MaxHeightRecyclerView productRecyclerView, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout searchContainer, @NonNull AppCompatEditText searchEditText,
      @NonNull TextView visitorTip, @NonNull FrameLayout visitorTipContainer,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.bottomDecorator = bottomDecorator;
    this.cleanQuery = cleanQuery;
    this.controllerContainer = controllerContainer;
    this.flipCamera = flipCamera;
    this.goToVideoChat = goToVideoChat;
    this.inputContainer = inputContainer;
    this.muteCamera = muteCamera;
    this.muteMic = muteMic;
    this.productRecyclerView = productRecyclerView;
    this.progressBar = progressBar;
    this.searchContainer = searchContainer;
    this.searchEditText = searchEditText;
    this.visitorTip = visitorTip;
    this.visitorTipContainer = visitorTipContainer;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtoFragmentDomPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtoFragmentDomPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns this layout's ConstraintLayout root, which bind
    // needs to cast. parent, if given, only supplies layout params here.
    View root = inflater.inflate(R.layout.oto_fragment_dom_preview, parent, false);
    // When attachToParent is true, parent is dereferenced, so it must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtoFragmentDomPreviewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // If the first fourteen views are found but webView is not, id ends as R.id.webView, the block
    // is left by break, and the exception names webView. No binding object is created in that
    // case.
    missingId: {
      id = R.id.bottomDecorator;
      ConstraintLayout bottomDecorator = ViewBindings.findChildViewById(rootView, id);
      if (bottomDecorator == null) {
        break missingId;
      }

      id = R.id.cleanQuery;
      AppCompatImageView cleanQuery = ViewBindings.findChildViewById(rootView, id);
      if (cleanQuery == null) {
        break missingId;
      }

      id = R.id.controllerContainer;
      ConstraintLayout controllerContainer = ViewBindings.findChildViewById(rootView, id);
      if (controllerContainer == null) {
        break missingId;
      }

      id = R.id.flipCamera;
      ImageView flipCamera = ViewBindings.findChildViewById(rootView, id);
      if (flipCamera == null) {
        break missingId;
      }

      id = R.id.goToVideoChat;
      ImageView goToVideoChat = ViewBindings.findChildViewById(rootView, id);
      if (goToVideoChat == null) {
        break missingId;
      }

      id = R.id.inputContainer;
      LinearLayout inputContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }

      id = R.id.muteCamera;
      ImageView muteCamera = ViewBindings.findChildViewById(rootView, id);
      if (muteCamera == null) {
        break missingId;
      }

      id = R.id.muteMic;
      ImageView muteMic = ViewBindings.findChildViewById(rootView, id);
      if (muteMic == null) {
        break missingId;
      }

      id = R.id.productRecyclerView;
      // The lookup is generic, so its result is cast to MaxHeightRecyclerView on assignment. A
      // view with this ID but another class fails here with ClassCastException instead of
      // returning null.
      MaxHeightRecyclerView productRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (productRecyclerView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.searchContainer;
      LinearLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      AppCompatEditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.visitorTip;
      TextView visitorTip = ViewBindings.findChildViewById(rootView, id);
      if (visitorTip == null) {
        break missingId;
      }

      id = R.id.visitorTipContainer;
      FrameLayout visitorTipContainer = ViewBindings.findChildViewById(rootView, id);
      if (visitorTipContainer == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new OtoFragmentDomPreviewBinding((ConstraintLayout) rootView, bottomDecorator,
          cleanQuery, controllerContainer, flipCamera, goToVideoChat, inputContainer, muteCamera,
          muteMic, productRecyclerView, progressBar, searchContainer, searchEditText, visitorTip,
          visitorTipContainer, webView);
    }
    // id still holds the lookup that failed, so the message names exactly one missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
