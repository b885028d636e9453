/*
 * Creates the folder tree a subclass describes under rootPath and keeps a map from each folder's
 * type to its File. The constructor does all the work in one pass: initDirectories supplies the
 * tree, and createDirectories walks it depth first. For each folder it creates the folder, records
 * it, prunes stale files if the folder is a cache, then descends into the children. Later,
 * getDirectoryPath reads only that map.
 */
package com.rallevel.wulib.files;

import android.content.Context;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 在 rootPath 下创建子类给出的目录（含子目录），清理缓存目录里过期的文件，并按类型给出目录的绝对路径
 */
public abstract class DirectoryContext {

    // type -> 目录
    private final Map<Integer, File> directories = new HashMap<>();

    public DirectoryContext(Context context, String rootPath) {
        createDirectories(new File(rootPath), initDirectories());
    }

    protected abstract Collection<Directory> initDirectories();

    /**
     * 该类型目录的绝对路径，目录不存在时先创建；未知类型返回 null
     */
    public String getDirectoryPath(int type) {
        File dir = directories.get(type);
        if (dir == null) {
            return null;
        }
        // A mapped folder deleted after construction is recreated here, so callers can write into
        // the returned path.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * A child folder is resolved against its parent's File, so nesting in the tree becomes nesting
     * on disk; a type that appears again later replaces the earlier mapping.
     */
    private void createDirectories(File parent, Collection<Directory> list) {
        if (list == null) {
            return;
        }
        for (Directory directory : list) {
            File dir = new File(parent, directory.getName());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            directories.put(directory.getType(), dir);
            if (directory.isCache()) {
                // The deadline is the current time minus the expiry; with an expiry of 86400000
                // ms, files last changed more than a day ago are removed.
                deleteExpired(dir, System.currentTimeMillis() - directory.getExpiredTime());
            }
            createDirectories(dir, directory.getChildren());
        }
    }

    // 删除 dir 下最后修改时间早于 deadline 的文件
    private static void deleteExpired(File dir, long deadline) {
        File[] files = dir.listFiles();
        // listFiles returns null when dir is not a readable directory, so there is nothing to
        // prune.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Subfolders are searched for old files but are never removed themselves, even when
            // they end up empty.
            if (file.isDirectory()) {
                deleteExpired(file, deadline);
            } else if (file.lastModified() < deadline) {
                file.delete();
            }
        }
    }
}
