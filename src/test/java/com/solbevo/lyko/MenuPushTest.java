/*
 * Robolectric tests drive the home screen's third tab, the messaging service, the splash screen
 * and the old language screen, and check what they leave behind: started intents, posted
 * notifications, stored preferences, subscribed topics and log lines. Every test starts from the
 * Application that TestDevice.boot() returns in setUp. The menu tests reach the tab through
 * createTab, which selects tab index 2 and drains the main looper before any click. Analytics are
 * checked by reading log lines under the FirebaseAnalytics tag through menuEvents.
 */
package com.solbevo.lyko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.solbevo.lyko.ActivityFragment.MainActivity;
import com.solbevo.lyko.old.LanguageSelection;
import com.solbevo.lyko.util.MyFirebaseMessagingService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The Create tab's share/rate/policy entries, push notifications, the app-open hook, the old language screen. */
@RunWith(RobolectricTestRunner.class)
public class MenuPushTest {
    /**
     * Set again before each test; its shadow records the activities that clicks start, which the
     * tests read back in order with getNextStartedActivity.
     */
    private Application app;

    @Before
    public void setUp() {
        app = TestDevice.boot();
    }

    private MainActivity createTab() {
        // setup() takes the activity through create, start and resume, so the tab bar exists
        // before a tab is selected.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(2).select();
        // Idling runs whatever the tab switch left queued on the main looper, so the Create tab's
        // views can be found and clicked.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Returns the menu event lines in logged order; the trailing space in the prefix keeps out
     * events whose names only begin with the menu event's name.
     */
    private static List<String> menuEvents() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.startsWith("event " + AppConstants.menuEvent + " ")) {
                events.add(item.msg);
            }
        }
        return events;
    }

    @Test
    public void menuSharesTheAppRatesItAndOpensThePolicy() {
        // Each click below is expected to start exactly one activity and to log one menu event, so
        // the three events come back in click order.
        MainActivity main = createTab();
        main.findViewById(R.id.linearShare).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(app.getString(R.string.tag_line), share.getStringExtra(Intent.EXTRA_TEXT));

        main.findViewById(R.id.linearRateUs).performClick();
        Intent rate = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The store form of the listing carries the app's package name; nothing checks resolution
        // here, so this first choice is what gets started.
        assertEquals("market://details?id=com.solbevo.lyko", rate.getDataString());

        main.findViewById(R.id.textPrivacyPolicy).performClick();
        assertEquals(app.getString(R.string.MarathiStatusPolicy), shadowOf(app).getNextStartedActivity().getDataString());

        List<String> events = menuEvents();
        // Exactly three: a missing or extra event from any of the clicks fails here.
        assertEquals(3, events.size());
        assertTrue(events.get(0).contains("select=" + AppConstants.shareAppEvent));
        assertTrue(events.get(1).contains("select=" + AppConstants.rateUsEvent));
        assertTrue(events.get(2).contains("select=POLICY PAGE"));
    }

    @Test
    public void rateUsFallsBackToTheWebPageWithoutAStore() {
        MainActivity main = createTab();
        // The web form of the same listing. Only this intent is given a resolving activity, so the
        // store intent finds no handler.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.solbevo.lyko"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With this on, starting an intent that no activity resolves throws instead of being
        // recorded, and the click must fall back to the web intent.
        shadowOf(app).checkActivities(true);
        main.findViewById(R.id.linearRateUs).performClick();
        assertEquals(web.getDataString(), shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void menuWorksAfterTheSystemRecreatesIt() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // recreate() destroys and rebuilds the activity as on a configuration change. The tab must
        // still show its label and handle clicks afterwards.
        MainActivity main = home.recreate().get();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Element 3 of editor_menu_0 is the text expected on the share entry.
        assertEquals(app.getResources().getStringArray(R.array.editor_menu_0)[3],
                ((TextView) main.findViewById(R.id.share_app_txt)).getText().toString());
        main.findViewById(R.id.linearShare).performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(app).getNextStartedActivity().getAction());
    }

    /**
     * Builds the message from a raw Bundle. The gcm.notification.body key becomes the notification
     * body, so a null body gives a data-only message. The two push keys travel as data.
     */
    private static RemoteMessage message(String body, String menu, String submenu) {
        Bundle fields = new Bundle();
        fields.putString("gcm.notification.body", body);
        fields.putString(AppConstants.pushMenuKey, menu);
        fields.putString(AppConstants.pushSubmenuKey, submenu);
        return new RemoteMessage(fields);
    }

    @Test
    public void aMessagePostsOneNotificationOpeningSplashWithItsData() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(message("old", "1", "0"));
        // Two messages with bodies arrive, yet one notification is expected, and it carries the
        // later message's text and data.
        service.onMessageReceived(message("New quotes", "0", "31"));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("New quotes", notification.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        // The tap intent must be an immutable PendingIntent.
        assertTrue(notification.contentIntent.isImmutable());
        // getSavedIntent recovers the intent the PendingIntent wraps, so its target and extras can
        // be checked.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("0", tap.getStringExtra(AppConstants.pushMenuKey));
        assertEquals("31", tap.getStringExtra(AppConstants.pushSubmenuKey));

        service.onMessageReceived(message(null, "2", "5"));
        assertEquals("a data-only message posts nothing", 1, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void startingTheAppReachesAppOpenManagerOnStart() {
        // setup() runs SplashActivity up to resume. The loop below only needs one "onStart" line
        // under the AppOpenManager tag, at any position.
        Robolectric.buildActivity(SplashActivity.class).setup();
        boolean started = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppOpenManager")) {
            started |= item.msg.equals("onStart");
        }
        assertTrue(started);
    }

    /**
     * Database snapshot with two language entries keyed 0 and 1. The first-language test expects
     * entry 0's id and footer to be stored, and only its footer to become a topic.
     */
    private static final String BYTES = "{\"BYTES\":{\"0\":{\"id\":\"Lyko\",\"summary\":\"1\",\"footer\":\"lyko_hindi\",\"extra\":\"hindi\"},"
            + "\"1\":{\"id\":\"Other\",\"summary\":\"2\",\"footer\":\"lyko_marathi\",\"extra\":\"marathi\"}}}";

    @Test
    public void languageSelectionStoresTheFirstLanguageAndOpensMain() throws Exception {
        TestDevice.database(BYTES);
        // With storage access denied, the screen is expected to ask for it on start.
        shadowOf(app).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LanguageSelection screen = Robolectric.buildActivity(LanguageSelection.class).setup().get();
        assertEquals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);

        Intent main = TestDevice.nextActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("Lyko", PrefsHelper.getString("APP_NAME", app));
        assertEquals("lyko_hindi", PrefsHelper.getString("TOPIC_CODE", app));
        // 1 is entry 0's summary value, not its key 0.
        assertEquals(1, PrefsHelper.getInt("LANG_ID", app));
        assertTrue(FirebaseMessaging.getSubscribedTopics().contains("lyko_hindi"));
        assertFalse(FirebaseMessaging.getSubscribedTopics().contains("lyko_marathi"));
    }

    @Test
    public void languageSelectionGoesStraightToMainWhenALanguageIsStored() throws Exception {
        TestDevice.database(BYTES);
        // Marks a language as already chosen in MyPref before the screen is created.
        app.getSharedPreferences("MyPref", 0).edit().putBoolean("isLanguageSelected", true).commit();
        Robolectric.buildActivity(LanguageSelection.class).create();
        Intent saved = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), saved.getComponent().getClassName());
        // Without an app_action extra the start is not direct, and the screen index defaults to 0.
        assertFalse(saved.getBooleanExtra("ISDIRECT", true));
        assertEquals(0, saved.getIntExtra("ACTIVITYINDEX", -1));
        // Idling lets the database answer arrive; it must not start a second MainActivity.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("the database's answer opens no second MainActivity", shadowOf(app).getNextStartedActivity());

        // The string extra "3" is expected to come out as a direct start with the int index 3.
        Intent push = new Intent(app, LanguageSelection.class).putExtra("app_action", "3");
        Robolectric.buildActivity(LanguageSelection.class, push).create();
        Intent direct = shadowOf(app).getNextStartedActivity();
        assertTrue(direct.getBooleanExtra("ISDIRECT", false));
        assertEquals(3, direct.getIntExtra("ACTIVITYINDEX", -1));
    }

    @Test
    public void languageSelectionOpensAPushedScreenOnceThroughResumes() throws Exception {
        TestDevice.database(BYTES);
        app.getSharedPreferences("MyPref", 0).edit().putBoolean("isLanguageSelected", true).commit();
        Intent push = new Intent(app, LanguageSelection.class).putExtra("app_action", "3");
        ActivityController<LanguageSelection> screen = Robolectric.buildActivity(LanguageSelection.class, push).setup();
        // Draining the looper first makes sure any start the database answer could trigger has
        // already been recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, shadowOf(app).getNextStartedActivity().getIntExtra("ACTIVITYINDEX", -1));
        // A pause and resume with the same intent must not open the pushed screen again.
        screen.pause().resume();
        assertNull(shadowOf(app).getNextStartedActivity());

        // A new intent with another action opens its own screen exactly once, and nothing else is
        // queued after it.
        screen.pause().newIntent(new Intent(app, LanguageSelection.class).putExtra("app_action", "1")).resume();
        assertEquals(1, shadowOf(app).getNextStartedActivity().getIntExtra("ACTIVITYINDEX", -1));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
