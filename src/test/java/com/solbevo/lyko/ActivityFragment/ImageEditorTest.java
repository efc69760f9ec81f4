/*
 * Drives ImageEditorStatusActivity under Robolectric with native graphics, using a generated
 * 1280x640 picture whose left half is red and right half blue, so a pixel read tells which half a
 * point came from. setUp writes that picture as a PNG, starts the editor with its path and polls
 * until the bitmap loads. Each panel test goes through cancelThenApply, which checks that Back
 * discards the previewed edit and that Apply then records exactly one. The other tests cover undo
 * and redo, both save outcomes, the down fling and a configuration change.
 */
package com.solbevo.lyko.ActivityFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.solbevo.lyko.AppConstants;
import com.solbevo.lyko.R;
import com.solbevo.lyko.TestDevice;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The image editor, started with file_path as the quote pages, jokes and status screens do. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditorTest {
    private static final int RED = Color.RED, BLUE = Color.BLUE;
    private File source;
    private ActivityController<ImageEditorStatusActivity> controller;
    private ImageEditorStatusActivity editor;

    @Before
    public void setUp() throws Exception {
        TestDevice.boot();
        // 1280x640, left half red, right half blue.
        Bitmap image = Bitmap.createBitmap(1280, 640, Bitmap.Config.ARGB_8888);
        image.eraseColor(RED);
        Paint paint = new Paint();
        paint.setColor(BLUE);
        // Blue covers x 640 to 1280, so the colour border sits on the picture's middle column.
        new Canvas(image).drawRect(640, 0, 1280, 640, paint);
        source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.png");
        save(image, source);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEditorStatusActivity.class);
        intent.putExtra("file_path", source.getAbsolutePath());
        controller = Robolectric.buildActivity(ImageEditorStatusActivity.class, intent).setup();
        editor = controller.get();
        // Loading finishes asynchronously, so the main looper is drained and the thread paused up
        // to 500 times, about five seconds, before the assertion reports a failed load.
        for (int i = 0; i < 500 && editor.getBitmap() == null; i++) {
            idle();
            Thread.sleep(10);
        }
        idle();
        assertNotNull("the image loads", editor.getBitmap());
    }

    private static void save(Bitmap bitmap, File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so red and blue decode back exactly; the quality argument is
            // ignored for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        // performClick calls the listener even when the view is disabled, and idling afterwards
        // runs whatever the click posted before the caller asserts.
        editor.findViewById(id).performClick();
        idle();
    }

    private Bitmap shown() {
        return ((BitmapDrawable) editor.mainImage.getDrawable()).getBitmap();
    }

    /**
     * Opens the panel from the home page and does its edit; Back cancels it, leaving the bitmap as
     * it was. Then the same edit with Apply: one new edit, shown, that passes check.
     */
    private void cancelThenApply(int button, Runnable edit, Consumer<Bitmap> check) {
        Bitmap original = editor.getBitmap();
        click(button);
        assertTrue("the panel opens", editor.panelMode > 0);
        edit.run();
        idle();
        // Compared by identity: the preview must be a different bitmap object, whatever its
        // pixels.
        assertNotSame("the panel previews its edit", original, shown());
        // Back while a panel is open only closes it: the original object returns, no edit is
        // counted, the home page and the first banner child show, and the activity stays open.
        editor.onBackPressed();
        idle();
        assertSame(original, editor.getBitmap());
        assertSame(original, shown());
        assertEquals(0, editor.editCount);
        assertEquals(0, editor.panelMode);
        assertEquals(0, editor.bannerFlipper.getDisplayedChild());
        assertFalse(editor.isFinishing());

        click(button);
        edit.run();
        click(R.id.apply);
        Bitmap edited = editor.getBitmap();
        assertNotSame(original, edited);
        assertSame(edited, shown());
        assertEquals(1, editor.editCount);
        assertEquals(0, editor.panelMode);
        assertEquals(0, editor.bannerFlipper.getDisplayedChild());
        check.accept(edited);
    }

    private void touch(View view, int action, float x, float y, long time) {
        // Down time and event time share one timestamp; x and y are in the view's own coordinates,
        // and the event is recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void loadShowsHalfScreenImageFitted() {
        Bitmap bitmap = editor.getBitmap();
        // Decoded no smaller than half the 320x470 screen: 1280x640 subsampled by 2.
        assertEquals(640, bitmap.getWidth());
        // Subsampling by 4 would give 320x160, whose height is under 235, half of 470, so 2 is the
        // largest factor that fits the rule.
        assertEquals(320, bitmap.getHeight());
        assertSame(bitmap, shown());
        // Maps the bitmap's rectangle through the view's image matrix to find where it is drawn:
        // the full view width, with equal space above and below, so the bitmap is fitted and
        // vertically centred.
        RectF drawn = new RectF(0, 0, 640, 320);
        editor.mainImage.getImageMatrix().mapRect(drawn);
        assertTrue(editor.mainImage.getWidth() > 0);
        assertEquals(0f, drawn.left, 0.5f);
        assertEquals(editor.mainImage.getWidth(), drawn.right, 0.5f);
        assertEquals(editor.mainImage.getHeight() - drawn.bottom, drawn.top, 0.5f);
        assertEquals(0, editor.editCount);
    }

    @Test
    public void stickerPlacesTheChosenImageInTheMiddle() {
        final ViewGroup list = (ViewGroup) editor.findViewById(R.id.sticker_list);
        Bitmap sticker = BitmapFactory.decodeResource(editor.getResources(), R.drawable.sticker_1);
        cancelThenApply(R.id.btn_sticker, () -> list.getChildAt(0).performClick(), edited -> {
            // A sticker pixel must land on the picture's centre (320, 160), while the corner
            // pixels keep their red and blue, so the sticker covers only the middle.
            assertEquals(sticker.getPixel(48, 48), edited.getPixel(320, 160));
            assertEquals(RED, edited.getPixel(5, 5));
            assertEquals(BLUE, edited.getPixel(635, 315));
        });
    }

    @Test
    public void textWritesTheTypedTextInTheChosenColour() {
        cancelThenApply(R.id.btn_text, () -> {
            ((EditText) editor.findViewById(R.id.text_input)).setText("HELLO");
            editor.findViewById(R.id.text_color_yellow).performClick();
        }, edited -> {
            // Counts exact yellow pixels across the full width in rows 100 to 219, the band around
            // centre row 160; more than 200 means letters were drawn there.
            int yellow = 0;
            for (int x = 0; x < 640; x++) {
                for (int y = 100; y < 220; y++) {
                    yellow += edited.getPixel(x, y) == Color.YELLOW ? 1 : 0;
                }
            }
            assertTrue("yellow letters: " + yellow, yellow > 200);
            assertEquals(RED, edited.getPixel(5, 5));
        });
    }

    @Test
    public void filterTurnsThePictureGrey() {
        cancelThenApply(R.id.btn_filter, () -> editor.findViewById(R.id.filter_grey).performClick(), edited -> {
            // A point from each half must come out with equal channels, and the former red half
            // must stay lighter than the former blue half.
            for (int pixel : new int[]{edited.getPixel(5, 5), edited.getPixel(635, 315)}) {
                assertEquals(Color.red(pixel), Color.green(pixel));
                assertEquals(Color.green(pixel), Color.blue(pixel));
            }
            assertTrue(Color.red(edited.getPixel(5, 5)) > Color.red(edited.getPixel(635, 315)));
        });
    }

    @Test
    public void paintDrawsTheFingerStroke() {
        final View overlay = editor.customPaintView;
        cancelThenApply(R.id.btn_paint, () -> {
            // The paint overlay is shown while the paint panel is open; the check after Apply
            // expects it GONE.
            assertEquals(View.VISIBLE, overlay.getVisibility());
            editor.findViewById(R.id.paint_color_black).performClick();
            // Across the middle of the view, which shows the middle row of the picture.
            float y = editor.mainImage.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            touch(overlay, MotionEvent.ACTION_DOWN, 20, y, t);
            touch(overlay, MotionEvent.ACTION_MOVE, 300, y, t + 10);
            touch(overlay, MotionEvent.ACTION_UP, 300, y, t + 20);
        }, edited -> {
            // Columns 200 and 450 lie inside the stroke on the middle row, while row 20 above it
            // stays red.
            assertEquals(Color.BLACK, edited.getPixel(200, 160));
            assertEquals(Color.BLACK, edited.getPixel(450, 160));
            assertEquals(RED, edited.getPixel(200, 20));
            assertEquals(View.GONE, overlay.getVisibility());
        });
    }

    @Test
    public void cropCutsToTheSquareInTheMiddle() {
        cancelThenApply(R.id.btn_crop, () -> editor.findViewById(R.id.crop_square).performClick(), edited -> {
            // A centred square of the 640x320 picture spans columns 160 to 479, so the border at
            // column 320 moves to 160: column 150 is red and column 170 is blue.
            assertEquals(320, edited.getWidth());
            assertEquals(320, edited.getHeight());
            assertEquals(RED, edited.getPixel(150, 160));
            assertEquals(BLUE, edited.getPixel(170, 160));
        });
    }

    @Test
    public void rotateTurnsByTheChosenAngle() {
        cancelThenApply(R.id.btn_rotate, () -> editor.findViewById(R.id.rotate_right).performClick(), edited -> {
            // A quarter turn makes 640x320 into 320x640. Turning clockwise, new row y takes old
            // column y, so row 20 comes from red column 20 and row 620 from blue column 620.
            assertEquals(320, edited.getWidth());
            assertEquals(640, edited.getHeight());
            // A quarter turn clockwise puts the red left half on top.
            assertEquals(RED, edited.getPixel(160, 20));
            assertEquals(BLUE, edited.getPixel(160, 620));
        });
    }

    @Test
    public void galleryPlacesThePickedPhotoInTheMiddle() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap green = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        save(green, photo);
        cancelThenApply(R.id.btn_gallery, () -> {
            editor.findViewById(R.id.gallery_pick).performClick();
            // The pick button must start ACTION_GET_CONTENT for a result; the test answers it with
            // the file URI of the 100x100 green photo.
            Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        }, edited -> {
            assertEquals(Color.GREEN, edited.getPixel(320, 160));
            assertEquals(RED, edited.getPixel(5, 5));
        });
    }

    @Test
    public void undoAndRedoStepWithoutAddingEdits() {
        Bitmap original = editor.getBitmap();
        click(R.id.btn_filter);
        click(R.id.filter_grey);
        click(R.id.apply);
        Bitmap grey = editor.getBitmap();
        // Undo returns the original object itself, and a second undo stays there. Redo then brings
        // back the same grey object, and editCount stays 1 throughout.
        click(R.id.undo_btn);
        assertSame(original, editor.getBitmap());
        assertSame(original, shown());
        click(R.id.undo_btn);
        assertSame(original, editor.getBitmap());
        click(R.id.redo_btn);
        assertSame(grey, editor.getBitmap());
        assertSame(grey, shown());
        assertEquals(1, editor.editCount);
    }

    @Test
    public void saveWithoutEditReturnsTheOriginalPath() {
        click(R.id.save_btn);
        // With no edit, saving finishes with RESULT_OK, hands back the source path unchanged with
        // image_is_edit false, and starts no other screen.
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();
        assertEquals(source.getAbsolutePath(), result.getStringExtra("file_path"));
        assertFalse(result.getBooleanExtra("image_is_edit", true));
        assertEquals(null, shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void saveAfterEditWritesJpegAndOpensShareScreen() throws Exception {
        click(R.id.btn_rotate);
        click(R.id.rotate_left);
        click(R.id.apply);
        click(R.id.save_btn);
        // After an edit, saving starts DisplayShareResultCard with a file name under
        // AppConstants.tmpFolder in the external files dir, and the editor stays open.
        Intent share = TestDevice.nextActivity();
        assertEquals(DisplayShareResultCard.class.getName(), share.getComponent().getClassName());
        String name = share.getStringExtra("URL_SHARE_IMAGE");
        assertTrue(name, name.endsWith("status.jpg") && !name.contains(" "));
        File saved = new File(editor.getExternalFilesDir(null), AppConstants.tmpFolder + name);
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getAbsolutePath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(320, jpeg.getWidth());
        assertEquals(640, jpeg.getHeight());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void backOnHomeLeavesAndDownFlingClosesOnlyCrop() {
        long t = SystemClock.uptimeMillis();
        click(R.id.btn_rotate);
        click(R.id.rotate_right);
        // A down fling while the rotate panel is open leaves it open.
        fling(t);
        assertEquals("the crop page is only a neighbour", 6, editor.panelMode);
        editor.onBackPressed();
        click(R.id.btn_crop);
        click(R.id.crop_square);
        fling(t + 100);
        // The same fling on the crop panel closes it, and the view shows the current bitmap.
        assertEquals(0, editor.panelMode);
        assertSame(editor.getBitmap(), shown());
        assertFalse(editor.isFinishing());
        // Back on the home page finishes the activity.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void turningThePhoneKeepsTheEditAndThePanelsWork() {
        click(R.id.btn_filter);
        click(R.id.filter_grey);
        click(R.id.apply);
        Bitmap grey = editor.getBitmap();
        Configuration land = new Configuration(editor.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange recreates the activity unless it handles the change itself, so the
        // controller is asked for the current instance. The grey bitmap object and the edit count
        // carry over, and the sticker panel still works.
        controller.configurationChange(land);
        editor = controller.get();
        idle();
        assertSame(grey, editor.getBitmap());
        click(R.id.btn_sticker);
        ((ViewGroup) editor.findViewById(R.id.sticker_list)).getChildAt(0).performClick();
        click(R.id.apply);
        assertEquals(2, editor.editCount);
        assertEquals(0, editor.panelMode);
    }

    private void fling(long t) {
        // Down at y 20, a move to 120 and up at 220, 10 ms apart: 200 pixels down in 20 ms, a
        // downward fling.
        touch(editor.mainImage, MotionEvent.ACTION_DOWN, 100, 20, t);
        touch(editor.mainImage, MotionEvent.ACTION_MOVE, 100, 120, t + 10);
        touch(editor.mainImage, MotionEvent.ACTION_UP, 100, 220, t + 20);
        idle();
    }
}
