/*
 * Implements ITitleDelegate by setting the title of the fragment's host activity.
 */
package com.velsalin.library.content.management.fragment.callback

import androidx.fragment.app.Fragment

class ActivityTitleDelegate : ITitleDelegate {
    override fun setTitle(title: CharSequence, fragment: Fragment) {
        fragment.requireActivity().title = title
    }
}
