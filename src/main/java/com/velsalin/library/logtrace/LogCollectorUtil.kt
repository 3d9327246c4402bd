/*
 * Finds the directories for logs and cache, writes a device-information text file into the log
 * directory, and packs a file or folder tree into a zip archive. The app version shown in the
 * device file is looked up once and then kept in an object-level field for later calls. zipFolder
 * opens the archive stream and passes the source's parent path and the source's own name to the
 * recursive ZipFiles. Entry names are therefore relative to the parent, so a zipped folder appears
 * as the top-level entry inside the archive.
 */
package com.velsalin.library.logtrace

import android.content.Context
import android.os.Build
import android.os.Environment
import android.util.Log
import com.velsalin.library.logtrace.LogConstants.DEVICEINFOFILE
import com.velsalin.library.logtrace.LogConstants.LOGDIR
import com.velsalin.library.logtrace.LogConstants.TAG_MODULE_LOG
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.PrintWriter
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object LogCollectorUtil {

    private var appVersion = ""

    fun getLogFileDir(context: Context): String {
         // External storage is used when it is mounted or cannot be removed; otherwise internal
         // storage is used. If getExternalFilesDir returns null, the result is an empty string.
         return if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
            context.getExternalFilesDir(LOGDIR)?.path?: ""
        } else {
            context.filesDir.path
        }
    }

    fun getCacheDir(context: Context): String {
        return if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
            context.externalCacheDir?.path ?: ""
        } else {
            context.cacheDir.path
        }
    }

    fun generateDeviceInfo(context: Context) {
        val deviceInfoPath = getLogFileDir(context) + File.separator + DEVICEINFOFILE
        val file = File(deviceInfoPath)
        // Only the file is created here, so the log directory must already exist.
        if(!file.exists()) file.createNewFile()
        // PrintWriter(File) truncates the file, so each call replaces the earlier device
        // information instead of appending to it.
        val printWriter = PrintWriter(file)
        try {
            var stringBuilder = ""
            stringBuilder = "$stringBuilder  App Version: ${getAppVersion(context)}"
            stringBuilder += "\n Device-info:"
            stringBuilder += "\n OS Version: ${System.getProperty("os.version")}(${android.os.Build.VERSION.INCREMENTAL})"
            stringBuilder += "\n Android: ${android.os.Build.VERSION.RELEASE}"
            stringBuilder += "\n OS API Level: ${android.os.Build.VERSION.SDK_INT}"
            stringBuilder += "\n Device: ${Build.DEVICE}"
            stringBuilder += "\n Model (and Product): ${android.os.Build.MODEL} (${android.os.Build.PRODUCT})"
            stringBuilder += "\n Manufacture: ${android.os.Build.MANUFACTURER}"
            stringBuilder += "\n Display: ${android.os.Build.DISPLAY}"
            stringBuilder += "\n Brand: ${android.os.Build.BRAND}"
            printWriter.write(stringBuilder)
        } catch (e: Exception) {
            Log.e(TAG_MODULE_LOG, e.message.toString())
        } finally {
            try {
                printWriter.close()
            } catch (e: Exception) {
                Log.e(TAG_MODULE_LOG, e.message.toString())
            }
        }
    }

    /**
     * The version name is cached in appVersion after the first package lookup. It is fetched again
     * only while the cached value is still empty.
     */
    private fun getAppVersion(context: Context): String {
        return if(appVersion.isEmpty()) {
            val manager = context.packageManager
            val info = manager.getPackageInfo(context.packageName, 0)
            appVersion = info.versionName
            appVersion
        } else {
            appVersion
        }
    }

    fun zipFolder(srcFileString: String, zipFileString: String) {
        var out: ZipOutputStream? = null
        try {
            out = ZipOutputStream(FileOutputStream(zipFileString))
            val sourceFile = File(srcFileString)
            Log.i(TAG_MODULE_LOG,"---- ${sourceFile.parent}===${sourceFile.absolutePath}")
            // For example, zipFolder("/a/log", "/b/x.zip") calls ZipFiles("/a/", "log", out),
            // which produces entries such as "log/CAMERAAPP.txt".
            ZipFiles(sourceFile.parent + File.separator, sourceFile.name, out)
            // finish writes the archive's central directory. close in the finally block then
            // releases the file stream.
            out.finish()
        } catch (e: Exception) {
            Log.e(TAG_MODULE_LOG,e.message.toString())
       } finally {
            try {
                out?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun ZipFiles(folderString: String, fileString: String, zipOutputSteam: ZipOutputStream?) {
        Log.i(TAG_MODULE_LOG,"folderString:$folderString\nfileString:$fileString\n==========================")
        if (zipOutputSteam == null) return
        // folderString stays the same through every recursion step, and only the relative name
        // grows, so each entry name stays relative to the source's parent.
        val file = File(folderString + fileString)
        if (file.isFile) {
            var zipEntry = ZipEntry(fileString)
            FileInputStream(file).use { inputStream ->
                zipOutputSteam.putNextEntry(zipEntry)
                var len: Int
                val buffer = ByteArray(4096)
                // read returns -1 at end of stream, and also() stores each chunk length in len so
                // only the bytes actually read are written.
                while (inputStream.read(buffer).also { len = it } != -1) {
                    zipOutputSteam.write(buffer, 0, len)
                }
                zipOutputSteam.closeEntry()
            }
        } else {
            val fileList = file.list()
            // An empty directory gets an explicit entry ending in a separator so that it still
            // appears in the archive.
            if (fileList!!.isEmpty()) {
                var zipEntry = ZipEntry(fileString + File.separator)
                zipOutputSteam.putNextEntry(zipEntry)
                zipOutputSteam.closeEntry()
            }
            for (i in fileList!!.indices) {
                // "/" is the separator that ZIP entry names use, whatever the platform separator
                // is.
                ZipFiles(folderString, fileString + "/" + fileList[i], zipOutputSteam)
            }
        }
    }

}
