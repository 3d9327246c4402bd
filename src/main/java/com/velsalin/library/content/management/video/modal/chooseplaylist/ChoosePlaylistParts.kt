/*
 * Three small adapters between the playlist-choosing sheet and AndroidX: a ViewModel factory, a
 * paging collector that passes each PagingData to the fragment's playlistAdapter, and a selection
 * predicate. The collector reads playlistAdapter on every call, so that adapter must be in place
 * before collection starts.
 */
package com.velsalin.library.content.management.video.modal.chooseplaylist

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagingData
import androidx.recyclerview.selection.SelectionTracker
import com.velsalin.library.content.management.model.PlayListsResponse
import com.velsalin.library.content.management.video.modal.chooseplaylist.vm.ChoosePlaylistViewModel

/**
 * Builds the sheet's ChoosePlaylistViewModel on the fragment's application.
 */
class ChoosePlaylistViewModelFactory(private val fragment: Fragment) : ViewModelProvider.Factory {
    /**
     * The cast is unchecked: a ChoosePlaylistViewModel comes back whatever modelClass asks for,
     * and requireActivity throws if the fragment is detached when create runs.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ChoosePlaylistViewModel(fragment.requireActivity().application) as T
}

/**
 * Hands each page of playlists to the sheet's adapter.
 */
class ChoosePlaylistsCollector(private val fragment: ChoosePlaylistBottomSheetFragment) :
    suspend (PagingData<PlayListsResponse.Playlist>) -> Unit {
    override suspend fun invoke(value: PagingData<PlayListsResponse.Playlist>) {
        fragment.playlistAdapter.submitData(value)
    }
}

/**
 * Lets one playlist at most be chosen.
 */
class SingleSelectionPredicate : SelectionTracker.SelectionPredicate<PlayListsResponse.Playlist>() {
    override fun canSetStateForKey(key: PlayListsResponse.Playlist, nextState: Boolean) = true
    override fun canSetStateAtPosition(position: Int, nextState: Boolean) = true
    /**
     * Both checks above accept any change, so the one-choice limit rests on this flag alone.
     */
    override fun canSelectMultiple() = false
}
