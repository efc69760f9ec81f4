/*
 * Runs a design editor where the user places text, photos, stickers, backgrounds and borders on a
 * canvas layout and saves the result as a JPEG. onCreate loads the layout, then fills the frame
 * from an intent path or opens a share or text prompt, and starts a template read whose result
 * becomes the tool tabs. Tab, option-list and action-fragment callbacks flow through
 * onTabSelected, onItemSelected and onActionClicked, which use currentTool and toolState to decide
 * what the newest text view receives. Camera, gallery, colour and template choices return through
 * onActivityResult keyed by request codes 100, 200, 300/400 and 500, and added views are tracked
 * in textViews and imageViews with their counters.
 */
package com.solbevo.lyko;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.solbevo.lyko.ActivityFragment.DisplayShareResultCard;
import com.solbevo.lyko.model.DownloadItem;
import com.solbevo.lyko.model.FileInfo;
import com.solbevo.lyko.model.LabeledOption;
import com.solbevo.lyko.status.DrawObjectListFragment;
import com.solbevo.lyko.status.ObjectActionFragment;
import com.solbevo.lyko.util.Analytics;
import com.solbevo.lyko.util.EditableImageView;
import com.solbevo.lyko.util.EditableTextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Implements both fragment listener interfaces, so option taps, action buttons and size changes
 * from the hosted fragments all arrive through the overridden callbacks below.
 */
