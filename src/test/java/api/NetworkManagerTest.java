package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galveto.jian.app.App;
import com.galveto.jian.base.AppHost;
import com.galveto.jian.base.Cookies;
import com.galveto.jian.base.UserSettings;
import com.galveto.jian.base.Videos;
import com.galveto.jian.base.VodType;
import com.galveto.jian.utils.BoxStoreHolder;
import com.sun.net.httpserver.HttpServer;

import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xbill.DNS.ARecord;
import org.xbill.DNS.DClass;
import org.xbill.DNS.Flags;
import org.xbill.DNS.Message;
import org.xbill.DNS.Section;
import org.xbill.DNS.Type;

import server.ApiServer;

/** The app's API client (signing, reply decryption, cookies, failover, DoH) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {
    static ApiServer server;
    private UserSettings settings;

    @Before
    public void noHostChosen() throws Exception {
        server = ApiServer.shared();
        settings = App.userSettings;
        App.appHost = null;
        App.userSettings = new UserSettings();
    }

    @After
    public void restore() {
        App.appHost = null;
        App.userSettings = settings;
    }

    @Test
    public void signedCallsComeBackTyped() {
        List<VodType> types = NetworkManager.INSTANCE.getApi().vodType("Jww.Vod.VodType", 1).blockingFirst();
        assertEquals("电影", types.get(0).getList_name());
        assertEquals("high_score", types.get(types.size() - 1).getList_virtual_key());
        // the newest series first, filtered and paged by the server
        List<Videos> page = NetworkManager.INSTANCE.getApi().videos("Jww.Vod.Videos", 2, 1, 1, "全部", "全部", "全部", "", "全部", "全部", "time", "").blockingFirst();
        assertEquals("长街旧事", page.get(0).getVideos().get(0).getVod_name());
        assertEquals(3, page.get(0).getItemType());
    }

    @Test
    public void loginCookieKeepsTheSessionAndErrorsComeBackAsApiException() {
        // no session yet: an earlier test's login cookie is dropped
        BoxStoreHolder.getBoxStore().boxFor(Cookies.class).removeAll();
        try {
            NetworkManager.INSTANCE.getApi().updateProfile("Jww.User.UpdateProfile", "新名字", 3).blockingFirst();
            fail();
        } catch (RuntimeException e) {
            assertEquals(401, ((ApiException) e.getCause()).code);
        }
        NetworkManager.INSTANCE.getApi().login("Jww.User.Login", "device-1", "device-1", "pwd", "x86_64", "b", "m", "wifi").blockingFirst();
        assertEquals("新名字", NetworkManager.INSTANCE.getApi().updateProfile("Jww.User.UpdateProfile", "新名字", 3).blockingFirst().getUser_display_name());
        try {
            NetworkManager.INSTANCE.getApi().searchAll("Jww.Vod.SearchAll", "没有这部片", 1, 20, "hot").blockingFirst();
            fail();
        } catch (RuntimeException e) {
            // an empty list is "no data"
            assertEquals(9999, ((ApiException) e.getCause()).code);
        }
    }

    @Test
    public void deadHostFailsOverToTheMirrorButPostsDoNot() throws Exception {
        int deadPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        App.appHost = new AppHost();
        App.appHost.host = "http://localhost:" + deadPort + "/";
        try {
            NetworkManager.INSTANCE.getApi().addForum("Jww.Forum.AddForum", 1, 0, 0, 0, 0, "", "", "好看").blockingFirst();
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof ConnectException);
        }
        assertFalse(NetworkManager.INSTANCE.getApi().hotSearches("Jww.Vod.HotSearches").blockingFirst().isEmpty());
        assertEquals(server.base(), App.appHost.host);
    }

    @Test
    public void hostResolvesThroughTheConfiguredDoh() throws Exception {
        AtomicInteger queries = new AtomicInteger();
        HttpServer doh = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        doh.createContext("/dns-query", ex -> {
            Message query = new Message(Base64.getUrlDecoder().decode(ex.getRequestURI().getQuery().replaceFirst("^dns=", "")));
            Message answer = new Message(query.getHeader().getID());
            answer.getHeader().setFlag(Flags.QR);
            answer.addRecord(query.getQuestion(), Section.QUESTION);
            if (query.getQuestion().getType() == Type.A) {
                answer.addRecord(new ARecord(query.getQuestion().getName(), DClass.IN, 60, InetAddress.getLoopbackAddress()), Section.ANSWER);
            }
            byte[] wire = answer.toWire();
            queries.incrementAndGet();
            ex.getResponseHeaders().add("Content-Type", "application/dns-message");
            ex.sendResponseHeaders(200, wire.length);
            ex.getResponseBody().write(wire);
            ex.close();
        });
        doh.start();
        try {
            App.userSettings = new UserSettings();
            App.userSettings.isDohDns = true;
            App.userSettings.dohdns = "http://127.0.0.1:" + doh.getAddress().getPort() + "/dns-query";
            App.appHost = new AppHost();
            App.appHost.host = "http://stand-in.test:" + server.getPort() + "/";
            assertFalse(NetworkManager.INSTANCE.getApi().homeVideos("Jww.Vod.HomeVideos").blockingFirst().isEmpty());
            assertTrue(queries.get() > 0);
        } finally {
            doh.stop(0);
        }
    }
}
