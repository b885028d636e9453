/*
 * Runs the app's server calls against a local MockWebServer whose root URL is stored as the base
 * URL before each test. answer queues a JSON envelope of code, message and data. Responses are
 * served in the order they are queued, so each test queues one response per request it expects,
 * including the download that follows a version answer. The tests cover the version check through
 * the module, MainModel and MainPresenter, the update download and install, office file and RN
 * bundle downloads, the stored versions, and posting a suggestion. Calls finish asynchronously, so
 * tests use waitFor on a settled promise, a filled list or a new dialog before asserting.
 */
package com.rallevel.achd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.*;
import android.net.ConnectivityManager;

import com.facebook.react.bridge.*;
import com.rallevel.achd.bean.VersionBean;
import com.rallevel.achd.business.main.*;
import com.rallevel.achd.net.mutual.DataBean;
import com.rallevel.achd.prefer.PreferencesHelper;
import com.rallevel.achd.react.module.*;
import com.rallevel.achd.service.DownloadRNService;
import com.rallevel.wulib.common.GlobeContext;
import com.rallevel.wulib.files.DirType;
import com.rallevel.wulib.net.mutual.Callback;
import com.rallevel.wulib.rxjava.RxBusUtils;
import com.rallevel.wulib.rxjava.event.DownloadFailedEvent;

import org.json.JSONObject;
import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import okhttp3.mockwebserver.*;

