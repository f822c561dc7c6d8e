package ie.zenrivia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import fuelapi.FuelApiServer;

import ie.zenrivia.data.RequestManager;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test support: the fuel API stand-in on a free loopback port with api.server pointing at it, and
 * the app started as a user starts it.
 */
public class Harness extends ExternalResource {
    private HttpServer server;
    private String url;

    static {
        // As a hosts entry would, send each of the app's https requests to the server that
        // api.server names, keeping the URL's path and query; once a JVM, for every sandbox.
        try {
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL app) throws IOException {
                    String server = System.getProperty("api.server");
                    if (server == null) {
                        throw new UnknownHostException(app.getHost());
                    }
                    return new URL(server + app.getFile()).openConnection();
                }
            });
        } catch (Error alreadySet) {
            // an earlier sandbox's copy of this class set it
        }
    }

    @Override
    protected void before() throws Exception {
        // Each test is a new app, with a new main looper: the request queue of an earlier one, kept
        // by RequestManager for the life of the process, would deliver to a looper that is gone.
        Field instance = RequestManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        server = FuelApiServer.start(0, Path.of("stubs/fuelapi/data.xml"));
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("api.server", url);
    }

    @Override
    protected void after() {
        System.clearProperty("api.server");
        server.stop(0);
    }

    /** What the server answers to a request with this path, query and form body (GET without one). */
    public String call(String pathAndQuery, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url + pathAndQuery).openConnection();
        if (form != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Starts MainActivity with the location permission granted and the data file's user logged in. */
    public static ActivityController<MainActivity> startApp() {
        prefs().edit().putString("username", "demo").putString("password", "demo-pass").commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Gives the phone a location fix near the data file's first stations, moved north by metres. */
    public static void fix(double metresNorth) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(53.2740 + metresNorth / 111_200);
        fix.setLongitude(-9.0490);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix);
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The text of each view with this id inside the group, in order; none without the group. */
    public static List<String> texts(View group, int id) {
        List<String> texts = new ArrayList<>();
        ViewGroup list = (ViewGroup) group;
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), id));
        }
        return texts;
    }

    /** The text of the view with this id inside the view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
