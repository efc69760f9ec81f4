package com.solbevo.lyko;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonParser;
import com.solbevo.lyko.ActivityFragment.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as a phone does (README: the start command), with the stand-in database seeded from
 * stubs/data/database.json and its images served from stubs/data/images on this machine's loopback
 * (port 18765, as the sample's URLs say), with the template-video API's sample from stubs/data/api on
 * the same server. It walks the first launch from SplashActivity to MainActivity, prints each screen it
 * reaches with the texts it shows (and each list's size), and saves a PNG of each under
 * target/screens/. Not a test: Surefire runs it only when named (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MockWebServer images = new MockWebServer();
        images.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The template API's answers and files stand under stubs/data/api; the templates of a
                // category are chosen by the request's {"category": ...} body.
                String path = request.getPath();
                if (path.equals("/api/getallcategory.php")) {
                    path = "/api/getallcategory.json";
                } else if (path.equals("/api/getdatacategorywise1.php")) {
                    path = "/api/getdatacategorywise1-" + JsonParser.parseString(request.getBody().readUtf8())
                            .getAsJsonObject().get("category").getAsString() + ".json";
                }
                try {
                    return new MockResponse().setBody(new Buffer().write(Files.readAllBytes(
                            Paths.get((path.startsWith("/api/") ? "stubs/data" : "stubs/data/images") + path))));
                } catch (IOException e) {
                    return new MockResponse().setResponseCode(404);
                }
            }
        });
        images.start(18765);
        System.setProperty("lyko.api.url", "http://localhost:18765/api/");
        TestDevice.boot();

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show("1-splash", splash);
        splash.findViewById(R.id.set).performClick();
        Intent home = TestDevice.nextActivity();
        show("2-splash-loaded", splash);

        Activity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        ViewPager pager = main.findViewById(R.id.view_pager);
        for (int tab = 0; tab < pager.getAdapter().getCount(); tab++) {
            pager.setCurrentItem(tab, false);
            for (int i = 0; i < 40; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(25);
            }
            show((3 + tab) + "-main-" + pager.getAdapter().getPageTitle(tab), main);
        }
        images.shutdown();
    }

    private static void show(String name, Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + name + ")" + texts);
        Bitmap shot = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n   ").append(((TextView) view).getText());
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            texts.append("\n   [list of ").append(((RecyclerView) view).getAdapter().getItemCount()).append("]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                // Of a ViewPager's pages, only the one on screen.
                if (!(view instanceof ViewPager) || child.getLeft() == view.getScrollX()) {
                    collect(child, texts);
                }
            }
        }
    }
}
