/*
 * Item delegate for a multi-type RecyclerView adapter. It inflates the subclass's ViewBinding from
 * its generic type for each new holder, and passes each bind on to an abstract method with the
 * binding, item and position.
 */
package com.velsalin.camera.baseui.livestream.bases

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.drakeet.multitype.ItemViewDelegate

abstract class BindingViewDelegate<T, VB : ViewBinding> : ItemViewDelegate<T, BindingViewDelegate.BindingViewHolder<VB>>() {

    
    open override fun onCreateViewHolder(context: Context, parent: ViewGroup): BindingViewHolder<VB> {
        return BindingViewHolder<VB>(ViewBindingUtil.inflateWithGeneric(this, parent))
    }
    
    open override fun onBindViewHolder(holder: BindingViewHolder<VB>, item: T) {
        // layoutPosition is the holder's position in the laid-out list at bind time.
        onBindViewHolder(holder.binding, item, holder.layoutPosition)
    }
    

    /**
     * Called when bind item data to view holder
     */
    abstract fun onBindViewHolder(holder: VB, item: T, position: Int)

    /**
     * Holds the binding so subclasses reach views directly. Its root becomes the holder's item
     * view.
     */
    public class BindingViewHolder<VB : ViewBinding>(val binding : VB) : RecyclerView.ViewHolder(binding.root)

}
