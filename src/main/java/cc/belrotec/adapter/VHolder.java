/*
 * Builds a holder around a single view, which can be passed in directly, inflated from a layout
 * id, or taken from an activity's window decor view. Every overload ends in from(View) and the
 * private constructor, so instances come only from these factories.
 */
package cc.belrotec.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Description:简化 ViewHolder 的 Item 无变化的 Holder
 */
public final class VHolder extends ViewHolder<VHolder> {

    public static VHolder from(Context context, int layoutId) {
        return from(LayoutInflater.from(context), layoutId);
    }

    public static VHolder from(LayoutInflater inflater, int layoutId) {
        // Inflates with a null parent, so the layout params on the XML root are not applied.
        return from(inflater.inflate(layoutId, null));
    }

    public static VHolder from(int layoutId, ViewGroup parent) {
        // Defaults attachToRoot to false, so the inflated item itself is wrapped rather than the
        // parent.
        return from(layoutId, parent, false);
    }

    public static VHolder from(int layoutId, ViewGroup parent, boolean attachToRoot) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, attachToRoot);
        return from(itemView);
    }

    public static VHolder from(LayoutInflater inflater, int layoutId, ViewGroup parent) {
        return from(inflater, layoutId, parent, false);
    }

    public static VHolder from(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToRoot) {
        View itemView = inflater.inflate(layoutId, parent, attachToRoot);
        return from(itemView);
    }

    /**
     * Wraps the whole decor view, so lookups cover the activity's full view tree.
     */
    public static VHolder from(Activity activity) {
        return new VHolder(activity.getWindow().getDecorView());
    }

    public static VHolder from(View itemView) {
        return new VHolder(itemView);
    }

    private VHolder(View itemView) {
        super(itemView);
    }
}
