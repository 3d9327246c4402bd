/*
 * Shows an audience-side preview whose product layout depends on the current channel's player
 * style, and mirrors it to match the camera lens. The view is inflated first, then configured once
 * and bound to the activity-scoped BroadcastViewModel, whose lensFacing flow drives the mirroring.
 */
package com.velsalin.camera

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import com.velsalin.broadcast.core.LensFacing
import com.velsalin.camera.broadcast.BroadcastViewModel
import com.velsalin.camera.livestream.databinding.FragmentAudiencePreviewBinding
import com.velsalin.library.camera.framework.ProviderLoader
import com.velsalin.library.camera.framework.auth.model.IAuthProvider
import com.velsalin.library.camera.util.Util
import com.velsalin.library.camera.util.extensions.launchCollect

import kotlinx.coroutines.flow.map

class AudiencePreviewFragment : Fragment() {

    /**
     * Set in onCreateView; later code reads it only through safe calls.
     */
    private var binding: FragmentAudiencePreviewBinding? = null
    /**
     * Scoped to the host activity, so lensFacing is shared with other fragments using the same
     * model.
     */
    private val viewModel: BroadcastViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentAudiencePreviewBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        setupViewModel()
    }

    private fun setupView() {
        // Read once per view creation, so a later style change needs a new view.
        val isModernStyle = isModernStyle()
        binding?.let { vb ->
            vb.horizontalProductPreview.isVisible = isModernStyle
            // The three vertical previews take the opposite visibility, so only one style is
            // shown.
            Util.batchPerform(
                arrayOf(vb.verticalProductPreview1, vb.verticalProductPreview2, vb.verticalProductPreview3)
            ) { it.isVisible = !isModernStyle }
        }
    }

    private fun setupViewModel() {
        // mirror the preview horizontally for the front camera
        viewModel.lensFacing.map {
            // -1 flips the whole root, product previews included, around its pivot; 1 undoes it
            // when the lens changes back.
            if (it == LensFacing.FRONT) -1f else 1f
        }.launchCollect(viewLifecycleOwner) {
            binding?.root?.scaleX = it
        }
    }

    private fun isModernStyle(): Boolean {
        val currentChannel = ProviderLoader.load(IAuthProvider::class.java).getCurrentChannel()
        // A missing channel or config compares false, so the vertical style is the default.
        return currentChannel?.config?.uiPlayerStyle == "modern"
    }
}
