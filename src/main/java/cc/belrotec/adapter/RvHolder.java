package cc.belrotec.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Description:RecyclerView 的 ViewHolder，helper 以链式调用为 item 的子 View 赋值
 */
public class RvHolder extends RecyclerView.ViewHolder {
    public final VHolder helper;

    public RvHolder(@NonNull View itemView) {
        super(itemView);
        helper = VHolder.from(itemView);
    }
}
