package selrolio.maharasthra.mworld.app;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.facebook.FacebookSdk;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: runs the stand-in server and points the app's settings at it.
 */
public final class StandIn {
    /**
     * One server for the whole test JVM, made on first use; server() applies the settings again on
     * every call in case a test changed them.
     */
    private static StandInServer server;

    public static StandInServer server() {
        try {
            if (server == null) {
                server = new StandInServer(0);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Urls of string resources (the app and state lists) reach it as a proxy.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // Config.CONFIG_URL is static, so it is set again on every call after an earlier test may
        // have overwritten it.
        Config.CONFIG_URL = configUrl(server);
        return server;
    }

    /**
     * Points the urls of string resources at a server that answers every request with the status,
     * or, for status 0, at a closed port.
     */
    public static void proxyAnswering(int status) throws IOException {
        HttpServer answering = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        answering.createContext("/", exchange -> {
            // A length of -1 sends the status with no body.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        answering.start();
        System.setProperty("http.proxyPort", String.valueOf(answering.getAddress().getPort()));
        // For status 0 the server is stopped after its port has been set, so requests meet a
        // closed port.
        if (status == 0) {
            answering.stop(0);
        }
    }

    public static String configUrl(StandInServer from) {
        return from.base() + "/api/landapp/android/index.php?name=mh";
    }

    public static MainActivity openMain() {
        return openMain(server());
    }

    /**
     * The main screen as the splash leads to it, with the config of that server, once its drawer
     * has loaded.
     */
    public static MainActivity openMain(StandInServer from) {
        // Called first so the proxy settings are in place even when from is a different server.
        server();
        Config.CONFIG_URL = configUrl(from);
        // Initialised before MainActivity is built, since no splash runs on this path.
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        waitUntil(() -> menu(main).size() > 0);
        return main;
    }

    /**
     * Runs the main looper until the condition holds, while background tasks do their work.
     */
    public static void waitUntil(BooleanSupplier condition) {
        // Gives up after 20 seconds with an AssertionError, so a test fails instead of hanging.
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            // Runs the callbacks that background tasks have posted to the main thread before the
            // condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // The short sleep lets background tasks make progress between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static Menu menu(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
    }

    public static void pick(MainActivity main, String title) {
        MenuItem item = find(menu(main), title);
        // Runs the item's action as a tap in the drawer would; a title missing from the menu gives
        // a null item and a NullPointerException.
        menu(main).performIdentifierAction(item.getItemId(), 0);
        // Idling lets the fragment change happen before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first through submenus; when a title repeats, the first match wins.
     */
    private static MenuItem find(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (title.contentEquals(item.getTitle())) {
                return item;
            }
            MenuItem inside = item.hasSubMenu() ? find(item.getSubMenu(), title) : null;
            if (inside != null) {
                return inside;
            }
        }
        return null;
    }

    public static Fragment shown(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.viewpager);
        return (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }
}
