/*
 * A static holder that init fills once with the Application and a FileContext rooted at the app's
 * files directory. get and getDirectoryPath read these fields, so init has to run first.
 */
package com.rallevel.wulib.common;

import android.app.Application;

import com.rallevel.wulib.files.DirType;

/**
 * 全局的 Application 与应用文件目录（位于 app 的 files 目录下）
 */
public class GlobeContext {

    private static Application sApplication;
    private static FileContext sFileContext;

    public static void init(Application application) {
        sApplication = application;
        // FileContext receives the absolute path of the files directory as its root.
        sFileContext = new FileContext(application, application.getFilesDir().getAbsolutePath());
    }

    public static Application get() {
        return sApplication;
    }

    /**
     * 该类型目录的绝对路径（目录已在磁盘上创建）
     */
    public static String getDirectoryPath(DirType type) {
        // Passes the enum's int code along, so DirType.office is looked up as 7.
        return sFileContext.getDirectoryPath(type.value());
    }
}
