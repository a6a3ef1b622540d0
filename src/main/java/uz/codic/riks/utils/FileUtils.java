/*
 * Builds file locations for downloaded content. Audio lives under the app's internal files
 * directory in a per-level folder, and reading files under the external cache directory in
 * Reading/<level>/. Each exists check uses the same path shape as its matching getter, so the two
 * agree when given the same level and file name.
 */
package uz.codic.riks.utils;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

import uz.codic.riks.model.ReadingItem;

public class FileUtils {
    public static boolean fileExist(Context context, String level,String filename) {
        String path = context.getFilesDir().getAbsolutePath()+"/"+level+"/"+filename;
        File file = new File(path);
        return file.exists();
    }
    public static File getAudioFile(Context context,  String level, String filename) {
        String path = context.getFilesDir().getAbsolutePath()+"/"+level+"/"+filename;
        return new File(path);
    }

    public static boolean fileExistInReading(Context context, String level, String filename) {
        String path = context.getExternalCacheDir()+"/Reading/"+level+"/"+filename;
        File file = new File(path);
        return file.exists();
    }
    public static File getReadingFile(Context context, ReadingItem item) {
        // The item's title serves as the file name, so fileExistInReading must be passed that
        // title to check this same file.
        String path = context.getExternalCacheDir()+"/Reading/"+item.getLevel()+"/"+item.getTitle();
        return new File(path);
    }
    /**
     * The authority must match the FileProvider declared in the manifest, and the file must lie
     * under a path that provider exposes, or getUriForFile throws IllegalArgumentException.
     */
    public static Uri getContentUri(Context context, String level, String fileName) {
        File readingFolder = new File(context.getExternalCacheDir(), "Reading");
        File file = new File(readingFolder, level+"/"+fileName);
        return FileProvider.getUriForFile(context, "uz.codic.riks.fileprovider", file);
    }

}
