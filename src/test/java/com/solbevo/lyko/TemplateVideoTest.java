/*
 * Robolectric tests of the template video flow against a MockWebServer, whose URL reaches the app
 * through the system property lyko.api.url. The dispatcher records every request body, answers
 * .zip paths with the bytes in zip, answers getallcategory.php with two categories, and answers
 * other requests with a template list. Fixtures and results use real ffmpeg and ffprobe processes,
 * which must be on the PATH. Work the app does off the main thread is awaited with waitFor, which
 * idles the main looper until a condition holds. VideoSession.currentVideo is static state shared
 * with the editor and is cleared after each test.
 */
package com.solbevo.lyko;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.solbevo.lyko.ActivityFragment.MainActivity;
import com.solbevo.lyko.ActivityFragment.SaveVideoFileActivity;
import com.solbevo.lyko.ActivityFragment.VideoEditorActivity;
import com.solbevo.lyko.ActivityFragment.VideoTrimActivity;
import com.solbevo.lyko.model.VideoEntry;
import com.solbevo.lyko.util.FileUtils;
import com.solbevo.lyko.util.VideoSession;
import com.yalantis.ucrop.UCropActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/** The template videos tab, the template editor, saving, and the trim screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateVideoTest {
    /**
     * Template description: two picture slots of 90x160 and 160x90, a 160x90 output of duration 2,
     * and a static bg.png. The filter scales both slots to 80x90 and places them at x 0 and x 80,
     * so together they fill the 160-pixel width. Tests remove "duration" or rename the "d" key to
     * drive the save failures.
     */
    private static final String PY = "{\"images\":[{\"name\":\"a.png\",\"w\":90,\"h\":160,\"prefix\":[\"-loop\",\"1\",\"-i\"]},"
            + "{\"name\":\"b.png\",\"w\":160,\"h\":90,\"prefix\":[\"-loop\",\"1\",\"-i\"]}],"
            + "\"video\":{\"w\":\"160\",\"h\":\"90\",\"duration\":\"2\"},"
            + "\"static_inputs\":[{\"name\":\"bg.png\",\"prefix\":[\"-loop\",\"1\",\"-i\"]}],"
            + "\"m\":[\"-{pythoncomplex}\",\"[0:v]scale=80:90[l];[1:v]scale=80:90[r];[2:v][l]{pythono}=0:0[t];"
            + "[t][r]{pythono}=80:0[u];[u][3:v]{pythono}=0:0:shortest=1[v]\"],"
            + "\"r\":[\"-map\",\"[v]\"],\"d\":[\"-t\",\"2\",\"-pix_fmt\",\"yuv420p\"]}";
    private MockWebServer server;
    private Application app;
    /**
     * Written from the server's threads while the test thread reads it, hence a concurrent list.
     */
    private final List<String> bodies = new CopyOnWriteArrayList<>();
    /**
     * Set only by serverErrorAndBadPythonJsonShowMessages; when true, every request gets a 500.
     */
    private boolean serverFails;
    /**
     * Set by useNowDownloadsUnpacksAndOpensEditor before MainActivity is built; served for any
     * path ending in .zip.
     */
    private byte[] zip;

    @Before
    public void setUp() throws Exception {
        app = TestDevice.boot();
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The body is read and stored before the failure switch, so failed requests are
                // recorded too.
                String body = request.getBody().readUtf8();
                bodies.add(body);
                if (serverFails) return new MockResponse().setResponseCode(500);
                if (request.getPath().endsWith(".zip")) return new MockResponse().setBody(new Buffer().write(zip));
                if (request.getPath().endsWith("getallcategory.php"))
                    return new MockResponse().setBody("{\"msg\":[{\"category\":\"Love\"},{\"category\":\"Birthday\"}]}");
                // A body naming Love gets only the love template; any other body, such as the
                // first "{}", gets love and b.
                return new MockResponse().setBody("{\"code\":\"200\",\"msg\":[" + entry("love") + (body.contains("Love") ? "" : "," + entry("b")) + "]}");
            }
        });
        server.start();
        // Set before any activity is built, so the app sends its requests to this server.
        System.setProperty("lyko.api.url", server.url("/api/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // Cleared so an editor built in the next test does not see this test's template.
        VideoSession.currentVideo = null;
    }

    private String entry(String name) {
        // video_zip points back at this server, so a download goes through the dispatcher's .zip
        // branch; video_link is what sharing sends.
        return "{\"title\":\"" + name + "\",\"video_link\":\"https://v/" + name + ".mp4\",\"video_thumb\":\"t\",\"video_zip\":\""
                + server.url("/t/" + name + ".zip") + "\"}";
    }

    private static void ffmpeg(String... args) throws Exception {
        // The first argument after -i is a lavfi source; -y overwrites outputs and exit code 0 is
        // required, so a missing or failing ffmpeg fails the test.
        List<String> cmd = new ArrayList<>(List.of("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i"));
        cmd.addAll(List.of(args));
        assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
    }

    private static double seconds(File video) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0",
                video.getPath()).start();
        // ffprobe prints the container duration as a bare number of seconds, for example 2.000000.
        return Double.parseDouble(new String(p.getInputStream().readAllBytes()).trim());
    }

    /** A template as its zip unpacks: python.json, two images, a static input, output.mp4. */
    private static File template(File dir, String python) throws Exception {
        dir.mkdirs();
        Files.write(new File(dir, "python.json").toPath(), python.getBytes());
        // Each entry is name:color:size, so a.png is red 90x160 (the 9:16 slot), and b.png and
        // bg.png are 160x90.
        for (String image : new String[]{"a:red:90x160", "b:blue:160x90", "bg:green:160x90"}) {
            String[] p = image.split(":");
            ffmpeg("color=c=" + p[1] + ":s=" + p[2], "-frames:v", "1", dir + "/" + p[0] + ".png");
        }
        // A one-second gray clip, which the preview test expects as a 1000 ms duration.
        ffmpeg("color=c=gray:s=160x90:d=1", "-pix_fmt", "yuv420p", dir + "/output.mp4");
        return dir;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up after 90 real seconds; each pass advances the main looper by 50 ms and sleeps
        // 20 ms so background threads can progress.
        long end = System.currentTimeMillis() + 90_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it popped, since the lambda can
        // only capture final locals.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private RecyclerView videosTab(MainActivity main) throws InterruptedException {
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(4);
        RecyclerView templates = main.findViewById(R.id.template_list);
        waitFor(() -> templates != null && templates.getAdapter().getItemCount() > 0);
        return templates;
    }

    private VideoEditorActivity editor(String python) throws Exception {
        return editor(template(new File(app.getFilesDir(), "templates/love"), python));
    }

    private VideoEditorActivity editor(File dir) {
        // The editor is built only after currentVideo is set;
        // serverErrorAndBadPythonJsonShowMessages builds one with it null instead.
        VideoSession.currentVideo = new Gson().fromJson(entry("love"), VideoEntry.class);
        return Robolectric.buildActivity(VideoEditorActivity.class,
                new Intent(app, VideoEditorActivity.class).putExtra("filepath", dir.getPath())).setup().get();
    }

    private static View child(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Measure and layout make the list bind a holder for the scrolled-to position.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void tabListsCategoriesAndTemplatesAndShares() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView templates = videosTab(main);
        RecyclerView categories = main.findViewById(R.id.category_list);
        assertEquals(2, categories.getAdapter().getItemCount());
        // The first category request sends an empty object, and the first category, Love, is then
        // fetched with one template.
        assertEquals("{}", bodies.get(0));
        assertEquals("{\"category\":\"Love\"}", bodies.get(1));
        assertEquals(1, templates.getAdapter().getItemCount());

        // Tapping Birthday refetches with that category, so both templates are listed.
        child(categories, 1).performClick();
        waitFor(() -> templates.getAdapter().getItemCount() == 2);
        assertEquals("{\"category\":\"Birthday\"}", bodies.get(bodies.size() - 1));

        child(templates, 1).findViewById(R.id.share).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Sharing a template sends its video_link as text.
        assertEquals("https://v/b.mp4", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void useNowDownloadsUnpacksAndOpensEditor() throws Exception {
        File src = template(new File(app.getCacheDir(), "src"), PY);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            // The zip is flat, so it unpacks to python.json, the PNGs and output.mp4 at the top of
            // the folder.
            for (File f : src.listFiles()) {
                out.putNextEntry(new ZipEntry(f.getName()));
                out.write(Files.readAllBytes(f.toPath()));
            }
        }
        zip = bytes.toByteArray();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView templates = videosTab(main);

        child(templates, 0).findViewById(R.id.useNow).performClick();
        Intent open = nextStarted(main);
        assertEquals(VideoEditorActivity.class.getName(), open.getComponent().getClassName());
        File folder = new File(app.getFilesDir(), "templates/love");
        assertEquals(folder.getPath(), open.getStringExtra("filepath"));
        // Use now downloads /t/love.zip, unpacks it into files/templates/love and then opens the
        // editor with that folder.
        assertTrue(new File(folder, "output.mp4").isFile());
        assertEquals("love", VideoSession.currentVideo.getTitle());

        int requests = server.getRequestCount();
        child(templates, 0).findViewById(R.id.useNow).performClick();
        assertEquals(VideoEditorActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // The second tap must make no new request, since the folder already exists.
        assertEquals("an unpacked template is not fetched again", requests, server.getRequestCount());
    }

    @Test
    public void slotPhotoIsCroppedToTheSlotRatio() throws Exception {
        VideoEditorActivity editor = editor(PY);
        File photo = new File(app.getCacheDir(), "photo.png");
        ffmpeg("color=c=yellow:s=200x200", "-frames:v", "1", photo.getPath());

        // Slot 0 is a.png, 90x160, so the crop ratio must be 9:16.
        child(editor.findViewById(R.id.rvNumberimg), 0).findViewById(R.id.gallery).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(editor).getNextStartedActivity();
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        // The cropper's own result is passed back to the editor, which writes the crop into
        // lyko/cache.
        shadowOf(editor).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        File[] crops = FileUtils.getFolder("lyko/cache", app).listFiles();
        assertEquals(1, crops.length);
        Bitmap cropped = BitmapFactory.decodeFile(crops[0].getPath());
        // 9/16 is 0.5625; a 200x200 yellow square cropped to the slot ratio must come within 0.01
        // of it.
        assertEquals(9f / 16f, cropped.getWidth() / (float) cropped.getHeight(), 0.01f);
    }

    @Test
    public void previewErrorShowsTryAgainWhichRebuildsPlayer() throws Exception {
        File dir = template(new File(app.getFilesDir(), "templates/broken"), PY);
        File preview = new File(dir, "output.mp4");
        File kept = new File(dir, "kept.mp4");
        // With output.mp4 renamed away, the preview player fails and the try-again layout appears.
        assertTrue(preview.renameTo(kept));
        VideoEditorActivity editor = editor(dir);
        View tryAgain = editor.findViewById(R.id.layout_try_again);
        PlayerView view = editor.findViewById(R.id.exo_player);
        waitFor(() -> tryAgain.getVisibility() == View.VISIBLE);

        Player failed = view.getPlayer();
        assertTrue(kept.renameTo(preview));
        editor.findViewById(R.id.btn_try_again).performClick();
        assertEquals(View.GONE, tryAgain.getVisibility());
        // Try again builds a new player rather than retrying the failed one.
        assertNotSame(failed, view.getPlayer());
        waitFor(() -> view.getPlayer().getPlaybackState() == Player.STATE_READY);
        assertEquals("the template's output.mp4 is previewed", 1000, view.getPlayer().getDuration());
    }

    @Test
    public void saveWritesVideoAndOpensSaveScreen() throws Exception {
        VideoEditorActivity editor = editor(PY);
        editor.findViewById(R.id.remove_marker).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imgBtnYes).performClick();
        // Without a reward ad, the watermark removal fails with this toast and the watermark
        // stays.
        waitFor(() -> "Reward ad failed to load.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("the watermark stays", View.VISIBLE, editor.findViewById(R.id.remove_marker).getVisibility());

        editor.findViewById(R.id.save_video).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        Intent saved = nextStarted(editor);
        assertEquals(SaveVideoFileActivity.class.getName(), saved.getComponent().getClassName());
        // The progress bar has reached at least 90 by the time the save screen starts.
        assertTrue(((ProgressBar) progress.findViewById(R.id.progress_download_video)).getProgress() >= 90);
        File video = new File(saved.getStringExtra("videourl"));
        // The saved video lasts the template's 2 seconds, within 0.1.
        assertEquals(2.0, seconds(video), 0.1);

        SaveVideoFileActivity screen = Robolectric.buildActivity(SaveVideoFileActivity.class, saved).setup().get();
        screen.findViewById(R.id.btn_share_video).performClick();
        // Sharing is wrapped in a chooser, and its stream is a content Uri rather than a file Uri.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        screen.findViewById(R.id.btn_video_done).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverErrorAndBadPythonJsonShowMessages() throws Exception {
        // Every request now gets a 500, so the category load fails with a toast but leaves
        // MainActivity open.
        serverFails = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(4);
        waitFor(() -> "Cannot load the categories.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(main.isFinishing());

        // Renaming "d" leaves the command without its part, so saving shows "Command Empty",
        // closes the dialog and writes nothing to Download/lyko.
        VideoEditorActivity editor = editor(PY.replace(",\"d\":[", ",\"x\":["));
        editor.findViewById(R.id.save_video).performClick();
        waitFor(() -> "Command Empty".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("no video", 0, new File(android.os.Environment.getExternalStorageDirectory(), "Download/lyko").list().length);

        VideoSession.currentVideo = null;
        // Built with no current video, so back asks for confirmation without the download dialog;
        // no keeps the screen and yes closes it.
        VideoEditorActivity plain = Robolectric.buildActivity(VideoEditorActivity.class,
                new Intent(app, VideoEditorActivity.class).putExtra("filepath", editor.getIntent().getStringExtra("filepath"))).setup().get();
        plain.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertFalse(plain.isFinishing());
        plain.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue("back without the download dialog asks, then closes the screen", plain.isFinishing());
    }

    @Test
    public void saveWithATemplateLackingItsLengthClosesTheDialog() throws Exception {
        // Without the duration, saving fails with "Failed.." and the progress dialog is dismissed.
        VideoEditorActivity editor = editor(PY.replace(",\"duration\":\"2\"", ""));
        editor.findViewById(R.id.save_video).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> "Failed..".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());
    }

    @Test
    public void trimWritesClipOfTemplateLength() throws Exception {
        File video = new File(app.getCacheDir(), "picked.mp4");
        ffmpeg("testsrc=s=160x90:d=5", "-pix_fmt", "yuv420p", video.getPath());
        // The shadow retriever reads no real file, so the 5000 ms length is registered for the
        // path by hand.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        VideoEditorActivity editor = editor(PY);
        editor.findViewById(R.id.card_video).performClick();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        Intent intent = shadowOf(editor).getNextStartedActivity();
        // The trim screen gets the template's duration of 2 seconds as a string.
        assertEquals("2", intent.getStringExtra("duration"));
        VideoTrimActivity trim = Robolectric.buildActivity(VideoTrimActivity.class, intent).setup().get();
        View marker = trim.findViewById(R.id.marker_start);
        long t = SystemClock.uptimeMillis();
        marker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Dragging the start marker far right clamps it so the 2-second window ends at the
        // 5-second end: 5.0 minus 2.0 gives 3.0.
        marker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 5000, 0, 0));
        assertEquals("clamped to the video's end", "3.0 s - 5.0 s", ((TextView) trim.findViewById(R.id.tv_trim_info)).getText().toString());

        trim.findViewById(R.id.btn_trim_done).performClick();
        waitFor(trim::isFinishing);
        File[] clips = FileUtils.getFolder("lyko/cache", app).listFiles();
        assertEquals(1, clips.length);
        // The trim writes one clip into lyko/cache that lasts the template's 2 seconds.
        assertEquals(2.0, seconds(clips[0]), 0.1);
    }
}
