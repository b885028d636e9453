/*
 * Drives video, image, zoom, web and document-preview features through the native entry points JS
 * uses, on the running app. create finds the registered view manager of a type, attaches its new
 * view to the activity's content, gives it view tag 7 and applies the props, so every event these
 * tests expect reads "@7". loadPage fills the shared fields view, wv and web, and command and the
 * web tests read them, so loadPage must run first in each web test. The rest are small helpers for
 * events, touch input, prop maps and temporary PNG files.
 */
package com.rallevel.achd;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.*;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.*;
import com.facebook.react.uimanager.*;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.events.Event;
import com.google.gson.JsonParser;
import com.rallevel.achd.react.module.WUCommonModule;
import com.rallevel.achd.react.view.ZoomViewManager;
import com.rallevel.achd.react.web.*;
import com.rallevel.achd.video.PlayActivity;
import com.rallevel.achd.widget.tbs.TbsPreviewViewManager;
import com.rallevel.wulib.video.FullVideo;
import com.tencent.smtt.sdk.TbsReaderView;

import org.junit.Test;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.*;
import java.nio.file.*;
import java.util.*;

import okhttp3.mockwebserver.*;
import okio.Buffer;

/** J31–J36: video, pictures, zoom view, web view and its page bridge, office preview. */
public class MediaWebJobsTest extends AppTest {
    /**
     * Only shadows record this address; nothing fetches it.
     */
    static final String PAGE = "http://localhost/page.html";
    RNWebView view;
    WebView wv;
    ShadowWebView web;

    @Test
    public void openVideoPlaysBackReleasesAndFinishes() {
        List<DataSource> played = new ArrayList<>();
        // Replaces the base class's provider so the test also records each data source the player
        // is given.
        ShadowMediaPlayer.setMediaInfoProvider(s -> { played.add(s); return new ShadowMediaPlayer.MediaInfo(1000, 0); });
        startApp();
        module(WUCommonModule.class).openVideo(Arguments.makeNativeMap(map("url", PAGE, "title", "Tour")));
        // openVideo only records a start request; the test starts that screen itself from the
        // recorded intent.
        PlayActivity play = start(PlayActivity.class, shadowOf(app()).getNextStartedActivity());
        FullVideo video = play.findViewById(R.id.video_player);
        assertTrue(findText(video, "Tour").isShown());
        assertEquals(Arrays.asList(DataSource.toDataSource(PAGE)), played);
        // Child 1 of the player behaves as its cover: hidden while playing, shown again once back
        // has released playback.
        View thumb = video.getChildAt(1);
        assertFalse(thumb.isShown()); // playing
        video.getBackButton().performClick();
        assertTrue(thumb.isShown()); // released
        // The screen finishes 500 ms after back: at 499 ms it is still open, and the next
        // millisecond finishes it.
        idle(499);
        assertFalse(play.isFinishing());
        idle(1);
        assertTrue(play.isFinishing());
    }

    @Test
    public void openImagePagesFromPositionEachZooming() throws Exception {
        startApp();
        // Three images 10, 30 and 50 px wide; position 1 opens the pager on the 30 px one.
        module(WUCommonModule.class).openImage(Arguments.makeNativeMap(
                map("data", Arrays.asList(png(10), png(30), png(50)), "position", 1)));
        // Runs what the call queued on the main looper before the latest dialog is looked up.
        idle(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewPager pager = (ViewPager) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, pager.getCurrentItem());
        // Child 0 holds the image of position 1, as the 30 px width check shows.
        ImageView b = (ImageView) pager.getChildAt(0);
        // The drawable may be set by work on another thread, so the test polls until it appears.
        waitFor(() -> b.getDrawable() != null);
        assertEquals(30, b.getDrawable().getIntrinsicWidth());
        // The fitted scale is the baseline for the zoom ratios checked below.
        float fitted = scale(b);
        long t = SystemClock.uptimeMillis();
        // Two taps 100 ms apart form a double tap; the assertion expects it to zoom to 2.5 times
        // the fitted scale.
        tap(b, t);
        tap(b, t + 100);
        assertEquals(2.5f * fitted, scale(b), 0.01f);
    }

    @Test
    public void zoomViewShowsFileErrorImageOrHttpAndPinches() throws Exception {
        RNActivity act = startApp();
        ImageView file = zoom(act, "file://" + png(30));
        idle(1);
        assertEquals(30, file.getDrawable().getIntrinsicWidth());
        float fitted = scale(file);
        long t = SystemClock.uptimeMillis();
        file.dispatchTouchEvent(ev(t, ACTION_DOWN, 60));
        // A second finger joins at x=260; the pointer index 1 sits in the action's index bits (1
        // << 8), and the fingers start 200 px apart.
        file.dispatchTouchEvent(ev(t, ACTION_POINTER_DOWN | 1 << 8, 60, 260));
        // The fingers spread from 200 to 260 px apart.
        file.dispatchTouchEvent(ev(t, ACTION_MOVE, 30, 290));
        // They spread to 4300 px apart, a factor of 21.5 over the start, yet the scale stops at 10
        // times the fitted value.
        file.dispatchTouchEvent(ev(t, ACTION_MOVE, -2000, 2300));
        assertEquals(10 * fitted, scale(file), 0.01f);

        // An empty URL makes the view show the error image as its background, identified by the
        // resource it was created from.
        assertEquals(R.drawable.image_error_300_200, shadowOf(zoom(act, "").getBackground()).getCreatedFromResId());

        MockWebServer server = new MockWebServer();
        // The server answers the first request with the bytes of a 70 px wide PNG.
        server.enqueue(new MockResponse().setBody(new Buffer().write(Files.readAllBytes(Paths.get(png(70))))));
        ImageView http = zoom(act, server.url("/p.png").toString());
        waitFor(() -> http.getDrawable() != null);
        assertEquals(70, http.getDrawable().getIntrinsicWidth());
        server.shutdown();
    }

