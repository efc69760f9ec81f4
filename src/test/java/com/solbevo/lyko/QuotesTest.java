/*
 * Drives the quote screens of the app under Robolectric against one seeded head, Love, whose three
 * quotes reach the pager as QUOTES, in the reverse of their seeded order. setUp boots the device,
 * seeds the database with image URLs on a local MockWebServer and selects language 2 before each
 * test. The private helpers walk from the list into the pager and the share screen by tapping and
 * then building the next activity from the intent that tap started, so each screen gets exactly
 * the extras real navigation gives it. click idles two seconds of main-looper time after each tap
 * so posted work settles before the assertions run.
 */
package com.solbevo.lyko;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.*;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.facebook.FacebookSdk;
import com.solbevo.lyko.ActivityFragment.DisplayShareResultCard;
import com.solbevo.lyko.ActivityFragment.ImageEditorStatusActivity;
import com.solbevo.lyko.ActivityFragment.MainActivity;
import com.solbevo.lyko.ActivityFragment.RatingDialogs;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

/** A head's quote list, the quote pages, the background chooser and the share screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuotesTest {
    /**
     * The seed's q1, q2, q3 reversed, as the list hands them on: row 1 is q2 and row 2 is q1.
     */
    private static final String[] QUOTES = {"q3", "q2", "q1"};
    private Application app;
    /**
     * Serves the seeded image URLs; shut down in tearDown.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        app = TestDevice.boot();
        server = TestDevice.imageServer();
        String url = server.url("/").toString();
        // Language 2 holds one READY head (ID 31, three QUOTS) and one joke; both image URLs point
        // at server so downloads stay local.
        TestDevice.database("{\"BYTES\":{\"2\":{\"DATA\":[{\"HEAD\":\"Love\",\"DESCRIPTION\":\"d\",\"ID\":\"31\","
                + "\"IMAGE_URL\":\"" + url + "love.png\",\"STAGE\":\"READY\","
                + "\"QUOTS\":[{\"QOUT\":\"q1\"},{\"QOUT\":\"q2\"},{\"QOUT\":\"q3\"}]}]}},"
                + "\"jokes\":[{\"img\":\"" + url + "j1.png\",\"name\":\"j1\"}],\"editor\":[]}");
        // Must match the BYTES key seeded above, or the main screen finds no heads.
        PrefsHelper.putInt("LANG_ID", 2, app);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** The list as HeadMenuFragment opens it; a tap on a row gives the pager's intent. */
    private Quat_Scroll_Pages_Activity pages(int row) throws Exception {
        PrefsHelper.putString("SECOND_HEAD", "Love", app);
        Intent open = new Intent(app, Second_Quot_List_Activity.class).putExtra("List_Array", QUOTES)
                .putExtra("SECOND_HEAD", "Love");
        // Position and id are both row; only the intent this starts is kept, and the list activity
        // is dropped.
        Robolectric.buildActivity(Second_Quot_List_Activity.class, open).setup().get()
                .<GridView>findViewById(R.id.gridview).performItemClick(null, row, row);
        // The pager is built from the tapped intent, so its CURR_POS and List_Array are whatever
        // the list put there.
        return Robolectric.buildActivity(Quat_Scroll_Pages_Activity.class, TestDevice.nextActivity()).setup().get();
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Fake time only: delayed posts and animations run, but no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** An arrow tap, then the frame that draws the pager (its smooth scroll ends there). */
    private void flip(Activity activity, int id) {
        click(activity, id);
        // The arrow assertions read state set when the scroll settles, so it has to finish first.
        activity.<ViewPager>findViewById(R.id.pager).computeScroll();
    }

    private Intent next() {
        // Pops the next started intent, or null if nothing was started since the last pop; tests
        // use null to show a tap started nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    private DisplayShareResultCard shareScreen() throws Exception {
        // Row 1 opens the pager at q2 before the share tap.
        click(pages(1), R.id.shareCard);
        return Robolectric.buildActivity(DisplayShareResultCard.class, TestDevice.nextActivity()).setup().get();
    }

    /**
     * Uses the ActivityFragment package's PrefsHelper, a different class from the com.solbevo.lyko
     * PrefsHelper used elsewhere in this file.
     */
    private boolean rated() {
        return new com.solbevo.lyko.ActivityFragment.PrefsHelper(app)
                .readFlag(com.solbevo.lyko.ActivityFragment.PrefsHelper.appRatedKey);
    }

    private static String mime(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the header is decoded, so no bitmap is allocated.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        // Gives a string such as "image/png 720x1280"; an unreadable file gives a null type and -1
        // sizes, which fail every comparison.
        return bounds.outMimeType + " " + bounds.outWidth + "x" + bounds.outHeight;
    }

    private byte[] read(Uri uri) throws Exception {
        // Going through the content resolver lets provider URIs be read as a receiving app would;
        // the stream closes on return.
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    /** Another app with an activity taking `action` (default category) and data `type` or `scheme`. */
    private void install(String pkg, String action, String type, String scheme) throws Exception {
        ComponentName activity = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // A null type or scheme adds no data rule of that kind to the filter.
        if (type != null) filter.addDataType(type);
        if (scheme != null) filter.addDataScheme(scheme);
        // addActivityIfNotPresent lets a package be installed twice without duplicating its
        // activity.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    @Test
    public void headOpensNumberedListAndTapOpensPagerAtThatQuote() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets MainActivity fill its head grid before the first cell is tapped.
        ShadowLooper.idleMainLooper();
        main.<GridView>findViewById(R.id.MainHeadGrid2).performItemClick(null, 0, 0);
        Second_Quot_List_Activity list = Robolectric.buildActivity(Second_Quot_List_Activity.class,
                TestDevice.nextActivity()).setup().get();
        assertEquals("Love", list.<Toolbar>findViewById(R.id.toolbar).getTitle().toString());
        GridView grid = list.findViewById(R.id.gridview);
        // A GridView creates child views only after layout, so a phone-sized box is laid out
        // before getChildAt(1).
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        View row = grid.getChildAt(1);
        // counttxt is 1-based: row 1 reads "2".
        assertEquals("2", row.<TextView>findViewById(R.id.counttxt).getText().toString());
        assertEquals("q2", row.<TextView>findViewById(R.id.smslisttext).getText().toString());
        grid.performItemClick(row, 1, 1);
        Intent pages = TestDevice.nextActivity();
        assertEquals(Quat_Scroll_Pages_Activity.class.getName(), pages.getComponent().getClassName());
        // CURR_POS carries the tapped position, the pager's first item.
        assertEquals(1, pages.getIntExtra("CURR_POS", -1));
        assertArrayEquals(QUOTES, pages.getStringArrayExtra("List_Array"));

        // Back from the list starts MainActivity instead of only finishing.
        list.onBackPressed();
        assertEquals(MainActivity.class.getName(), TestDevice.nextActivity().getComponent().getClassName());
    }

    @Test
    public void arrowsMoveOnePageAndHideAtTheEnds() throws Exception {
        Quat_Scroll_Pages_Activity pages = pages(1);
        ViewPager pager = pages.findViewById(R.id.pager);
        View previous = pages.findViewById(R.id.previous);
        View next = pages.findViewById(R.id.next);
        // Opened at page 1 of 3, so both arrows show.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, previous.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());
        flip(pages, R.id.next);
        assertEquals(2, pager.getCurrentItem());
        // At the last page, index 2, next is hidden but keeps its place in the layout.
        assertEquals(View.INVISIBLE, next.getVisibility());
        flip(pages, R.id.previous);
        // Two steps back from 2 reach 0, where previous hides and next comes back.
        flip(pages, R.id.previous);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.INVISIBLE, previous.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());
    }

    @Test
    public void fifthPageAsksForTheInterstitialOncePerArrival() throws Exception {
        // Opens directly at CURR_POS 4, the fifth of six pages, without the list.
        Intent open = new Intent(app, Quat_Scroll_Pages_Activity.class)
                .putExtra("List_Array", new String[]{"a", "b", "c", "d", "e", "f"}).putExtra("CURR_POS", 4);
        Quat_Scroll_Pages_Activity pages = Robolectric.buildActivity(Quat_Scroll_Pages_Activity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        ViewPager pager = pages.findViewById(R.id.pager);
        pager.beginFakeDrag(); // a short drag on page 5, and back
        pager.fakeDragBy(-20);
        pager.fakeDragBy(20);
        pager.endFakeDrag();
        // After opening and a drag that ends on the same page, one log.
        assertEquals(1, ShadowLog.getLogsForTag("ADMOBCOUNT").size());
        flip(pages, R.id.next);
        flip(pages, R.id.previous);
        assertEquals(4, pager.getCurrentItem());
        // Leaving for page 5 and returning to 4 adds exactly one more, so each arrival counts
        // once.
        assertEquals(2, ShadowLog.getLogsForTag("ADMOBCOUNT").size());
    }

    @Test
    public void copySendsQuoteAndTagLine() throws Exception {
        // Row 2 opens the pager at q1.
        click(pages(2), R.id.copyqout);
        Intent sent = next();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        // Quote, a newline, then the tag_line string resource.
        assertEquals("q1\n" + app.getString(R.string.tag_line), sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareCardAndEditDrawThePageIntoTheirFiles() throws Exception {
        Quat_Scroll_Pages_Activity pages = pages(1);
        // This view's laid-out size is the expected pixel size of both image files.
        View page = pages.findViewById(R.id.page_layout_slider);
        click(pages, R.id.shareCard);
        Intent share = TestDevice.nextActivity();
        assertEquals(DisplayShareResultCard.class.getName(), share.getComponent().getClassName());
        File tmp = new File(app.getExternalFilesDir(null), AppConstants.tmpFolder);
        // URL_SHARE_IMAGE is only a file name, resolved against tmpFolder under the external files
        // directory.
        String jpeg = new File(tmp, share.getStringExtra("URL_SHARE_IMAGE")).getPath();
        assertEquals("image/jpeg " + page.getWidth() + "x" + page.getHeight(), mime(jpeg));

        click(pages, R.id.edit);
        Intent edit = TestDevice.nextActivity();
        assertEquals(ImageEditorStatusActivity.class.getName(), edit.getComponent().getClassName());
        String png = edit.getStringExtra("file_path");
        // file_path, in contrast, is a full path whose parent must be that same tmp folder.
        assertEquals(tmp.getPath(), new File(png).getParent());
        // The edit copy is PNG where the share copy is JPEG, both at the page's size.
        assertEquals("image/png " + page.getWidth() + "x" + page.getHeight(), mime(png));
    }

    @Test
    public void menuOpensChooserAndPickReopensPagesAtSameQuote() throws Exception {
        Quat_Scroll_Pages_Activity pages = pages(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Runs the list_Bg menu item as a tap on it would.
        pages.<Toolbar>findViewById(R.id.toolbar).getMenu().performIdentifierAction(R.id.list_Bg, 0);
        Intent chooser = TestDevice.nextActivity();
        assertEquals(Popup_Window_Child_Grid_Activity.class.getName(), chooser.getComponent().getClassName());

        Activity popup = Robolectric.buildActivity(Popup_Window_Child_Grid_Activity.class, chooser).setup().get();
        // Reset to 0 so the check below proves the tap wrote the new value.
        PrefsHelper.putInt("SETPAGEBG", 0, app);
        // Position 1 is the chooser's second cell; its drawable id, ic_add_image, is stored in
        // SETPAGEBG.
        popup.<GridView>findViewById(R.id.gridview).performItemClick(null, 1, 0);
        assertEquals(R.drawable.ic_add_image, PrefsHelper.getInt("SETPAGEBG", app));
        Intent back = TestDevice.nextActivity();
        assertTrue(popup.isFinishing());
        ViewPager pager = Robolectric.buildActivity(Quat_Scroll_Pages_Activity.class, back).setup().get()
                .findViewById(R.id.pager);
        // The chooser finishes and restarts the pager, and position 2 survives the round trip.
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void shareButtonsSendTheCard() throws Exception {
        DisplayShareResultCard screen = shareScreen();
        assertNotNull(((BitmapDrawable) screen.<ImageView>findViewById(R.id.comic_image).getDrawable()).getBitmap());
        // With checkActivities(true), startActivity throws when no installed activity matches,
        // which is how the missing-app branch is reached.
        shadowOf(app).checkActivities(true);
        click(screen, R.id.whats_app);
        assertEquals("Whats app not installed.", ShadowToast.getTextOfLatestToast());
        // The screen answers with a toast and starts nothing.
        assertNull(next());

        install("com.whatsapp", Intent.ACTION_SEND, "image/*", null);
        click(screen, R.id.whats_app);
        Intent sent = next();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("image/jpeg", sent.getType());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI under the app's own provider authority, not a file URI.
        assertEquals("com.solbevo.lyko.provider", stream.getAuthority());
        // read opens a fresh stream on each call, once for the bytes and once for their length.
        assertNotNull(BitmapFactory.decodeByteArray(read(stream), 0, read(stream).length));

        click(screen, R.id.share_ever);
        sent = next();
        // No package, so any app may take it; the read grant lets the receiver open the provider
        // URI.
        assertNull(sent.getPackage());
        assertEquals(stream, sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Turned off so the insta intent is recorded even though no matching activity is
        // installed.
        shadowOf(app).checkActivities(false);
        click(screen, R.id.insta);
        // The started intent wraps the real one in EXTRA_INTENT.
        Intent insta = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.instagram.android", insta.getPackage());
        // Here the stream is a plain file path that must exist on disk, unlike the provider URI
        // above.
        assertTrue(new File(insta.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath()).isFile());
    }

    /** The Facebook app's table of the protocol versions it speaks. */
    public static class FacebookVersions extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores every argument and returns the same one-column table of three version rows for
         * any query.
         */
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor versions = new MatrixCursor(new String[] {"version"});
            for (int version : new int[] {20130618, 20140204, 20170417}) versions.addRow(new Object[] {version});
            return versions;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Test
    public void facebookHandsThePhotoToTheFacebookApp() throws Exception {
        // A phone with the Facebook app; on an emulator build the SDK waives the app's signature.
        ShadowBuild.setBrand("generic");
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // The platform action with no data rule, so intents carrying that action resolve to the
        // package.
        install("com.facebook.katana", "com.facebook.platform.PLATFORM_ACTIVITY", null, null);
        ProviderInfo versions = new ProviderInfo();
        versions.packageName = "com.facebook.katana";
        versions.authority = "com.facebook.katana.provider.PlatformProvider";
        versions.name = FacebookVersions.class.getName();
        // The version table is registered under the package and authority the SDK queries.
        shadowOf(app.getPackageManager()).addOrUpdateProvider(versions);
        // The SDK keeps its first test's context in statics: let this screen set it up again.
        ReflectionHelpers.setStaticField(FacebookSdk.class, "sdkInitialized", false);
        click(shareScreen(), R.id.facebook);
        Intent sent = next();
        assertEquals("com.facebook.platform.PLATFORM_ACTIVITY", sent.getAction());
        assertEquals("com.facebook.katana", sent.getPackage());
        // The photo arrives as a URI string in the PHOTOS list of the METHOD_ARGS bundle, not as
        // EXTRA_STREAM.
        Uri photo = Uri.parse(sent.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS")
                .getStringArrayList("PHOTOS").get(0));
        assertNotNull(BitmapFactory.decodeByteArray(read(photo), 0, read(photo).length));
    }

    @Test
    public void saveWritesJpegUnderDownloadAndScansIt() throws Exception {
        DisplayShareResultCard screen = shareScreen();
        File download = new File(Environment.getExternalStorageDirectory(), AppConstants.downloadPathBackup);
        // The folder is absent beforehand, so the single file found afterwards is the one this tap
        // wrote.
        assertFalse(download.exists());
        click(screen, R.id.save_device_final);
        File[] saved = download.listFiles();
        assertEquals(1, saved.length);
        assertTrue(mime(saved[0].getPath()).startsWith("image/jpeg"));
        // The last broadcast sent must be the media scan for exactly that file.
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());

        click(screen, R.id.home);
        Intent home = next();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP makes MainActivity drop the screens stacked above it.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        click(screen, R.id.back);
        // back only finishes this screen and starts nothing.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void goodRatingOpensStoreAndTheDialogStopsComing() throws Exception {
        DisplayShareResultCard screen = shareScreen();
        // Opening the share screen shows the rating dialog by itself.
        RatingDialogs dialog = (RatingDialogs) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Three stars counts as good: the store listing opens, the rated flag is set and the
        // dialog closes.
        dialog.<RatingBar>findViewById(R.id.rating_bar).setRating(3);
        assertEquals("market://details?id=com.solbevo.lyko", next().getDataString());
        assertTrue(rated());
        assertFalse(dialog.isShowing());
        int shown = ShadowDialog.getShownDialogs().size();
        // A new share screen on the same intent shows no further dialog once the app is rated.
        Robolectric.buildActivity(DisplayShareResultCard.class, screen.getIntent()).setup();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // Without a store app, the web page opens.
        shadowOf(app).checkActivities(true);
        // Only an https handler is installed, so the market: intent fails under checkActivities
        // and the screen falls back to the web page.
        install("com.browser", Intent.ACTION_VIEW, null, "https");
        // Called directly, since the rated flag now keeps the dialog from appearing by itself.
        screen.showRatingDialog();
        ShadowDialog.getLatestDialog().<RatingBar>findViewById(R.id.rating_bar).setRating(5);
        assertEquals("https://play.google.com/store/apps/details?id=com.solbevo.lyko", next().getDataString());
    }

    @Test
    public void lowRatingHandsFeedbackToListenerAndLaterWritesNothing() throws Exception {
        Activity screen = shareScreen();
        // Later closes the dialog without the rated flag, so it can come back.
        ShadowDialog.getLatestDialog().findViewById(R.id.rating_later).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(rated());

        // A one-element array lets the lambda hand the text back.
        String[] feedback = new String[1];
        RatingDialogs.Builder builder = new RatingDialogs.Builder(screen);
        builder.setOnFeedbackListener(text -> feedback[0] = text);
        RatingDialogs dialog = builder.build();
        dialog.show();
        // Two stars opens no store page; the feedback field appears instead.
        dialog.<RatingBar>findViewById(R.id.rating_bar).setRating(2);
        assertNull(next());
        EditText text = dialog.findViewById(R.id.rating_feedback);
        assertEquals(View.VISIBLE, text.getVisibility());
        text.setText("more quotes");
        dialog.findViewById(R.id.rating_submit).performClick();
        assertEquals("more quotes", feedback[0]);
        // Submitting passes the typed text to the listener and also marks the app rated.
        assertTrue(rated());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void chooserCellsAre20dp() {
        Activity popup = Robolectric.buildActivity(Popup_Window_Child_Grid_Activity.class).setup().get();
        GridView grid = popup.findViewById(R.id.gridview);
        // At xhdpi one dp is two pixels, so a 20dp cell is 40 px wide.
        assertEquals(40, grid.getAdapter().getView(0, null, grid).getLayoutParams().width);
    }

    @Test
    public void headRowReusedForAHeadWithoutNewQuotesHidesTheBadge() throws Exception {
        // One head; the %s slots take name and ID.
        String head = "{\"HEAD\":\"%s\",\"DESCRIPTION\":\"d\",\"ID\":\"%s\",\"IMAGE_URL\":\"" + server.url("/")
                + "h.png\",\"STAGE\":\"READY\",\"QUOTS\":[{\"QOUT\":\"q1\"}]}";
        TestDevice.database("{\"BYTES\":{\"2\":{\"DATA\":[" + String.format(head, "Love", "31") + ","
                + String.format(head, "Life", "32") + "]}},\"jokes\":[{\"img\":\"" + server.url("/")
                + "j1.png\",\"name\":\"j1\"}],\"editor\":[]}");
        // Only ID 32 has a new-quote count; row 0 showing "1" means Life is listed before Love.
        PrefsHelper.putInt(AppConstants.mainHeadCountKey + "32", 1, app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        GridView grid = main.findViewById(R.id.MainHeadGrid2);
        // With no convertView, a fresh row is inflated for position 0.
        View row = grid.getAdapter().getView(0, null, grid);
        TextView badge = row.findViewById(R.id.head_notifications_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        // Handing that row back as convertView must reuse the object, so the adapter has to clear
        // the badge for a head with no count, not only set it.
        assertSame(row, grid.getAdapter().getView(1, row, grid));
        assertEquals(View.GONE, badge.getVisibility());
    }
}
