/*
 * Robolectric tests drive the greeting card designer through real clicks on its views. Before each
 * test, setUp boots a test device and registers a fake gallery provider whose single row points at
 * a freshly written green PNG. It also loads the sample database, whose editor node holds the
 * templates. The helpers open the activity, type into or cancel the latest alert dialog, tap list
 * items, and press action-row buttons by id. Each helper that clicks then drains the main looper,
 * so work the activity posted has run before the asserts. The tests cover the Create entry, the
 * text tools, template tabs, gallery layers, the camera rationale, the quote popup, saving and
 * ScaleCardLayout measurement.
 */
package com.solbevo.lyko;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.solbevo.lyko.ActivityFragment.DisplayShareResultCard;
import com.solbevo.lyko.ActivityFragment.MainActivity;
import com.solbevo.lyko.util.ScaleCardLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The greeting card designer, from the Create menu to the saved card. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DesignerTest {
    /** The phone's gallery: the DATA column of the picked image is {@link #picked}. */
    public static class Gallery extends ContentProvider {
        /**
         * Set in setUp to the absolute path of picked.png, and returned by every query whatever
         * the uri, selection or order.
         */
        static String picked;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String s, String[] args, String order) {
            // The cursor takes the caller's projection, but the row holds one value. MatrixCursor
            // rejects a row whose length differs from the column count, so only a one-column query
            // fits.
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{picked});
            return cursor;
        }
        /**
         * Only query takes part in the designer flow; the other operations answer null or zero and
         * change nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] args) { return 0; }
    }

    /**
     * Its authority matches the one registered in setUp, so the content resolver routes this uri
     * to Gallery.
     */
    private static final Uri PICKED = Uri.parse("content://lyko.test.gallery/images/1");
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The Application must exist before photo() runs, because photo() writes into its cache
        // directory.
        app = TestDevice.boot();
        Robolectric.setupContentProvider(Gallery.class, "lyko.test.gallery");
        // Written fresh for each test, so the provider always hands out a real, decodable image
        // file.
        Gallery.picked = photo("picked.png").getAbsolutePath();
        // The sample tree: its editor node holds the templates background, border and sticker.
        TestDevice.database(new String(Files.readAllBytes(Paths.get("stubs/data/database.json")), "UTF-8"));
    }

    /**
     * Writes the green PNG bytes to the cache directory under the given name, replacing any
     * earlier file, and returns that file.
     */
    private File photo(String name) throws IOException {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(TestDevice.png(Color.GREEN));
        }
        return file;
    }

    /**
     * Runs the tasks already queued on the main looper, so posted UI work takes effect before the
     * test reads views or dialogs.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Design_Editor_Activity open(Intent intent) {
        // setup() takes the activity through create, start, resume and visible; idling then runs
        // whatever onCreate posted, such as the opening dialog.
        Design_Editor_Activity designer = Robolectric.buildActivity(Design_Editor_Activity.class, intent).setup().get();
        idle();
        return designer;
    }

    private Design_Editor_Activity openBare() {
        return open(new Intent(app, Design_Editor_Activity.class));
    }

    private static AlertDialog textDialog() {
        // The latest dialog must be an androidx AlertDialog; any other dialog type throws
        // ClassCastException here.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Types into the showing text dialog and presses OK. */
    private static void type(String text) {
        AlertDialog dialog = textDialog();
        ((EditText) dialog.findViewById(R.id.editTextDialogUserInput)).setText(text);
        // OK is pressed only after the text is set, so the designer reads the typed value when it
        // handles the click.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void cancel() {
        textDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
    }

    /** Taps the item at position of the list the fragment in container shows. */
    private static void pick(Activity activity, int container, int position) {
        ViewGroup group = activity.findViewById(container);
        // The list is taken as the container's last child, the view the most recently shown
        // fragment added. The holder at the position must already be laid out, otherwise
        // findViewHolderForAdapterPosition gives null and the click throws.
        RecyclerView list = (RecyclerView) group.getChildAt(group.getChildCount() - 1);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static void action(Activity designer, int id) {
        // The lookup is scoped to decision_container because the action buttons carry small
        // integer ids such as 1 and 2, which are searched only inside that row.
        designer.findViewById(R.id.decision_container).findViewById(id).performClick();
        idle();
    }

    private static TextView lastText(Design_Editor_Activity designer) {
        // Each textViews entry wraps its TextView as child 0, and the entry added last is the
        // newest text.
        return (TextView) designer.textViews.get(designer.textViews.size() - 1).getChildAt(0);
    }

    private static ViewGroup canvas(Activity designer) {
        return designer.findViewById(R.id.canvastest);
    }

    @Test
    public void menuEntryOpensDesignerWithPickedPhoto() throws Exception {
        // Starts MainActivity with pushMenuKey 2, the screen on which the lyrical_video entry is
        // clicked below.
        Intent create = new Intent(app, MainActivity.class).putExtra(AppConstants.pushMenuKey, 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, create).setup().get();
        idle();
        main.findViewById(R.id.lyrical_video).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        // The picker result carries PICKED, which the Gallery provider resolves to the picked.png
        // path that the next assert expects as img_path.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(PICKED));

        Intent designer = TestDevice.nextActivity();
        assertEquals(Design_Editor_Activity.class.getName(), designer.getComponent().getClassName());
        assertEquals(Gallery.picked, designer.getStringExtra("img_path"));
        // Opening the handed-over intent must put the photo into testframe.
        assertNotNull(((ImageView) open(designer).findViewById(R.id.testframe)).getDrawable());
    }

    @Test
    public void noExtrasOpensTextDialogWhoseOkAddsTextAndEmptyToasts() {
        Design_Editor_Activity designer = openBare();
        // Pressing OK on empty input only toasts; no text layer is created.
        type("");
        assertEquals("MessageBox is Empty!", ShadowToast.getTextOfLatestToast());
        assertTrue(designer.textViews.isEmpty());

        pick(designer, R.id.horizone_scroll, 0); // tab 0's only tool before any text: add text
        cancel();
        assertFalse(textDialog().isShowing());
        assertTrue(designer.textViews.isEmpty());

        pick(designer, R.id.horizone_scroll, 0);
        type("Happy birthday");
        assertEquals("Happy birthday", lastText(designer).getText().toString());
        assertEquals(canvas(designer), designer.textViews.get(0).getParent());
        // Once a text exists the tool list grows to four entries. Later tests use position 1 for
        // size, 2 for colour and 3 for fonts.
        assertEquals(4, ((RecyclerView) ((ViewGroup) designer.findViewById(R.id.horizone_scroll)).getChildAt(0))
                .getAdapter().getItemCount());
    }

    @Test
    public void sizeAndFontToolsChangeTheLastText() {
        Design_Editor_Activity designer = openBare();
        type("Hello");
        pick(designer, R.id.horizone_scroll, 1); // size
        // The size row's child 1 is the SeekBar, and its progress scales the last text.
        ViewGroup row = (ViewGroup) ((ViewGroup) designer.findViewById(R.id.decision_container)).getChildAt(0);
        ((SeekBar) row.getChildAt(1)).setProgress(3);
        // Progress 3 gives a size of 3 × dpToPx(10), three times the 10 dp step. The reset below
        // gives dpToPx(5).
        assertEquals(3 * Design_Editor_Activity.dpToPx(10), lastText(designer).getTextSize(), 0.01);
        action(designer, 2); // reset
        assertEquals(Design_Editor_Activity.dpToPx(5), lastText(designer).getTextSize(), 0.01);

        pick(designer, R.id.horizone_scroll, 1);
        action(designer, 1); // close
        // Close empties the action row entirely.
        assertEquals(0, ((ViewGroup) designer.findViewById(R.id.decision_container)).getChildCount());

        pick(designer, R.id.horizone_scroll, 3); // fonts
        // The first tap on position 3 swaps in the fonts list as the container's last child, so
        // this second tap picks the font at position 3 of that list.
        pick(designer, R.id.horizone_scroll, 3); // font_3: DejaVu Sans Mono Bold Oblique
        assertTrue(lastText(designer).getTypeface().isBold());
        action(designer, 2); // reset to font_2: DejaVu Sans Mono Oblique
        Typeface font2 = lastText(designer).getTypeface();
        assertTrue(font2.isItalic() && !font2.isBold());
    }

    @Test
    public void colorToolColoursTheLastText() {
        Design_Editor_Activity designer = openBare();
        type("Hello");
        pick(designer, R.id.horizone_scroll, 2); // colour
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        assertEquals(app.getColor(R.color.colorAccent), lastText(designer).getCurrentTextColor());
    }

    /** Selects the template tab, picks in the grid it opens and hands the pick back. */
    private Intent template(Design_Editor_Activity designer, int tab, int count) {
        ((TabLayout) designer.findViewById(R.id.testtab)).getTabAt(tab).select();
        // Selecting a template tab starts the grid for a result with request code 500.
        ShadowActivity.IntentForResult request = shadowOf(designer).getNextStartedActivityForResult();
        assertEquals(500, request.requestCode);
        // The grid is built from the very intent the designer sent, so it lists the kind of
        // template chosen by that tab.
        LatestEditorGrid grid = Robolectric.buildActivity(LatestEditorGrid.class, request.intent).setup().get();
        idle();
        RecyclerView list = (RecyclerView) ((ViewGroup) grid.findViewById(R.id.grid_container)).getChildAt(0);
        assertEquals(count, list.getAdapter().getItemCount());
        // Position 1 is picked in every grid, and the grid must finish right after the tap.
        pick(grid, R.id.grid_container, 1);
        assertTrue(grid.isFinishing());
        Intent result = shadowOf(grid).getResultIntent();
        // The grid's own result code and data are fed back to the designer, as the system would
        // deliver them.
        shadowOf(designer).receiveResult(request.intent, shadowOf(grid).getResultCode(), result);
        return result;
    }

    @Test
    public void templateTabsOpenGridWhosePickLandsByKind() {
        Design_Editor_Activity designer = openBare();
        cancel();
        // Four tabs: the text tab plus the background, border and sticker tabs built from the
        // editor node.
        assertEquals(4, ((TabLayout) designer.findViewById(R.id.testtab)).getTabCount());

        Intent result = template(designer, 1, 3);
        // Position 1 of the background grid returns background_2, together with the parent key
        // that says which kind it is.
        assertEquals("background_2", result.getStringExtra("RESULT_STRING"));
        assertEquals("background", result.getStringExtra("KEY_PARENT"));
        assertTrue(canvas(designer).getBackground() instanceof BitmapDrawable);

        template(designer, 2, 3);
        // A border lands as the frame_border background, not on the canvas.
        assertTrue(designer.findViewById(R.id.frame_border).getBackground() instanceof BitmapDrawable);
        int children = canvas(designer).getChildCount();

        template(designer, 3, 3);
        // A sticker adds exactly one child to the canvas, as an image layer holding a drawable.
        assertEquals(children + 1, canvas(designer).getChildCount());
        assertEquals(canvas(designer), designer.imageViews.get(0).getParent());
        assertNotNull(((ImageView) designer.imageViews.get(0).getChildAt(0)).getDrawable());
    }

    @Test
    public void galleryPhotoAddsLayerAndActionRowRemovesTheLast() {
        Design_Editor_Activity designer = openBare();
        type("Hi");
        shadowOf(designer).clickMenuItem(R.id.TakePicture);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult gallery = shadowOf(designer).getNextStartedActivityForResult();
        assertEquals(200, gallery.requestCode);
        shadowOf(designer).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(PICKED));
        // The gallery pick becomes the first image layer, placed on the canvas.
        View layer = designer.imageViews.get(0);
        assertEquals(canvas(designer), layer.getParent());
        assertNotNull(((ImageView) designer.imageViews.get(0).getChildAt(0)).getDrawable());

        // The last layer goes when the action row's second button follows "add text".
        pick(designer, R.id.horizone_scroll, 1);
        pick(designer, R.id.horizone_scroll, 0);
        // The text dialog that "add text" opens is cancelled, so only the action row is left to
        // act.
        cancel();
        action(designer, 2);
        // The removed layer is detached from the canvas, so its parent becomes null.
        assertEquals(null, layer.getParent());
    }

    @Test
    public void actionRowAfterAddTextWithNoPhotoClosesTheRow() {
        Design_Editor_Activity designer = openBare();
        type("Hi");
        pick(designer, R.id.horizone_scroll, 1);
        pick(designer, R.id.horizone_scroll, 0);
        cancel();
        // With no image layer, the same sequence only closes the action row, and the existing text
        // stays on the canvas.
        action(designer, 2);
        assertEquals(0, ((ViewGroup) designer.findViewById(R.id.decision_container)).getChildCount());
        assertEquals(canvas(designer), designer.textViews.get(0).getParent());
    }

    @Test
    public void unreadableTemplatesLeaveTheTextTab() {
        // Points the database at a file that does not exist, so no templates can be read.
        System.setProperty("lyko.database", new File(app.getCacheDir(), "absent.json").getPath());
        Design_Editor_Activity designer = openBare();
        type("Hi");
        // Only the text tab is built, and typing still works.
        assertEquals(1, ((TabLayout) designer.findViewById(R.id.testtab)).getTabCount());
        assertEquals("Hi", lastText(designer).getText().toString());
    }

    @Test
    public void cameraRationaleAsksForThePermission() {
        Design_Editor_Activity designer = openBare();
        cancel();
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        // The camera permission is denied and a rationale is due, which is the case
        // requestCameraPermission is called in.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        designer.requestCameraPermission();
        // Robolectric records a permission request as an activity started for a result with
        // ACTION_REQUEST_PERMISSIONS.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, // not the camera
                shadowOf(designer).getNextStartedActivityForResult().intent.getAction());
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(designer).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void quotePopupLoadsCardOrWritesQuote() throws Exception {
        File card = photo("card.png");
        // A quote extra together with a card path makes the designer open a popup that offers the
        // card or the quote text.
        Intent quote = new Intent(app, Design_Editor_Activity.class).putExtra("CURRQUOT", "Be kind")
                .putExtra("card_share_img_path", card.getAbsolutePath());
        Design_Editor_Activity designer = open(quote);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Be kind", ((TextView) popup.findViewById(R.id.select_card_txt)).getText().toString());
        // Choosing the card closes the popup and loads the card into testframe. The card file is
        // deleted afterwards, as the next assert checks.
        popup.findViewById(R.id.select_card_img).performClick();
        assertFalse(popup.isShowing());
        assertNotNull(((ImageView) designer.findViewById(R.id.testframe)).getDrawable());
        assertFalse(card.exists());

        // A second designer opens from the same intent. Choosing the text button prefills the text
        // dialog with the quote.
        open(quote);
        ShadowDialog.getLatestDialog().findViewById(R.id.select_card_txt_btn).performClick();
        assertEquals("Be kind", ((EditText) textDialog().findViewById(R.id.editTextDialogUserInput)).getText().toString());
    }

    @Test
    public void saveWritesCardWithTextAndNoHandlesThenOpensShare() throws Exception {
        Design_Editor_Activity designer = openBare();
        type("HELLO WORLD HELLO");
        // Saving starts DisplayShareResultCard with the file name ending in status.jpg.
        shadowOf(designer).clickMenuItem(R.id.saveImage_tool);
        Intent share = TestDevice.nextActivity();
        assertEquals(DisplayShareResultCard.class.getName(), share.getComponent().getClassName());
        String name = share.getStringExtra("URL_SHARE_IMAGE");
        assertTrue(name.endsWith("status.jpg"));

        // The saved file sits under the tmp folder of the app's external files directory, and its
        // width equals the canvas width.
        Bitmap saved = BitmapFactory.decodeFile(new File(app.getExternalFilesDir(null), AppConstants.tmpFolder + name).getPath());
        assertEquals(canvas(designer).getWidth(), saved.getWidth());
        int white = 0, pink = 0;
        for (int x = 0; x < saved.getWidth(); x++) {
            for (int y = 0; y < saved.getHeight(); y++) {
                int p = saved.getPixel(x, y);
                // A pixel counts as white when all three channels are above 200; for example,
                // (230, 230, 230) counts.
                white += Color.red(p) > 200 && Color.green(p) > 200 && Color.blue(p) > 200 ? 1 : 0;
                // A pixel counts as pink when red is above 200, green below 120 and blue between
                // 80 and 180; for example, (230, 90, 130) counts.
                pink += Color.red(p) > 200 && Color.green(p) < 120 && Color.blue(p) > 80 && Color.blue(p) < 180 ? 1 : 0;
            }
        }
        // More than 20 near-white pixels are taken as proof that the text was drawn into the saved
        // card.
        assertTrue("the text is drawn", white > 20);
        // No pink pixels means the item's handles were not drawn into the saved image.
        assertEquals("the item's handles are not", 0, pink);
    }

    @Test
    public void scaleCardKeepsThePortraitDesignRatio() {
        ScaleCardLayout card = new ScaleCardLayout(app, null);
        // With an exact width of 720 and an AT_MOST height of 2000, the height follows from the
        // width: 720 × 16 / 9 gives 1280.
        card.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        assertEquals("720x1280", card.getMeasuredWidth() + "x" + card.getMeasuredHeight());
        card.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        assertEquals("168x300", card.getMeasuredWidth() + "x" + card.getMeasuredHeight());
    }
}
