/*
 * Lets the user send the app's logs as a zip attachment through a share chooser. Tapping the send
 * button starts a coroutine that first writes device info and removes old archives. It then zips
 * the log directory into the cache directory, on the IO dispatcher. Back on the main thread, it
 * exposes the zip through a FileProvider URI and fires an ACTION_SEND chooser. The toolbar Up
 * button simply closes the screen.
 */
package com.velsalin.library.logtrace.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.velsalin.library.logtrace.LogCollectorUtil
import com.velsalin.library.logtrace.R
import com.velsalin.library.logtrace.databinding.ActivitySendProblemBinding
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SendProblemActivity : AppCompatActivity() {
    /**
     * Path of the archive built by the latest send; it is written on the IO thread and read on the
     * main thread only after withContext has returned.
     */
    var zipFileName: String = ""

    /**
     * Errors thrown in the send coroutine are only logged, so the tap ends silently instead of
     * crashing the app; an example is a failed zip or a FileProvider authority mismatch.
     */
    private val exceptionHandler = CoroutineExceptionHandler{_, exception ->
        Log.e("LOG_PRINTER", "exceptionHandler " + exception.message)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivitySendProblemBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.title = getString(R.string.activity_sent_problem_title)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.btnSend.setOnClickListener {
            val logPath = LogCollectorUtil.getCacheDir(this)

            // TextUtils.isEmpty treats null and "" alike, so without a cache path the tap does
            // nothing.
            if (TextUtils.isEmpty(logPath))
                return@setOnClickListener

            lifecycleScope.launch(exceptionHandler) {
                // All file work runs off the main thread; withContext suspends until it finishes,
                // so zipFileName is set before the lines below read it.
                withContext(Dispatchers.IO) {

                    LogCollectorUtil.generateDeviceInfo(this@SendProblemActivity)

                    // The name is stamped only to the minute, with literal h and m suffixes, and
                    // it contains no characters that are illegal in file names.
                    val format = SimpleDateFormat("yyyy-MM-dd HH'h'mm'm'", Locale.US)
                    val file: File = File(logPath)
                    if (file.exists()) {
                        // Drop earlier log archives before creating a new one
                        for (f in file.listFiles()) {
                            if (f.name.startsWith("CAMERA-APP-ANDROID-") && f.name.endsWith("-LOGS.zip")) {
                                f.delete()
                            }
                        }
                    }

                    // The prefix and suffix here must match the filter above, or old archives pile
                    // up in the cache directory.
                    zipFileName = logPath + File.separator + "CAMERA-APP-ANDROID-" + format.format(Date()) + "-LOGS.zip"

                    LogCollectorUtil.zipFolder(LogCollectorUtil.getLogFileDir(this@SendProblemActivity), zipFileName)
                }

                val zipFile = File(zipFileName)
                // If zipping produced no file, nothing is shared.
                if (!zipFile.exists()) return@launch

                // The authority must match a provider declared in the manifest whose paths cover
                // the cache directory; otherwise this throws, and the handler logs it.
                val uri = FileProvider.getUriForFile(
                    this@SendProblemActivity,
                    "$packageName.logfileprovider",
                    zipFile
                )

                val intent = Intent(Intent.ACTION_SEND)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.type = "message/rfc822"
                intent.type="application/octet-stream"
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.problem_report_email_subject))
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.problem_report_email_text))
                intent.putExtra(Intent.EXTRA_STREAM, uri)

                startActivity(Intent.createChooser(intent, getString(R.string.problem_report_email_title)))
            }

        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            // The toolbar Up arrow closes the screen instead of navigating to a parent activity.
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
