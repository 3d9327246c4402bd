/*
 * Lets the user pick a time span of a video for an animated poster, showing a strip of thumbnails
 * and a looping preview of the chosen span. Two players share the work: a bare ExoPlayer renders
 * into the small SurfaceView and is stepped through timestamps so each decoded frame can be copied
 * out with PixelCopy, while a VideoPlayer on the player view plays the selection. Each captured
 * frame goes through the view model's newFrameBitmapFlow back to a collector here, which stores
 * it, caches it on disk and triggers the next seek, so extraction is a loop of seek, ready, copy
 * and collect. ClipContainer callbacks set startMillSec and endMillSec, which drive seeking, the
 * progress bar and a 20 ms handler loop, and saving returns the span in seconds to the calling
 * activity.
 */
package com.velsalin.library.content.management.video.poster.animatedposter

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.PixelCopy
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

import com.velsalin.camera.baseui.livestream.bases.FragmentViewBindingDelegate
import com.velsalin.camera.baseui.livestream.extension.dp
import com.velsalin.camera.baseui.livestream.views.setVisible
import com.velsalin.library.camera.util.extensions.click
import com.velsalin.library.camera.util.internal.MediaUtils
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.databinding.CmFragmentCreateAnimatedPosterBinding
import com.velsalin.library.content.management.util.launchCollect
import com.velsalin.library.content.management.video.poster.cutview.ClipContainer
import com.velsalin.library.content.management.video.poster.player.VideoPlayTimeController
import com.velsalin.library.content.management.video.poster.player.VideoPlayer
import com.velsalin.library.content.management.video.poster.player.VideoPlayerOfExoPlayer
import com.velsalin.library.content.management.video.poster.staticposter.calculateMD5
import com.velsalin.library.content.management.video.poster.staticposter.StaticPosterAdapter
import com.velsalin.library.third_party_utils.commons.CacheDiskStaticUtils
import com.velsalin.library.videocreation.GalleryContracts
import com.velsalin.library.videocreation.model.MediaRequest