    @Test
    public void webViewLoadsWithCookieCallsBackAndReportsTitle() {
        loadPage();
        // Loading the page also stores a cookie for its URL that carries the base URL.
        assertEquals("baseUrl=https://api.example/", CookieManager.getInstance().getCookie(PAGE));
        // callBack with callback name cb and data {a:1} makes the view load
        // javascript:cb('<json>'); the regex below strips that wrapper.
        command("callBack", "cb", map("a", 1));
        idle(1);
        String json = web.getLastLoadedUrl().replaceAll("^javascript:cb\\('(.*)'\\)$", "$1"); // {"a":1.0}, a JS 1
        // Parsed JSON compares numbers by value, so 1.0 from the view equals 1.
        assertEquals(JsonParser.parseString("{\"a\":1}"), JsonParser.parseString(json));
        web.getWebChromeClient().onReceivedTitle(wv, "Tour");
        // The page title reaches JS as an onTitleChange event on tag 7 carrying the title.
        assertEquals("[onTitleChange@7{title=Tour}]", last(1));
    }

    @Test
    public void webViewBackPressReLoadAndErrorPage() {
        loadPage();
        // Two history entries let the view go back exactly once.
        web.pushEntryToHistory(PAGE);
        web.pushEntryToHistory(PAGE + "#2");
        // Event count taken before the back presses, to show that going back inside the page
        // dispatches no event.
        int events = events().size();
        View error = view.findViewById(R.id.webview_erorrpage_relay);
        // A title reading "Error 404" makes the error overlay appear.
        web.getWebChromeClient().onReceivedTitle(wv, "Error 404");
        assertTrue(error.isShown());
        // The reload button hides the overlay and reloads the page once.
        view.findViewById(R.id.webview_erorrpage_reload).performClick();
        assertFalse(error.isShown());
        assertEquals(1, web.getReloadInvocations());
        web.getWebChromeClient().onReceivedTitle(wv, "Error 404");
        // With history to go back to, backPress goes back in the web view and hides the overlay.
        command("backPress");
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(error.isShown());
        assertEquals(events, events().size());
        // With no history left, backPress sends onClose; with the argument false it sends onBack,
        // as the next assertion shows.
        command("backPress");
        command("backPress", false);
        assertEquals("[onClose@7, onBack@7]", last(2));
        // reLoad without a URL reloads (count 2); with a URL it loads that URL instead.
        command("reLoad");
        command("reLoad", PAGE + "#3");
        assertEquals(PAGE + "#3", web.getLastLoadedUrl());
        assertEquals(2, web.getReloadInvocations());
        // 300 ms later one more reload has run, bringing the count to 3.
        idle(300);
        assertEquals(3, web.getReloadInvocations());
    }