/** Server calls, versions and downloads (J19-J25) against a local server set as the app's base URL. */
public class ServerJobsTest extends AppTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own server with an
     * empty queue.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void serve() throws Exception {
        server.start();
        // The base URL is stored before the test body runs, so every app call in the test reaches
        // this server.
        PreferencesHelper.getInstance().setBaseUrl(server.url("/").toString());
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /**
     * The message is always "m" plus the code, so tests can tell which answer produced an error.
     * For example, answer("0003", "null") serves {"code":"0003","message":"m0003","data":null}.
     */
    private void answer(String code, String data) {
        server.enqueue(new MockResponse().setBody(
                "{\"code\":\"" + code + "\",\"message\":\"m" + code + "\",\"data\":" + data + "}"));
    }

    /**
     * The forced flag goes under the key "isForecdUpdate", spelled as the app reads it. versionNum
     * 271 is above the 270 the app posts, and updateUrl points back at this server, so the
     * download is served from the next queued response.
     */
    private String version(String forced) {
        return "{\"versionNum\":\"271\",\"versionName\":\"2.5.0\",\"description\":\"fixes\",\"isForecdUpdate\":\""
                + forced + "\",\"updateUrl\":\"" + server.url("/a.apk") + "\"}";
    }

    /**
     * Waits until the latest alert dialog is a different object from previous; pass null when
     * waiting for the first one.
     */
    private static AlertDialog dialogAfter(AlertDialog previous) {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != previous);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String text(String path) throws Exception {
        // Decodes with the platform default charset, which is enough for the ASCII bodies used
        // here.
        return new String(Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void getNewVersionPostsTheAppAndResolvesTheData() throws Exception {
        startApp();
        answer("0001", version("N"));
        JsPromise promise = new JsPromise();
        module(WUVersionModule.class).getNewVersion(promise);
        waitFor(() -> promise.settled);
        // Code "0001" resolves the promise with the data as a JSON string.
        assertEquals("2.5.0", new JSONObject((String) promise.value).getString("versionName"));
        RecordedRequest request = server.takeRequest();
        assertEquals("POST /trade/common/appVersion/selectNewestAppVersion HTTP/1.1", request.getRequestLine());
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        // The request posts the installed versionNum, 270, together with the app name and type.
        assertEquals(270, body.getInt("versionNum"));
        assertEquals("pad", body.getString("appName"));
        assertEquals("Android", body.getString("appType"));
        assertEquals(1, server.getRequestCount());
        answer("0003", "null");
        JsPromise refused = new JsPromise();
        module(WUVersionModule.class).getNewVersion(refused);
        waitFor(() -> refused.settled);
        // Code "0003" rejects the promise with the server's message.
        assertEquals("m0003", refused.rejection);
    }

    @Test
    public void responseCodesHttpErrorsAndOfflineReachTheErrorCallback() {
        List<String> seen = new ArrayList<>();
        Callback<DataBean<VersionBean>> callback = new Callback<DataBean<VersionBean>>() {
            @Override
            public void onResponse(DataBean<VersionBean> response) {
                seen.add("ok");
            }

            @Override
            public void onErrorResponse(Throwable throwable, String message) {
                seen.add(message);
            }
        };
        MainModel model = new MainModel(app());
        // Each of these codes reaches onErrorResponse with the server message, which is removed so
        // the next round starts empty.
        for (String code : new String[]{"0002", "0003", "0004", "0005", "0", "9999"}) {
            answer(code, "null");
            model.checkVersion(new HashMap<>(), callback);
            waitFor(() -> !seen.isEmpty());
            assertEquals("m" + code, seen.remove(0));
        }
        server.enqueue(new MockResponse().setResponseCode(500));
        model.checkVersion(new HashMap<>(), callback);
        waitFor(() -> !seen.isEmpty());
        // An HTTP error reports the status line text instead of a server message.
        assertEquals("HTTP 500 Server Error", seen.remove(0));

        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        model.checkVersion(new HashMap<>(), callback);
        // With no active network, the error callback runs at once with a fixed message and no
        // request is sent. The total is 7 requests: six codes plus the 500.
        assertEquals("[网络异常，请稍后重试]", seen.toString());
        assertEquals(7, server.getRequestCount());
    }

    @Test
    public void updateDownloadsTheApkWithProgressAndInstallsIt() throws Exception {
        startApp();
        answer("0001", version("N"));
        // The version answer is served first and this body second, as the APK fetched from
        // updateUrl.
        server.enqueue(new MockResponse().setBody("APK"));
        module(WUVersionModule.class).update();
        AlertDialog dialog = dialogAfter(null);
        assertEquals("fixes", shadowOf(dialog).getMessage().toString());
        assertTrue(shadowOf(dialog).getTitle().toString().contains("2.5.0"));
        // The positive button starts the download, and an install intent follows once it
        // completes.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "100%"));
        // The APK is saved as versionName + ".apk" in the file directory.
        assertEquals("APK", text(GlobeContext.getDirectoryPath(DirType.file) + "/2.5.0.apk"));
    }

    @Test
    public void presenterCancelGoesBackOnlyWhenForcedAndAFailedDownloadIsPosted() {
        List<DownloadFailedEvent> failures = new ArrayList<>();
        // Collects every DownloadFailedEvent posted on the bus while the test runs.
        RxBusUtils.getDefault().toObserverable(DownloadFailedEvent.class).subscribe(failures::add);
        MainActivity splash = start(MainActivity.class, launchIntent());
        MainPresenter presenter = new MainPresenter(splash);
        presenter.attachView(splash);
        answer("0001", version("N"));
        presenter.checkAppVersion();
        AlertDialog dialog = dialogAfter(null);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        // Cancelling a non-forced update leaves the splash screen open.
        assertFalse(splash.isFinishing());

        answer("0001", version("N"));
        server.enqueue(new MockResponse().setResponseCode(404));
        presenter.checkAppVersion();
        dialog = dialogAfter(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !failures.isEmpty());
        // A 404 on the APK download posts a failure event whose message is "HTTP 404".
        assertEquals("HTTP 404", failures.get(0).getMessage());

        answer("0001", version("Y"));
        presenter.checkAppVersion();
        dialogAfter(dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        // Cancelling a forced update, with flag "Y", finishes the splash screen.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void versionsAreTheStoredRnVersion() {
        startApp();
        JsPromise app = new JsPromise(), db = new JsPromise(), rn = new JsPromise(), after = new JsPromise();
        module(WUVersionModule.class).getVersion(app);
        module(WUAppConfModule.class).getDBVersion("db", db);
        module(WUCommonModule.class).saveRnVersion(5);
        module(WUVersionModule.class).getNativeRNVersion(rn);
        module(WUAppConfModule.class).getDBVersion("db", after);
        assertEquals("2.4.0", app.value);
        // Before the save the DB version is 1; after saveRnVersion(5), both the RN version and the
        // DB version read 5.
        assertEquals(1, db.value);
        assertEquals(5, rn.value);
        assertEquals(5, after.value);
    }

    private JsPromise downloadOffice(String name) {
        Map<String, Object> options = new HashMap<>();
        // rowData.attUrlNameDesc is the source URL and newAttName the file name to save under.
        options.put("rowData", Map.of("attUrlNameDesc", server.url("/f").toString()));
        options.put("newAttName", name);
        JsPromise promise = new JsPromise();
        module(WUCommonModule.class).downloadOffice(Arguments.makeNativeMap(options), promise);
        waitFor(() -> promise.settled);
        return promise;
    }

    private void grantStorageAndStart() {
        // Storage permissions are granted before the app starts.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startApp();
    }

    @Test
    public void downloadOfficeSavesTheFileInTheOfficeDirectory() throws Exception {
        grantStorageAndStart();
        server.enqueue(new MockResponse().setBody("doc"));
        String path = (String) downloadOffice("a.docx").value;
        // The file is saved under the office directory with the given name.
        assertEquals(GlobeContext.getDirectoryPath(DirType.office) + "/a.docx", path);
        assertEquals("doc", text(path));
    }

    @Test
    public void downloadOfficeRejectsAnEscapingNameAndAServerError() {
        grantStorageAndStart();
        assertEquals("下载错误", downloadOffice("../x").rejection);
        // The escaping name is rejected before any request is sent.
        assertEquals(0, server.getRequestCount());
        server.enqueue(new MockResponse().setResponseCode(500));
        // A server error is rejected with the same message.
        assertEquals("下载错误", downloadOffice("b.docx").rejection);
    }

    @Test
    public void downloadRNServiceWritesTheBundle() throws Exception {
        server.enqueue(new MockResponse().setBody("zip"));
        Intent intent = new Intent(app(), DownloadRNService.class)
                .putExtra(DownloadRNService.DOWNLOADURL, server.url("/b.zip").toString());
        Robolectric.buildService(DownloadRNService.class, intent).create().startCommand(0, 1);
        File bundle = new File(GlobeContext.getDirectoryPath(DirType.bundle), "bundle.zip");
        // The test waits until the file reaches 3 bytes, the length of the served "zip" body.
        waitFor(() -> bundle.length() == 3);
        assertEquals("zip", text(bundle.getPath()));
    }

    @Test
    public void officePathAndServerHostAnswer() {
        startApp();
        JsPromise office = new JsPromise(), host = new JsPromise();
        module(WUFileManagerModule.class).getOfficePath(office);
        module(WUEnviConfigurationModule.class).getServerUrlHost(host);
        // The office path ends with a slash.
        assertEquals(GlobeContext.getDirectoryPath(DirType.office) + "/", office.value);
        assertEquals("https://api.sample-host.example/", ((ReadableMap) host.value).getString("urlHost"));
    }

    @Test
    public void addSuggestPostsItsBody() throws Exception {
        // No startApp call is made here; MainModel is built on the application alone.
        answer("0001", "null");
        List<String> seen = new ArrayList<>();
        HashMap<String, Object> params = new HashMap<>();
        params.put("content", "hi");
        new MainModel(app()).addSuggest(params, new Callback<DataBean<Void>>() {
            @Override
            public void onResponse(DataBean<Void> response) {
                seen.add(response.code);
            }

            @Override
            public void onErrorResponse(Throwable throwable, String message) {
                seen.add(message);
            }
        });
        waitFor(() -> !seen.isEmpty());
        assertEquals("[0001]", seen.toString());
        RecordedRequest request = server.takeRequest();
        assertEquals("/jike/common/support/addSuggest", request.getPath());
        // The params are posted as a JSON body, and the success callback receives code "0001".
        assertEquals("{\"content\":\"hi\"}", request.getBody().readUtf8());
    }
}
