/*
 * Robolectric tests with native graphics run the photo-to-video flow: ImagePickerActivity reading
 * a fake MediaStore provider, SwapImageActivity reordering, cropping and deleting photos,
 * VideoThemeActivity with ServiceAnim writing an mp4 that ffprobe then measures, and MyVideo
 * listing the files in Download/lyko. Photos are real PNG files under external storage, each
 * registered with MediaStoreImages by photo. Picked paths pass between screens through the static
 * MediaState.imagePaths list, which some tests set directly. Background scans and rendering are
 * awaited by waitFor, and list rows are made to exist by cell.
 */
package com.solbevo.lyko;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solbevo.lyko.ActivityFragment.ImagePickerActivity;
import com.solbevo.lyko.ActivityFragment.MainActivity;
import com.solbevo.lyko.ActivityFragment.MyVideo;
import com.solbevo.lyko.ActivityFragment.SwapImageActivity;
import com.solbevo.lyko.ActivityFragment.VideoThemeActivity;
import com.solbevo.lyko.model.AlbumItem;
import com.solbevo.lyko.theme.service.ServiceAnim;
import com.solbevo.lyko.util.MediaState;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Photo to video: picker, arrange, theme (a real mp4 through ffmpeg) and the album of made videos. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoVideoTest {
    private Application app;

    /** The MediaStore images table, as far as the picker reads it; the test fills it by insert. */
    public static class MediaStoreImages extends ContentProvider {
        /**
         * Rows build up in insert order for the provider's lifetime. Every query returns this same
         * cursor and ignores its projection, selection and sort order, so any newest-first
         * ordering cannot come from the query.
         */
        final MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME});

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return rows; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        @Override public Uri insert(Uri uri, ContentValues v) {
            // Only DATA and BUCKET_DISPLAY_NAME are kept; any other value in the row is dropped.
            rows.addRow(new Object[]{v.get(MediaStore.Images.Media.DATA), v.get(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)});
            // Returns the table URI, not a row URI; photo ignores the result.
            return uri;
        }
    }

    @Before
    public void setUp() {
        app = TestDevice.boot();
        // Image read access is granted up front for every test in this class.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        // Registered under MediaStore's authority, so resolver calls on MediaStore URIs reach
        // MediaStoreImages.
        Robolectric.setupContentProvider(MediaStoreImages.class, MediaStore.AUTHORITY);
    }

    /**
     * Writes a PNG under external storage, backdates it and registers it with the provider. For
     * example, minutesOld 30 sets the modified time 1,800,000 ms in the past.
     */
    private File photo(String folder, String name, int minutesOld) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
        file.getParentFile().mkdirs();
        // The colour is the name's hash with full alpha forced, so photos with different names
        // usually differ in their bytes.
        Files.write(file.toPath(), TestDevice.png(0xFF000000 | name.hashCode()));
        // The long literal keeps the multiplication in long arithmetic.
        file.setLastModified(System.currentTimeMillis() - minutesOld * 60000L);
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, file.getPath());
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file;
    }

    /** The home screen's Create tab; a tap on one of its entries, and the request it starts. */
    private ShadowActivity.IntentForResult fromMenu(MainActivity main, int entry) {
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(2);
        // Idling lets the page change settle before the entry is looked up and clicked.
        ShadowLooper.idleMainLooper();
        main.findViewById(entry).performClick();
        // Null if the click started nothing for a result; callers then fail on .intent.
        return shadowOf(main).getNextStartedActivityForResult();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 4800 rounds of 25 ms, about two minutes. Each round idles the main looper so
        // posted callbacks run, and the final assert fails the test if the condition never held.
        for (int i = 0; i < 4800 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    private static View cell(ViewGroup list, int i) {
        // Measuring and laying out at 1080 by 1920 makes an adapter view create its rows.
        // getChildAt counts visible rows, which match adapter positions only while the list is at
        // its top.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(i);
    }

    private static List<String> paths(GridView grid) {
        List<String> paths = new ArrayList<>();
        // Reads every adapter item as an AlbumItem, in adapter order.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            paths.add(((AlbumItem) grid.getAdapter().getItem(i)).getImagePath());
        }
        return paths;
    }

    @Test
    public void pickerShowsAlbumsNewestFirstAndReturnsPicksInOrder() throws Exception {
        // Camera gets three photos inserted out of age order. Pets gets two.
        File old = photo("DCIM/Camera", "old.png", 30);
        File newest = photo("DCIM/Camera", "newest.jpg", 1);
        File mid = photo("DCIM/Camera", "mid.png", 10);
        // This text file and the zero-byte png below are never registered with the provider, and
        // the expected count of 3 leaves both out.
        Files.write(new File(old.getParentFile(), "notes.txt").toPath(), new byte[]{1});
        new File(old.getParentFile(), "empty.png").createNewFile();
        File cat = photo("Pictures/Pets", "cat.png", 5);
        File dog = photo("Pictures/Pets", "dog.png", 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent request = fromMenu(main, R.id.linearStart).intent;
        assertEquals(ImagePickerActivity.class.getName(), request.getComponent().getClassName());

        Activity picker = Robolectric.buildActivity(ImagePickerActivity.class, request).setup().get();
        GridView albums = picker.findViewById(R.id.gridViewAlbum);
        GridView images = picker.findViewById(R.id.gridViewListAlbum);
        // The first album's images load in the background, so the test polls until exactly three
        // are listed.
        waitFor(() -> images.getAdapter() != null && images.getAdapter().getCount() == 3);
        assertEquals(2, albums.getAdapter().getCount());
        assertEquals(Arrays.asList(newest.getPath(), mid.getPath(), old.getPath()), paths(images));
        // Picks follow tap order, not list order: old at position 2, then newest at position 0.
        images.getAdapter().getView(2, null, images).performClick();
        images.getAdapter().getView(0, null, images).performClick();
        // Album position 1 is Pets, listed dog then cat by age.
        albums.getAdapter().getView(1, null, albums).performClick();
        waitFor(() -> images.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList(dog.getPath(), cat.getPath()), paths(images));
        // Position 1 in Pets is cat, which makes three picks.
        images.getAdapter().getView(1, null, images).performClick();

        picker.findViewById(R.id.btnDone).performClick();
        // With three picks, Done only shows the minimum toast and leaves the picker open.
        assertEquals("Please select at lease 4 images", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        // Two taps on dog give five strip items: old, newest, cat, dog, dog. The same photo can be
        // picked twice.
        images.getAdapter().getView(0, null, images).performClick();
        images.getAdapter().getView(0, null, images).performClick();
        ViewGroup strip = picker.findViewById(R.id.layoutListItemSelect);
        // Deleting strip item 4, the second dog, leaves four picks.
        strip.getChildAt(4).findViewById(R.id.btnDelete).performClick();
        assertEquals(4, strip.getChildCount());
        picker.findViewById(R.id.btnDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result lists the paths in strip order under KEY_DATA_RESULT.
        assertEquals(Arrays.asList(old.getPath(), newest.getPath(), cat.getPath(), dog.getPath()),
                shadowOf(picker).getResultIntent().getStringArrayListExtra("KEY_DATA_RESULT"));

        // Four picks plus 27 taps makes 31, one past the limit, so the last tap must be refused
        // with the limit toast.
        for (int i = 0; i < 27; i++) {
            images.getAdapter().getView(0, null, images).performClick();
        }
        assertEquals("Limit 30 images", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickerShowsOnlyTheLastTappedAlbum() throws Exception {
        File old = photo("DCIM/Camera", "old.png", 30);
        File newest = photo("DCIM/Camera", "newest.jpg", 1);
        photo("Pictures/Pets", "cat.png", 5);
        // Built without an intent, so the picker has to work without the menu's request.
        Activity picker = Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
        GridView albums = picker.findViewById(R.id.gridViewAlbum);
        GridView images = picker.findViewById(R.id.gridViewListAlbum);
        waitFor(() -> images.getAdapter() != null && images.getAdapter().getCount() == 2);
        // Camera is tapped again before the scan of Pets has come back.
        albums.getAdapter().getView(1, null, albums).performClick();
        albums.getAdapter().getView(0, null, albums).performClick();
        // Pets holds one photo, so a count of two or more means a Camera list is showing. The path
        // check then requires that it be Camera's photos, newest first.
        waitFor(() -> images.getAdapter().getCount() >= 2);
        assertEquals(Arrays.asList(newest.getPath(), old.getPath()), paths(images));
    }

    @Test
    public void mainHandsCopiesOfThePicksToSwapImageWhoseDeleteSparesTheOriginal() throws Exception {
        ArrayList<String> picks = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png", "c.png", "d.png"}) {
            picks.add(photo("DCIM/Camera", name, 1).getPath());
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent request = fromMenu(main, R.id.linearStart).intent;
        // receiveResult hands MainActivity the picks as if the picker had returned them.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().putStringArrayListExtra("KEY_DATA_RESULT", picks));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SwapImageActivity.class.getName(), next.getComponent().getClassName());
        // MediaState holds paths to copies: the first copy's bytes equal photo a's, and the delete
        // below shows it is a separate file.
        assertEquals(4, MediaState.imagePaths.size());
        String copyOfA = MediaState.imagePaths.get(0);
        assertArrayEquals(Files.readAllBytes(new File(picks.get(0)).toPath()), Files.readAllBytes(new File(copyOfA).toPath()));

        SwapImageActivity swap = Robolectric.buildActivity(SwapImageActivity.class, next).setup().get();
        // Deleting grid row 0 removes the copy's file and its path, but the original photo stays.
        cell(swap.findViewById(R.id.grid_swap_images), 0).findViewById(R.id.delete).performClick();
        assertTrue(new File(picks.get(0)).exists());
        assertFalse(new File(copyOfA).exists());
        assertEquals(3, MediaState.imagePaths.size());
        assertFalse(MediaState.imagePaths.contains(copyOfA));
    }

    @Test
    public void swapReordersCropsAndDeletesTheVideosPhotos() throws Exception {
        File a = photo("DCIM/Camera", "a.png", 4), b = photo("DCIM/Camera", "b.png", 3);
        File c = photo("DCIM/Camera", "c.png", 2), d = photo("DCIM/Camera", "d.png", 1);
        // Set directly, so here the grid holds the original photos and delete acts on them.
        MediaState.imagePaths = new ArrayList<>(Arrays.asList(a.getPath(), b.getPath(), c.getPath(), d.getPath()));
        SwapImageActivity swap = Robolectric.buildActivity(SwapImageActivity.class).setup().get();
        GridView grid = swap.findViewById(R.id.grid_swap_images);

        // Cell 2 is laid out first so that its coordinates are real.
        View target = cell(grid, 2);
        // The local state 0 is the dragged position. Dropping just inside cell 2 moves a to index
        // 2 and shifts b and c up, giving b, c, a, d: a move, not a swap.
        grid.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).setLocalState(0).build());
        grid.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setLocalState(0)
                .setX(target.getLeft() + 1).setY(target.getTop() + 1).build());
        assertEquals(Arrays.asList(b.getPath(), c.getPath(), a.getPath(), d.getPath()), MediaState.imagePaths);

        // Cell 1 now holds c, and its edit button starts the cropper for a result.
        cell(grid, 1).findViewById(R.id.edit).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(swap).getNextStartedActivityForResult();
        // The real UCropActivity runs on the request, and its result code and intent are passed
        // back to the swap screen. The screen must put a new, non-empty file in c's place.
        Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        shadowOf(swap).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        String cropped = MediaState.imagePaths.get(1);
        assertNotEquals(c.getPath(), cropped);
        assertTrue(new File(cropped).length() > 0);

        // Cell 3 is d. Its file is deleted as well, because these paths are the originals.
        cell(grid, 3).findViewById(R.id.delete).performClick();
        assertEquals(Arrays.asList(b.getPath(), cropped, a.getPath()), MediaState.imagePaths);
        assertFalse(d.exists());
        // The adapter's count follows the shortened list.
        assertEquals(3, grid.getAdapter().getCount());

        swap.findViewById(R.id.btn_next).performClick();
        assertEquals(VideoThemeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickingAThemeMakesTheSlideshowVideo() throws Exception {
        MediaState.imagePaths = new ArrayList<>();
        for (String name : new String[]{"1.png", "2.png", "3.png", "4.png"}) {
            MediaState.imagePaths.add(photo("DCIM/Camera", name, 1).getPath());
        }
        // A restart brings back the theme saved before.
        app.getSharedPreferences("MyPref", 0).edit().putString("selected_theme", "SLIDE_LEFT").commit();
        // The commit comes first, so onCreate reads the saved value.
        app.onCreate();
        VideoThemeActivity screen = Robolectric.buildActivity(VideoThemeActivity.class).setup().get();
        // On entry the screen starts ServiceAnim with the saved theme. The intent is kept so it
        // can be delivered to the service below.
        Intent onEntry = shadowOf(app).getNextStartedService();
        assertEquals("SLIDE_LEFT", onEntry.getStringExtra("selected_theme"));
        RecyclerView themes = screen.findViewById(R.id.rv_themes);
        // Row 1's checkbox is showing, which marks row 1 as the saved SLIDE_LEFT theme.
        assertEquals(View.VISIBLE, cell(themes, 1).findViewById(R.id.cbSelect).getVisibility());

        // Tapping row 2 requests CIRCLE_OPEN and shows the progress view while the video is made.
        cell(themes, 2).findViewById(R.id.clickableView).performClick();
        Intent tapped = shadowOf(app).getNextStartedService();
        assertEquals("CIRCLE_OPEN", tapped.getStringExtra("selected_theme"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.progress_making).getVisibility());
        // Robolectric only records started services, so the service is built here and both
        // recorded intents are delivered in order, with start ids 1 and 2.
        ServiceController<ServiceAnim> service = Robolectric.buildService(ServiceAnim.class).create();
        service.withIntent(onEntry).startCommand(0, 1);
        service.withIntent(tapped).startCommand(0, 2);
        // Rendering is real and can be slow; waitFor allows about two minutes.
        waitFor(() -> screen.findViewById(R.id.layout_video_made).getVisibility() == View.VISIBLE);

        screen.findViewById(R.id.btn_open_video).performClick();
        String video = shadowOf(app).getNextStartedActivity().getStringExtra("videopath");
        File folder = new File(Environment.getExternalStorageDirectory(), "Download/lyko");
        assertEquals(folder, new File(video).getParentFile());
        // Waiting for exactly one file means the two theme requests leave a single video in the
        // folder.
        waitFor(() -> folder.list().length == 1);
        // Runs the ffprobe tool from the host's path. Every frame is decoded so it can be counted,
        // and width, height and frame count come out on one comma-separated line.
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-count_frames", "-show_entries",
                "stream=nb_read_frames,width,height", "-of", "csv=p=0", video).start();
        // Four photos of 3 s with 1 s transitions: 9 s at 25 frames a second.
        assertEquals("720,1280,225", new String(probe.getInputStream().readAllBytes()).trim());
        // The album button leads to MyVideo.
        screen.findViewById(R.id.btn_album).performClick();
        assertEquals(MyVideo.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void albumListsPlaysSharesAndDeletesMadeVideos() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent album = fromMenu(main, R.id.llAlbum).intent;
        MyVideo empty = Robolectric.buildActivity(MyVideo.class, album).setup().get();
        // Opened before any video exists, the album lists nothing.
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.rv_my_videos)).getAdapter().getItemCount());

        File folder = new File(Environment.getExternalStorageDirectory(), "Download/lyko");
        folder.mkdirs();
        // Two one-byte files. The older one is backdated a minute, so the newer one is listed
        // first.
        File older = new File(folder, "video_1.mp4"), newer = new File(folder, "video_2.mp4");
        Files.write(older.toPath(), new byte[]{1});
        Files.write(newer.toPath(), new byte[]{2});
        older.setLastModified(System.currentTimeMillis() - 60000);
        MyVideo screen = Robolectric.buildActivity(MyVideo.class, album).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_my_videos);
        assertEquals(2, list.getAdapter().getItemCount());

        // Row 0 is the newer video; a tap opens the player with its path.
        cell(list, 0).performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(newer.getPath(), play.getStringExtra("videopath"));

        cell(list, 0).findViewById(R.id.share).performClick();
        // The share click starts a chooser, so the send intent is read from its EXTRA_INTENT.
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a content URI under the app's provider authority with read access
        // granted, not a raw file path.
        assertEquals("content://com.solbevo.lyko.provider", stream.getScheme() + "://" + stream.getAuthority());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(stream.getPath().endsWith("/Download/lyko/video_2.mp4"));

        // Deleting row 0 removes the newer file and shortens the list to one.
        cell(list, 0).findViewById(R.id.delete).performClick();
        assertFalse(newer.exists());
        assertEquals(1, list.getAdapter().getItemCount());
        // No layout runs before this tap, so child 0 is still the removed row's view. The tap must
        // not delete the older video that now holds position 0.
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        assertTrue("a second quick tap on the removed row spares the next video", older.exists());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
