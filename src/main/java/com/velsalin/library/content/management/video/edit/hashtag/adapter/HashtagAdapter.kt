/*
 * Lists hashtag strings for a ListView and marks the chosen ones. Only the keys of selected are
 * read here.
 */
package com.velsalin.library.content.management.video.edit.hashtag.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.velsalin.library.content.management.R

/**
 * The hashtag search results; a tag already chosen (a key of [selected]) shows its checkmark.
 */
class HashtagAdapter(
    private val context: Context,
    private val data: ArrayList<String>,
    private val selected: Map<String, Int>
) : BaseAdapter() {

    override fun getCount(): Int = data.size

    override fun getItem(position: Int): String = data[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Rows are recycled through convertView, and only a missing row is inflated.
        val view = convertView
            ?: LayoutInflater.from(context).inflate(R.layout.cm_hashtag_item, parent, false)
        val hashtag = getItem(position)
        // The text and the checkmark are both set on every call, so a recycled row never keeps the
        // previous tag's state.
        view.findViewById<TextView>(R.id.hashtag).text = "# $hashtag"
        // The match is by exact map key: "Cat" and "cat" are different tags.
        view.findViewById<View>(R.id.checkmark).visibility =
            if (selected.containsKey(hashtag)) View.VISIBLE else View.GONE
        return view
    }
}
