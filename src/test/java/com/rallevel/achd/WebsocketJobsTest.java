package com.rallevel.achd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Vibrator;
import android.util.Base64;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.rallevel.achd.react.module.WULoginModule;
import com.rallevel.achd.react.module.WUWebSocketModule;
import com.rallevel.achd.websocket.WsManager;
import com.rallevel.achd.websocket.WsService;
import com.rallevel.achd.websocket.part.ScheduleMusicUtils;
import com.rallevel.achd.websocket.pathmatcher.*;
import com.rallevel.achd.websocket.stomp.*;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.*;
import java.net.*;
import java.security.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.*;
import okhttp3.tls.*;

/**
 * J14–J18. WsService's fixed wss://api.sample.example/ (port 443: binding it needs privileges) reaches the STOMP
 * peer, a MockWebServer, as an HTTPS tunnel through the JVM's default ProxySelector; its certificate for that host
 * is in the JVM's default trust store.
 */
public class WebsocketJobsTest extends AppTest {
    private static final String HOST = "api.sample.example";
    private static final HeldCertificate CERT = new HeldCertificate.Builder().addSubjectAlternativeName(HOST).build();
    private final MockWebServer server = new MockWebServer();
    private final List<String> frames = new CopyOnWriteArrayList<>();
    private final List<Integer> closes = new CopyOnWriteArrayList<>();
    private volatile WebSocket peer;
    private ServiceController<WsService> service;

