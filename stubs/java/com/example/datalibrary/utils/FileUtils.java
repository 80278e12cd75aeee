// Stand-in for the face SDK data module's file helper (com.example.datalibrary): the face image folder.
package com.example.datalibrary.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    /** Set by DBManager.init to the app's files dir; the temp dir until then. */
    public static volatile File baseDir;

    /** The folder of synced face images, created when missing; null if it cannot be made. */
    public static File getBatchImportSuccessDirectory() {
        File base = baseDir != null ? baseDir : new File(System.getProperty("java.io.tmpdir"));
        File dir = new File(base, "Success-Import");
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    /** Writes the bitmap as JPEG. */
    public static boolean saveBitmap(File file, Bitmap bitmap) {
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