import java.text.DecimalFormat
import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CreateAnimatedPosterFragment :
    Fragment(R.layout.cm_fragment_create_animated_poster) {
    val binding by FragmentViewBindingDelegate(CmFragmentCreateAnimatedPosterBinding::class.java, this)
    private val viewModel: CreateAnimatedPosterViewModel by viewModels()
    val adapter by lazy { StaticPosterAdapter(frames) }
    /**
     * Main-looper handler: each MSG_UPDATE runs updatePlayPosition, which re-posts itself every 20
     * ms, so once started the loop runs until onPause clears the queue or a ClipContainer callback
     * removes the message. It is also the handler that delivers PixelCopy results in getBitmap.
     */
    var handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            updatePlayPosition()
        }
    }
    companion object {
        fun newInstance() = CreateAnimatedPosterFragment()
    }
    val TAG = "CreateStaticPosterFragment"
    /**
     * Captured thumbnails as (timestamp, bitmap), kept sorted by timestamp; the same list is
     * handed to StaticPosterAdapter and to clipContainer.updateBitmapList, and copy-on-write lets
     * readers iterate while the collector adds.
     */
    val frames = CopyOnWriteArrayList<Pair<Long, Bitmap>>()
    /**
     * Timestamps still waiting for a frame. The head is the time currently being sought, and it is
     * polled only after its bitmap arrives, so a failed capture retries the same time.
     */
    var thumbnailMillSecList = LinkedList<Long>()
    /**
     * Stays -1 until initFramePlayer computes how many thumbnails the video gets; extraction ends
     * once frames reaches this size.
     */
    var thumbnailCount = -1

    @Volatile
    var duration = -1L
    /**
     * Picking another video resets everything for it: the old frame player is released before
     * extractFrames builds a new one, both thumbnail lists are emptied so the new count applies,
     * the frame bars go back to their start, and the progress overlay shows until the new
     * extraction finishes.
     */
    private val photoPicker = registerForActivityResult(GalleryContracts()) { uri ->
        uri?.let {
            posterVideoUri = it
            videoPath = posterVideoUri.toString()
            if (binding.recyclerview.childCount > 0) {
                binding.recyclerview.scrollToPosition(0)
            }
            thumbnailMillSecList.clear()
            frames.clear()
            adapter.notifyDataSetChanged()
            player?.release()
            player?.setVideoSurfaceView(null)
            player = null
            releasePlayer()
            binding.clipContainer.leftFrameBar.translationX = 0f
            binding.clipContainer.rightFrameBar.translationX = 0f
            videoPlayer = null
            binding.playerViewExo.player = null
            startMillSec = 0
            binding.progressContainer.visibility = View.VISIBLE
            extractFrames(videoPath)
            initPlayer()
            setupPlayer()
        }
    }



    private var surfaceHolder: SurfaceHolder? = null

    /**
     * Only flips isSurfaceValid; the capture code checks surface.isValid on the holder directly.
     */
    private val callback: SurfaceHolder.Callback = object : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            Log.d(TAG, "----------- surfaceHolder surfaceCreated------------")
            Log.d(TAG, "----------- surfaceHolder ${surfaceHolder?.surface?.isValid}------------")
            isSurfaceValid = true

        }

        override fun surfaceChanged(
            holder: SurfaceHolder,
            format: Int,
            width: Int,
            height: Int
        ) {
            Log.d(TAG, "----------- surfaceHolder surfaceChanged------------")
            Log.d(TAG, "----------- surfaceHolder ${surfaceHolder?.surface?.isValid}------------")

        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            Log.d(TAG, "----------- surfaceHolder surfaceDestroyed------------")
            isSurfaceValid = false
        }
    }

    /**
     * Added after each seek in seekToAndGetBitmap. Reaching READY means the sought frame is on the
     * surface, so it is copied then. The collector removes this listener before the next seek, so
     * repeated seeks do not stack copies of it.
     */
    var listener: Player.Listener = object : Player.Listener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
          if(playbackState==Player.STATE_READY){
              captureFrame()
          }
        }
    }
    var videoPlayer: VideoPlayer? = null
    var player: ExoPlayer? = null
    var endMillSec = 0L
    var frozontime: Long = 0L
    var startMillSec = 0L
    var  poster: Bitmap?=null
    lateinit var videoPath: String
    lateinit var fileName: String
    lateinit var posterVideoUri: Uri
    var ration:Double?=null
    var videoPlayTimeController:VideoPlayTimeController? = null
    var isSurfaceValid = false
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.progressContainer.setVisible(true)
        // A "video_url" launch carries its duration in seconds (12.5 becomes 12500 ms); a "video"
        // launch leaves duration to be read from the file in extractFrames.
        if(requireActivity().intent.hasExtra("video_url")){
            videoPath =
                requireActivity().intent.getStringExtra("video_url").toString()
            duration = (requireActivity()?.intent?.getDoubleExtra("video_duration", 0.0)!!*1000).toLong()
        }else{
             videoPath =
                requireActivity().intent.getStringExtra("video")!!
        }
        // Width-to-height ratio used to size the SurfaceView, defaulting to 1.0.
        ration = requireActivity()?.intent?.getDoubleExtra("video_ration",1.0)

        if (videoPath.isEmpty()) {
            requireActivity().finish()
        }
        initView()
        initViewModel()

        extractFrames(videoPath)
        initPlayer()
        setupPlayer()
        binding.clipContainer.setCallback(object : ClipContainer.Callback {
            // Dragging the preview indicator pauses and seeks live; on release the indicator time
            // is published to the view model and the 20 ms loop is restarted.
            override fun onPreviewChange(_startMillSec: Long, finished: Boolean) {
                if (!finished) {
                    pausePlayer()
                }
                seekToPosition(_startMillSec)
                Log.d(TAG, "onSelectionChange ...startMillSec:$_startMillSec, finished:$finished")
                if(finished) {
                    frozontime = System.currentTimeMillis() + 500
                }
                handler.removeMessages(ClipContainer.MSG_UPDATE)
                if (finished) {
                    viewModel.setIndicatorTime(_startMillSec)
                    handler.sendEmptyMessageDelayed(ClipContainer.MSG_UPDATE, 20)
                }
            }
            // While the handles move, the preview is paused and sought to the new start. On
            // release the clamped range is shown with one decimal (7300 ms shows as "7.3s"),
            // playback restarts and the range goes to the time controller and the view model.
            override fun onSelectionChange(i: Int, _startMillSec: Long, _endMillSec: Long, finished: Boolean) {
                Log.d(TAG, "onSelectionChang ...startMillSec:$_startMillSec, endMillSec:$_endMillSec")
                startMillSec = _startMillSec
                endMillSec  = _endMillSec
                // Computed from the reported values before adjustSelection clamps them.
                val vDuration = min(endMillSec - startMillSec, duration)
               adjustSelection()
                handler.removeMessages(ClipContainer.MSG_UPDATE)
                if (finished) {
                    handler.sendEmptyMessageDelayed(ClipContainer.MSG_UPDATE, 20)
                }
                if (!finished) {
                    pausePlayer()
                }
                seekToPosition(startMillSec)
                if (finished) {
                    val format = DecimalFormat("#.#")
                    binding.tvStartTime.text = format.format(startMillSec / 1000f) + "s"
                    binding.tvEndTime.text = format.format(endMillSec / 1000f) + "s"
                    frozontime = System.currentTimeMillis() + 500
                    startPlayer()
                    Log.d("setPlayTimeRange" ,"initPlayerView: start: ${startMillSec} duration: ${endMillSec}")
                    videoPlayTimeController ?.setPlayTimeRange(startMillSec,endMillSec)
                    viewModel.setVDuration(vDuration)
                }
            }
        })
        // Runs once after the first layout, when ClipContainer has a size, and then unregisters
        // itself.
        binding.clipContainer.viewTreeObserver.addOnGlobalLayoutListener(object :ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                binding.clipContainer.updateInfo(duration,thumbnailCount)
                binding.clipContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }


    /**
     * Tears down both players, the capture ExoPlayer and the preview VideoPlayer; surfaceHolder!!
     * relies on initView having set the holder.
     */
    override fun onDestroyView() {
        player?.stop()
        player?.release()
        surfaceHolder?.setFormat(PixelFormat.TRANSPARENT)
        surfaceHolder?.setFormat(PixelFormat.OPAQUE)
        surfaceHolder!!.removeCallback(callback)
        videoPlayTimeController?.stop()
        releasePlayer()
        binding.playerViewExo.player = null
        super.onDestroyView()
    }


    private fun releasePlayer(){
        videoPlayer?.releasePlayer()
    }
    /**
     * With a range of 2000–12000, a position of 12020 sends playback back to 2000; the method then
     * re-posts itself to keep the loop going.
     */
    fun updatePlayPosition() {
        // Past the selection end, playback is sent back to the selection start.
        if(getPlayerCurrentPosition()>endMillSec){
            seekToPosition(startMillSec)
        }
        handler.removeMessages(ClipContainer.MSG_UPDATE)
        handler.sendEmptyMessageDelayed(ClipContainer.MSG_UPDATE, 20)
    }
    private fun seekToPosition(position:Long){
        videoPlayer?.seekToPosition(position)
    }
    private fun pausePlayer(){
        videoPlayer?.pausePlayer()
    }
    /**
     * Throws if called before initPlayer has created videoPlayer.
     */
    private fun getPlayerCurrentPosition() = videoPlayer!!.getPlayerCurrentPosition()
    /**
     * Must follow initPlayer, since the new controller takes videoPlayer!!; any previous
     * controller is stopped first so two do not run at once.
     */
    private fun setupPlayer(){
        videoPlayer?.setupPlayer(requireActivity(), videoPath)
        videoPlayTimeController?.stop()
        videoPlayTimeController = VideoPlayTimeController(videoPlayer!!)
        videoPlayTimeController!!.start()
    }
    private fun initPlayer(){
        videoPlayer = VideoPlayerOfExoPlayer(binding.playerViewExo)
        videoPlayer?.initPlayer()

    }
    /**
     * A reported range of -200 to 40000 with duration 30000 becomes 0 to 30000. When the range is
     * shorter than minSelection and the end is below duration, the end is pushed out to start plus
     * minSelection; if duration caps that, the start is pulled back instead, never below 0.
     */
    private fun adjustSelection() {
        if (endMillSec > duration) endMillSec = duration
        if (startMillSec < 0) startMillSec = 0
        if ((startMillSec + ClipContainer.minSelection) > endMillSec && endMillSec < duration) {
            // keep the selection at least minSelection long
            endMillSec = min(startMillSec + ClipContainer.minSelection, duration)
            if ((startMillSec + ClipContainer.minSelection) > endMillSec && startMillSec > 0) {
                startMillSec = max(0, endMillSec - ClipContainer.minSelection)
            }
        }
    }
    fun initViewModel(){
        // Both flows recompute progress, skipping -1 and a zero vDuration; the second one reads
        // indicatorTime.value!!, so an indicator time must already be set.
        viewModel.indicatorTimeFlow.launchCollect(viewLifecycleOwner) {
                it?.let {
                    if(it != -1L && viewModel.vDuration.value!=0L)
                    trackProgress(it)
                }
            }
        viewModel.vDurationFlow.launchCollect(viewLifecycleOwner) {
                it?.let {
                    if(it != -1L && viewModel.vDuration.value!=0L)
                        trackProgress(viewModel.indicatorTime.value!!)
                }
            }
        viewLifecycleOwner.lifecycleScope.launch {
            // Receiving end of the frame-capture loop started by seekToAndGetBitmap.
            viewModel.newFrameBitmapFlow.collect {
                Log.d(TAG, "initViewModel: newFrameBitmapFlow: $it")
                it?.let {
                    // Frames that arrive after the strip is full are dropped.
                    if (frames.size >= thumbnailCount) return@collect
                    // The head timestamp is the one just sought, so it labels this bitmap.
                    val millSec = thumbnailMillSecList.peekFirst()!!
                    binding.clipContainer.addThumbnail(millSec, it)
                    frames.add(Pair(millSec,it))
                    // Cache key is the path hash followed by the millisecond time, the same key
                    // fetchCache looks up.
                    CacheDiskStaticUtils.put(fileName + millSec,it)
                    if (frames.size > 1)
                        // Cached and fresh frames can arrive out of time order, so the list is
                        // re-sorted after each add.
                        frames.sortBy { it.first }
                    adapter.notifyDataSetChanged()
                    thumbnailMillSecList.pollFirst()
                    player?.removeListener(listener)
                    seekToAndGetBitmap()
                } ?: let {
                    player?.removeListener(listener)
                    seekToAndGetBitmap()
                }
            }
        }
    }
    /**
     * progress = (time - start) / (end - start) * 100, rounded; a range of 2000–12000 at time 4500
     * gives 25.
     */
    private fun trackProgress(time:Long) {

        Log.d(TAG, "indicatorTimeFlow: vDuration: ${viewModel.vDuration.value} ")

        val totalDuration = endMillSec - startMillSec.toLong()
        val progress = ((time - startMillSec) / totalDuration.toFloat() * 100f).roundToInt()
        binding.progress.setProgress(progress)
        Log.d(TAG, "indicatorTimeFlow: progress: $progress ")
        val numericCurrentPosition = (totalDuration / 1000f).toInt()
        val textCurrentPosition = if (numericCurrentPosition < 10) "0:0$numericCurrentPosition" else "0:$numericCurrentPosition"
        val numericCoveredPosition = (progress * totalDuration / 100000f).toInt()
        val textCoveredPosition = if (numericCoveredPosition < 10) "0:0$numericCoveredPosition" else "0:$numericCoveredPosition"
    }
    fun initView(){
        binding.btnUpload.click {
            photoPicker.launch(MediaRequest.newGalleryRequest(1))
        }
        // The SurfaceView starts 67dp wide with height following the ratio, so 2.0 gives a height
        // of half the width; seekToAndGetBitmap enlarges it to 200dp once extraction ends.
        ration?.let {
            val layoutParams: ViewGroup.LayoutParams = binding.textureView.getLayoutParams()
            layoutParams.width = 67.dp
            layoutParams.height =(67.dp/it).toInt()
            binding.textureView.setLayoutParams(layoutParams)
        }
         surfaceHolder = binding.textureView.holder
        surfaceHolder ?.addCallback(callback)
        // A 2500–12500 range returns video_time 2.5 and video_duration 10.0 seconds; "video" is
        // added only when another video was picked.
        binding.btnSave.click {
            val activity =  requireActivity()
            val postIntent = Intent()
            if(::posterVideoUri.isInitialized){
                postIntent.putExtra("video", posterVideoUri.toString())
            }
            postIntent.putExtra("video_time", startMillSec.toFloat()/1000)
            postIntent.putExtra("video_duration", ((endMillSec  - startMillSec)).toFloat()/1000)
            activity.setResult(Activity.RESULT_OK, postIntent)
            requireActivity().finish()
        }
    }
    /**
     * Clearing the handler stops the 20 ms loop until a selection callback restarts it.
     */
    override fun onPause() {
        super.onPause()
        pausePlayer()
        handler.removeCallbacksAndMessages(null)
    }
    private fun setResult(uri: Uri) {
        val activity = requireActivity()
        val retunObj = Intent().apply {
            putExtra("video_picture", uri.toString())
        }
        activity.setResult(Activity.RESULT_OK, retunObj)
        requireActivity().finish()
    }
         /**
          * Builds the capture player on the SurfaceView and plans the thumbnail times. Under 10 s
          * there are 10 of them spaced duration/9 (9000 ms gives 0, 1000, … 9000); otherwise one
          * per second rounded, spaced duration/(count-1) with integer division (25400 ms gives 25
          * times 1058 ms apart, the last at 25392).
          */
         fun initFramePlayer(playUrl:String, bmCache:Boolean=false){
             Log.d(TAG, "initPlayer: $playUrl")
             player = ExoPlayer.Builder(requireActivity()).build()
             player?.setVideoSurfaceView(binding.textureView)
             val mediaItem = MediaItem.fromUri(Uri.parse(playUrl))
             player?.addMediaItem(mediaItem)
             player?.prepare()
             player?.play()
             player?.pause()
             if(duration<10_000L){
                 thumbnailCount = 10
                 val millSecSpace = duration/(thumbnailCount-1)
                 for(i in 0 until thumbnailCount){
                     thumbnailMillSecList.offer(millSecSpace * i)
                 }
             }else{
                 thumbnailCount = (duration / 1000f).roundToInt()
                 val millSecSpace = duration/(thumbnailCount-1)
                 for(i in 0 until thumbnailCount){
                     thumbnailMillSecList.offer(millSecSpace * i)
                 }
             }
             // Cached thumbnails are loaded first so only missing times need a seek.
             fetchCache()
             adapter.notifyDataSetChanged()

             // Copying needs a valid surface, so this polls every 200 ms before the first seek.
             viewLifecycleOwner.lifecycleScope.launch{
                while (surfaceHolder ?.surface?.isValid != true) {
                    delay(200)
                }
                 seekToAndGetBitmap()
            }
        }
    /**
     * Removal waits until after the loop, because removing inside the index loop would shift later
     * entries and skip some of them.
     */
    private fun fetchCache(){
         val tempList = mutableListOf<Long>()
       for(i in 0 until thumbnailMillSecList.size){
             CacheDiskStaticUtils.getBitmap(fileName+ thumbnailMillSecList[i])?.let {
                 tempList.add(thumbnailMillSecList[i])
                 frames.add(Pair(thumbnailMillSecList[i],it))
                 if (frames.size > 1)
                     frames.sortBy { it.first }
             }
         }
         Log.d(TAG, "cache: ${tempList.size}")
         tempList.forEach {
             thumbnailMillSecList.remove(it)
         }
     }
    /**
     * One step of the loop: seek to the next pending time and wait for READY, or, when nothing is
     * left, push the frames to the strip, hide the overlay and enlarge the preview surface.
     */
    fun seekToAndGetBitmap(){
        Log.d(TAG, "seekToAndGetBitmap: 0 ${thumbnailMillSecList.size}")
        if(frames.size< thumbnailCount && thumbnailMillSecList.size!=0) {
            val seekTime = thumbnailMillSecList.peekFirst()!!
            player?.seekTo(seekTime)
            player?.addListener(listener)
        }else{
            binding.clipContainer.updateBitmapList(frames)
            binding.clipContainer.updateInfo(duration,thumbnailCount)
            binding.progressContainer.setVisible(false)
            ration?.let {
                val layoutParams: ViewGroup.LayoutParams = binding.textureView.getLayoutParams()
                layoutParams.width = 200.dp
                layoutParams.height =(200.dp/it).toInt()
                binding.textureView.setLayoutParams(layoutParams)
            }
        }
    }
     private fun captureFrame() {
         binding.textureView.getBitmap { bitmap ->
             Log.d(TAG, "getFrames:  ${bitmap?.width}  ${bitmap?.height}")
             viewModel.setNewFrameBitmap(bitmap)
         }
     }
    private fun startPlayer(){
        videoPlayer?.startPlayer()
    }
     /**
      * Copies the current surface contents into a new ARGB bitmap. On a zero size or an invalid
      * surface it returns without calling callback, so no bitmap reaches the view model for that
      * seek.
      */
     fun SurfaceView.getBitmap(callback: (Bitmap?) -> Unit) {
        Log.d(TAG, "seekToAndGetBitmap: 1")
        if (width == 0 || height == 0) return
        if (surfaceHolder ?.surface?.isValid != true) {
            Log.d(TAG, "seekToAndGetBitmap: 2")
            return
        }
        Log.d(TAG, "seekToAndGetBitmap: 3")
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        PixelCopy.request(this, bitmap, { copyResult ->
            if (copyResult == PixelCopy.SUCCESS) {
                Log.d(TAG, "seekToAndGetBitmap: 4")
                callback(bitmap)
            } else {
                Log.d(TAG, "seekToAndGetBitmap: 5")
                callback(null)
            }
        }, handler)
    }
    /**
     * For local sources duration is read from the file, while http sources keep the intent's
     * value. The first selection is the first 10 s, or the whole video if shorter (25400 ms gives
     * 0–10000, 6000 ms gives 0–6000).
     */
    private fun extractFrames(videoPath:String) {
        fileName = videoPath.calculateMD5()!!
        if(!videoPath.startsWith("http")) {
            val uri = Uri.parse(videoPath)
            duration = MediaUtils.getFileDurationFromURI(requireActivity(),uri)
        }
        val format = DecimalFormat("#.#")

         endMillSec  = if(duration<=10_000)  duration else 10_000
        binding.tvEndTime.text = format.format(endMillSec / 1000f) + "s"
        binding.tvStartTime.text =   "0s"
        initFramePlayer(videoPath)
    }

}
