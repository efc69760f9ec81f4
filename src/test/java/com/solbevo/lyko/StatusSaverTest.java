/*
 * Robolectric tests that put status files (two red JPEGs, one video and a text note) under the
 * emulated external storage, open the Status tab of MainActivity and check its grid, row buttons,
 * picture screen and video player. setUp boots the device, starts an image server and seeds the
 * database before any activity is built. Each test calls fill before opening the tab, since the
 * grid is read from the folder at that point. walk stores the status fragment's view in the field
 * tab, which toggle and the visibility checks read, so openTab or walk must run before them.
 */
package com.solbevo.lyko;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.solbevo.lyko.ActivityFragment.ImageEditorStatusActivity;
import com.solbevo.lyko.ActivityFragment.MainActivity;
import com.solbevo.lyko.status.WhatsAppStatusFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The status tab of MainActivity: the status list, its row actions, the picture screen and the player. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatusSaverTest {
    /**
     * Filled in setUp with the bytes of i * 7 cut to a byte, so the content wraps (i = 37 gives
     * 259, stored as 3) and is not uniform; a byte-for-byte compare of a saved copy then catches
     * truncation or reordering.
     */
    private static final byte[] VIDEO = new byte[2500];
    private Application app;
    private File sdcard;
    /**
     * Root view of the WhatsAppStatusFragment, set by walk and read by toggle and the tests.
     */
    private View tab;
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        app = TestDevice.boot();
        // The other tabs of MainActivity get a joke and no heads.
        server = TestDevice.imageServer();
        PrefsHelper.putInt("LANG_ID", 2, app);
        TestDevice.database("{\"BYTES\":{\"2\":{\"DATA\":[]}},\"jokes\":[{\"img\":\"" + server.url("/j.png")
                + "\",\"name\":\"j\"}],\"editor\":[]}");
        sdcard = Environment.getExternalStorageDirectory();
        // Rewritten on every test; the array is static but always gets the same pattern.
        for (int i = 0; i < VIDEO.length; i++) {
            VIDEO[i] = (byte) (i * 7);
        }
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Fills the status folder under base with two JPEGs, a video and a note. */
    private File fill(String base) throws Exception {
        // An empty base gives sdcard/WhatsApp/Media/.Statuses; "Android/media/com.whatsapp/" gives
        // the second location the tab reads.
        File dir = new File(sdcard, base + "WhatsApp/Media/.Statuses");
        dir.mkdirs();
        // A 32x32 red bitmap, compressed at quality 90, is written as both a.jpg and c.jpg, so the
        // image list holds two pictures.
        Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        for (String name : new String[]{"a.jpg", "c.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        Files.write(new File(dir, "b.mp4").toPath(), VIDEO);
        // The note gets the video's bytes, but the counts in the tests show it is listed as
        // neither a video nor an image.
        Files.write(new File(dir, "note.txt").toPath(), VIDEO);
        return dir;
    }

    /** Opens MainActivity, taps the Status tab and lays its grid out. */
    private RecyclerView openTab() {
        // setup() takes the activity through create, start and resume; tab index 3 is Status in
        // the order given in tabWalkAndTurnKeepMainWithEachStatusOnce.
        return walk(Robolectric.buildActivity(MainActivity.class).setup().get(), 3);
    }

    /** Taps the tabs in turn, then lays out the grid of the Status tab. */
    private RecyclerView walk(MainActivity main, int... tabs) {
        for (int t : tabs) {
            ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(t).select();
            // The main looper is idled after each tap so the page change and its fragment work
            // finish before the next tap.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If several fragments are status fragments, the last one in the manager's list supplies
        // tab.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WhatsAppStatusFragment) {
                tab = f.getView();
            }
        }
        return layout(tab.findViewById(R.id.recyclerView_whatsAppStatus_new));
    }

    private RecyclerView layout(RecyclerView grid) {
        // Without an exact measure and a layout, the grid binds no view holders and
        // findViewHolderForAdapterPosition returns null; 4000 pixels of height leaves room for
        // every row of these small lists.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        return grid;
    }

    /** Taps a kind of the ToggleSwitch (0 videos, 1 images) and lays the grid out again. */
    private RecyclerView toggle(int position) {
        ((ViewGroup) tab.findViewById(R.id.select_img)).getChildAt(position).performClick();
        return layout(tab.findViewById(R.id.recyclerView_whatsAppStatus_new));
    }

    private View row(RecyclerView grid, int position, int id) {
        // Position 0 is the banner row, so the tests read the first status at position 1.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private Intent tap(View view) {
        view.performClick();
        // Pops the next recorded start; it is null when the click started nothing, which the
        // WhatsApp check with activity checking on relies on.
        return shadowOf(app).getNextStartedActivity();
    }

    private Bitmap open(Uri uri) throws Exception {
        // Reads the shared Uri through the content resolver; a non-null bitmap shows the stream is
        // a decodable image.
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    /** The one file saved under Download/friends_status, named as the status a.jpg, checked as a JPEG picked up by the scan. */
    private void assertSavedJpeg() {
        // Exactly one file must be there, so a second or renamed copy fails the check.
        File[] saved = new File(sdcard, AppConstants.downloadPath + AppConstants.friendsStatusKey).listFiles();
        assertEquals(1, saved.length);
        assertEquals("a.jpg", saved[0].getName());
        assertNotNull(BitmapFactory.decodeFile(saved[0].getPath()));
        // The scan broadcast must be the latest one and must name the saved file.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, lastBroadcast().getAction());
        assertEquals(Uri.fromFile(saved[0]), lastBroadcast().getData());
        assertEquals("Image saved successfully.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listsVideosThenImagesOfTheFirstFolder() throws Exception {
        // Adapter counts include the banner row: 1 video gives 2, 2 JPEGs give 3.
        fill("");
        RecyclerView grid = openTab();
        // A banner row at 0, then the one video.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(grid, 1, R.id.play_video_activity).getVisibility());
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.status_not_found).getVisibility());
        assertEquals(3, toggle(1).getAdapter().getItemCount());
        // After the switch to images, row 1 is a picture, so its play icon is hidden.
        assertEquals(View.GONE, row(grid, 1, R.id.play_video_activity).getVisibility());
        assertEquals(2, toggle(0).getAdapter().getItemCount());
    }

    @Test
    public void listsTheSecondFolderWhenTheFirstIsAbsent() throws Exception {
        // Only the second location is filled, and the counts match those of the first.
        fill("Android/media/com.whatsapp/");
        assertEquals(2, openTab().getAdapter().getItemCount());
        assertEquals(3, toggle(1).getAdapter().getItemCount());
    }

    @Test
    public void tabWalkAndTurnKeepMainWithEachStatusOnce() throws Exception {
        fill("");
        // With the language marked as chosen, the splash screen moves on, and
        // TestDevice.nextActivity() supplies the intent that MainActivity is built with.
        app.getSharedPreferences("MyPref", 0).edit().putBoolean("isLanguageSelected", true).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, TestDevice.nextActivity()).setup();
        MainActivity main = home.get();
        // Quotes, Status, Quotes, Create, Status, Videos, Quotes, Jokes, Status.
        assertEquals(2, walk(main, 0, 3, 0, 2, 3, 4, 0, 1, 3).getAdapter().getItemCount());
        assertEquals(3, toggle(1).getAdapter().getItemCount());

        RuntimeEnvironment.setQualifiers("+land");
        // assertSame shows the landscape turn keeps the same MainActivity object, and all 5 tabs
        // are still there.
        home.configurationChange();
        assertSame(main, home.get());
        assertEquals(5, ((TabLayout) main.findViewById(R.id.tabs)).getTabCount());
    }

    @Test
    public void emptyFolderShowsNotFound() {
        new File(sdcard, "WhatsApp/Media/.Statuses").mkdirs();
        // An empty folder leaves only the banner row and shows the not-found view.
        assertEquals(1, openTab().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.status_not_found).getVisibility());
    }

    @Test
    public void videoRowPlaysSharesAndSaves() throws Exception {
        File dir = fill("");
        RecyclerView grid = openTab();
        // Tapping the video thumbnail opens PlayVideoActivity with the file's absolute path.
        Intent play = tap(row(grid, 1, R.id.storery_img));
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(new File(dir, "b.mp4").getPath(), play.getStringExtra("videopath"));

        Intent whatsApp = tap(row(grid, 1, R.id.whats_app));
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals(Uri.fromFile(new File(dir, "b.mp4")), whatsApp.getParcelableExtra(Intent.EXTRA_STREAM));
        Intent any = tap(row(grid, 1, R.id.all_share));
        assertEquals(Intent.ACTION_SEND, any.getAction());
        assertNull(any.getPackage());
        assertEquals(Uri.fromFile(new File(dir, "b.mp4")), any.getParcelableExtra(Intent.EXTRA_STREAM));

        // With activity checking on, a start that resolves to no installed app fails, so no intent
        // is recorded and the row shows the install toast instead.
        shadowOf(app).checkActivities(true);
        assertNull(tap(row(grid, 1, R.id.whats_app)));
        assertEquals("Kindly Install Whatsapp first", ShadowToast.getTextOfLatestToast());

        // Saving copies the video under the video download path and sends a media-scan broadcast
        // for the copy.
        row(grid, 1, R.id.save_device).performClick();
        File saved = new File(sdcard, AppConstants.videoDownloadPath + "b.mp4");
        assertArrayEquals(VIDEO, Files.readAllBytes(saved.toPath()));
        assertEquals(Uri.fromFile(saved), lastBroadcast().getData());
    }

    @Test
    public void imageRowOpensEditsSharesAndSaves() throws Exception {
        File dir = fill("");
        openTab();
        RecyclerView grid = toggle(1);
        Intent show = tap(row(grid, 1, R.id.storery_img));
        assertEquals(show_whatsApp_Picture.class.getName(), show.getComponent().getClassName());
        assertEquals(new File(dir, "a.jpg").getPath(), show.getStringExtra("img_path"));

        // On an image row the whats_app button opens the image editor with the file path instead
        // of sharing.
        Intent edit = tap(row(grid, 1, R.id.whats_app));
        assertEquals(ImageEditorStatusActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(new File(dir, "a.jpg").getPath(), edit.getStringExtra("file_path"));

        Intent any = tap(row(grid, 1, R.id.all_share));
        assertEquals(Intent.ACTION_SEND, any.getAction());
        assertNotNull(open(any.getParcelableExtra(Intent.EXTRA_STREAM)));

        row(grid, 1, R.id.save_device).performClick();
        assertSavedJpeg();
    }

    @Test
    public void pictureScreenShowsSavesSharesAndEdits() throws Exception {
        fill("");
        openTab();
        Intent show = tap(row(toggle(1), 1, R.id.storery_img));
        // The picture screen is built from the very intent the row started, so it gets the same
        // img_path extra.
        show_whatsApp_Picture picture = Robolectric.buildActivity(show_whatsApp_Picture.class, show).setup().get();
        assertNotNull(((ImageView) picture.findViewById(R.id.show_comic_image)).getDrawable());

        picture.findViewById(R.id.save_device_final).performClick();
        assertSavedJpeg();

        Intent any = tap(picture.findViewById(R.id.share_ever));
        assertEquals(Intent.ACTION_SEND, any.getAction());
        assertNotNull(open(any.getParcelableExtra(Intent.EXTRA_STREAM)));
        Intent whatsApp = tap(picture.findViewById(R.id.whats_app));
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertNotNull(open(whatsApp.getParcelableExtra(Intent.EXTRA_STREAM)));
        // Only the target class of the Facebook intent is checked; no Facebook app is installed
        // here.
        Intent facebook = tap(picture.findViewById(R.id.facebook));
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        Intent edit = tap(picture.findViewById(R.id.edit));
        assertEquals(ImageEditorStatusActivity.class.getName(), edit.getComponent().getClassName());
    }

    @Test
    public void playerTogglesSavesAndShares() throws Exception {
        File dir = fill("");
        Intent play = tap(row(openTab(), 1, R.id.storery_img));
        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class, play).setup().get();
        VideoView video = player.findViewById(R.id.play_video_view);
        View playButton = player.findViewById(R.id.play_video);
        assertEquals(new File(dir, "b.mp4").getPath(), shadowOf(video).getVideoPath());
        // The first click on the video starts playback and hides the play button; the second
        // pauses it and shows the button again.
        video.performClick();
        assertTrue(video.isPlaying());
        assertEquals(View.INVISIBLE, playButton.getVisibility());
        video.performClick();
        assertFalse(video.isPlaying());
        assertEquals(View.VISIBLE, playButton.getVisibility());

        player.findViewById(R.id.save_device).performClick();
        File saved = new File(sdcard, AppConstants.videoDownloadPath + "b.mp4");
        assertArrayEquals(VIDEO, Files.readAllBytes(saved.toPath()));
        assertEquals(Uri.fromFile(saved), lastBroadcast().getData());
        assertEquals("Video file saved successfully.", ShadowToast.getTextOfLatestToast());

        assertEquals("com.whatsapp", tap(player.findViewById(R.id.share_whats_app_video)).getPackage());
        Intent any = tap(player.findViewById(R.id.share_all_video));
        assertNull(any.getPackage());
        assertEquals(Uri.fromFile(new File(dir, "b.mp4")), any.getParcelableExtra(Intent.EXTRA_STREAM));

        // With the source gone, a second save reports the missing file instead of copying.
        new File(dir, "b.mp4").delete();
        player.findViewById(R.id.save_device).performClick();
        assertEquals("Video saving failed. Source file missing.", ShadowToast.getTextOfLatestToast());
    }
}
