/*
 * Binds fragment_ble_scanner_list_fagment: inflate creates the layout unattached, adds it to a
 * parent on request, and passes the root to bind. bind must find all six child views before it
 * builds the binding. The first child found missing ends binding with a NullPointerException that
 * carries its resource name, while a child of the wrong type fails its cast instead.
 */
package com.velsalin.library.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.library.scanner.R;

/**
 * View binding for fragment_ble_scanner_list_fagment: the list of scanners over a loading and empty state.
 */
public final class FragmentBleScannerListFagmentBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * ViewBindings.findChildViewById finds the six child views among the root's descendants, so
     * how deep they sit in the layout does not matter here.
     */
    public final RecyclerView rvDevices;
    public final FrameLayout flState;
    public final ProgressBar progressBar;
    public final TextView emptyMessage;
    public final TextView tvGoToSettings;
    public final TextView tvCancel;

    /**
     * Private: instances come only from bind.
     */
    private FragmentBleScannerListFagmentBinding(LinearLayout rootView, RecyclerView rvDevices, FrameLayout flState, ProgressBar progressBar, TextView emptyMessage, TextView tvGoToSettings, TextView tvCancel) {
        this.rootView = rootView;
        this.rvDevices = rvDevices;
        this.flState = flState;
        this.progressBar = progressBar;
        this.emptyMessage = emptyMessage;
        this.tvGoToSettings = tvGoToSettings;
        this.tvCancel = tvCancel;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * With no parent, the root's layout_ attributes are not turned into LayoutParams, so the
     * caller sets them when adding the view.
     */
    public static FragmentBleScannerListFagmentBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static FragmentBleScannerListFagmentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.fragment_ble_scanner_list_fagment, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Looks the views up in layout order; the first one missing is reported by its resource name.
     */
    public static FragmentBleScannerListFagmentBinding bind(View view) {
        int id;
        // The labeled block is left normally only by the return. Every break jumps to the throw
        // with id still set to the view that failed. For example, with progressBar absent,
        // rvDevices and flState pass, id is R.id.progressBar, and the message names progressBar.
        missingId: {
            id = R.id.rvDevices;
            RecyclerView rvDevices = ViewBindings.findChildViewById(view, id);
            if (rvDevices == null) {
                break missingId;
            }
            id = R.id.flState;
            FrameLayout flState = ViewBindings.findChildViewById(view, id);
            if (flState == null) {
                break missingId;
            }
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.emptyMessage;
            TextView emptyMessage = ViewBindings.findChildViewById(view, id);
            if (emptyMessage == null) {
                break missingId;
            }
            id = R.id.tvGoToSettings;
            TextView tvGoToSettings = ViewBindings.findChildViewById(view, id);
            if (tvGoToSettings == null) {
                break missingId;
            }
            id = R.id.tvCancel;
            TextView tvCancel = ViewBindings.findChildViewById(view, id);
            if (tvCancel == null) {
                break missingId;
            }
            // The root itself is cast to LinearLayout, which the layout's top view must be.
            return new FragmentBleScannerListFagmentBinding((LinearLayout) view, rvDevices, flState, progressBar, emptyMessage, tvGoToSettings, tvCancel);
        }
        // getResourceName yields the id's full name in the form package:id/entry.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
