/*
 * A tree node for one directory. The name and child list are fixed at construction, while type,
 * cache flag and expiry are set afterwards through setters.
 */
package com.rallevel.wulib.files;

import java.util.Collection;

/**
 * 一个目录的描述：名字、子目录、类型，以及是否为缓存目录和缓存的过期时间（毫秒）
 */
public class Directory {

    private final String name;
    private final Collection<Directory> children;
    /**
     * Stays 0 until setType is called, which is the same code as DirType.log.
     */
    private int type;
    private boolean cache;
    private long expiredTime;

    public Directory(String name, Collection<Directory> children) {
        this.name = name;
        // The children collection is stored as passed, null included, and is not copied.
        this.children = children;
    }

    public String getName() {
        return name;
    }

    public Collection<Directory> getChildren() {
        return children;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    /**
     * The expiry is stored as given, with no check for a negative value or for the cache flag
     * being set.
     */
    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }
}
