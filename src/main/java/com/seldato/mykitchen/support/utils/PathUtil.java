/*
 * Recursively deletes a directory tree and reports whether everything went.
 */
package com.seldato.mykitchen.support.utils;

import java.io.File;

public class PathUtil {

    /**
     * 删除目录及其中的文件
     *
     * @return 是否删除成功
     */
    public static boolean deleteDirectory(String path) {
        File dir = new File(path);
        // A missing path or a plain file returns false and deletes nothing.
        if (!dir.exists() || !dir.isDirectory()) {
            return false;
        }
        boolean flag = true;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // The call comes before && flag so an earlier failure does not skip the
                    // remaining deletions.
                    flag = deleteDirectory(file.getAbsolutePath()) && flag;
                } else {
                    flag = file.delete() && flag;
                }
            }
        }
        return dir.delete() && flag;
    }
}
