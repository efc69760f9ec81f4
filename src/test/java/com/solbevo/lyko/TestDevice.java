package com.solbevo.lyko;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import androidx.core.content.FileProvider;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * What a phone does for the app and Robolectric leaves out: it creates the content providers the
 * manifest declares (Picasso's, lifecycle-process's, the FileProvider) and grants the permissions
 * the user accepts. Each test starts from the sample database (stubs/data/database.json).
 * Plus the shared chores of the tests: a database file, an image server on loopback, and waiting
 * for the next activity the app starts.
 */
public final class TestDevice {
    private TestDevice() {
    }

    public static Application boot() {
        Application app = RuntimeEnvironment.getApplication();
        System.clearProperty("lyko.database");
        // FileProvider keeps the roots it read first in a static cache, but each test has new dirs;
        // and Robolectric's manifest reading drops grantUriPermissions, which FileProvider insists on.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        ProviderInfo files = app.getPackageManager().resolveContentProvider("com.solbevo.lyko.provider", PackageManager.GET_META_DATA);
        files.grantUriPermissions = true;
        Robolectric.buildContentProvider(FileProvider.class).create(files);
        try {
            String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), "UTF-8");
            Matcher m = Pattern.compile("<provider\\s+android:name=\"([^\"]+)\"\\s+android:authorities=\"([^\"]+)\"").matcher(manifest);
            while (m.find()) {
                if (!m.group(1).equals(FileProvider.class.getName())) {
                    Robolectric.setupContentProvider(Class.forName(m.group(1)).asSubclass(ContentProvider.class), m.group(2));
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA,
                android.Manifest.permission.INTERNET, android.Manifest.permission.POST_NOTIFICATIONS);
        return app;
    }

    /** Writes the stand-in database (see stubs/data/database.json) and points the app at it. */
    public static File database(String json) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "database.json");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(json);
        }
        System.setProperty("lyko.database", file.getAbsolutePath());
        return file;
    }

    /** A solid PNG, as an image server would send it. */
    public static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Serves a PNG for every path on loopback, and 404 for paths holding "missing". */
    public static MockWebServer imageServer() throws IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().contains("missing")) {
                    return new MockResponse().setResponseCode(404);
                }
                return new MockResponse().setBody(new Buffer().write(png(0xFF3366CC)));
            }
        });
        server.start();
        return server;
    }

    /** Runs the main looper (and lets background work go on) until the app starts an activity. */
    public static Intent nextActivity() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no activity was started");
    }
}
