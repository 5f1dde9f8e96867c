// Stand-in for FileOperateUtil of the com.linj camera and album module (not served; not the real
// one): the folders the camera saves its pictures and thumbnails in, and their files.
package com.linj;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileOperateUtil {

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_THUMBNAIL = 2;

    /** The folder of the pictures (TYPE_IMAGE) or their thumbnails (TYPE_THUMBNAIL) under root, made if missing. */
    public static String getFolderPath(Context context, int type, String rootPath) {
        File folder = new File(new File(context.getExternalFilesDir(null), rootPath), type == TYPE_THUMBNAIL ? "thumbnail" : "image");
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    /** The files in the folder whose names end with the suffix, newest first; null when there is no such folder. */
    public static List<File> listFiles(String path, String suffix) {
        File[] files = new File(path).listFiles();
        if (files == null) return null;
        List<File> list = new ArrayList<>();
        for (File f : files) if (f.isFile() && f.getName().endsWith(suffix)) list.add(f);
        sortList(list, false);
        return list;
    }

    /** Sorts by name (a picture is named by the time it was taken): oldest first when asc. */
    public static void sortList(List<File> list, boolean asc) {
        Comparator<File> byName = Comparator.comparing(File::getName);
        Collections.sort(list, asc ? byName : byName.reversed());
    }

    /** Deletes a thumbnail and the picture it stands for. */
    public static boolean deleteThumbFile(String thumbPath, Context context) {
        File thumb = new File(thumbPath);
        File image = new File(new File(thumb.getParentFile().getParentFile(), "image"), thumb.getName());
        boolean deleted = thumb.delete();
        return image.delete() && deleted;
    }

    /** Deletes a picture and its thumbnail. */
    public static boolean deleteImageFile(String imagePath) {
        File image = new File(imagePath);
        new File(new File(image.getParentFile().getParentFile(), "thumbnail"), image.getName()).delete();
        return image.delete();
    }
}
