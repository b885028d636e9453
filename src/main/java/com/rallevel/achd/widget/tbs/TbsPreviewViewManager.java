/*
 * A React Native view manager whose view wraps a TbsReaderView inside a FrameLayout. Each filePath
 * prop update opens that file, with the reader chosen by the file's extension and a temp folder in
 * the app cache. Dropping the view stops the reader.
 */
package com.rallevel.achd.widget.tbs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

/**
 * RN view "TbsPreviewView": shows the office file of its "filePath" prop in X5's TbsReaderView.
 */
public class TbsPreviewViewManager extends SimpleViewManager<TbsPreviewViewManager.TbsPreviewView> {

    @Override
    public String getName() {
        return "TbsPreviewView";
    }

    @Override
    protected TbsPreviewView createViewInstance(ThemedReactContext reactContext) {
        // TbsReaderView accepts only an activity context.
        return new TbsPreviewView(reactContext.getCurrentActivity());
    }

    /**
     * React Native calls this whenever the prop is set or changed. Each call opens the file again
     * in the same reader.
     */
    @ReactProp(name = "filePath")
    public void setFilePath(TbsPreviewView view, String filePath) {
        view.openFile(filePath);
    }

    @Override
    public void onDropViewInstance(TbsPreviewView view) {
        super.onDropViewInstance(view);
        view.release();
    }

    static class TbsPreviewView extends FrameLayout {

        private final TbsReaderView mReaderView;

        TbsPreviewView(Activity activity) {
            super(activity);
            // The reader's callback is empty, so reader actions are not reported to JS.
            mReaderView = new TbsReaderView(activity, (actionType, args, result) -> {
            });
            // The reader fills the whole wrapper in both directions.
            addView(mReaderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        void openFile(String filePath) {
            Context context = getContext();
            // The temp folder lives under the cache dir and is created if missing. The result of
            // mkdirs is ignored, so a folder that already exists is fine.
            File tempDir = new File(context.getCacheDir(), "TbsReaderTemp");
            tempDir.mkdirs();
            Bundle bundle = new Bundle();
            bundle.putString(TbsReaderView.KEY_FILE_PATH, filePath);
            bundle.putString(TbsReaderView.KEY_TEMP_PATH, tempDir.getPath());
            String name = new File(filePath).getName();
            // The extension is the text after the last dot, so "report.final.docx" gives "docx". A
            // name with no dot gives the whole name, because lastIndexOf returns -1 and
            // substring(0) follows.
            String ext = name.substring(name.lastIndexOf('.') + 1);
            // If preOpen returns false for this extension, nothing is opened and the view stays
            // empty.
            if (mReaderView.preOpen(ext, false)) {
                mReaderView.openFile(bundle);
            }
        }

        void release() {
            // Stops the reader when React Native drops the view, after the base class has done its
            // own cleanup.
            mReaderView.onStop();
        }
    }
}
