/*
 * Holds a string-keyed selection tracker, which callers must assign before reading it.
 */
package com.velsalin.library.content.management.fragment.vm

import androidx.lifecycle.ViewModel
import androidx.recyclerview.selection.SelectionTracker

class SelectableVideoListViewModel : ViewModel() {
    lateinit var selectionTracker: SelectionTracker<String>
}
