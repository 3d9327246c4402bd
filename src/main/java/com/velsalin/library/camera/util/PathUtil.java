/*
 * Builds absolute paths for drafts, recordings, compiled videos and downloaded resources under a
 * "Firework" folder in the app's files directory, cache directory or external storage root, and
 * supplies recursive delete, zip extraction and file-name helpers. Each path getter maps a fixed
 * StorageType to a base directory through getStorageSourcePath, appends a relative folder, and
 * calls mkdirs if the folder is missing. When a folder cannot be made, the directory getters and
 * getDownloadFullName return null, but the draft, compile and record file getters return an empty
 * string. Video file names come from a second-resolution timestamp, so calls within the same
 * second get the same path.
 */
package com.velsalin.library.camera.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class PathUtil {
    private static final String TAG = PathUtil.class.getName();
    /**
     * Relative folders, joined with the platform separator and resolved against the base directory
     * chosen by the matching StorageType below.
     */
    private static String DRAFT_DIRECTORY             = "Firework" + File.separator + "Draft";
    private static String RECORD_DIRECTORY            = "Firework" + File.separator + "Record";
    private static String COMPILE_DIRECTORY           = "Firework" + File.separator + "Compile";
    private static String DOWNLOAD_ROOT_DIRECTORY     = "Firework" + File.separator + "Download";
    /**
     * Base directory for each kind of file: drafts, recordings and private compiles use the app
     * files directory, public compiles use the external storage root, and downloads use the cache
     * directory.
     */
    private static StorageType DRAFT_SRC              = StorageType.App;
    private static StorageType RECORD_SRC             = StorageType.App;
    private static StorageType COMPILE_SRC            = StorageType.App;
    private static StorageType PUBLIC_COMPILE_SRC   = StorageType.Storage;
    private static StorageType DOWNLOAD_SRC         = StorageType.Cache;

    /**
     * Resource codes; each selects a subfolder under the download root in getDownloadDestDir and a
     * file extension in getDownloadFullName.
     */
    public final static int RESOURCE_TYPE_MUSICIMAGE    = 0;
    public final static int RESOURCE_TYPE_MUSICFILE     = 1;
    public final static int RESOURCE_TYPE_STICKERIMAGE  = 2;
    public final static int RESOURCE_TYPE_STICKERFILE   = 3;
    public final static int RESOURCE_TYPE_FUIMAGE       = 4;
    public final static int RESOURCE_TYPE_FUFILE        = 5;

    /**
     * Codes outside the six constants leave destDir null; for example RESOURCE_TYPE_FUFILE gives
     * <cacheDir>/Firework/Download/Fu/File.
     */
    private static String getDownloadDestDir(Context context, int resourceType) {
        String destDir = null;
        switch (resourceType) {
            case RESOURCE_TYPE_MUSICIMAGE: {
                destDir = getDownloadRootDirectory(context) + File.separator + "Music" + File.separator + "Image";
                break;
            }
            case RESOURCE_TYPE_MUSICFILE: {
                destDir = getDownloadRootDirectory(context) + File.separator + "Music" + File.separator + "File";
                break;
            }
            case RESOURCE_TYPE_STICKERIMAGE: {
                destDir = getDownloadRootDirectory(context)  + File.separator + "Sticker" + File.separator + "Image";
                break;
            }
            case RESOURCE_TYPE_STICKERFILE: {
                destDir = getDownloadRootDirectory(context) + File.separator + "Sticker" + File.separator + "File";
                break;
            }
            case RESOURCE_TYPE_FUIMAGE: {
                destDir = getDownloadRootDirectory(context) + File.separator + "Fu" + File.separator + "Image";
                break;
            }
            case RESOURCE_TYPE_FUFILE: {
                destDir = getDownloadRootDirectory(context) + File.separator + "Fu" + File.separator + "File";
                break;
            }
        };
        return destDir;
    }

    /**
     * resourceType must be one of the six constants, since the directory string goes straight into
     * new File. Despite its name, suffix holds the full path: RESOURCE_TYPE_STICKERFILE with "abc"
     * gives <download root>/Sticker/File/abc.zip. Returns null if the directory cannot be created.
     */
    public static String getDownloadFullName(Context context, int resourceType, String fileName) {
        String destDir = getDownloadDestDir(context, resourceType);
        File file = new File(destDir);
        if (!checkDownloadDir(file)) {
            return null;
        }
        String suffix = null;;
        switch (resourceType) {
            case RESOURCE_TYPE_MUSICIMAGE: {
                suffix = destDir + File.separator + fileName  + ".jpg";
                break;
            }
            case RESOURCE_TYPE_MUSICFILE: {
                suffix = destDir + File.separator + fileName  + ".mp3";
                break;
            }
            case RESOURCE_TYPE_STICKERIMAGE: {
                suffix = destDir + File.separator + fileName  + ".jpg";
                break;
            }
            case RESOURCE_TYPE_STICKERFILE: {
                suffix = destDir + File.separator + fileName  + ".zip";
                break;
            }
            case RESOURCE_TYPE_FUIMAGE: {
                suffix = destDir + File.separator + fileName  + ".jpg";
                break;
            }
            case RESOURCE_TYPE_FUFILE: {
                suffix = destDir + File.separator + fileName  + ".asset";
                break;
            }
        }
        return suffix;
    }

    private enum StorageType {
        App,
        Cache,
        Storage,
    }

    /**
     * All three StorageType values are handled, so null comes back only when storageType itself is
     * null.
     */
    private static File getStorageSourcePath(Context context, StorageType storageType) {
        if (storageType == StorageType.App) {
            return context.getFilesDir();
        } else if (storageType == StorageType.Cache) {
            return context.getCacheDir();
        } else if (storageType == StorageType.Storage) {
           return Environment.getExternalStorageDirectory();
        }
        return null;
    }

    // draft file
    public static String getDraftFilePath(Context context, boolean isOut) {
        // A null context gives null, while a failed mkdirs below gives an empty string, so callers
        // must check both.
        if (null == context) {
            return null;
        }

        File directory = new File(getStorageSourcePath(context, DRAFT_SRC), DRAFT_DIRECTORY);

        if( !directory.exists() && !directory.mkdirs()){
            Log.e(TAG, "Failed to make draft directory");
            return "";
        }

        String type ;
        // The names are fixed, so every call with the same isOut returns the same path and a later
        // save overwrites the earlier draft.
        if(!isOut){
            type = "draftFromImport.json";
        }else {
            type = "draftFromCapture.json";
        }
        File draft = new File(directory, type);

        return draft.getAbsolutePath();
    }

    private static boolean checkDownloadDir( File directory ) {
        // True when the directory already exists or mkdirs creates it together with any missing
        // parents.
        if( !directory.exists() && !directory.mkdirs()){
            Log.e(TAG, "Failed to make download directory");
            return false;
        }
        return true;
    }

    public static void deleteFile(File file) {
        // Deletes children before the directory itself, because File.delete does not remove a
        // non-empty directory.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteFile(files[i]);
            }
            file.delete();
        }
        else if (file.exists()) {
            file.delete();
        }
    }
    public static void Unzip(String zipPath,String descDir){
        ZipInputStream zis = null;
        try {
            FileInputStream fis = new FileInputStream(zipPath);
            zis = new ZipInputStream(new BufferedInputStream(fis));
            ZipEntry ze;
            // Each getNextEntry positions the stream at the next entry, and read then returns -1
            // at the end of that entry, not at the end of the archive.
            while((ze = zis.getNextEntry()) != null){
                BufferedOutputStream bos = null;
                try {
                    Log.i("Unzip: ","="+ze);
                    byte[] buffer = new byte[1024 * 4];
                    int count ;

                    String zn = ze.getName();
                    // 关键地方，设置完整的路径
                    String fullPath = descDir + zn;

                    // 建立子目录(如果子目录不存在)
                    File file = new File(fullPath);

                    // skip entries whose name would place them outside the destination directory
                    String destRoot = new File(String.valueOf(descDir)).getCanonicalPath();
                    // The separator is appended only when descDir ends with one, so "/out/"
                    // becomes the prefix "/out/" and a sibling such as "/out2/x" is not taken for
                    // a child. An entry named "../x.txt" under "/out/" resolves outside the prefix
                    // and is skipped.
                    if (String.valueOf(descDir).endsWith(File.separator)) {
                        destRoot += File.separator;
                    }
                    if (!file.getCanonicalPath().startsWith(destRoot)) {
                        continue;
                    }

                    // Entries may name nested paths, so missing parent folders are created before
                    // the file is opened.
                    File parentFile=new File(file.getParent());
                    if(!parentFile.exists()){
                        parentFile.mkdirs();
                    }

                    FileOutputStream fos = new FileOutputStream(fullPath);
                    bos = new BufferedOutputStream(fos, 1024 * 4);
                    while((count = zis.read(buffer, 0, buffer.length)) != -1) {
                        bos.write(buffer, 0, count);
                    }
                    bos.flush();
                    bos.close();
                } catch (Exception e){
                    e.printStackTrace();
                } finally {
                    if (bos != null) {
                        try { bos.close(); } catch (Exception ignored) { }
                    }
                }
            }
            zis.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zis != null) {
                try { zis.close(); } catch (Exception ignored) { }
            }
        }
    }

    /***
     * 获取路径中的文件名
     */
    public static String getFileName(String pathandname){
        // Only '/' is treated as a separator; "/a/b/sticker.zip" gives "sticker", and null comes
        // back when either '/' or '.' is absent.
        int index = pathandname.lastIndexOf("/");
        int nameindex = pathandname.lastIndexOf(".");
        if(index!=-1&&nameindex!=-1){
            return pathandname.substring(index+1,nameindex);
        }
        return null;
    }

    public static String getUnZipPath(String zipPath){
        if(null == zipPath){
            return null;
        }

        String unZipPath = null;
        String zipFileName = getFileName(zipPath);
        if(null != zipFileName && !zipFileName.isEmpty()){
        }
        return unZipPath;
    }

    // get download root directory
    public static String getDownloadRootDirectory(Context context){
        // Uses the cache directory, so <cacheDir>/Firework/Download; null if it cannot be created.
        File directory = new File(getStorageSourcePath(context, DOWNLOAD_SRC), DOWNLOAD_ROOT_DIRECTORY);
        if(!directory.exists() &&!directory.mkdirs()) {
            return null;
        }
        return directory.getAbsolutePath();
    }

    public static String getCompileDirectory(Context context){
        File directory = new File(getStorageSourcePath(context, COMPILE_SRC), COMPILE_DIRECTORY);
        if(!directory.exists() && !directory.mkdirs()){
            return null;
        }
        return directory.getAbsolutePath();
    }

    public static String getCharacterAndNumber() {
        // Yields a 14-digit local-time string with second resolution, used as a unique-per-second
        // file name.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        String curDateTime = format.format(date);

        return curDateTime;
    }

    // compile file
    public static String getCompileFilePath(Context context) {

        File directory = new File(getStorageSourcePath(context, COMPILE_SRC), COMPILE_DIRECTORY);

        if (!directory.exists() && !directory.mkdirs()) {
            Log.e(TAG, "Failed to make compile directory");
            return "";
        }

        // An existing file with the same timestamp name is deleted so the caller starts from an
        // empty path.
        String rStr = getCharacterAndNumber() + ".mp4";
        File out = new File(directory, rStr);
        if (out.exists()) {
            out.delete();
        }
        // 标记，在程序退出(即调用System.exit或Runtime.exit)时将此File文件删除。
        out.deleteOnExit();

        return out.getAbsolutePath();
    }

    // compile file
    public static String getPublicCompileFilePath(Context context) {

        // Same steps as getCompileFilePath but rooted at the external storage directory, and
        // without marking the file for deletion on exit.
        File directory = new File(getStorageSourcePath(context, PUBLIC_COMPILE_SRC), COMPILE_DIRECTORY);

        if (!directory.exists() && !directory.mkdirs()) {
            Log.e(TAG, "Failed to make public compile directory");
            return "";
        }

        String rStr = getCharacterAndNumber() + ".mp4";
        File out = new File(directory, rStr);
        if (out.exists()) {
            out.delete();
        }

        return out.getAbsolutePath();

    }

    /**
     * Returns <filesDir>/Firework/Record, or null if the folder cannot be made.
     */
    public static String getRecordDirectory(Context context){
        File directory = new File(getStorageSourcePath(context, RECORD_SRC), RECORD_DIRECTORY);
        if(!directory.exists()&&!directory.mkdirs()){
            return null;
        }

        return directory.getAbsolutePath();
    }

    public static String getRecordFilePath(Context context){

        // Each call yields a new timestamped .mp4 path in the record folder, deleting any file
        // already at that name.
        File directory = new File(getStorageSourcePath(context, RECORD_SRC), RECORD_DIRECTORY);

        if(!directory.exists()&&!directory.mkdirs()){
            Log.e(TAG,"Failed to make record directory");
            return "";
        }

        String rStr = getCharacterAndNumber() + ".mp4";
        File out = new File(directory, rStr);
        if (out.exists()) {
            out.delete();
        }

        return out.getAbsolutePath();
    }

    public static void RecursionDeleteFile(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }

        if(file.isDirectory()){
            // A null or empty listing deletes the directory straight away; otherwise children are
            // removed first so the final delete succeeds.
            File[] childFile = file.listFiles();
            if (childFile == null || childFile.length == 0) {
                file.delete();
                return;
            }
            for (File f : childFile) {
                RecursionDeleteFile(f);
            }
            file.delete();
        }
    }

    public static String getFileNameNoEx(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int pos = filename.lastIndexOf('.');
            // Cuts at the last '.', so "a.b.mp4" gives "a.b"; a name with no dot, an empty string
            // or null is returned unchanged.
            if ((pos > -1) && (pos < (filename.length()))) {
                return filename.substring(0, pos);
            }
        }
        return filename;
    }

    public static String getExtension(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int pos = filename.lastIndexOf('.');
            // Requires a '.' that is not the last character: "clip.mp4" gives "mp4", while "clip."
            // or "clip" is returned whole rather than empty.
            if ((pos > -1) && (pos < (filename.length() - 1))) {
                return filename.substring(pos + 1);
            }
        }
        return filename;
    }

    public static String getFileByExtension(String strPath, String extension) {
        File f = new File(strPath);
        // Null when strPath is not a directory or cannot be listed.
        File[] tmp = f.listFiles();
        if(tmp == null) {
            return  null;
        }

        String info = null;
        for (int i = 0; i < tmp.length; i++) {
            File file = tmp[i];
            if(file.isFile()){
                // Matches on the path's trailing characters only, so "mp4" matches both "a.mp4"
                // and "amp4"; the first match in listing order wins and subfolders are not
                // searched.
                if(file.getPath().substring(file.getPath().length() - extension.length()).equals(extension)) {
                    info = file.getPath();
                    break;
                }
            }
        }
        return info;
    }
}
