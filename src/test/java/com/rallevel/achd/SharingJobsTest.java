/*
 * Drives the app's React Native sharing modules as JS would, then checks what reaches the WeChat
 * SDK, the ShareSDK platforms, the package manager and the started activities. A shadow over the
 * WeChat SDK's API class lets each request run through the real SDK and records it in a static
 * list with the API's appId and the SDK's answer, and lastSent reads the newest entry. The helper
 * js builds bridge maps from key/value pairs, call reaches bridge methods reflectively, and png
 * makes real image bytes, which are served by MockWebServer or written to the cache. Sends that
 * finish off the calling thread are awaited with waitFor or idle before any assertion.
 */
package com.rallevel.achd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.*;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.util.Base64;

import com.facebook.react.bridge.*;
import com.rallevel.achd.react.module.*;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.*;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import org.junit.Test;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.util.*;

import okhttp3.mockwebserver.*;
import okio.Buffer;

/** J44–J49: WeChat, ShareSDK, WeCom and the partner app, as JS calls them. */
@Config(shadows = SharingJobsTest.ShadowWXApi.class, instrumentedPackages = "com.tencent.mm.opensdk")
public class SharingJobsTest extends AppTest {

    /** Sees what reaches the real WeChat SDK (appId, request) and what it answers. */
    @Implements(className = "com.tencent.mm.opensdk.openapi.BaseWXApiImplV10", isInAndroidSdk = false)
    public static class ShadowWXApi {
        /**
         * Shared by every test in the JVM and cleared only where a test clears it; each entry is
         * {appId, request, Boolean answer}.
         */
        static final List<Object[]> SENT = new ArrayList<>();
        /**
         * Robolectric injects the real SDK instance here, so the shadow can read that instance's
         * appId field and call its own sendReq.
         */
        @RealObject Object real;

        @Implementation
        protected boolean sendReq(BaseReq req) {
            // The @Direct reflector runs the real sendReq rather than this shadow again, which
            // avoids endless recursion and keeps the SDK's own checks in the path.
            boolean answer = reflector(WXApi.class, real).sendReq(req);
            SENT.add(new Object[] {ReflectionHelpers.getField(real, "appId"), req, answer});
            return answer;
        }
    }

    /**
     * The reflector uses this interface to reach the unshadowed method on the SDK class named by
     * the string.
     */
    @ForType(className = "com.tencent.mm.opensdk.openapi.BaseWXApiImplV10")
    interface WXApi {
        @Direct
        boolean sendReq(BaseReq req);
    }

    private static ReadableMap js(Object... pairs) {
        HashMap<String, Object> map = new HashMap<>();
        // Pairs alternate key then value, so js("a", 1, "b", 2) gives {a=1, b=2}; an odd count
        // throws on pairs[i + 1].
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return Arguments.makeNativeMap(map);
    }