public class Design_Editor_Activity extends AppCompatActivity
		implements ObjectActionFragment.ActionListener, DrawObjectListFragment.OnItemSelectedListener {
	/**
	 * Assigned in loadTemplatesFromFirebase; nothing else reads it here.
	 */
	com.google.firebase.database.FirebaseDatabase database;
	/**
	 * textCount must equal textViews.size(). addTextView depends on that equality when it reads
	 * back the view it just added.
	 */
	int textCount;
	/**
	 * The text view made by the latest addTextView call; size, colour and font changes from the
	 * callbacks are applied to it.
	 */
	private EditableTextView currentText;
	/**
	 * Bound in onCreate to the same canvastest layout as canvasRoot; text views are added through
	 * this field and images through canvasRoot.
	 */
	private RelativeLayout canvasLayout;
	/**
	 * Last image view created from the camera, gallery or sticker grid.
	 */
	EditableImageView currentImage;
	/**
	 * Value handed to setTextSize, always computed through dpToPx, so it already includes the
	 * screen density.
	 */
	float currentTextSize;
	private TabLayout toolTabs;
	/**
	 * Parent for added image views; shares the canvastest layout with canvasLayout, so text and
	 * images stack in one container.
	 */
	RelativeLayout canvasRoot;
	/**
	 * Holds one of the toolNames literals and is compared with ==, which works because Java
	 * interns identical string literals, including those in the local array in onItemSelected.
	 */
	String currentTool;
	ObjectActionFragment textStyleFragment;
	ArrayList<EditableTextView> textViews = new ArrayList<EditableTextView>();// For text View
	ArrayList<EditableImageView> imageViews = new ArrayList<EditableImageView>();// For Image View
	int imageCount = 0;// Increasing Value of Image Pass to Add to List
	/**
	 * 0 while the top-level text-tool list is showing; onItemSelected sets it to 1 once the fourth
	 * entry is picked, so the next list tap is read as a font number, and onActionClicked resets
	 * it to 0.
	 */
	int toolState = 0;
	/**
	 * Only the first four entries are used, as tool markers by index.
	 */
	String[] toolNames = new String[]{"spawn_Action", "text_Size", "text_Color", "text_Bg", "text_font", "Addnew"};
	/**
	 * Written by launchCamera and read back by addCapturedImage when result code 100 arrives.
	 */
	private Uri captureUri;
	private DrawObjectListFragment optionsFragment;
	private ImageView backgroundImage;
    /**
     * Loaded in onCreate; entries 2 and 9 are used as name prefixes for the option lists.
     */
    String[] imageNames;
    String imagePath;
    ImageView frameImage;
    final Context context = this;
    com.google.android.gms.ads.InterstitialAd interstitialAd;

    /**
     * Backs the template tabs: tab position p above 0 maps to templates.get(p - 1), because tab 0
     * is the fixed text tab.
     */
    ArrayList<FileInfo> templates = new ArrayList<FileInfo>();
    /**
     * Filled by the template load; setTemplates then makes templates refer to this same list.
     */
    ArrayList<FileInfo> templateList = new ArrayList<FileInfo>();

    /**
     * One download entry per loaded template, built alongside templateList.
     */
    public ArrayList<DownloadItem> items = new ArrayList<>();
    /**
     * App-specific external files directory, set in onCreate; saveCanvasAsImage writes under it.
     */
    String externalDirPath;

	//Starting Activity to Getting Result
	private void openGrid(String keyMain) {
		// Request code 500 routes the grid's selection to the template branch of onActivityResult.
		Intent intent = new Intent(Design_Editor_Activity.this, LatestEditorGrid.class);
		intent.putExtra("keyMain", keyMain);
		startActivityForResult(intent, 500);
	}

	/**
	 * Must run after findViews, since it uses toolTabs.
	 */
	private void setupTabs() {
		toolTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				Design_Editor_Activity.this.onTabSelected(tab.getPosition());
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
				// Reselection is routed the same way, so tapping the already active tab reopens
				// its list or grid.
				Design_Editor_Activity.this.onTabSelected(tab.getPosition());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}
		});
	}

    /**
     * Starts the camera to capture a photo.
     */
    private void launchCamera() {
        // Create intent to take a picture
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        //fetching the uri
        captureUri = getCaptureUri(1);

        //Setting the fetched uri to intent
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);

        // Code 100 makes onActivityResult call addCapturedImage, which decodes the file at
        // captureUri.
        startActivityForResult(captureIntent, 100);
    }

	/**
	 * Uses the system display density and truncates; for example dp 12 at density 2.75 gives 33.0,
	 * returned as 33.
	 */
	public static int dpToPx(int dp) {
		DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
		return (int) (dp * displayMetrics.density);
	}

	/**
	 * A fresh fragment is stored each time so onActionClicked can later remove exactly the one on
	 * screen.
	 */
	private void showTextStyleFragment(String type) {
		textStyleFragment = new ObjectActionFragment();
		textStyleFragment.setObjectName(type);
		replaceDecisionFragment(textStyleFragment);
	}

	private void findViews() {
		toolTabs = (TabLayout) findViewById(R.id.testtab);
	}

	/**
	 * Create file for captured image and returns its uri
	 *
	 * @param type of a media, either image or video
	 * @return uri for the given media
	 */
	public Uri getCaptureUri(int type) {
		// Type 1 yields an IMG_ .jpg path and type 2 a VID_ .mp4 path inside the Pictures
		// subfolder.
		return Uri.fromFile(createMediaFile(type));
	}

	/**
	 * Returns file for captured image or video
	 *
	 * @param type of a media, either image or video
	 * @return file for given type
	 */
	private static File createMediaFile(int type) {
		/* This directory is the public directory for saving pictures,
		 * we can get it from Environment class and calling static
		 * getExternalStoragePublicDirectory method which requires
		 * the type of directory which publicly shared.
		 */
		File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Hello Camera");

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
			// Returns null when the folder is missing and cannot be created, so callers get no
			// file.
			Log.d("Hello Camera", "Oops! Failed create Hello Camera directory");
			return null;
		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
		// The name uses a second-resolution timestamp, so two captures in the same second resolve
		// to the same file.
		File mediaFile;
		// Only types 1 and 2 are accepted; any other value returns null.
		if (type == 1) {
			mediaFile = new File(
					mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");

		}

		else if (type == 2) {

			mediaFile = new File(
					mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");

		}

		else {
			return null;
		}

		return mediaFile;
	}

    /**
     * Called when image captured.
     */
    private void addCapturedImage() {

        // Only NullPointerException is caught, for example when captureUri is null; in that case
        // no view is added.
        try {
            //Initializing the decode options
            BitmapFactory.Options options = new BitmapFactory.Options();

            //decoding the file and fetching the bitmap
            Bitmap bitmap = BitmapFactory.decodeFile(captureUri.getPath(), options);

            //setting the photo to image view
            currentImage = new EditableImageView(this);
            currentImage.setImageBitmap(bitmap);
            imageViews.add(currentImage);
            // Reads back by imageCount, which equals imageViews.size() as long as every add also
            // increments the counter.
            canvasRoot.addView(imageViews.get(imageCount));
            imageCount++;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

	/**
	 * Lets the user choose a text colour from the app's own colours. The choice is handed to
	 * onActivityResult under the given request code, as RESULT_STRING in hex without '#'.
	 */
	private void showColorChooser(final int requestCode) {
		// Colour resource ids; the dialog shows their resource entry names as labels.
		final int[] colors = {R.color.white, R.color.grey_500, R.color.colorPrimary, R.color.colorAccent,
				R.color.primary_pattern_text_color_0, R.color.primary_pattern_text_color_1};
		String[] names = new String[colors.length];
		for (int i = 0; i < colors.length; i++) {
			names[i] = getResources().getResourceEntryName(colors[i]);
		}
		new androidx.appcompat.app.AlertDialog.Builder(Design_Editor_Activity.this)
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						// Masks off alpha and formats six uppercase hex digits; for example
						// 0xFF3F51B5 becomes "3F51B5", and onActivityResult prefixes '#'.
						String hex = String.format("%06X", getResources().getColor(colors[item]) & 0xFFFFFF);
						// Calls onActivityResult directly, so a colour choice goes through the
						// same handler as results from other activities.
						onActivityResult(requestCode, RESULT_OK, new Intent().putExtra("RESULT_STRING", hex));
					}
				}).show();
	}

    /**
     *Method is to show dalog for options of camera and gallery.
     */
    private void showAddPhotoDialog() {

        // Offers camera, gallery or cancel, logging an analytics event for each choice.
        String selectImage = "Add Photo!";
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};

        // One bundle is reused; each choice overwrites the same two keys before logging.
        final Bundle bundle = new Bundle();

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(Design_Editor_Activity.this);
        builder.setTitle(selectImage);
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Choices are matched by their label text, so a label must change here and in
                // options together.
                if (options[item].equals("Take Photo")) {

                    Analytics.getInstance().log("GREETING EDITOR CAPTURE PICTURE");

                    bundle.putString(AppConstants.choiceEvent, AppConstants.cameraEvent);
                    bundle.putString("screen_name", AppConstants.designEditorActivity);

                    Analytics.getInstance().logEvent(context, AppConstants.requestEvent, bundle);

                    try {
                        // Any exception from starting the camera, such as a missing permission,
                        // falls through to the permission request instead.
                        launchCamera();
                    } catch (Exception e) {
                        Log.d("Exception", "" + e);
                        requestCameraPermission();
                    }

                } else if (options[item].equals("Choose from Gallery")) {

                    bundle.putString(AppConstants.choiceEvent, AppConstants.galleryEvent);
                    bundle.putString("screen_name", AppConstants.designEditorActivity);

                    Analytics.getInstance().logEvent(context, AppConstants.requestEvent, bundle);

                    Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Code 200 sends the picked image to the gallery branch of onActivityResult.
                    startActivityForResult(pickPhoto, 200);

                } else if (options[item].equals("Cancel")) {

                    bundle.putString(AppConstants.choiceEvent, AppConstants.cancelEvent);
                    bundle.putString("screen_name", AppConstants.designEditorActivity);

                    Analytics.getInstance().logEvent(context, AppConstants.requestEvent, bundle);

                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

	/**
	 * Tab 0 shows the text-tool list; every other tab opens the template grid for its template.
	 */
	private void onTabSelected(int position) {
		if (position == 0) {
            // List state 1 is used before any text view exists and state 4 after the first one is
            // added.
            if (textCount == 0) {
                showOptionsFragment(optionsFragment, imageNames[2] + "_", 1, R.id.horizone_scroll);
            } else {
                showOptionsFragment(optionsFragment, imageNames[2] + "_", 4, R.id.horizone_scroll);
            }
        } else {
			openGrid(templates.get(position - 1).getName());
        }
	}

    /**
     * Method to populate tabs.
     */
    private void populateTabs() {
        // The text tab is added selected; template tabs follow in list order.
        TabLayout.Tab textTab = toolTabs.newTab();

        textTab.setIcon(R.drawable.text_0);
        toolTabs.addTab(textTab, true);

        for (int i = 0; i < templates.size(); i++) {


            String source = templates.get(i).getName();
            TabLayout.Tab tab = toolTabs.newTab();
            // The icon is looked up by the template name as a drawable; a name with no such
            // drawable gives id 0.
            tab.setIcon(getDrawableId(Design_Editor_Activity.this, source));
            toolTabs.addTab(tab);

            Log.i("EditorTabs", source);
        }
    }

    /**
     * Method is for Show Input Dialog.
     **/
    public void showTextInputDialog(String currentQuoteTest) {
        // Each confirmed entry creates a new text view; the prefilled text is not edited in place.
        Analytics.getInstance().log("GREETING EDITOR TEXT ALERT TEXT BOX CLICKED");

        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.promt, null);

        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);

        // set the prompt layout to the alert dialog builder
        alertDialogBuilder.setView(promptsView);

        final EditText userInput = (EditText) promptsView
                .findViewById(R.id.editTextDialogUserInput);
        userInput.setHint("Message Here");
        userInput.setText(currentQuoteTest);
        // set dialog message
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Only an entirely empty field is rejected; whitespace-only text is accepted and
                // added.
                if (userInput.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "MessageBox is Empty!", Toast.LENGTH_SHORT).show();
                } else {
                    String currQuot = userInput.getText().toString();
                    // Passing textCount keeps the counter in step: addTextView stores count + 1.
                    addTextView(currQuot, textCount);
                }
            }
        });
        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });
        // create alert dialog
        androidx.appcompat.app.AlertDialog alertDialog =

                alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

	/**
	 * Handles the CAMERA permission.
	 * Explains it first if a rationale should be shown, then requests it.
	 */
	public void requestCameraPermission() {
		// Both branches request CAMERA with code 1; the rationale branch also shows a toast. The
		// answer arrives in onRequestPermissionsResult.
		if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this,
				Manifest.permission.CAMERA)) {

			androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);

			Toast.makeText(this, "CAMERA permission allows us to Access CAMERA app", Toast.LENGTH_LONG).show();
		} else {

			// Camera permission has not been granted yet. Request it directly.
			androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{
					Manifest.permission.CAMERA}, 1);
		}

	}

    // Loads the editor templates from Firebase
	public void loadTemplatesFromFirebase() {
		database = com.google.firebase.database.FirebaseDatabase.getInstance();
		com.google.firebase.database.DatabaseReference myRef = database.getReference("editor");
		// Keeps this node cached on the device, which lets later reads be served from local data.
		myRef.keepSynced(true);

		// The completion listener runs on the main thread, so it can touch views and call
		// populateTabs directly.
		myRef.get().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.database.DataSnapshot>() {
			@Override
			public void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.database.DataSnapshot> task) {
				// Each child of the "editor" node must be a map whose values are strings. Entries
				// are appended to templateList, so a second load would duplicate the templates.
				// A failed read (offline, or read denied) leaves only the fixed first tab.
				if (!task.isSuccessful()) {
					// On a failed read the list is still handed over, so the tab strip keeps its
					// fixed text tab.
					setTemplates(templateList);
					return;
				}
				for (com.google.firebase.database.DataSnapshot shot : task.getResult().getChildren()) {
					// The cast and the string casts below throw if a child is not a map of
					// strings.
					Map value = (Map) shot.getValue();
					FileInfo fileInfo = new FileInfo();
					// Setter names do not match the keys they read; for example the value under
					// MODIFIED_DATE is stored as the checksum that DownloadItem receives.
					fileInfo.setName((String) value.get(AppConstants.DISPLAY_NAME));
					fileInfo.setUrl((String) value.get(AppConstants.URL));
					fileInfo.setPreview((String) value.get(AppConstants.statusKey));
					fileInfo.setSize((String) value.get(AppConstants.CREATION_DATE));
					fileInfo.setModified((String) value.get(AppConstants.CREATION_TIME));
					fileInfo.setChecksum((String) value.get(AppConstants.MODIFIED_DATE));
					fileInfo.setOwner((String) value.get(AppConstants.MODIFIED_TIME));
					fileInfo.setType((String) value.get(AppConstants.parentKeyPrefix));

					DownloadItem item = new DownloadItem(fileInfo.getUrl(), "main",
							fileInfo.getName(),fileInfo.getChecksum());

					items.add(item);
					templateList.add(fileInfo);
				}
				// Called once after all children are read, so tabs are built in one pass.
				setTemplates(templateList);
			}
		});
	}

	/**
	 * Each call appends tabs for every entry in the list after the existing ones.
	 */
	public void setTemplates(ArrayList<FileInfo> list){
		templates = list;
		populateTabs();
	}

    /**
     * Receives the bare file name from saveCanvasAsImage, not the full path.
     */
    public void openShareResult(String urlImapath) {
        Intent openShareCardIntent = new Intent(this, DisplayShareResultCard.class);
        openShareCardIntent.putExtra("URL_SHARE_IMAGE", urlImapath);
        startActivity(openShareCardIntent);
    }

	/**
	 * Adds a centred text view with the given text to the canvas and switches the option list to
	 * its with-text state.
	 */
	public void addTextView(String str, int count) {
		currentText = new EditableTextView(this);
		// 12 dp converted to pixels; at density 3 that is 36.
		currentTextSize = dpToPx(12);
		currentText.setTextSize(currentTextSize);
		currentText.setLayoutGravity(Gravity.CENTER);
		currentText.setText(str);
		// getColor(int) on Context exists from API 23, so older devices keep the view's default
		// text colour.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			currentText.setTextColor(getColor(R.color.icons));
		}
		textViews.add(currentText);
		canvasLayout.addView(textViews.get(textCount));
		// With count equal to textCount, the counter now equals textViews.size() again.
		textCount = count + 1;

		// State 4 is the list shown once at least one text view exists.
		showOptionsFragment(optionsFragment, imageNames[2] + "_", 4, R.id.horizone_scroll);

	}

	public void showSharePopup(final String quote, final String imagePath) {

		// May yield null when the file is missing; the preview is set only when the bitmap is
		// non-null.
		final Bitmap mbitmap = BitmapFactory.decodeFile(imagePath);
		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.editor_choice_popup);

		ImageView imageView = (ImageView) dialog.findViewById(R.id.card_demo);
		TextView quoteText = (TextView) dialog.findViewById(R.id.select_card_txt);
		quoteText.setText(quote);
		Button loadButton = (Button) dialog.findViewById(R.id.select_card_img);
		Button nextButton = (Button) dialog.findViewById(R.id.select_card_txt_btn);

		//setting up onclick action performed
		loadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Puts the shared image into the frame and then removes its source file.
				frameImage.setImageBitmap(mbitmap);

				dialog.dismiss();

				// Deletion falls back to the canonical path and then to the app's private files by
				// name.
				File fdelete = new File(imagePath);
				if (!fdelete.delete()) {
					boolean deleted ;
					try {
						deleted = fdelete.getCanonicalFile().delete();
					} catch (IOException e) {
						deleted = false;
						e.printStackTrace();
					}
					if (!deleted) {
						getApplicationContext().deleteFile(fdelete.getName());
					}
				}
			}
		});

		//setting up onclick action performed
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Reopens the text prompt prefilled with the shared quote.
				showTextInputDialog(quote);
				dialog.dismiss();
			}
		});

		if (mbitmap != null) {
			imageView.setImageBitmap(mbitmap);
		}
		dialog.show();
	}

	public void loadImageFromPath(String filePath) {
		Bitmap b = BitmapFactory.decodeFile(filePath);
		frameImage.setImageBitmap(b);
	}

	/**
	 * Option values start at 1, so value 1 maps to index 0.
	 */
	@Override public void onItemSelected(LabeledOption value) {
        int index = value.value - 1;

		if (toolState == 0) {
			// This local array hides the field but reuses the same literals, so later == checks
			// against the field still match.
			String[] toolNames = {"spawn_Action", "text_Size", "text_Color", "text_Bg", "text_font"};

			final Bundle bundle = new Bundle();
            switch (index) {

				case 0:
					currentTool = toolNames[0];
					showTextInputDialog("");
                    bundle.putString(AppConstants.choiceEvent, "AlertTextDiloge");
                    bundle.putString("screen_name", AppConstants.designEditorActivity);
					Analytics.getInstance().logEvent(context, AppConstants.clickEvent, bundle);
					break;

				case 1:
                    bundle.putString(AppConstants.choiceEvent, "text_size");
                    bundle.putString("screen_name", AppConstants.designEditorActivity);
					Analytics.getInstance().logEvent(context, AppConstants.clickEvent, bundle);
					currentTool = toolNames[1];
					showTextStyleFragment("text_size");
					break;

				case 2:
                    bundle.putString(AppConstants.choiceEvent, "text_color");
                    bundle.putString("screen_name", AppConstants.designEditorActivity);
					Analytics.getInstance().logEvent(context, AppConstants.clickEvent, bundle);
					currentTool = toolNames[2];
					showColorChooser(300);
					break;

				case 3:
                    bundle.putString(AppConstants.choiceEvent, "text_bg");
                    bundle.putString("screen_name", AppConstants.designEditorActivity);
					Analytics.getInstance().logEvent(context, AppConstants.clickEvent, bundle);
					currentTool = toolNames[3];

					toolState = 0;
					showTextStyleFragment("candy_");
					// Shows the list built from imageNames[9] in state 15 in place of the text
					// tools.
					showOptionsFragment(optionsFragment, imageNames[9] + "_", 15, R.id.horizone_scroll);
					break;

				default:
					break;
			}

		}

		// Runs for every tap; with toolState 1 and currentTool set to the fourth name, the tap is
		// treated as a font pick.
		if (currentTool == toolNames[1] && toolState == 1) {

		} else if (currentTool == toolNames[2] && toolState == 1) {

			currentText.setBackgroundResource(R.drawable.custombordertextview);
			GradientDrawable drawable = (GradientDrawable) currentText.getBackground();
		} else if (currentTool == toolNames[3] && toolState == 1) {
			Typeface customFont;
			try {
				final Bundle bundle = new Bundle();
				bundle.putString(AppConstants.choiceEvent, "text_font");
				bundle.putString("screen_name", AppConstants.designEditorActivity);

				Analytics.getInstance().logEvent(context, AppConstants.clickEvent, bundle);
				// The option value picks the font asset; value 3 loads fonts/font_3.ttf. A missing
				// asset is caught and logged.
				String fontName = "font_" + (value.value);
				customFont = Typeface.createFromAsset(getAssets(), "fonts/" + fontName + ".ttf");
				currentText.setTypeface(customFont);
			} catch (Exception e) {
				Log.d("Exception", "" + e);
			}
		}
		// After the fourth entry is picked, toolState becomes 1, so the next tap skips the switch
		// above.
		if (currentTool == toolNames[3]) {
			toolState = 1;
		}
	}

    //Getting the id of a drawable
    public int getDrawableId(Context context, String name) {
        // getIdentifier returns 0 when no drawable has that name.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }


	/**
	 * Applies to the last text view in textViews and needs at least one to exist.
	 */
	@Override public void onSizeChanged(int value) {

		// Scales by 10 dp per step; value 2 at density 3 gives 2 * 30 = 60.
		currentTextSize = value * dpToPx(10);
		textViews.get(textViews.size() - 1).setTextSize(currentTextSize);
		Log.i("Text Size", "" + currentTextSize);
	}

	/**
	 * Replaces whatever fragment is in decision_container, so only one style fragment shows at a
	 * time.
	 */
	public void replaceDecisionFragment(Fragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.decision_container, fragment);

		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.commit();
	}

	//To display Option List
	public void showOptionsFragment(DrawObjectListFragment fragment, String objectName, int state, int container) {
		// A new list fragment is built from the name prefix and state each time; the passed
		// fragment argument is not used.
		DrawObjectListFragment listFragment = new DrawObjectListFragment(objectName, state);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(container, listFragment);
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.commit();

	}

	/**
	 * Renders the canvas layout to a bitmap, writes it as a JPEG under the app folder, then opens
	 * the share screen, after an interstitial ad when one is ready.
	 */
	public void saveCanvasAsImage() {

		final Bundle bundle = new Bundle();
		bundle.putString(AppConstants.requestEvent, AppConstants.saveEvent);
		bundle.putString("screen_name", AppConstants.designEditorActivity);

		Analytics.getInstance().logEvent(context, AppConstants.clickEvent, bundle);
		Analytics.getInstance().log("SAVE IMAGE CLICKED EDITOR");

		// Hides the edit handles on every view so they are not drawn into the saved bitmap; they
		// stay hidden afterwards.
		try {
			for (int i = 0; i < imageViews.size(); i++) {
				imageViews.get(i).setControlItemsHidden(true);
			}

			for (int i = 0; i < textViews.size(); i++) {
				textViews.get(i).setControlItemsHidden(true);
			}

		} catch (Exception e) {
			Log.d("Exception ", "" + e);
		}
		RelativeLayout target = (RelativeLayout) findViewById(R.id.canvastest);



		// Uses the layout's current size, so the canvas must already be laid out.
		Bitmap b = Bitmap.createBitmap(target.getWidth(), target.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas c = new Canvas(b);

		target.draw(c);


		// Files go under the tmp folder inside the app-specific external directory.
		String path = externalDirPath + File.separator
				+ AppConstants.tmpFolder;
		File direct = new File(path);
		if (!direct.exists() && !direct.isDirectory()) {

			if (direct.mkdirs()) {
				Log.i("CreateDir", "App dir created");
			} else {
				Log.w("CreateDir", "Unable to create app dir!");
			}
		} else {
			Log.i("CreateDir", "App dir already exists");
		}

		// Hours run 1 to 12 with an AM/PM marker, and whitespace is stripped below so the name has
		// no blanks.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy_MM_dd hh_mm_ss a");
		Date date = new Date();
		String dateString = sf.format(date);
		dateString = dateString.replaceAll("\\s", "");

		final String fileName = dateString + "status.jpg";

		System.out.println("Files Saving" + path + fileName);
		File mfile = new File(path, fileName);


		// Try-with-resources closes the stream even if compress throws; quality 100 keeps full
		// JPEG quality.
		try (FileOutputStream out = new FileOutputStream(mfile)) {
			b.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();

		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			// On any write failure the method returns, so the share screen is not opened.
			return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		System.out.println("UrlImapath" + fileName);

		// When an ad is shown, the share screen opens from onAdClosed; otherwise it opens at once.
		if(Analytics.getInstance().isInterstitialReady(this)){
			Analytics.getInstance().showInterstitialAd(this);
			Analytics.getInstance().interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
				@Override
				public void onAdClosed() {
					openShareResult(fileName);
				}
			});
		}else{
			openShareResult(fileName);
		}
	}




	/**
	 * Action 1 closes the style fragment and, for tools 1 to 3, returns to the top-level list;
	 * action 2 applies a tool-specific reset.
	 */
	@Override public void onActionClicked(int action) {

		if (action == 1) {
			if (currentTool == toolNames[0]) {
				FragmentTransaction transaction = getSupportFragmentManager()
						.beginTransaction();
				transaction.remove(textStyleFragment);
				transaction.commit();
			}

			if (currentTool == toolNames[1] || currentTool == toolNames[2] || currentTool == toolNames[3]) {
				FragmentTransaction transaction = getSupportFragmentManager()
						.beginTransaction();
				transaction.remove(textStyleFragment);
				transaction.commit();
				toolState = 0;
				showOptionsFragment(optionsFragment, imageNames[2] + "_", 4, R.id.horizone_scroll);
			}
		}

		// For the first tool, action 2 removes the newest image from the canvas, while imageViews
		// and imageCount stay unchanged.
		if (action == 2) {
			if (currentTool == toolNames[0]) {
				FragmentTransaction transaction = getSupportFragmentManager()
						.beginTransaction();
				transaction.remove(textStyleFragment);
				transaction.commit();
				if (imageCount > 0) {
					canvasRoot.removeView(imageViews.get(imageCount - 1));
				}
			}

			if (currentTool == toolNames[1]) {
				FragmentTransaction transaction = getSupportFragmentManager()
						.beginTransaction();
				transaction.remove(textStyleFragment);
				transaction.commit();
				// Resets the current text to 5 dp in pixels.
				currentTextSize = dpToPx(5);
				currentText.setTextSize(currentTextSize);
			}
			if (currentTool == toolNames[3]) {
				Typeface customFont;
				// action is always 2 in this branch, so the font loaded is fonts/font_2.ttf.
				customFont = Typeface.createFromAsset(getAssets(), "fonts/" + "font_" + action + ".ttf");
				currentText.setTypeface(customFont);
				FragmentTransaction transaction = getSupportFragmentManager()
						.beginTransaction();
				transaction.remove(textStyleFragment);
				transaction.commit();
				showOptionsFragment(optionsFragment, imageNames[2] + "_", 4, R.id.horizone_scroll);
				toolState = 0;
			}
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		// Codes: 100 camera, 200 gallery, 300 text colour, 400 text background, 500 template grid.
		super.onActivityResult(requestCode, resultCode, data);
        // Check which request we're responding to
        if (requestCode == 100) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                // Only RESULT_OK adds the photo; cancel and failure just show a toast.
                addCapturedImage();

            } else if (resultCode == RESULT_CANCELED) {
                // User cancelled the image capture
                Toast.makeText(this, "User cancelled image capture", Toast.LENGTH_SHORT).show();
            } else {
                // Image capture failed, advise user
                Toast.makeText(this,"Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }
        }

        //for image picker
        else if (requestCode == 200) {
            // Any failure here, such as null data after backing out, is caught and logged, and no
            // image is added.
            try {
                //the address of the image on the SD Card.
                Uri imageUri = data.getData();
                String filePathColumn[] = {MediaStore.Images.Media.DATA};

                // Reads the file path from the DATA column so the image can be decoded from disk.
                Cursor cursorGallery = getContentResolver().query(imageUri, filePathColumn, null, null, null);

                // Uses the first row only, because the query targets a single image URI.
                cursorGallery.moveToFirst();
                int columnIndex = cursorGallery.getColumnIndex(filePathColumn[0]);
                String path = cursorGallery.getString(columnIndex);
                cursorGallery.close();

                Bitmap bitmap = BitmapFactory.decodeFile(path);
                Log.w("path of image", "" + path);
                currentImage = new EditableImageView(this);
                currentImage.setImageBitmap(bitmap);
                imageViews.add(currentImage);
                canvasRoot.addView(imageViews.get(imageCount));
                imageCount++;
            } catch (Exception e) {
                Log.d("EXception", "" + e);
            }
        } else if (requestCode == 300) {
			try {
				String color = data.getStringExtra("RESULT_STRING");
				textViews.get(textViews.size() - 1).setTextColor(Color.parseColor("#" + color));
			} catch (Exception e) {
				Log.i("Exception", e.toString());
			}
		} else if (requestCode == 400) {
			try {
				String color = data.getStringExtra("RESULT_STRING");
				textViews.get(textViews.size() - 1).setBackgroundColor(Color.parseColor("#" + color));


			} catch (Exception e) {
				Log.i("Exception", e.toString());
			}
		} else if (requestCode == 500) {

            // Expects RESULT_STRING as a drawable name and KEY_PARENT naming the target; backing
            // out gives null data, which the catch below logs.
            try {
                String value_string = data.getStringExtra("RESULT_STRING");
                // Drawable resource names are lowercase, so the name is lowered before lookup.
                value_string = value_string.toLowerCase();
                String keyParent = data.getStringExtra("KEY_PARENT");
                // This local layout hides the field; it picks which view gets the background.
                RelativeLayout canvasLayout=null;
                if("background".equalsIgnoreCase(keyParent))
                {
                    canvasLayout = (RelativeLayout) findViewById(R.id.canvastest);
                    backgroundImage = (ImageView) findViewById(R.id.bgtest);

                }
                else if("border".equalsIgnoreCase(keyParent))
                {
                    canvasLayout = (RelativeLayout) findViewById(R.id.frame_border);

                }
                else{
                    // Any other parent adds the drawable as a new movable image on the canvas and
                    // returns early.
                    currentImage = new EditableImageView(this);
                    currentImage.setImageResource(getDrawableId(this, value_string ));
                    imageViews.add(currentImage);
                    canvasRoot.addView(imageViews.get(imageCount));
                    imageCount++;
                    return;
                }

                // For background, the canvas gets the drawable; for border, the frame_border
                // layout does.
                canvasLayout.setBackgroundResource(getDrawableId(this, value_string));

            } catch (Exception e) {
                Log.i("OnBackPressed", "Without Selection");
            }
        }

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Started before the views exist; the completion listener runs on the main thread only
		// after onCreate returns, by which time toolTabs is set.
		loadTemplatesFromFirebase();
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.primary_dark));
		}
		setContentView(R.layout.love_editor);
		textCount = 0;
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		PrefsHelper.setCurrentScreen("EDITOR",Design_Editor_Activity.this);

		canvasLayout = (RelativeLayout) findViewById(R.id.canvastest);
		canvasRoot = (RelativeLayout) findViewById(R.id.canvastest);
		frameImage = (ImageView) findViewById(R.id.testframe);

        imageNames = getResources().getStringArray(R.array.imageString);

		Intent editIntent = getIntent();
		// A non-empty img_path loads into the frame; otherwise a CURRQUOT quote opens the share
		// popup; with neither, the text prompt opens.
		Bundle extras = editIntent.getExtras() == null ? new Bundle() : editIntent.getExtras();
		// An img_path that is present but empty leads to no branch, so no prompt or popup opens.
		if (extras.getString("img_path") != null) {

			if (!extras.getString("img_path").equalsIgnoreCase("")) {

				imagePath = extras.getString("img_path");
				loadImageFromPath(imagePath);
			}

		} else if (extras.getString("CURRQUOT") != null) {

            showSharePopup(extras.getString("CURRQUOT"),extras.getString("card_share_img_path"));
        } else {
            Analytics.getInstance().log("GREETING EDITOR STARTED FROM TOP MENU");
            showTextInputDialog("");
        }
        // Must be set before saveCanvasAsImage runs, since that builds its path from this.
        externalDirPath = getExternalFilesDir(null).getAbsolutePath();
        try {
            // Installs an empty VM policy, which drops the default file-URI exposure check, so the
            // file Uri from getCaptureUri can be passed to the camera app.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
		} catch (Exception e) {
			Log.d("Exception", "" + e);
		}
		// findViews must run before setupTabs, which sets the listener on toolTabs.
		findViews();
		setupTabs();


        // Preloads an interstitial so saveCanvasAsImage can show it before opening the share
        // screen.
        Analytics.getInstance().loadInterstitialAd(interstitialAd,this,getString(R.string.interstitialId));
	}



	@Override public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.draw_ground, menu);
		return true;
	}





	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		// Save renders the canvas; TakePicture opens the camera-or-gallery chooser.
		if (id == R.id.saveImage_tool) {
			saveCanvasAsImage();
			return true;
		}else if(id==R.id.TakePicture) {
			Analytics.getInstance().log("Design_Editor_Activity TAKE PICTURE");
            showAddPhotoDialog();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Callback received when a permissions request has been completed.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


		// Code 1 matches requestCameraPermission; the result only shows a toast and does not
		// relaunch the camera.
		if (requestCode == 1) {

			//Displaying a toast message if the permission is granted or denied
			Toast.makeText(this, grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED ?
					"Permission Granted, Now your application can access CAMERA."
					:
					"Permission Canceled, Now your application cannot access CAMERA.", Toast.LENGTH_LONG).show();


		}
	}
}
