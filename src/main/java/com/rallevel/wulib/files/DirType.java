/*
 * Lists the kinds of app directories. Each kind has a fixed int code that GlobeContext passes to
 * FileContext.
 */
package com.rallevel.wulib.files;

/**
 * 应用文件目录的类型
 */
public enum DirType {
    log(0),
    crash(1),
    image(2),
    file(3),
    bundle(4),
    audio(5),
    cache(6),
    office(7),
    www(8);

    /**
     * The codes follow declaration order from 0 to 8, but they are stored explicitly rather than
     * taken from ordinal().
     */
    private final int value;

    DirType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
