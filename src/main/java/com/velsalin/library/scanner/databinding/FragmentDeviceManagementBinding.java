/*
 * Binds fragment_device_management: inflate builds the layout unattached and optionally adds it to
 * the parent. bind then looks up the six child views in turn and wraps them with the LinearLayout
 * root. Any missing one stops binding with a NullPointerException naming it, so a layout edit that
 * drops or renames an id fails at bind time rather than later.
 */
package com.velsalin.library.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.library.scanner.R;

/**
 * View binding for fragment_device_management: one scanner's name, connect and forget.
 */
public final class FragmentDeviceManagementBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView imBack;
    public final TextView tvName;
    public final TextView tvClose;
    public final TextView tvConnectDevice;
    /**
     * divider1 is a plain View, so any view type passes its lookup. The other fields fail with
     * ClassCastException if the layout changes their type.
     */
    public final View divider1;
    public final TextView tvForgetDevice;

    private FragmentDeviceManagementBinding(LinearLayout rootView, ImageView imBack, TextView tvName, TextView tvClose, TextView tvConnectDevice, View divider1, TextView tvForgetDevice) {
        this.rootView = rootView;
        this.imBack = imBack;
        this.tvName = tvName;
        this.tvClose = tvClose;
        this.tvConnectDevice = tvConnectDevice;
        this.divider1 = divider1;
        this.tvForgetDevice = tvForgetDevice;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static FragmentDeviceManagementBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static FragmentDeviceManagementBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The third argument stays false even when attaching, so inflate always returns the
        // layout's own root for bind. A null viewGroup with attachToParent true throws.
        View inflate = layoutInflater.inflate(R.layout.fragment_device_management, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Looks the views up in layout order; the first one missing is reported by its resource name.
     */
    public static FragmentDeviceManagementBinding bind(View view) {
        int id;
        // id always holds the id currently looked up, in the order imBack, tvName, tvClose,
        // tvConnectDevice, divider1, tvForgetDevice. Only the first absent one is reported: with
        // tvClose and tvForgetDevice both missing, the message names tvClose.
        missingId: {
            id = R.id.imBack;
            ImageView imBack = ViewBindings.findChildViewById(view, id);
            if (imBack == null) {
                break missingId;
            }
            id = R.id.tvName;
            TextView tvName = ViewBindings.findChildViewById(view, id);
            if (tvName == null) {
                break missingId;
            }
            id = R.id.tvClose;
            TextView tvClose = ViewBindings.findChildViewById(view, id);
            if (tvClose == null) {
                break missingId;
            }
            id = R.id.tvConnectDevice;
            TextView tvConnectDevice = ViewBindings.findChildViewById(view, id);
            if (tvConnectDevice == null) {
                break missingId;
            }
            id = R.id.divider1;
            View divider1 = ViewBindings.findChildViewById(view, id);
            if (divider1 == null) {
                break missingId;
            }
            id = R.id.tvForgetDevice;
            TextView tvForgetDevice = ViewBindings.findChildViewById(view, id);
            if (tvForgetDevice == null) {
                break missingId;
            }
            // Reached only when all six lookups succeeded; the root cast needs a LinearLayout.
            return new FragmentDeviceManagementBinding((LinearLayout) view, imBack, tvName, tvClose, tvConnectDevice, divider1, tvForgetDevice);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
