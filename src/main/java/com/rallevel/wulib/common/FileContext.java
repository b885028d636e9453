/*
 * Defines a fixed set of directories under a root path by extending DirectoryContext.
 * initDirectories returns nine Directory entries, one for each listed DirType, in a fixed order,
 * and each is built by newDirectory. Only the cache entry is marked as a cache and given a one-day
 * expiry.
 */
package com.rallevel.wulib.common;

import android.content.Context;

import com.rallevel.wulib.files.DirType;
import com.rallevel.wulib.files.Directory;
import com.rallevel.wulib.files.DirectoryContext;

import java.util.ArrayList;
import java.util.Collection;

public class FileContext extends DirectoryContext {

    /**
     * 24*60*60*1000 is evaluated in int arithmetic as 86,400,000, which is far below
     * Integer.MAX_VALUE, and is then widened to long.
     */
    private static final long ONE_DAY_MS = 24 * 60 * 60 * 1000;

    /**
     * Package-private, so only code in com.rallevel.wulib.common can create an instance.
     */
    FileContext(Context context, String rootPath) {
        super(context, rootPath);
    }

    @Override
    protected Collection<Directory> initDirectories() {
        ArrayList<Directory> directories = new ArrayList<>();
        directories.add(newDirectory(DirType.log));
        directories.add(newDirectory(DirType.crash));
        directories.add(newDirectory(DirType.image));
        directories.add(newDirectory(DirType.file));
        directories.add(newDirectory(DirType.bundle));
        directories.add(newDirectory(DirType.audio));
        directories.add(newDirectory(DirType.cache));
        directories.add(newDirectory(DirType.office));
        directories.add(newDirectory(DirType.www));
        return directories;
    }

    private Directory newDirectory(DirType type) {
        // The directory name is the enum constant's name, e.g. DirType.cache gives "cache", while
        // its type comes from value().
        Directory directory = new Directory(type.name(), null);
        directory.setType(type.value());
        if (type.equals(DirType.cache)) {
            directory.setCache(true);
            directory.setExpiredTime(ONE_DAY_MS);
        }
        return directory;
    }
}
