/*
 * Stand-in for ShareSDK's Platform (cn.sharesdk.framework, not served by any registry here): a
 * share target. share() checks that the params carry what their share type needs and reports the
 * result to the listener on the main looper; the last params handed over stay readable.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;

public abstract class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    public static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;
    private ShareParams lastShareParams;

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** The params of the last share() call, or null before any. */
    public ShareParams getLastShareParams() {
        return lastShareParams;
    }

    /**
     * Only checks the params and reports the outcome; no client app is opened and nothing is sent,
     * unlike ShareSDK, which hands the content to the target platform.
     */
    public void share(ShareParams params) {
        lastShareParams = params;
        final PlatformActionListener target = listener;
        if (target == null) {
            return;
        }
        final String missing = missingFor(params);
        final HashMap<String, Object> res = new HashMap<>();
        if (missing == null) {
            put(res, "title", params.getTitle());
            put(res, "text", params.getText());
            put(res, "imageUrl", params.getImageUrl());
            put(res, "url", params.getUrl());
            put(res, "imagePath", params.getImagePath());
            put(res, "imageData", params.getImageData());
            res.put("shareType", params.getShareType());
        }
        // Only onComplete or onError is ever called here, so onCancel never arrives, whereas
        // ShareSDK calls it when the user cancels the share.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (missing == null) {
                target.onComplete(this, ACTION_SHARE, res);
            } else {
                target.onError(this, ACTION_SHARE, new IllegalArgumentException(missing));
            }
        });
    }

    /** What the params lack for their share type, or null when they are complete. */
    private static String missingFor(ShareParams params) {
        switch (params.getShareType()) {
            case SHARE_TEXT:
                return TextUtils.isEmpty(params.getText()) ? "text share without text" : null;
            case SHARE_IMAGE:
                return TextUtils.isEmpty(params.getImagePath()) && params.getImageData() == null
                        ? "image share without image path or image data" : null;
            case SHARE_WEBPAGE:
                return TextUtils.isEmpty(params.getUrl()) ? "webpage share without url" : null;
            // Any other type, such as ShareSDK's music or video shares, ends in onError in this
            // stub.
            default:
                return "unsupported share type " + params.getShareType();
        }
    }

    private static void put(HashMap<String, Object> res, String key, Object value) {
        if (value != null) {
            res.put(key, value);
        }
    }

    public static class ShareParams {

        private String title;
        private String text;
        private String imageUrl;
        private String url;
        private String imagePath;
        private Bitmap imageData;
        private int shareType;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public Bitmap getImageData() {
            return imageData;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