    /** Calls a @ReactMethod by name, as the bridge does (private ones too). */
    private static void call(Class<? extends NativeModule> type, String name, Object... args) throws Exception {
        // getDeclaredMethods includes private methods but not inherited ones, and every overload
        // with the name is invoked with the same args.
        for (Method method : type.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                method.invoke(module(type), args);
            }
        }
    }

    private static Object[] lastSent() {
        // This throws when nothing has been recorded yet.
        Object[] sent = ShadowWXApi.SENT.get(ShadowWXApi.SENT.size() - 1);
        assertEquals(false, sent[2]); // WeChat is not installed here
        return sent;
    }

    /** A PNG of random pixels (barely compressible). */
    private static byte[] png(int size) {
        // The fixed seed gives the same pixels on every run, and OR-ing 0xff000000 makes each
        // pixel opaque; png(500) holds 250,000 random pixels, which compress to far more than 120
        // KB.
        int[] pixels = new Random(1).ints(size * size).map(p -> p | 0xff000000).toArray();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect.
        Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void toHouseLaunchesMiniProgramThroughWeChatSdk() {
        startApp();
        module(WUJumpModule.class).toHouse(js("appId", "wx1", "path", "p/3", "userName", "gh_1",
                "miniProgramType", 2));
        Object[] sent = lastSent();
        WXLaunchMiniProgram.Req req = (WXLaunchMiniProgram.Req) sent[1];
        // sent[0] is the appId stored in the SDK API object, so this shows the module builds that
        // object from the JS appId.
        assertEquals("wx1", sent[0]);
        assertEquals("gh_1", req.userName);
        assertEquals("p/3", req.path);
        assertEquals(2, req.miniprogramType);
    }

    @Test
    public void shareWXTextAndMiniProgramThumbnailAtMost120Kb() throws Exception {
        startApp();
        module(WUJumpModule.class).shareWXText("wx2", "hi there");
        SendMessageToWX.Req text = (SendMessageToWX.Req) lastSent()[1];
        assertEquals("hi there", ((WXTextObject) text.message.mediaObject).text);

        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(new Buffer().write(png(500))));
        server.start();
        // Clearing the list makes the wait below stop on the mini-program request, not the text
        // request sent earlier.
        ShadowWXApi.SENT.clear();
        module(WUJumpModule.class).shareWXMiniProgram(js("title", "House", "description", "Room 3", "url", "https://h5",
                "imageUrl", server.url("/cover.png").toString(), "path", "pages/a", "userName", "gh_2",
                "appId", "wx3", "miniProgramType", 0));
        // The cover download finishes off the calling thread, so the test polls until a request is
        // recorded.
        waitFor(() -> !ShadowWXApi.SENT.isEmpty());
        Object[] sent = lastSent();
        SendMessageToWX.Req mini = (SendMessageToWX.Req) sent[1];
        assertEquals("wx3", sent[0]);
        assertEquals("House", mini.message.title);
        assertEquals("gh_2", ((WXMiniProgramObject) mini.message.mediaObject).userName);
        // Integer division allows any length under 121 × 1024: 122,880 bytes gives 120 and passes,
        // while 123,904 gives 121 and fails.
        assertTrue(mini.message.thumbData.length + " bytes", mini.message.thumbData.length / 1024 <= 120);

        // Nothing listens on loopback port 1, so the download fails and the test waits for the
        // module's failure toast.
        module(WUJumpModule.class).shareWXMiniProgram(js("imageUrl", "http://127.0.0.1:1/gone.png"));
        waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
        server.shutdown();
    }

    @Test
    public void shareTextAndImageToWechatReachShareSdk() throws Exception {
        startApp();
        Platform wechat = ShareSDK.getPlatform("Wechat"); // one instance per name
        module(WUJumpModule.class).shareTextToWechat("hi");
        assertEquals("hi", wechat.getLastShareParams().getText());
        assertEquals(Platform.SHARE_TEXT, wechat.getLastShareParams().getShareType());

        // Reflection is used because the bridge method may be private; the Base64 of a 4×4 PNG
        // must decode into a bitmap 4 pixels wide.
        call(WUJumpModule.class, "shareImageToWeChat", Base64.encodeToString(png(4), Base64.DEFAULT));
        assertEquals(Platform.SHARE_IMAGE, wechat.getLastShareParams().getShareType());
        assertEquals(4, wechat.getLastShareParams().getImageData().getWidth());
        call(WUJumpModule.class, "shareImageToWeChat", "%%not base64%%");
        // Text that is not Base64 leaves the latest share params with no image data.
        assertNull(wechat.getLastShareParams().getImageData());
    }

    @Test
    public void shareModuleSharesPageOrImagePerPlatform() throws Exception {
        startApp();
        String[][] platforms = {{"shareWeChat", "Wechat"}, {"shareWeChatMoments", "WechatMoments"},
                {"shareQQ", "QQ"}, {"shareQZone", "QZone"}};
        for (String[] platform : platforms) {
            JsPromise page = new JsPromise();
            // Each pair maps a WUShareModule method to the ShareSDK platform it should share
            // through.
            call(WUShareModule.class, platform[0], js("title", "House", "content", "Room 3", "url", "https://h5/3"), page);
            Platform.ShareParams params = ShareSDK.getPlatform(platform[1]).getLastShareParams();
            assertEquals(Platform.SHARE_WEBPAGE, params.getShareType());
            // The share type is already set when the call returns, but the promise settles only
            // after a posted task runs, which idle(0) lets happen.
            assertFalse(page.settled);
            idle(0);
            assertEquals(platform[0], "https://h5/3", ((ReadableMap) page.value).getString("url"));

            JsPromise image = new JsPromise();
            // With shareImg true the promise resolves with the imagePath it was given.
            call(WUShareModule.class, platform[0], js("shareImg", true, "imagePath", "/sdcard/a.png"), image);
            idle(0);
            assertEquals(platform[0], "/sdcard/a.png", ((ReadableMap) image.value).getString("imagePath"));
        }
        JsPromise failed = new JsPromise();
        // A title with no url makes the promise reject.
        module(WUShareModule.class).shareWeChat(js("title", "no url"), failed);
        idle(0);
        assertNotNull(failed.rejection);
    }

    @Test
    public void partnerAppCheckJumpOrStorePage() {
        startApp();
        String yzg = "com.rallevel.agencyplus";
        JsPromise before = new JsPromise();
        module(WUJumpModule.class).hadInstallYzg(js(), before);
        // The partner package is not installed yet, so the check resolves false, and openYZGApp
        // opens a VIEW link naming the package in its pkgname query.
        assertEquals(false, before.value);
        module(WUCommonModule.class).openYZGApp(js());
        // getNextStartedActivity removes the intent it returns, so each later read sees only
        // activities started after it.
        Intent store = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(yzg, store.getData().getQueryParameter("pkgname"));

        PackageInfo partner = new PackageInfo();
        partner.packageName = yzg;
        // Once the package is installed, the check resolves true and both methods start activities
        // inside the partner app.
        shadowOf(app().getPackageManager()).installPackage(partner);
        JsPromise after = new JsPromise();
        module(WUJumpModule.class).hadInstallYzg(js(), after);
        assertEquals(true, after.value);
        module(WUJumpModule.class).toYzg(js("jumpType", "2", "custInfo", "{\"id\":7}"));
        Intent jump = shadowOf(app()).getNextStartedActivity();
        assertEquals(new ComponentName(yzg, yzg + ".mvp.rn.RNActivity"), jump.getComponent());
        assertEquals("2", jump.getStringExtra("jumpType"));
        assertEquals("{\"id\":7}", jump.getStringExtra("custInfo"));
        module(WUCommonModule.class).openYZGApp(js("data", "d1"));
        Intent open = shadowOf(app()).getNextStartedActivity();
        assertEquals(yzg + ".MainActivity", open.getComponent().getClassName());
        assertEquals("d1", open.getStringExtra("OtherData"));
    }

    @Test
    public void weComShareNeedsConfigThenSends() throws Exception {
        startApp();
        ComponentName weCom = new ComponentName("com.tencent.wework", "com.tencent.wework.Launch");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering a launcher activity for the WeCom package makes it resolvable through the
        // package manager.
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(weCom);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(weCom, launcher);

        // With no agentId, corpId or schema, the call only shows the toast asking for the sharing
        // config.
        module(WUJumpModule.class).shareWithWeWorkSession(js("shareTitle", "House"));
        assertEquals("请在后台添加企业微信分享配置", ShadowToast.getTextOfLatestToast());
        ReadableMap config = js("agentId", "1002", "corpId", "ww1", "schema", "wwauth1", "shareUrl", "https://h5/3",
                "imagePath", Base64.encodeToString(new byte[] {1, 2, 3}, Base64.DEFAULT));
        module(WUJumpModule.class).shareWithWeWorkSession(config);
        Intent link = shadowOf(app()).getNextStartedActivity();
        assertEquals("wwauth1", link.getStringExtra("wwapi_schema"));
        // The description extra is a fixed default text, because the config gives none.
        assertEquals("点击查看更多", link.getStringExtra("description"));
        assertEquals("https://h5/3", link.getStringExtra("webpageUrl"));

        call(WUJumpModule.class, "shareImageToWeWork", config);
        Intent image = shadowOf(app()).getNextStartedActivity();
        // The Base64 imagePath is decoded into the fileData extra.
        assertArrayEquals(new byte[] {1, 2, 3}, image.getByteArrayExtra("fileData"));
        assertEquals("1002", image.getStringExtra("agentId"));

        module(WUJumpModule.class).shareMiniToWeWork(js("agentId", "1002", "corpId", "ww1", "schema", "wwauth1"));
        // Without a params map the call shows a toast naming the missing key.
        assertEquals("未传参：params", ShadowToast.getTextOfLatestToast());
        File cover = new File(app().getCacheDir(), "cover.png");
        java.nio.file.Files.write(cover.toPath(), png(8));
        // imageUrl here is a local file path, written to the cache directory just before the call.
        module(WUJumpModule.class).shareMiniToWeWork(js("agentId", "1002", "corpId", "ww1", "schema", "wwauth1",
                "params", js("imageUrl", cover.getPath(), "userName", "gh_4", "title", "House")));
        // The mini-program send completes asynchronously, and peek waits for the intent without
        // removing it.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent mini = shadowOf(app()).getNextStartedActivity();
        assertTrue(mini.getStringExtra("wwapi_message_type").endsWith("WWMediaMiniProgram"));
        assertEquals("gh_4", mini.getStringExtra("username"));
        assertEquals("wwauth1", mini.getStringExtra("schema"));
        assertNotNull(mini.getByteArrayExtra("hdImageData"));
    }
}