    @Before
    public void serveStomp() throws Exception {
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("peer", CERT.certificate());
        File file = File.createTempFile("trust", ".p12");
        try (OutputStream out = new FileOutputStream(file)) {
            trust.store(out, "pw".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "pw");
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(CERT).build().sslSocketFactory(), true);
        WebSocketListener stomp = new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                peer = webSocket;
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                frames.add(text);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                closes.add(code);
                webSocket.close(1000, null);
            }
        };
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return "CONNECT".equals(request.getMethod()) ? new MockResponse()
                        : new MockResponse().withWebSocketUpgrade(stomp);
            }

            @Override
            public MockResponse peek() {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        });
        server.start();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(HOST.equals(uri.getHost())
                        ? new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.getPort()))
                        : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    @After
    public void stop() throws IOException {
        if (service != null) {
            service.destroy();
        }
        server.shutdown();
    }

    private void login() {
        startApp();
        Intent intent = shadowOf(app()).getNextStartedService();
        assertEquals(WsService.class.getName(), intent.getComponent().getClassName());
        service = Robolectric.buildService(WsService.class, intent).create().startCommand(0, 1);
        module(WULoginModule.class).loginSuccess("tok");
    }

    private int count(String command) {
        return (int) frames.stream().filter(f -> f.startsWith(command + "\n")).count();
    }

    private void acceptConnect(int n) {
        waitFor(() -> count("CONNECT") == n);
        peer.send("CONNECTED\nversion:1.2\n\n\u0000");
        waitFor(() -> count("SUBSCRIBE") == 8 * n);
    }

    private void send(String destination, String body) {
        peer.send("MESSAGE\ndestination:" + destination + "\nmessage-id:1\nsubscription:s\n\n" + body + "\u0000");
    }

    /** The connections break off, as when the network drops. */
    private void drop() {
        ReflectionHelpers.<Set<Socket>>getField(server, "openClientSockets").forEach(okhttp3.internal.Util::closeQuietly);
        WsManager manager = ReflectionHelpers.getField(service.get(), "wsManager");
        waitFor(() -> !manager.isWsConnected());
    }

    private static List<Object> events() {
        return react().getEmittedEvents("WUWebSocketModuleEvent");
    }

    private static boolean vibrating() {
        return shadowOf(app().getSystemService(Vibrator.class)).isVibrating();
    }

    private static MediaPlayer player() {
        return ReflectionHelpers.getField(ScheduleMusicUtils.getInstance(), "mediaPlayer");
    }

    @Test
    public void loginSubscribesAndForwardsMessagesToJs() throws Exception {
        login();
        waitFor(() -> count("CONNECT") == 1);
        assertEquals("CONNECT " + HOST + ":443 HTTP/1.1", server.takeRequest().getRequestLine());
        assertEquals("/ws?JwtToken=tok", server.takeRequest().getPath());
        assertEquals(HOST, StompMessage.from(frames.get(0)).findHeader("host"));
        idle(100);
        assertEquals("nothing is subscribed before CONNECTED", 1, frames.size());
        acceptConnect(1);
        Set<String> paths = new HashSet<>(), ids = new HashSet<>();
        for (String frame : frames.subList(1, 9)) {
            paths.add(StompMessage.from(frame).findHeader("destination"));
            ids.add(StompMessage.from(frame).findHeader("id"));
        }
        assertEquals(new HashSet<>(Arrays.asList("cust_distribute", "cust_entrust", "cust_assign", "cust_reject",
                "affairs_distribute", "affairs_entrust", "affairs_reject", "text_alarm")), paths);
        assertEquals(8, ids.size());

        player().reset();
        send("text_alarm", "sms");
        waitFor(() -> events().size() == 1);
        assertEquals("text_alarm", ((ReadableMap) events().get(0)).getString("path"));
        assertTrue(vibrating());
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player()).getState());
        send("other", "x");
        send("cust_distribute", "{\"id\":1}");
        waitFor(() -> events().size() == 2);
        idle(100);
        assertEquals(2, events().size());
        assertEquals(Map.of("path", "cust_distribute", "payload", "{\"id\":1}"),
                ((ReadableMap) events().get(1)).toHashMap());
        assertNotEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player()).getState());
    }

    @Test
    public void resolveStopsVibrationAndSound() {
        login();
        acceptConnect(1);
        send("affairs_reject", "{}");
        waitFor(() -> vibrating());
        // a device reports the prepared player on its looper, after prepare() returned
        shadowOf(player()).invokePreparedListener();
        assertTrue(ScheduleMusicUtils.getInstance().isPlaying());
        module(WUWebSocketModule.class).resolve();
        assertFalse(vibrating());
        assertFalse(ScheduleMusicUtils.getInstance().isPlaying());
    }

    @Test
    public void logoutClosesForGoodWhileDropsAreRetried() {
        login();
        acceptConnect(1);
        drop();
        idle(4900);
        assertEquals(1, count("CONNECT"));
        idle(100);
        acceptConnect(2);
        drop();
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        acceptConnect(3);
        module(WULoginModule.class).logoutSuccess();
        waitFor(() -> closes.contains(1000));
        idle(10_000);
        assertEquals(3, count("CONNECT"));
    }

    @Test
    public void pathRulesFollowTheirComments() {
        PathMatcher simple = new SimplePathMatcher(), rabbit = new RabbitPathMatcher();
        StompMessage none = new StompMessage("MESSAGE", null, "x");
        assertTrue(simple.matches("cust_reject", to("cust_reject")));
        assertFalse(simple.matches("cust_reject", to("Cust_reject")));
        assertFalse(simple.matches("cust_reject", none));
        assertTrue(rabbit.matches("q.*.arrive", to("q.p1.arrive")));
        assertFalse(rabbit.matches("q.*.arrive", to("q.p1.x.arrive")));
        assertTrue(rabbit.matches("q.#", to("q.p1.x.arrive")));
        assertTrue(rabbit.matches("q.#", to("q")));
        assertTrue(rabbit.matches("q.#.arrive", to("q.arrive")));
        assertTrue(rabbit.matches("#.arrive", to("arrive")));
        assertFalse(rabbit.matches("q.#.arrive", to("qarrive")));
        assertTrue(rabbit.matches("#", to("any.thing")));
        assertFalse(rabbit.matches("q.p1", to("q.p1.arrive")));
        assertFalse(rabbit.matches("#", none));
    }

    private static StompMessage to(String destination) {
        return new StompMessage("MESSAGE", Collections.singletonList(new StompHeader("destination", destination)), "");
    }

    @Test
    public void stompFramesEscapeHeadersAndEndAtNul() {
        StompMessage parsed = StompMessage.from("\n\nMESSAGE\ndestination:a\\cb\\nc\ndestination:2\n\nbody\u0000\n");
        assertEquals("MESSAGE", parsed.getStompCommand());
        assertEquals("a:b\nc", parsed.findHeader("destination"));
        assertEquals("body", parsed.getPayload());
        List<StompHeader> colon = Collections.singletonList(new StompHeader("k", "a:b"));
        assertEquals("SUBSCRIBE\nk:a\\cb\n\n\u0000", new StompMessage("SUBSCRIBE", colon, null).compile());
        assertEquals("CONNECT\nk:a:b\n\n\u0000", new StompMessage("CONNECT", colon, null).compile());
    }

    @Test
    public void encryptedPasswordDecryptsWithThePrivateKey() throws Exception {
        startApp();
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        WritableNativeMap map = new WritableNativeMap();
        map.putString("password", "p@ss");
        map.putString("publicKey", Base64.encodeToString(keys.getPublic().getEncoded(), Base64.DEFAULT));
        JsPromise promise = new JsPromise();
        module(WULoginModule.class).encryptByPublicKey(map, promise);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        String password = ((ReadableMap) promise.value).getString("password");
        assertEquals("p@ss", new String(cipher.doFinal(Base64.decode(password, 0)), "UTF-8"));
    }
}
