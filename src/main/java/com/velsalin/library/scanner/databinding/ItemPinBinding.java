/*
 * Binds item_pin: inflate creates the FrameLayout root without attaching it, adds it to the parent
 * if asked, and bind finds highlightItem and highlightX beneath it. Either image missing stops
 * binding with a NullPointerException that names the missing id.
 */
package com.velsalin.library.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.library.scanner.R;

/**
 * View binding for item_pin: a scanned product's image with its remove button.
 */
public final class ItemPinBinding implements ViewBinding {
    private final FrameLayout rootView;
    /**
     * Both fields are ImageViews and must be declared as such in the layout, since each lookup
     * result is cast on assignment.
     */
    public final ImageView highlightItem;
    public final ImageView highlightX;

    private ItemPinBinding(FrameLayout rootView, ImageView highlightItem, ImageView highlightX) {
        this.rootView = rootView;
        this.highlightItem = highlightItem;
        this.highlightX = highlightX;
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static ItemPinBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ItemPinBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflated with attach false, so the returned view is the item's own root, which bind
        // expects.
        View inflate = layoutInflater.inflate(R.layout.item_pin, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Looks the views up in layout order; the first one missing is reported by its resource name.
     */
    public static ItemPinBinding bind(View view) {
        int id;
        // highlightItem is checked first. If only highlightX is absent, id is R.id.highlightX when
        // the block breaks, and the message ends in id/highlightX.
        missingId: {
            id = R.id.highlightItem;
            ImageView highlightItem = ViewBindings.findChildViewById(view, id);
            if (highlightItem == null) {
                break missingId;
            }
            id = R.id.highlightX;
            ImageView highlightX = ViewBindings.findChildViewById(view, id);
            if (highlightX == null) {
                break missingId;
            }
            return new ItemPinBinding((FrameLayout) view, highlightItem, highlightX);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
