package uz.codic.riks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** What the tests share: data files for the Firebase stand-ins, a loopback server, waiting, reading the screen. */
public class AppTestHelper {

    /** Points the stand-in named by property ("riks.database.file" or "riks.firestore.file") at this JSON. */
    public static void data(String property, String json) throws IOException {
        File file = File.createTempFile("riks", ".json");
        file.deleteOnExit();
        Files.writeString(file.toPath(), json);
        System.setProperty(property, file.getPath());
    }

    /** Serves each path's bytes on a loopback port, 404 elsewhere; returns "http://127.0.0.1:port". */
    public static String serve(Map<String, byte[]> files) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Runs the main looper, letting background threads work, until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** Lets the main looper and background threads run for about a second and a half. */
    public static void settle() {
        int[] rounds = {0};
        waitFor(() -> ++rounds[0] > 20);
    }

    /** Starts MainActivity from the launcher intent. */
    public static ActivityController<MainActivity> launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** MainActivity as a returning user sees it, on the tab of the given menu item. */
    public static MainActivity tab(int item) {
        RuntimeEnvironment.getApplication().getSharedPreferences("riks", 0).edit().putBoolean("boarding", true).commit();
        MainActivity main = launch().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(item);
        idle();
        return main;
    }

    /** Starts the activity that from asked for last, as the system would, and returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void offline() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The texts of the shown TextViews under root, in layout order. */
    public static List<String> texts(View root) {
        return texts(root, false);
    }

    /** The same, with onScreen only those that lie on the screen. */
    public static List<String> texts(View root, boolean onScreen) {
        List<String> texts = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE || onScreen && !root.getGlobalVisibleRect(new Rect())) return texts;
        if (root instanceof TextView) texts.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) texts.addAll(texts(((ViewGroup) root).getChildAt(i), onScreen));
        }
        return texts;
    }
}