    @Test
    public void pageBridgeAnswersLoadsDispatchesDialsTexts() {
        loadPage();
        // The page bridge is the object the view registered for pages under the JS name android.
        JSInterface android = (JSInterface) web.getJavascriptInterface("android");
        // Each answering bridge call loads javascript:<callback>('<result>') into the view once
        // the looper runs.
        android.getVersion("", "ver");
        idle(1);
        assertEquals("javascript:ver('{\"versionCode\":\"270\"}')", web.getLastLoadedUrl());
        android.getBaseUrl("", "base");
        idle(1);
        assertEquals("javascript:base('https://api.company.example/')", web.getLastLoadedUrl());
        // openLoader shows a loading dialog; closeLoader has hidden it within 300 ms.
        android.openLoader("", "");
        idle(1);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        android.closeLoader("", "");
        idle(300);
        assertFalse(loading.isShowing());
        android.closeWebview("", "");
        android.openNewWebView("{}", "");
        android.openRN("[]", "f");
        idle(1);
        // Each of the three calls dispatches one event on tag 7, in call order, with its data
        // argument.
        assertEquals("[onClose@7, onOpenNewWebView@7{data={}}, onOpenRN@7{data=[]}]", last(3));
        // Surrounding spaces are trimmed before the number becomes a tel: URI on a dial screen.
        android.makeCallPhone(" 10086 ", "");
        idle(1);
        assertEquals(Intent.ACTION_DIAL + " tel:10086", intent());
        android.makeCallPhone("", ""); // no number: nothing starts
        // sendMessage takes a JSON string: an empty number starts nothing, while "10010" opens an
        // SMS composer.
        android.sendMessage("\"\"", "");
        android.sendMessage("\"10010\"", "");
        idle(1);
        assertEquals(Intent.ACTION_SENDTO + " smsto:10010", intent());
        // Of the four calls since the dial check, only the SMS one started anything.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void tbsPreviewHandsFileToX5Reader() throws IOException {
        RNActivity act = startApp();
        // The filePath prop points at an empty temporary .docx file.
        ViewGroup preview = create(TbsPreviewViewManager.class, act, "filePath", File.createTempFile("plan", ".docx").getPath());
        idle(10);
        assertTrue(preview.getChildAt(0) instanceof TbsReaderView);
        assertTrue(new File(act.getCacheDir(), "TbsReaderTemp").isDirectory()); // openFile ran
        assertTrue(preview.isShown() && !act.isFinishing()); // the screen stays
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T create(Class<?> type, Activity act, Object... props) {
        ReactApplicationContext rc = (ReactApplicationContext) react();
        // Searches the running React instance's view managers for one of the given type; if none
        // matches, the AssertionError names the type.
        for (ViewManager m : ((ReactApplication) app()).getReactNativeHost().getReactInstanceManager().getOrCreateViewManagers(rc)) {
            if (type.isInstance(m)) {
                View v = m.createView(new ThemedReactContext(rc, act));
                ((ViewGroup) act.findViewById(android.R.id.content)).addView(v);
                // Tag 7 is the view tag every expected event string carries as "@7".
                v.setId(7);
                // props are alternating keys and values, e.g. "url", path, turned into a prop map.
                m.updateProperties(v, Arguments.makeNativeMap(map(props)));
                return (T) v;
            }
        }
        throw new AssertionError(type);
    }

    static ImageView zoom(Activity act, String url) {
        // The zoom view manager's view contains the ImageView with id zoomView.
        return create(ZoomViewManager.class, act, "url", url).findViewById(R.id.zoomView);
    }

    /** An RNWebView after JS's "load". */
    void loadPage() {
        // The web view is created on a freshly started React screen and sets the fields the web
        // tests share.
        view = create(WuWebViewManager.class, startApp());
        wv = view.findViewById(R.id.webview_view);
        web = shadowOf(wv);
        command("load", map("url", PAGE));
        assertEquals(PAGE, web.getLastLoadedUrl());
    }

    void command(String name, Object... args) {
        // Each command builds a new manager; receiveCommand acts on the passed view. Names map to
        // command ids, and no arguments passes null instead of an empty array.
        WuWebViewManager m = new WuWebViewManager((ReactApplicationContext) react());
        m.receiveCommand(view, m.getCommandsMap().get(name), args.length == 0 ? null : Arguments.makeNativeArray(Arrays.asList(args)));
    }

    static List<Event> events() {
        return module(UIManagerModule.class).getEventDispatcher().getDispatchedEvents();
    }

    /** The last n view events as name@viewTag{data}. */
    static String last(int n) {
        List<String> out = new ArrayList<>();
        // Takes the last n dispatched events; asking for more than were dispatched throws.
        for (Event e : events().subList(events().size() - n, events().size())) {
            out.add(e.getEventName() + "@" + e.getViewTag() + (e.getEventData() == null ? "" : e.getEventData().toHashMap()));
        }
        return out.toString();
    }

    static String intent() {
        // Consumes the next started intent; with none started, the next call throws
        // NullPointerException.
        Intent i = shadowOf(app()).getNextStartedActivity();
        return i.getAction() + " " + i.getDataString();
    }

    static float scale(ImageView v) {
        float[] m = new float[9];
        v.getImageMatrix().getValues(m);
        // Index 0 of the 3×3 matrix values is the horizontal scale.
        return m[0];
    }

    static void tap(View v, long t) {
        // Down and up at x=50, y=0, 10 ms apart, form one tap.
        v.dispatchTouchEvent(ev(t, ACTION_DOWN, 50));
        v.dispatchTouchEvent(ev(t + 10, ACTION_UP, 50));
    }

    /** Fingers at each x. */
    static MotionEvent ev(long t, int action, float... x) {
        PointerProperties[] p = new PointerProperties[x.length];
        PointerCoords[] c = new PointerCoords[x.length];
        // Pointer i gets id i and x[i], with y left at 0.
        for (int i = 0; i < x.length; i++) {
            (p[i] = new PointerProperties()).id = i;
            (c[i] = new PointerCoords()).x = x[i];
        }
        // Down time equals event time; meta and button state are 0, x and y precision 1, and
        // device, edge flags, source and flags 0.
        return obtain(t, t, action, x.length, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        // Pairs arguments as key then value; a repeated key keeps its last value, and an odd count
        // throws at the last key.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** A PNG file w px wide. */
    static String png(int w) throws IOException {
        File f = File.createTempFile("pic", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The bitmap is w by 2w pixels, so png(30) decodes to the 30 px wide drawable the
            // tests check; PNG is lossless, so quality 100 has no effect.
            Bitmap.createBitmap(w, 2 * w, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }
}
