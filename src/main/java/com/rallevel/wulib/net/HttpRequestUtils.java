/*
 * Downloads a URL into a file through one shared OkHttp client. The response body is streamed to
 * disk on OkHttp's worker thread. Progress, error and completion are each posted to the main
 * thread through a Handler, so ResultCallback methods can touch UI directly.
 */
package com.rallevel.wulib.net;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载：OkHttp GET 写入 filePath，所有回调都在主线程
 */
public class HttpRequestUtils {

    private static HttpRequestUtils instance;

    private final OkHttpClient client = new OkHttpClient();

    /**
     * Lazily creates the single instance; synchronized so two threads cannot build separate
     * clients.
     */
    public static synchronized HttpRequestUtils getInstance() {
        if (instance == null) {
            instance = new HttpRequestUtils();
        }
        return instance;
    }

    public void downLoadAsyn(String url, final String filePath, final ResultCallback callback) {
        // Bound to the main Looper, so every callback.post below runs on the UI thread whichever
        // thread enqueued it.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(mainHandler, request, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(filePath);
                // try-with-resources closes the response, and with it the body stream, on success,
                // HTTP error and exception alike.
                try (Response res = response) {
                    // A non-2xx status writes nothing and reports an IOException whose message
                    // holds the status code, e.g. "HTTP 404".
                    if (!res.isSuccessful()) {
                        postError(mainHandler, request, new IOException("HTTP " + res.code()), callback);
                        return;
                    }
                    writeFile(res.body(), file, mainHandler, callback);
                    // Posted only after writeFile has returned, so the file is complete when
                    // onResponse receives filePath.
                    mainHandler.post(() -> callback.onResponse(filePath));
                } catch (IOException e) {
                    // 不留下不完整的文件
                    file.delete();
                    postError(mainHandler, request, e, callback);
                }
            }
        });
    }

    private static void writeFile(ResponseBody body, File file, Handler mainHandler,
                                  ResultCallback callback) throws IOException {
        File parent = file.getParentFile();
        // Missing parent folders are created first so that FileOutputStream can open the target.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // contentLength is -1 when the server sends no length; then the total > 0 check below
        // skips all progress reports.
        long total = body.contentLength();
        long sum = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                sum += len;
                if (total > 0) {
                    // Percent is computed in long arithmetic: after 8192 of 200000 bytes, 8192 *
                    // 100 / 200000 = 4.
                    final int percent = (int) (sum * 100 / total);
                    // A post happens only when the whole percentage changes, which caps progress
                    // posts at about 101 however many chunks arrive.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        mainHandler.post(() -> callback.onProgress(percent));
                    }
                }
            }
        }
    }

    private static void postError(Handler mainHandler, Request request, Exception e,
                                  ResultCallback callback) {
        mainHandler.post(() -> callback.onError(request, e));
    }

    public interface ResultCallback {
        void onProgress(int percent);

        void onError(Request request, Exception e);

        void onResponse(Object response);
    }
}
