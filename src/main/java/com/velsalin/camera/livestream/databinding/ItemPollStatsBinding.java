/*
 * Wraps the item_poll_stats layout: a ConstraintLayout root holding a ProgressBar named histogram
 * and two text views, one for an option's label and one for its statistic. Both inflate methods
 * end in bind. bind resolves the three children by id in a fixed order, returns a binding only if
 * all exist, and otherwise throws NullPointerException with the resource name of the first missing
 * id.
 */
package com.velsalin.camera.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.camera.livestream.R;

public final class ItemPollStatsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ProgressBar child found by id; the binding does not set its range or progress.
   */
  @NonNull
  public final ProgressBar histogram;

  @NonNull
  public final AppCompatTextView optionStat;

  @NonNull
  public final AppCompatTextView optionText;

  private ItemPollStatsBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar histogram,
      @NonNull AppCompatTextView optionStat, @NonNull AppCompatTextView optionText) {
    this.rootView = rootView;
    this.histogram = histogram;
    this.optionStat = optionStat;
    this.optionText = optionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPollStatsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPollStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is kept away from the inflater so the returned view is this layout's root
    // rather than the parent.
    View root = inflater.inflate(R.layout.item_poll_stats, parent, false);
    // A true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPollStatsBinding bind(@NonNull View rootView) {
    // Leaves the missingId block with the id of the first child that is not found.
    int id;
    missingId: {
      id = R.id.histogram;
      // Null here means no view below the root has this id; the block ends with id equal to
      // R.id.histogram.
      ProgressBar histogram = ViewBindings.findChildViewById(rootView, id);
      if (histogram == null) {
        break missingId;
      }

      id = R.id.optionStat;
      // The generic lookup casts to AppCompatTextView, so a view of another type under this id
      // throws ClassCastException rather than being reported as missing.
      AppCompatTextView optionStat = ViewBindings.findChildViewById(rootView, id);
      if (optionStat == null) {
        break missingId;
      }

      id = R.id.optionText;
      AppCompatTextView optionText = ViewBindings.findChildViewById(rootView, id);
      if (optionText == null) {
        break missingId;
      }

      // The root is cast only now, so a root that is not a ConstraintLayout throws after all three
      // lookups.
      return new ItemPollStatsBinding((ConstraintLayout) rootView, histogram, optionStat,
          optionText);
    }
    // Example: with histogram and optionStat present but optionText absent, the message names
    // R.id.optionText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
