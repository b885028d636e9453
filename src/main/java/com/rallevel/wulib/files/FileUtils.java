/*
 * Static helpers that check whether a path exists on disk and delete a file or a whole folder
 * tree.
 */
package com.rallevel.wulib.files;

import java.io.File;

public class FileUtils {

    public static boolean isExist(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * 删除一个文件，或整个目录树
     */
    public static boolean deleteDir(File file) {
        // Children go first because File.delete fails on a non-empty folder; the result reports
        // only whether the top file or folder was removed.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteDir(child);
                }
            }
        }
        return file.delete();
    }
}
