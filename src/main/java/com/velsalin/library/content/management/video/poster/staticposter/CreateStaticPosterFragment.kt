/*
 * Lets the user choose a video frame as a static poster. ExoPlayer plays the video into a
 * SurfaceView, and a seek-then-PixelCopy chain captures ten evenly spaced thumbnails. These are
 * cached on disk under the MD5 of the path plus the timestamp, and shown in a strip. The seek bar,
 * treated as 0 to 30000, writes its position to the shared view model, and the debounced flow
 * seeks the player and copies that frame into the preview. Tapping the preview saves it as a JPEG
 * and returns the path and time; a gallery pick returns the image URI instead.
 */
package com.velsalin.library.content.management.video.poster.staticposter

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.PixelCopy
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.shape.CornerFamily
import com.velsalin.camera.baseui.livestream.extension.getDp
import com.velsalin.camera.baseui.livestream.views.setVisible
import com.velsalin.library.camera.util.Storage
import com.velsalin.library.camera.util.extensions.click
import com.velsalin.library.camera.util.extensions.clickSingle
import com.velsalin.library.camera.util.internal.MediaUtils
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.databinding.CmFragmentCreateStaticPosterBinding
import com.velsalin.library.third_party_utils.commons.CacheDiskStaticUtils
import com.velsalin.library.third_party_utils.commons.ImageUtils
import com.velsalin.library.third_party_utils.commons.ScreenUtils
import com.velsalin.library.videocreation.GalleryContracts
import com.velsalin.library.videocreation.model.MediaRequest
import java.io.File
import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class CreateStaticPosterFragment : Fragment() {

	companion object {
		@JvmStatic
		fun newInstance() = CreateStaticPosterFragment()
	}

	val TAG = "CreateStaticPosterFragment"
	lateinit var videoPath: String
	/**
	 * MD5 hex of videoPath. It prefixes every disk cache key, so thumbnails are reused per video.
	 */
	lateinit var fileName: String
	/**
	 * Thumbnails as (timestamp ms, bitmap) pairs, kept sorted by time and shared by reference with
	 * the strip adapter, which shows them after a notify.
	 */
	val frames = CopyOnWriteArrayList<Pair<Long, Bitmap>>()
	var isSurfaceValid = false
	/**
	 * Frame shown as the preview and saved on confirm; null until the first capture.
	 */
	var poster: Bitmap? = null
	var ration: Double? = null
	lateinit var binding: CmFragmentCreateStaticPosterBinding
	private var surfaceHolder: SurfaceHolder? = null
	/**
	 * Set once the progress first exceeds 0. From then on, every debounced value, including a
	 * return to 0, triggers a capture.
	 */
	var change = false
	val player: ExoPlayer by lazy {
		val dataSourceFactory: DataSource.Factory = DefaultDataSource.Factory(requireContext())
		val extractorsFactory = DefaultExtractorsFactory().apply {
			setConstantBitrateSeekingAlwaysEnabled(false)
			setMp3ExtractorFlags(4)
			setMp4ExtractorFlags(2)
		}
		val mediaSourceFactory: MediaSource.Factory = DefaultMediaSourceFactory(dataSourceFactory, extractorsFactory)
		ExoPlayer.Builder(requireActivity())
			.setMediaSourceFactory(mediaSourceFactory)
			.build()
	}

	/**
	 * Video length in milliseconds, -1 until known. It is set from the intent when video_url is
	 * given, and probed in extractFrames for paths not starting with http.
	 */
	@Volatile
	var duration: Long = -1

	val viewModel: CreateStaticPosterViewModel by activityViewModels()

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		binding = CmFragmentCreateStaticPosterBinding.inflate(inflater, container, false)
		return binding.root
	}

	private val photoPicker = registerForActivityResult(GalleryContracts()) { uri ->
		if (uri != null) {
			setResult(uri)
		}
	}

	/**
	 * Order matters: videoPath and duration must be set before extractFrames, and initView must
	 * install the adapter and surface callback before initPlayer uses them.
	 */
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		binding.progressContainer.setVisible(true)
		// The edit flow gives the duration in seconds, scaled to milliseconds here; for example,
		// 12.5 becomes 12500.
		if (requireActivity().intent.hasExtra("video_url")) {
			videoPath = requireActivity().intent.getStringExtra("video_url").toString()
			duration = (requireActivity().intent.getDoubleExtra("video_duration", 0.0) * 1000).toLong()
		} else {
			videoPath = requireActivity().intent.getStringExtra("video")!!
		}
		ration = requireActivity().intent.getDoubleExtra("video_ration", 1.0)
		if (videoPath.isEmpty()) {
			requireActivity().finish()
		}
		initView()
		initViewModel()
		extractFrames(videoPath)
	}

	override fun onDestroyView() {
		player.stop()
		player.release()
		surfaceHolder?.setFormat(PixelFormat.TRANSPARENT)
		surfaceHolder?.setFormat(PixelFormat.OPAQUE)
		surfaceHolder!!.removeCallback(callback)
		super.onDestroyView()
	}

	/**
	 * onEach updates the progress bar for every value, while debounce lets only a value that has
	 * rested for 100 ms reach the frame capture.
	 */
	fun initViewModel() {
		viewLifecycleOwner.lifecycleScope.launch {
			viewModel.progressFlow
				.onEach {
					val tranX = (it / 30000f) * 100
					binding.progress.progress = tranX.toInt()
				}
				.debounce(100L)
				.collectLatest {
					if (it > 0L) {
						binding.btnUpload.setVisible(false)
						binding.ivSelectedFrame.setVisible(true)
						change = true
					}
					if (change) {
						// Maps seek position to video time: progress 15000 with a duration of
						// 60000 ms seeks to 30000 ms.
						val timeTo = (it / 30000f) * duration
						getFrame(timeTo.toLong())
					}
				}
		}
	}

	fun initView() {
		binding.rvFrames.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL,
			false)
		binding.rvFrames.adapter = StaticPosterAdapter(frames)
		// The seek thumbnail is 1.15 strip cells wide with a 9:16 shape. If 930 px remain after
		// subtracting 50dp, the width is 106 and the height is 106*16/9 = 188 by integer division.
		val width = ((ScreenUtils.getAppScreenWidth() - 50.getDp()) * 1.15f / 10).toInt()
		val height = (((width * 16) / 9).toInt())
		binding.seekbarImage.updateLayoutParams {
			this.width = width
			this.height = height
		}
		val strokeWidth = resources.getDimension(R.dimen.dimen_5)
		val strokeColor = ContextCompat.getColor(requireContext(), R.color.blue_1)


		binding.seekbarImage.strokeWidth = strokeWidth
		binding.seekbarImage.strokeColor = ColorStateList.valueOf(strokeColor)
		val cornerRadius = 4.getDp()
		binding.seekbarImage.shapeAppearanceModel = binding.seekbarImage.shapeAppearanceModel
			.toBuilder()
			.setAllCorners(CornerFamily.ROUNDED, cornerRadius.toFloat())
			.build()
		binding.seekBar.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
			override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
				viewModel.setProgress(progress.toLong())
				Log.d("onProgressChanged", "onProgressChanged: $progress")
				// Keep the preview thumbnail inside the seek bar's bounds
				val tranX = (progress / 30000f) * seekBar.width
				// Example: at progress 30000, tranX equals the bar width, so the thumbnail is
				// clamped to end flush with the bar's right edge.
				if (binding.seekbarImage.width +tranX > binding.seekBar.width) {
					binding.seekbarImage.translationX = binding.seekBar.width - binding.seekbarImage.width.toFloat()
				} else {
					binding.seekbarImage.translationX = tranX
				}
			}

			override fun onStartTrackingTouch(seekBar: SeekBar) {
			}

			override fun onStopTrackingTouch(seekBar: SeekBar) {
			}

		})
		binding.btnUpload.click {
			photoPicker.launch(MediaRequest.newGalleryRequest(2))
		}

		ration?.let {
			val layoutParams = binding.textureView.layoutParams
			layoutParams.width = 200.getDp()
			layoutParams.height = (200.getDp() / it).toInt()
			binding.textureView.layoutParams = layoutParams

		}
		// Confirm deletes the previously saved poster and writes the current one as a timestamped
		// JPEG in filesDir. It then records the file name under static_poster for the next
		// deletion and returns the path and time.
		binding.ivSelectedFrame.clickSingle(600) {
			poster?.let { bitmap ->
				deletePreviousPosterCache()
				val fileName = "static_poster_${System.currentTimeMillis()}.jpg"
				val file = File(requireActivity().filesDir, fileName)
				Storage.put("static_poster", fileName)
				ImageUtils.save(bitmap, file, Bitmap.CompressFormat.JPEG, false)
				// Time in seconds: progress 15000 with a duration of 60000 ms gives 30.0.
				val timeline = binding.seekBar.progress / 30000f * duration / 1000
				requireActivity().setResult(Activity.RESULT_OK, Intent().apply {
					Bundle().apply {

						putFloat("video_time", timeline)
						putString("video_picture", file.path)

					}.also {
						this.putExtras(it)
					}
				})
				requireActivity().finish()
			}
		}
		surfaceHolder = binding.textureView.holder
		surfaceHolder?.setKeepScreenOn(true)
		surfaceHolder?.addCallback(callback)
	}

	private fun deletePreviousPosterCache() {
		if (Storage.contains("static_poster")) {
			val path = Storage.getString("static_poster")
			val previousFile = File(requireActivity().filesDir, path)
			if (previousFile.exists()) {
				previousFile.delete()
			}
		}
	}

	private fun setResult(uri: Uri) {
		requireActivity().setResult(Activity.RESULT_OK, Intent().apply {
			putExtra("video_picture", uri.toString())
		})
		requireActivity().finish()
	}

	/**
	 * Prepares the video and leaves it paused on the surface, then grabs the first preview unless
	 * bmCache is set. It queues the ten thumbnail timestamps, takes whatever the disk cache
	 * already holds, and starts the capture chain.
	 */
	fun initPlayer(playUrl: String, bmCache: Boolean = false) {
		Log.d(TAG, "initPlayer: $playUrl")
		player.setVideoSurfaceView(binding.textureView)
		val mediaItem = MediaItem.fromUri(Uri.parse(playUrl))
		player.addMediaItem(mediaItem)
		player.prepare()
		player.play()
		player.pause()
		if (!bmCache) getFrame(0)
		// Ten timestamps from 0 to the end: 90000 ms gives 0, 10000, ..., 90000. With the duration
		// still -1, the interval is 0 and all ten are 0.
		val interval = duration / 9
		repeat(10) {
			thumbnailMillSecList.offer(it * interval)
		}
		fetchCache()
		binding.rvFrames.adapter?.notifyDataSetChanged()
		viewLifecycleOwner.lifecycleScope.launch {
			// Wait for a valid surface before grabbing thumbnails
			while (surfaceHolder?.surface?.isValid != true) {
				delay(200L)
			}
			seekToAndGetBitmap()
		}
	}

	var lastSeekTo: Long = -1

	/**
	 * Looks up each queued timestamp in the disk cache, adds hits to frames and drops them from
	 * the queue, so only missing thumbnails are captured. The first slot's bitmap, even if null,
	 * becomes the preview.
	 */
	private fun fetchCache() {
		val cached = arrayListOf<Long>()
		repeat(10) { index ->
			val key = (fileName + thumbnailMillSecList[index].toString())
			val bm = CacheDiskStaticUtils.getBitmap(key)
			if (index == 0) {
				Log.d(TAG, "initPlayer: $key")
				binding.imPoster.setImageBitmap(bm)
				binding.seekbarImage.setImageBitmap(bm)
			}
			bm?.let {
				cached.add(thumbnailMillSecList[index])
				frames.add(Pair(thumbnailMillSecList[index], it))
				frames.sortBy { it.first }
			}
		}
		Log.d(TAG, "cache: ${cached.size}")
		// Removal waits until after the loop because removing inside it would shift the indices
		// the loop reads.
		cached.forEach {
			thumbnailMillSecList.remove(it)
		}
	}

	private val callback = object : SurfaceHolder.Callback {
		override fun surfaceCreated(holder: SurfaceHolder) {
			Log.d(TAG, "----------- surfaceHolder surfaceCreated------------")
			isSurfaceValid = true
		}

		override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
			Log.d(TAG, "----------- surfaceHolder surfaceChanged------------")
		}

		override fun surfaceDestroyed(holder: SurfaceHolder) {
			Log.d(TAG, "----------- surfaceHolder surfaceDestroyed------------")
			isSurfaceValid = false
		}
	}

	var thumbnailMillSecList = LinkedList<Long>()

	/**
	 * One listener is reused for every thumbnail. It is added after each seek and removed once
	 * that copy finishes, so each READY after a seek triggers one capture.
	 */
	val listener = object : Player.Listener {

		override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
			if (playbackState == Player.STATE_READY) {
				captureFrame()
			}
		}
	}

	/**
	 * Stops and hides the loading overlay once ten frames exist; otherwise it seeks to the queue
	 * head and waits for READY. peekFirst returns null on an empty queue, so the queue must be
	 * non-empty here.
	 */
	private fun seekToAndGetBitmap() {
		if (frames.size >= 10) {
			binding.progressContainer.setVisible(false)
			return
		}

		val value = thumbnailMillSecList.peekFirst()
		player.seekTo(value!!)
		player.addListener(listener)

	}

	/**
	 * A failed copy retries the same head timestamp, because the queue is not polled. A success
	 * stores the frame, caches it to disk, refreshes the strip, polls the head and moves on. The
	 * overlay hides after more than 8 frames, and the return value is always false.
	 */
	private fun captureFrame(): Boolean {
		getBitmap(binding.textureView) { bm ->
			if (bm == null) {
				player.removeListener(listener)
				seekToAndGetBitmap()
			} else {
				if (frames.size >= 10) {
					return@getBitmap
				}
				val timeFrame  = thumbnailMillSecList.peekFirst()
				frames.add(Pair(timeFrame, bm))
				val key = (fileName + timeFrame.toString())
				frames.sortBy { it.first }
				if (frames.size > 8) {
					binding.progressContainer.setVisible(false)
				}
				CacheDiskStaticUtils.put(key, bm)
				binding.rvFrames.adapter?.notifyDataSetChanged()
				thumbnailMillSecList.pollFirst()
				player.removeListener(listener)
				seekToAndGetBitmap()
			}
		}
		return false
	}

	/**
	 * Copies the SurfaceView's current pixels into a new ARGB_8888 bitmap of the view's size,
	 * calling back on the view's handler. The callback gets null at once for an invalid surface,
	 * or later if the copy fails.
	 */
	fun getBitmap(surfaceView: SurfaceView, callback: (Bitmap?) -> Unit) {

		if (surfaceHolder?.surface?.isValid != true) {
			callback(null)
			return
		}
		val bitmap = Bitmap.createBitmap(surfaceView.width, surfaceView.height,
			Bitmap.Config.ARGB_8888)
		PixelCopy.request(surfaceView,
			bitmap,
			{ copyResult ->
				if (copyResult == PixelCopy.SUCCESS) {
					callback(bitmap)
				} else {
					callback(null)
				}
			},
			surfaceView.handler)
	}

	/**
	 * The MD5 key must exist before initPlayer, because fetchCache builds its keys from it. The !!
	 * throws if MD5 is unavailable.
	 */
	private fun extractFrames(videoPath: String) {
		fileName = videoPath.calculateMD5()!!
		if (!videoPath.startsWith("http")) {
			val uri = Uri.parse(videoPath)
			duration = MediaUtils.getFileDurationFromURI(requireActivity(), uri)
		}
		initPlayer(videoPath)
	}

	/**
	 * Seeks and plays until READY, pauses, then copies the frame and makes it the poster. The
	 * preview stays unclickable until a non-null frame arrives.
	 */
	fun getFrame(timeTo: Long) {
		binding.ivSelectedFrame.isClickable = false
		player.seekTo(timeTo)
		player.play()
		player.addListener(object : Player.Listener {
			override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
				if (playbackState == Player.STATE_READY) {
					player.pause()
					// Only exceptions thrown while requesting the copy are logged here; the copy
					// callback runs later, outside this catch.
					kotlin.runCatching {
						getBitmap(binding.textureView) {
							player.removeListener(this)
							if (it != null) {
								if (poster == null) {
									poster = it
								} else {
									// A frame that is at least 99% identical to the previous
									// poster at a different position is swapped for that slot's
									// strip thumbnail. So is a frame that is 0% identical at the
									// same position.
									val value = BitmapSimilarityUtils.similarity(it, poster!!)
									Log.d(TAG, "onPlayerStateChanged:lastSeekTo $lastSeekTo  timeTo $timeTo similar $value")
									// Use the cached thumbnail for this position when the captured frame is unusable
									if (value > 0.99  && lastSeekTo != timeTo) {
										// Slot index example: a duration of 90000 ms and timeTo of
										// 45000 give 4.5, truncated to 4, which is the 40000 ms
										// thumbnail when all ten are present. An index outside
										// frames keeps the captured frame.
										val posterIndex = ((timeTo * 1f )/(duration / 9.0)).toInt()
										if (posterIndex >= 0 && posterIndex < frames.size) {
											Log.d(TAG, "onPlayerStateChanged: fallback to index $posterIndex")
											poster = frames[posterIndex].second
										} else {
											poster = it
										}
									} else if (lastSeekTo == timeTo && value == 0.0) {
										val posterIndex = ((timeTo * 1f )/(duration / 9.0)).toInt()
										if (posterIndex >= 0 && posterIndex < frames.size) {
											Log.d(TAG, "onPlayerStateChanged: fallback to index $posterIndex")
											poster = frames[posterIndex].second
										} else {
											poster = it
										}
									} else {
										poster = it
									}
								}
								lastSeekTo = timeTo
								binding.imPoster.setImageBitmap(poster)
								binding.seekbarImage.setImageBitmap(poster)
								binding.ivSelectedFrame.isClickable = true
								player.removeListener(this)
							}
						}

					}.exceptionOrNull()
						?.let {
							Log.e(TAG, "Error: $it")
						}
				}
			}
		})

	}
}

/**
 * Returns the 32-character lowercase hex MD5 of the string's bytes, or null if the algorithm is
 * unavailable.
 */
fun String.calculateMD5(): String?  {
    return try {
        val md5 = MessageDigest.getInstance("MD5")
        val messageDigest = md5.digest(toByteArray())
        val stringBuilder = StringBuilder()
        for (byte in messageDigest) {
            val hex = String.format("%02x", byte.toInt() and 0xFF)
            stringBuilder.append(hex)
        }
        Log.d("CreateStaticPosterFragment", "calculateMD5: $stringBuilder")
        stringBuilder.toString()
    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
        null
    }
}
