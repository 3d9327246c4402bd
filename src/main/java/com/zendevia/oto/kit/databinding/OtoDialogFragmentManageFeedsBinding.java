/*
 * Binds the views of the oto_dialog_fragment_manage_feeds layout to typed fields. inflate builds
 * the view tree from that layout and hands its root to bind. bind looks up eleven required child
 * views by ID and, only when every one is found, passes them with the root to the private
 * constructor. bind can also be called directly on a tree inflated elsewhere, provided the root is
 * a LinearLayout and all eleven IDs exist beneath it.
 */
package com.zendevia.oto.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.oto.kit.R;

public final class OtoDialogFragmentManageFeedsBinding implements ViewBinding {
  /**
   * Kept private and reachable only through getRoot, which returns the same LinearLayout that bind
   * cast the passed root to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView cancel;

  @NonNull
  public final AppCompatImageView cleanQuery;

  @NonNull
  public final AppCompatTextView done;

  @NonNull
  public final RecyclerView feeds;

  @NonNull
  public final Guideline hgl;

  @NonNull
  public final AppCompatImageView indicator;

  @NonNull
  public final AppCompatTextView noAvailableFeedsTip;

  @NonNull
  public final AppCompatTextView noSearchResultsTip;

  @NonNull
  public final AppCompatEditText query;

  @NonNull
  public final AppCompatTextView searchAgainTip;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Only bind calls this, and only after every lookup succeeded, so the constructor stores
   * references without checks of its own.
   */
  private OtoDialogFragmentManageFeedsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView cancel, @NonNull AppCompatImageView cleanQuery,
      @NonNull AppCompatTextView done, @NonNull RecyclerView feeds, @NonNull Guideline hgl,
      @NonNull AppCompatImageView indicator, @NonNull AppCompatTextView noAvailableFeedsTip,
      @NonNull AppCompatTextView noSearchResultsTip, @NonNull AppCompatEditText query,
      @NonNull AppCompatTextView searchAgainTip, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.cleanQuery = cleanQuery;
    this.done = done;
    this.feeds = feeds;
    this.hgl = hgl;
    this.indicator = indicator;
    this.noAvailableFeedsTip = noAvailableFeedsTip;
    this.noSearchResultsTip = noSearchResultsTip;
    this.query = query;
    this.searchAgainTip = searchAgainTip;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtoDialogFragmentManageFeedsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtoDialogFragmentManageFeedsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, so inflate returns the layout's own
    // root rather than parent. parent still supplies the layout params, and the addView below does
    // any attaching.
    View root = inflater.inflate(R.layout.oto_dialog_fragment_manage_feeds, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and parent is dereferenced here, so a caller asking
      // to attach must pass a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtoDialogFragmentManageFeedsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups run in order, and the first null breaks out of this labeled block with id still set
    // to that view's ID. For example, if cancel and cleanQuery are found but done is not, id is
    // R.id.done and the later views are never searched for.
    missingId: {
      id = R.id.cancel;
      AppCompatTextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.cleanQuery;
      AppCompatImageView cleanQuery = ViewBindings.findChildViewById(rootView, id);
      if (cleanQuery == null) {
        break missingId;
      }

      id = R.id.done;
      AppCompatTextView done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.feeds;
      RecyclerView feeds = ViewBindings.findChildViewById(rootView, id);
      if (feeds == null) {
        break missingId;
      }

      id = R.id.hgl;
      Guideline hgl = ViewBindings.findChildViewById(rootView, id);
      if (hgl == null) {
        break missingId;
      }

      id = R.id.indicator;
      AppCompatImageView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.noAvailableFeedsTip;
      AppCompatTextView noAvailableFeedsTip = ViewBindings.findChildViewById(rootView, id);
      if (noAvailableFeedsTip == null) {
        break missingId;
      }

      id = R.id.noSearchResultsTip;
      AppCompatTextView noSearchResultsTip = ViewBindings.findChildViewById(rootView, id);
      if (noSearchResultsTip == null) {
        break missingId;
      }

      id = R.id.query;
      AppCompatEditText query = ViewBindings.findChildViewById(rootView, id);
      if (query == null) {
        break missingId;
      }

      id = R.id.searchAgainTip;
      AppCompatTextView searchAgainTip = ViewBindings.findChildViewById(rootView, id);
      if (searchAgainTip == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned a view. The cast throws ClassCastException
      // if the root given to bind is not a LinearLayout.
      return new OtoDialogFragmentManageFeedsBinding((LinearLayout) rootView, cancel, cleanQuery,
          done, feeds, hgl, indicator, noAvailableFeedsTip, noSearchResultsTip, query,
          searchAgainTip, title);
    }
    // Converts the failing ID into its resource name so the exception says which view the layout
    // lacks. No partly filled binding is ever returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
