/*
 * Robolectric tests cover the jokes tab of MainActivity. Each test boots the device, starts a
 * MockWebServer for images and writes a database with a top-level jokes array (j1, j2, j3) and a
 * joke map whose "0" entry lists e1 and e2. openJokes stores the language in prefs, starts
 * MainActivity, selects tab 1 and lays out the JokeListFragment's RecyclerView so its rows bind.
 * Images are saved under iconSetFolder/Joke/JOKE_DIR_2 in the app's external files directory. The
 * tests either write them beforehand or poll until the download creates them. They then check the
 * row panels, the intent each button starts, the copy under Download/jokes and the failure paths.
 */
package com.solbevo.lyko;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.solbevo.lyko.ActivityFragment.ImageEditorStatusActivity;
import com.solbevo.lyko.ActivityFragment.JokeListFragment;
import com.solbevo.lyko.ActivityFragment.MainActivity;
import com.solbevo.lyko.adapter.JokeListAdapter;
import com.solbevo.lyko.model.Category;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The jokes tab of MainActivity: the list from the database, the image download and the buttons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JokesTest {
    private MockWebServer server;
    private Application app;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = TestDevice.boot();
        server = TestDevice.imageServer();
        // Template for one item; for example, format(joke, "j1", "j1") gives
        // {"img":"<server>/j1.png","name":"j1"}, since server.url("/") ends in a slash.
        String joke = "{\"img\":\"" + server.url("/") + "%s.png\",\"name\":\"%s\"}";
        TestDevice.database("{\"jokes\":[" + String.format(joke, "j1", "j1") + "," + String.format(joke, "j2", "j2") + ","
                + String.format(joke, "j3", "j3") + "],\"joke\":{\"0\":{\"list\":[" + String.format(joke, "e1", "e1") + ","
                + String.format(joke, "e2", "e2") + "]}}}");
    }

    @After
    public void tearDown() throws Exception {
        // Stops the image server so that each test gets its own.
        server.shutdown();
    }

    private File saved(String name) {
        // Each test builds its expected paths here, always under JOKE_DIR_2.
        return new File(app.getExternalFilesDir(null), AppConstants.iconSetFolder + "Joke/JOKE_DIR_2/" + name);
    }

    /** Opens MainActivity in language lang, taps the Jokes tab and lays the list out. */
    private RecyclerView openJokes(int lang) {
        PrefsHelper.putInt("LANG_ID", lang, app);
        // The joke directory pref is set to jokeDirPrefix followed by the language number, next to
        // LANG_ID.
        PrefsHelper.putString(AppConstants.jokeDirPrefix, AppConstants.jokeDirPrefix + lang, app);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return tab(1);
    }

    private RecyclerView tab(int index) {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(index).select();
        // Advances the looper clock by one second, so delayed work posted by the tab switch also
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView recycler = null;
        // The last JokeListFragment with a view wins, and that view is taken to be the
        // RecyclerView itself. When no such fragment has a view, the method returns null.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof JokeListFragment && f.getView() != null) {
                recycler = (RecyclerView) f.getView();
            }
        }
        if (recycler == null) {
            return null;
        }
        // Measuring and laying out at 1080×4000 binds holders for the rows, so row() can find them
        // by adapter position.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 4000);
        return recycler;
    }

    private String[] names(RecyclerView recycler) {
        // Every item is cast to Category; getValue gives the joke's name.
        List<Object> items = ((JokeListAdapter) recycler.getAdapter()).items;
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((Category) items.get(i)).getValue();
        }
        return names;
    }

    private JokeListAdapter.JokeViewHolder row(RecyclerView recycler, int position) {
        return (JokeListAdapter.JokeViewHolder) recycler.findViewHolderForAdapterPosition(position);
    }

    private void savePng(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 0xFF00AA00 is an opaque green, which is the pixel value checked later to recognise a
            // file written here.
            out.write(TestDevice.png(0xFF00AA00));
        }
    }

    private Bitmap decode(Uri uri) throws Exception {
        // Opens the shared uri through the content resolver, as a receiving app would, and decodes
        // it.
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void listShowsTheLanguagesJokesNewestFirst() {
        // Language 2 reads the jokes array and language 0 reads joke/0/list. Both are shown in
        // reverse of the database order.
        assertArrayEquals(new String[]{"j3", "j2", "j1"}, names(openJokes(2)));
        assertArrayEquals(new String[]{"e2", "e1"}, names(openJokes(0)));
        // The tab keeps its list on coming back from the Status tab.
        tab(3);
        // Tab 3 is left for tab 1 again, and tab 1 must show the same list.
        assertArrayEquals(new String[]{"e2", "e1"}, names(tab(1)));
    }

    @Test
    public void unsavedJokeIsFetchedShownSavedAndOpens() throws Exception {
        RecyclerView recycler = openJokes(2);
        // Polls for up to 400 rounds of 25 ms, about 10 seconds, idling the looper each round so
        // the download's main-thread callbacks can run.
        for (int i = 0; i < 400 && !saved("j3").isFile(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertNotNull(BitmapFactory.decodeFile(saved("j3").getPath()));
        // After the download finishes, row 0 (j3) shows its sharing panel and hides its progress
        // view.
        assertEquals(View.VISIBLE, row(recycler, 0).sharingPanel.getVisibility());
        assertEquals(View.INVISIBLE, row(recycler, 0).progressView.getVisibility());

        row(recycler, 0).comicImage.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(show_whatsApp_Picture.class.getName(), open.getComponent().getClassName());
        // Tapping the picture opens the viewer with the saved file's path and the joke's name.
        assertEquals(saved("j3").getAbsolutePath(), open.getStringExtra("img_path"));
        assertEquals("j3", open.getStringExtra("img_name"));
    }

    @Test
    public void buttonsOpenShareEditAndSaveTheSavedImage() throws Exception {
        // With all three images on disk beforehand, the rows need no download, and the panel is
        // visible at once.
        for (String name : new String[]{"j1", "j2", "j3"}) {
            savePng(saved(name));
        }
        JokeListAdapter.JokeViewHolder row = row(openJokes(2), 0);
        assertEquals(View.VISIBLE, row.sharingPanel.getVisibility());

        row.comicImage.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(show_whatsApp_Picture.class.getName(), open.getComponent().getClassName());
        assertEquals(saved("j3").getAbsolutePath(), open.getStringExtra("img_path"));
        assertEquals("j3", open.getStringExtra("img_name"));

        row.whatsAppButton.performClick();
        Intent whatsApp = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, whatsApp.getAction());
        // The WhatsApp button targets that package explicitly. The general share below sets no
        // package and grants read access to the stream uri.
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertNotNull(decode(whatsApp.getParcelableExtra(Intent.EXTRA_STREAM)));

        row.allShareButton.performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(null, share.getPackage());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertNotNull(decode(share.getParcelableExtra(Intent.EXTRA_STREAM)));

        row.paintButton.performClick();
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(ImageEditorStatusActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(saved("j3").getAbsolutePath(), edit.getStringExtra("file_path"));

        File copy = new File(Environment.getExternalStorageDirectory(), "Download/jokes/j3.jpg");
        // The old copy is deleted first, so a decodable file afterwards proves this click wrote
        // it.
        copy.delete();
        row.saveButton.performClick();
        BitmapFactory.Options options = new BitmapFactory.Options();
        assertNotNull(BitmapFactory.decodeFile(copy.getPath(), options));
        // The copy is stored as a JPEG even though the source is a PNG.
        assertEquals("image/jpeg", options.outMimeType);
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The last broadcast asks the media scanner to index the copy.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(copy), scan.getData());
    }

    @Test
    public void missingWhatsAppGivesAToast() throws Exception {
        savePng(saved("j3"));
        JokeListAdapter.JokeViewHolder row = row(openJokes(2), 0);
        // With checkActivities on, starting an intent that no installed activity resolves throws.
        // The WhatsApp intent therefore fails, and the code answers with the toast.
        shadowOf(app).checkActivities(true);
        row.whatsAppButton.performClick();
        assertEquals("Kindly Install Whatsapp first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedCopyIsNeitherSharedNorToldSaved() throws Exception {
        savePng(saved("j3"));
        JokeListAdapter.JokeViewHolder row = row(openJokes(2), 0);
        File jokes = new File(Environment.getExternalStorageDirectory(), "Download/jokes");
        jokes.getParentFile().mkdirs();
        // A plain file takes the place of the Download/jokes directory, so no copy can be written
        // there.
        assertTrue(jokes.createNewFile());
        row.whatsAppButton.performClick();
        row.allShareButton.performClick();
        // Neither share button starts anything when the copy fails.
        assertNull(shadowOf(app).getNextStartedActivity());
        row.saveButton.performClick();
        assertEquals("Image saving failed.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Same bounded polling as above: at most 400 rounds of 25 ms, each round idling the main
     * looper.
     */
    private void idleUntil(File file) throws Exception {
        for (int i = 0; i < 400 && !file.isFile(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void failedOrStaleDownloadLeavesTheRowAlone() throws Exception {
        String joke = "{\"img\":\"" + server.url("/") + "%s.png\",\"name\":\"%s\"}";
        // Shown newest first, this list puts missing at position 0, j2 at 1 and j3 at 2.
        TestDevice.database("{\"jokes\":[" + String.format(joke, "j3", "j3") + "," + String.format(joke, "j2", "j2")
                + "," + String.format(joke, "missing", "missing") + "]}");
        // j2 is stored beforehand, so only j3 and missing are downloaded.
        savePng(saved("j2"));
        RecyclerView recycler = openJokes(2);
        idleUntil(saved("j3"));
        // The download that failed (run before j3's) shows no panel and leaves no file.
        JokeListAdapter.JokeViewHolder missing = row(recycler, 0);
        assertEquals(View.GONE, missing.sharingPanel.getVisibility());
        assertFalse(saved("missing").exists());

        // j2's row is recycled for j3 (not stored) and back for j2 before j3's download ends.
        assertTrue(saved("j3").delete());
        JokeListAdapter.JokeViewHolder row = row(recycler, 1);
        recycler.getAdapter().onBindViewHolder(row, 2);
        // While bound to the unsaved j3, the row hides its panel.
        assertEquals(View.GONE, row.sharingPanel.getVisibility());
        recycler.getAdapter().onBindViewHolder(row, 1);
        // Rebinding the row to j2 must win over the late j3 result: after the j3 download ends and
        // one more second passes, the row still shows the green j2 file and opens j2.
        idleUntil(saved("j3"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0xFF00AA00, ((BitmapDrawable) row.comicImage.getDrawable()).getBitmap().getPixel(0, 0));
        row.comicImage.performClick();
        assertEquals("j2", shadowOf(app).getNextStartedActivity().getStringExtra("img_name"));
    }

    @Test
    public void listSurvivesAMissingNodeAnEarlyLeaveAndARestore() {
        // Language 1 has no jokes node: the list stays empty.
        assertEquals(0, names(openJokes(1)).length);
        // The screen is left as soon as the jokes tab has asked for its list, before the answer.
        ActivityController<MainActivity> early = Robolectric.buildActivity(MainActivity.class).create();
        early.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                if (f instanceof JokeListFragment) {
                    // Posting at the front of the queue runs the teardown before the list's
                    // pending answer can be delivered.
                    new Handler(Looper.getMainLooper()).postAtFrontOfQueue(() -> early.pause().stop().destroy());
                }
            }
        }, false);
        // Driving the rest of the lifecycle creates the fragment's view, which triggers the
        // teardown above.
        early.start().resume().visible();
        // The system re-creates the tabs, as after the process was killed in the background.
        PrefsHelper.putInt("LANG_ID", 2, app);
        // recreate() saves and rebuilds the activity. The restored tabs must still load the
        // language 2 list in reverse order.
        main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        assertArrayEquals(new String[]{"j3", "j2", "j1"}, names(tab(1)));
    }
}
