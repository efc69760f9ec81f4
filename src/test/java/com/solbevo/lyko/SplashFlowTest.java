/*
 * Exercises the launch path from SplashActivity to MainActivity under Robolectric, with language-2
 * heads and jokes whose images come from a local MockWebServer. setUp seeds Love with a served
 * image, Life with an image the server lacks and Draft in stage DRAFT, so the files under the icon
 * set folder tell fetched, failed and skipped images apart. Tests tap Set or launch with push
 * extras, take the started MainActivity intent through TestDevice and then check preferences,
 * subscribed topics, request counts and downloaded files.
 */
package com.solbevo.lyko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;


import com.google.firebase.messaging.FirebaseMessaging;
import com.solbevo.lyko.ActivityFragment.MainActivity;

import java.io.File;
import java.util.concurrent.TimeUnit;

import androidx.appcompat.widget.ListPopupWindow;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** The start of the app: the splash chain from first and returning launches to MainActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashFlowTest {
    private MockWebServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestDevice.boot();
        server = TestDevice.imageServer();
        String url = server.url("/").toString();
        // One head: name, ID, image file name and STAGE, each with two quotes.
        String head = "{\"HEAD\":\"%s\",\"DESCRIPTION\":\"d\",\"ID\":\"%s\",\"IMAGE_URL\":\"" + url + "%s.png\","
                + "\"STAGE\":\"%s\",\"QUOTS\":[{\"QOUT\":\"q1\"},{\"QOUT\":\"q2\"}]}";
        // Four jokes are seeded so the three-joke limit can be seen.
        TestDevice.database("{\"BYTES\":{\"2\":{\"DATA\":["
                + String.format(head, "Love", "31", "love", "READY") + ","
                + String.format(head, "Life", "32", "missing", "READY") + ","
                + String.format(head, "Draft", "33", "draft", "DRAFT") + "]}},"
                + "\"jokes\":[{\"img\":\"" + url + "j1.png\",\"name\":\"j1\"},{\"img\":\"" + url + "j2.png\",\"name\":\"j2\"},"
                + "{\"img\":\"" + url + "j3.png\",\"name\":\"j3\"},{\"img\":\"" + url + "j4.png\",\"name\":\"j4\"}],"
                + "\"editor\":[]}");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private File iconSet(String path) {
        // path is appended directly to the folder constant.
        return new File(app.getExternalFilesDir(null), AppConstants.iconSetFolder + path);
    }

    @Test
    public void firstLaunchStoresLanguageDownloadsImagesAndOpensMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // "Marathi*" is the language shown before any choice.
        assertEquals("Marathi*", ((EditText) splash.findViewById(R.id.acet_status)).getText().toString());
        // Push notifications show on Android 13 and later only once the user allows them.
        assertTrue(java.util.Arrays.asList(shadowOf(splash).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.POST_NOTIFICATIONS));
        ((Button) splash.findViewById(R.id.set)).performClick();
        Intent main = TestDevice.nextActivity();

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // pushOnKey 0 marks a launch not started from a notification.
        assertEquals(0, main.getIntExtra(AppConstants.pushOnKey, -1));
        assertEquals(2, PrefsHelper.getInt("LANG_ID", app));
        // The joke folder name carries the language ID 2.
        assertEquals("JOKE_DIR_2", PrefsHelper.getString(AppConstants.jokeDirPrefix, app));
        assertTrue(FirebaseMessaging.getSubscribedTopics().contains("lyko_marathi"));
        assertTrue(iconSet("head/Love").isFile());
        assertFalse("a failed image is skipped", iconSet("head/Life").exists());
        assertFalse("a head that is not READY is not fetched", iconSet("head/Draft").exists());
        assertTrue(iconSet("Joke/JOKE_DIR_2/j1").isFile());
        assertTrue(iconSet("Joke/JOKE_DIR_2/j3").isFile());
        assertFalse("only the first three jokes", iconSet("Joke/JOKE_DIR_2/j4").exists());
        // A fetched head's name is its preference key, holding its STAGE.
        assertEquals("READY", PrefsHelper.getString("Love", app));
    }

    @Test
    public void returningLaunchLoadsAtOnceAndFetchesNothingAgain() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup().get().findViewById(R.id.set).performClick();
        TestDevice.nextActivity();
        // Requests from the first launch form the baseline.
        int requests = server.getRequestCount();

        // The returning splash starts MainActivity without a tap on Set.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestDevice.nextActivity();
        assertEquals("Marathi*", ((EditText) again.findViewById(R.id.acet_status)).getText().toString());
        // Only the head that failed before is asked for again.
        assertEquals(requests + 1, server.getRequestCount());
        assertTrue(server.takeRequest(0, TimeUnit.SECONDS) != null);
    }

    @Test
    public void pushExtrasOpenTheirTabAndHead() throws Exception {
        PrefsHelper.putInt("LANG_ID", 2, app);
        // Language 2 plus the isLanguageSelected flag in MyPref mark a returning user.
        app.getSharedPreferences("MyPref", 0).edit().putBoolean("isLanguageSelected", true).commit();
        // Push extras arrive as strings: menu "0" and submenu "31", the Love head's ID.
        Intent launch = new Intent(app, SplashActivity.class)
                .putExtra(AppConstants.pushMenuKey, "0").putExtra(AppConstants.pushSubmenuKey, "31");
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        Intent main = TestDevice.nextActivity();
        // The splash forwards them as ints, with pushOnKey set to 1.
        assertEquals(1, main.getIntExtra(AppConstants.pushOnKey, 0));
        assertEquals(31, main.getIntExtra(AppConstants.pushSubmenuKey, 0));

        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, main).setup();
        Intent list = TestDevice.nextActivity();
        assertEquals(Second_Quot_List_Activity.class.getName(), list.getComponent().getClassName());
        // Head 31 goes straight to its quote list, named Love.
        assertEquals("Love", list.getStringExtra("SECOND_HEAD"));

        // A push for menu 1 opens MainActivity on its second tab.
        Intent tabPush = new Intent(app, MainActivity.class).putExtra(AppConstants.pushOnKey, 1)
                .putExtra(AppConstants.pushMenuKey, 1);
        MainActivity jokesTab = Robolectric.buildActivity(MainActivity.class, tabPush).setup().get();
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) jokesTab.findViewById(R.id.view_pager)).getCurrentItem());
        assertNotNull(home.get());
    }

    @Test
    public void mainShowsReadyHeadsWithNewQuoteBadge() throws Exception {
        PrefsHelper.putInt("LANG_ID", 2, app);
        // The stored count 1 for head 31 is what the badge shows.
        PrefsHelper.putInt(AppConstants.mainHeadCountKey + "31", 1, app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        GridView grid = main.findViewById(R.id.MainHeadGrid2);
        // Draft is left out by its stage, leaving two heads.
        assertEquals(2, grid.getAdapter().getCount());
        grid.measure(0, 0);
        // Laid out so the grid creates its child rows.
        grid.layout(0, 0, 1080, 1920);
        TextView badge = grid.getChildAt(0).findViewById(R.id.head_notifications_badge);
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void languageWaitsForSetAndBadImagesLeaveNoFile() throws Exception {
        // Answers every request with a text body, giving an image download something undecodable.
        MockWebServer text = new MockWebServer();
        text.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("not an image");
            }
        });
        // IMAGE_URL is a whole %s slot, so a head can carry a string that is no URL at all.
        String head = "{\"HEAD\":\"%s\",\"DESCRIPTION\":\"d\",\"ID\":\"%s\",\"IMAGE_URL\":\"%s\",\"STAGE\":\"READY\","
                + "\"QUOTS\":[{\"QOUT\":\"q\"}]}";
        TestDevice.database("{\"BYTES\":{\"2\":{\"DATA\":[" + String.format(head, "Bad", "41", "no url") + ","
                + String.format(head, "Text", "42", text.url("/t.png")) + "," + String.format(head, "Life", "43", server.url("/missing.png"))
                + "]}},\"jokes\":[{\"img\":\"" + server.url("/j1.png") + "\",\"name\":\"j1\"}],\"editor\":[]}");

        // A pick in the popup without Set is not kept: the next launch asks again.
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        first.findViewById(R.id.acet_status).performClick();
        // languagePopup is private; item 0 is picked without pressing Set.
        assertTrue(((ListPopupWindow) ReflectionHelpers.getField(first, "languagePopup")).performItemClick(0));
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("Marathi*", ((EditText) again.findViewById(R.id.acet_status)).getText().toString());

        // A malformed URL and a body that is no image are skipped; no file or mark is left behind.
        again.findViewById(R.id.set).performClick();
        Intent main = TestDevice.nextActivity();
        assertFalse(iconSet("head/Text").exists());
        // The failed head leaves no stage mark in preferences.
        assertEquals("", PrefsHelper.getString("Text", app));
        assertTrue(iconSet("Joke/JOKE_DIR_2/j1").isFile());

        // The heads on MainActivity fetch their images again; the failed ones leave no empty file.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        GridView grid = home.findViewById(R.id.MainHeadGrid2);
        // Main-looper idling, layout and short real sleeps give the grid's background image
        // fetches time to finish and post back.
        for (int i = 0; i < 80; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            grid.measure(0, 0);
            grid.layout(0, 0, 1080, 1920);
            Thread.sleep(25);
        }
        // All three READY heads are listed even though every head image failed.
        assertEquals(3, grid.getAdapter().getCount());
        assertFalse(iconSet("head/Life").exists());
        assertFalse(iconSet("head/Text").exists());

        // A returning user can open the language list.
        SplashActivity back = Robolectric.buildActivity(SplashActivity.class).setup().get();
        back.findViewById(R.id.acet_status).performClick();
        // The popup opens for a user who has already chosen a language.
        assertTrue(((ListPopupWindow) ReflectionHelpers.getField(back, "languagePopup")).isShowing());
        // Pops the MainActivity intent this returning launch started.
        TestDevice.nextActivity();
        // tearDown stops only server, so this one is shut down here.
        text.shutdown();
    }
}
