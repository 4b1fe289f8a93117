package com.velrono.android.base.general.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers: text files by path, the app's internal storage files by name, and clean-up.
 */
public class FileUtil {

    /** Closes quietly; null is allowed. */
    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
            }
        }
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }

    /** Creates the file, and its parent folders, if it does not exist yet. */
    public static boolean makesureFileExist(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return true;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /** Reads the whole file as UTF-8 text; null if it cannot be read. */
    public static String readStringFromFile(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            return readStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            closeStream(in);
        }
    }

    public static boolean isInternalStorageFileExist(Context context, String name) {
        if (context == null || name == null) {
            return false;
        }
        return context.getFileStreamPath(name).exists();
    }

    /** Reads a file of the app's internal storage as UTF-8 text; null if it is missing. */
    public static String readStringFromInternalStorage(Context context, String name) {
        if (!isInternalStorageFileExist(context, name)) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.openFileInput(name);
            return readStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            closeStream(in);
        }
    }

    /** Replaces a file of the app's internal storage with the text; false if it failed. */
    public static boolean saveFile2InternalStorage(Context context, String name, String content) {
        if (context == null || name == null || content == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = context.openFileOutput(name, Context.MODE_PRIVATE);
            out.write(content.getBytes("UTF-8"));
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeStream(out);
        }
    }

    public static boolean deleteInternalStorageFile(Context context, String name) {
        if (context == null || name == null) {
            return false;
        }
        return context.deleteFile(name);
    }

    private static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
