/*
 * Flattens groups into one RecyclerView list in which each group takes one header position
 * followed by its items. Every adapter position is mapped back to {group, item} by
 * calculateGroupItemPosition, which getItemViewType and onBindViewHolder both use to choose
 * between the group and item callbacks. getItemCount sums the same layout. Subclasses supply the
 * counts, view types and layouts, and bind through RvHolder.
 */
package cc.belrotec.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Description:分组 RecyclerView Adapter：每组一个组头，其后是该组的 item；
 * 子类给出组数、每组 item 数、view type 与其布局，并绑定组头与 item
 */
public abstract class GroupRvAdapter extends RecyclerView.Adapter<RvHolder> {

    public abstract int getGroupCount();

    public abstract int getGroupItemCount(int groupPosition);

    public abstract int getGroupViewType(int groupPosition);

    public abstract int getGroupItemViewType(int groupPosition, int groupItemPosition);

    @LayoutRes
    public abstract int getLayoutResId(int viewType);

    public abstract void bindGroupView(@NonNull RvHolder holder, int groupPosition);

    public abstract void bindGroupItemView(@NonNull RvHolder holder, int groupPosition, int groupItemPosition);

    /**
     * {group, item} of an adapter position; item is -1 for a group header.
     */
    public int[] calculateGroupItemPosition(int position) {
        // Walks the groups in order, using one position for the header and then count positions
        // for the items. For example, with item counts {2, 0, 3}, position 4 falls to 0 on
        // reaching group 2 and returns {2, -1}, while position 5 returns {2, 0}.
        for (int group = 0; group < getGroupCount(); group++) {
            if (position == 0) {
                return new int[]{group, -1};
            }
            position--;
            int count = getGroupItemCount(group);
            if (position < count) {
                return new int[]{group, position};
            }
            position -= count;
        }
        // Reached when position is at or past getItemCount, or when there are no groups.
        throw new IndexOutOfBoundsException("invalid position");
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int group = 0; group < getGroupCount(); group++) {
            // The 1 is the group's header, which is counted even for a group with no items.
            count += 1 + getGroupItemCount(group);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = calculateGroupItemPosition(position);
        // A negative item index marks a header, so headers and items can use separate view types.
        return at[1] < 0 ? getGroupViewType(at[0]) : getGroupItemViewType(at[0], at[1]);
    }

    @NonNull
    @Override
    public RvHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is chosen by view type alone. Inflating against parent without attaching
        // gives the view the parent's layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutResId(viewType), parent, false);
        return new RvHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RvHolder holder, int position) {
        int[] at = calculateGroupItemPosition(position);
        if (at[1] < 0) {
            bindGroupView(holder, at[0]);
        } else {
            bindGroupItemView(holder, at[0], at[1]);
        }
    }
}
