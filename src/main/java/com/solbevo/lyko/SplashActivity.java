/*
 * Runs the startup screen. It requests storage and notification permission, lets the user choose a
 * language, and then drives a chain of asynchronous steps before opening the main screen. The
 * chain is loadBytesData, parseHeads, loadJokesFromFirebase, startServerFetch, fetchEditorData and
 * startDownload, which ends in ImageDownloadTask or calls openLoadActivity directly; each step
 * starts the next from a completion callback, so a failed database read ends the chain there.
 * parseHeads and loadJokesFromFirebase fill the shared downloadItems queue, which the background
 * task writes to files under the app's external iconSet folder, recording each saved item in
 * preferences so later launches skip it. Push extras read at creation are parsed to integers and
 * passed to the main screen.
 */
package com.solbevo.lyko;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.app.ActivityCompat;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.solbevo.lyko.ActivityFragment.MainActivity;
import com.solbevo.lyko.model.Category;
import com.solbevo.lyko.model.DownloadItem;
import com.solbevo.lyko.model.StatusDetails;
import com.solbevo.lyko.util.AdManager;
import com.solbevo.lyko.util.Analytics;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SplashActivity extends Activity {
    private EditText languageInput;
    private ListPopupWindow languagePopup;
    String[] languageNames;
    String[] topics;
    /**
     * Shared by the first request and the dialog's re-request, so onRequestPermissionsResult
     * handles both.
     */
    private int permissionRequestCode = 1;
    /**
     * Root of app-specific external storage; every image saved here lives under this path plus the
     * iconSet folder.
     */
    public String externalDirPath;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Read once in onCreate; after a permission grant it decides whether the language popup opens
     * by itself.
     */
    boolean languageSelected;
    Button setButton;
    FirebaseAnalytics analytics;
    String selectedTopic;

    TextView loadingTitle;
    FirebaseDatabase database;
    /**
     * loadBytesData builds its own reference from the chosen index rather than reading bytesRef.
     */
    DatabaseReference jokesRef, bytesRef;
    private NumberProgressBar progressBar;

    /**
     * Filled first by parseHeads with head images, then by loadJokesFromFirebase with joke images,
     * and handed whole to startDownload; nothing in this class removes entries.
     */
    public ArrayList<DownloadItem> downloadItems = new ArrayList<>();
    public ArrayList<Category> jokes = new ArrayList<>();

    /**
     * One bundle is reused for several analytics calls, and each call sets eventKey before
     * logging, so openLoadActivity relabels it LoadActivity.
     */
    Bundle eventBundle = new Bundle();

    /**
     * 1 when the launch intent carried push_menu, otherwise 0; passed on as pushOnKey.
     */
    int extrasFlag;
    /**
     * extraValue is parsed only when extraType is 0 and stays 0 otherwise.
     */
    public int extraType, extraValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        database = FirebaseDatabase.getInstance();
        externalDirPath = getExternalFilesDir(null).getAbsolutePath();
        progressBar = findViewById(R.id.progrssbar);
        loadingTitle = findViewById(R.id.loading_title);
        setButton = findViewById(R.id.set);
        loadingTitle.setText(getString(R.string.app_init));

        languageNames = getResources().getStringArray(R.array.lang);
        topics = getResources().getStringArray(R.array.TOPIC);
        eventBundle.putString(AppConstants.eventKey, AppConstants.onStartEvent);
        eventBundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, AppConstants.splashActivityScreen);

        // Same preferences file saveAdConfig writes to; isLanguageSelected in it marks that Set
        // was pressed once.
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        languageSelected = prefs.getBoolean("isLanguageSelected", false);
        analytics = FirebaseAnalytics.getInstance(this);
        jokesRef = FirebaseDatabase.getInstance().getReference("jokes");
        jokesRef.keepSynced(true);
        bytesRef = FirebaseDatabase.getInstance().getReference("BYTES")
                .child(getString(R.string.app_lang)).child("DATA");
        bytesRef.keepSynced(true);

        // The permission result arrives later in onRequestPermissionsResult; onCreate does not
        // wait for it, so a returning user starts loading before any answer.
        checkStoragePermission();
        eventBundle.putString(AppConstants.eventKey, AppConstants.onStartEvent);

        try {
            // ANDROID_ID becomes the analytics user id; a failure is only logged and startup
            // continues.
            String android_id = Settings.Secure.
                    getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);
            analytics.setUserId(android_id);
        } catch (Exception e) {
            Log.i("Exception", e.toString());
        }

        saveAdConfig();
        Analytics.getInstance().logEvent(getApplicationContext(), AppConstants.startEvent, eventBundle);
        // Push extras are strings that must parse as decimal integers. Example: push_menu "0" with
        // push_submenu "4" gives extraType 0 and extraValue 4, while push_menu "3" gives extraType
        // 3 and leaves extraValue 0 without reading push_submenu.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString(AppConstants.pushMenuKey) != null) {
                extrasFlag = 1;
                extraType = Integer.parseInt(getIntent().getExtras().getString(AppConstants.pushMenuKey));
                if (extraType == 0)
                    extraValue = Integer.parseInt(getIntent().getExtras().getString(AppConstants.pushSubmenuKey));
            }
        }

        languageInput = findViewById(R.id.acet_status);
        if (languageSelected) {
            int languageId = PrefsHelper.getInt("LANG_ID", this);

            // The popup is built here too because the click listener below shows it;
            // showLanguagePopup writes the default index 2 into the text, so the saved name must
            // be set after the call.
            showLanguagePopup();
            languageInput.setText(languageNames[languageId] + "*");
            // Loading starts at once with the saved index, and the Set button is hidden, so this
            // path needs no tap.
            loadBytesData(languageId);
            setButton.setVisibility(View.INVISIBLE);
            loadingTitle.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            showLanguagePopup();
        }
        languageInput.setOnClickListener(view -> languagePopup.show());
        setButton.setOnClickListener(view -> {
            // Disabled first so a second tap cannot start a second load chain.
            setButton.setEnabled(false);
            loadingTitle.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            // topics and languageNames share indices, so the topic at the picked index becomes the
            // messaging subscription.
            selectedTopic = topics[selectedLanguageIndex];
            PrefsHelper.putInt("LANG_ID", selectedLanguageIndex, this);
            // Index 2 stores "JOKE_DIR_2", which loadJokesFromFirebase later joins into
            // "Joke/JOKE_DIR_2" for joke items.
            PrefsHelper.putString(AppConstants.jokeDirPrefix, "JOKE_DIR_" + selectedLanguageIndex, this);
            FirebaseMessaging.getInstance().subscribeToTopic(selectedTopic);
            prefsEditor.putBoolean("isLanguageSelected", true);
            prefsEditor.apply();
            // Passes the index directly rather than rereading it from preferences.
            loadBytesData(selectedLanguageIndex);
        });
    }

    /**
     * Copies ad unit ids from string resources into MyPref. apply updates the in-memory
     * preferences at once, so reads of MyPref after it see the new values even while the disk
     * write is pending.
     */
    private void saveAdConfig() {
        SharedPreferences settingsSharesPreference = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor myEditor = settingsSharesPreference.edit();
        myEditor.putString("status", getString(R.string.isfb_ads_active));
        myEditor.putString("google_banner", getResources().getString(R.string.banner_ad_unit_id));
        myEditor.putString("google_interstitial", getResources().getString(R.string.interstitialId));
        myEditor.putString("google_native_ad_id", getResources().getString(R.string.native_advanced_ad));
        myEditor.putString("facebook_banner", getResources().getString(R.string.fb_banner));
        myEditor.putString("facebook_interstitial", getResources().getString(R.string.fb_intertitial));
        myEditor.putString("facebook_native_ad_id", getResources().getString(R.string.fb_native));
        myEditor.apply();
        AdManager.loadAdIds(this);
    }

    private void checkStoragePermission() {
        Bundle reqBundle = new Bundle();
        reqBundle.putString(AppConstants.requestEvent, AppConstants.permissionEvent);
        reqBundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, AppConstants.splashActivityScreen);
        Analytics.getInstance().logEvent(getApplicationContext(), AppConstants.requestEvent, reqBundle);
        // The rationale check is true only after an earlier denial; then the explanation dialog
        // asks first, otherwise both permissions are requested together.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            showPermissionDialog();
        } else {
            // onRequestPermissionsResult checks only the first result, which is the storage
            // permission.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.POST_NOTIFICATIONS}, permissionRequestCode);
        }
    }

    /**
     * Index 2 is preselected and shown with "*" until the user picks another entry. Only the Set
     * button stores the pick and sets isLanguageSelected.
     */
    private void showLanguagePopup() {
        languagePopup = new ListPopupWindow(this);
        ArrayAdapter<String> popupAdapter = new ArrayAdapter<>(this, R.layout.item_simple_status, R.id.tv_element, languageNames);
        languagePopup.setAnchorView(languageInput);
        languagePopup.setAdapter(popupAdapter);
        languageInput.setText(languageNames[2] + "*");
        selectedLanguageIndex = 2;
        languagePopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                languageInput.setText(languageNames[i]);
                languagePopup.dismiss();
                selectedLanguageIndex = i;
            }
        });
    }

    /**
     * Last step of both paths out of startDownload; the push extras are always attached as ints,
     * with flag 0 when no push was received.
     */
    public void openLoadActivity() {
        eventBundle.putString(AppConstants.eventKey, "LoadActivity");
        eventBundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, AppConstants.splashActivityScreen);
        Analytics.getInstance().logEvent(this, AppConstants.startEvent, eventBundle);
        progressBar.setProgress(100);
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        i.putExtra(AppConstants.pushOnKey, extrasFlag);
        i.putExtra(AppConstants.pushMenuKey, extraType);
        i.putExtra(AppConstants.pushSubmenuKey, extraValue);
        startActivity(i);
    }

    /**
     * Either branch reaches openLoadActivity once: directly when the queue is empty, or from the
     * task's onPostExecute.
     */
    void startDownload(ArrayList<DownloadItem> downloadItems) {
        if (downloadItems.size() == 0) {
            progressBar.setProgress(75);
            openLoadActivity();
        } else {
            loadingTitle.setText(getString(R.string.loading_jokes) + ".");
            new ImageDownloadTask(downloadItems).execute();
        }
    }

    /**
     * Reads the whole jokes node once and keeps at most its first three children; each child must
     * have img and name values, since toString is called on both.
     */
    void loadJokesFromFirebase() {
        loadingTitle.setText(getString(R.string.app_init) + ".");
        jokesRef.keepSynced(true);
        jokesRef.limitToFirst(3);
        progressBar.setProgress(90);
        jokesRef.get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Log.d("firebase", String.valueOf(task.getResult().getValue()));
                task.getResult().getValue().toString();
                int count = 0;
                for (DataSnapshot singleSnapshot : task.getResult().getChildren()) {
                    loadingTitle.setText(getString(R.string.loading_jokes) + ".");
                    Category category = new Category();
                    category.setKey(singleSnapshot.child("img").getValue().toString());
                    category.setValue(singleSnapshot.child("name").getValue().toString());
                    String jokeDirPath = PrefsHelper.getString(AppConstants.jokeDirPrefix, this);
                    DownloadItem tempDownloadItem = new DownloadItem(category.getKey(), AppConstants.jokeKey + "/" + jokeDirPath, category.getValue(), category.getValue());
                    // queue the image only if the stored value differs
                    String tempTitle = PrefsHelper.getString(tempDownloadItem.fileName, this);
                    // After a successful write saveBitmap stores the item's value under its
                    // fileName, and this check compares that stored text with the joke name.
                    if (!tempTitle.equalsIgnoreCase(category.getValue())) {
                        downloadItems.add(tempDownloadItem);
                    }
                    jokes.add(category);
                    count++;
                    loadingTitle.setText(getString(R.string.app_init) + "..");
                    // Stops after the third child, so lastjoke ends up as 3, or fewer when the
                    // node has fewer children.
                    if (count == 3)
                        break;
                }
                PrefsHelper.putInt("lastjoke", jokes.size(), getApplicationContext());
                progressBar.setProgress(100);
                // Only a successful read continues the chain; on failure the error is logged and
                // the main screen is not opened.
                startServerFetch();
            } else {
                Log.e("firebase", "Error getting data", task.getException());
            }
        });
    }

    void startServerFetch() {
        loadingTitle.setText(getString(R.string.server_connection) + ".");
        fetchEditorData();
    }

    /**
     * The editor node is read but its result is not used; completion, successful or not, moves on
     * to startDownload.
     */
    public void fetchEditorData() {
        database = FirebaseDatabase.getInstance();
        database.getReference("editor").get()
                .addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<DataSnapshot>() {
                    @Override
                    public void onComplete(com.google.android.gms.tasks.Task<DataSnapshot> task) {
                        loadingTitle.setText(getString(R.string.server_connection) + "..");
                        startDownload(downloadItems);
                    }
                });
    }

    /**
     * Reads BYTES/<index>/DATA, for example BYTES/2/DATA for the default pick; success goes to
     * parseHeads, while failure only logs and ends the chain.
     */
    void loadBytesData(int position) {
        progressBar.setProgress(50);
        FirebaseDatabase.getInstance().getReference("BYTES")
                .child("" + position).child("DATA")
                .get().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                Log.e("firebase", "Error getting data", task.getException());
            } else {
                Log.d("firebase", String.valueOf(task.getResult().getValue()));
                progressBar.setProgress(55);
                parseHeads(task.getResult());
            }
        });

    }

    /**
     * The positive button re-requests only storage permission and its result comes back through
     * onRequestPermissionsResult, so a further denial shows this dialog again.
     */
    public void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Permission needed");
        builder.setMessage("This permission is needed for app");
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityCompat.requestPermissions(SplashActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, permissionRequestCode);
            }
        });

        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            // An empty grantResults array, as for an interrupted request, counts as a denial here.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                progressBar.setProgress(10); // permissions granted
                // A new user gets the language popup once permission is granted; a returning
                // user's load already started in onCreate.
                if (!languageSelected) {
                    languagePopup.show();
                }
            } else {
                showPermissionDialog();
                Toast.makeText(this, "Permission DENIED", Toast.LENGTH_SHORT).show();
            }
        }
    }

    int selectedLanguageIndex = 0;

    /**
     * Each child must be a map with string HEAD, DESCRIPTION, ID, IMAGE_URL and STAGE values plus
     * a QUOTS list; STAGE must be non-null because equalsIgnoreCase is called on it.
     */
    public void parseHeads(DataSnapshot snapshot) {
        createAppDir();
        progressBar.setProgress(65);
        for (DataSnapshot s : snapshot.getChildren()) {
            loadingTitle.setText(getString(R.string.app_init) + ".");
            StatusDetails model = new StatusDetails();
            Map<String, Object> postTitle = (Map<String, Object>) s.getValue();
            String head = (String) postTitle.get("HEAD");
            String description = (String) postTitle.get("DESCRIPTION");
            String id = (String) postTitle.get("ID");
            String imageUrl = (String) postTitle.get("IMAGE_URL");
            String stage = (String) postTitle.get("STAGE");

            // The model fields hold other data than their names say: STAGE goes into the mime
            // type, HEAD into the path, DESCRIPTION into the title and IMAGE_URL into the
            // thumbnail path.
            model.setMimeType(stage);
            model.setPath(head);
            model.setTitle(description);
            model.setThumbnailPath(imageUrl);

            // The cast relies on QUOTS coming back as a list; for quotes a, b, c the tags become
            // c, b, a.
            ArrayList<Map<String, String>> postData =
                    (ArrayList<Map<String, String>>) s.child("QUOTS").getValue();
            Long quoteCount = s.child("QUOTS").getChildrenCount();
            ArrayList<String> quotes = new ArrayList<>();
            // collected in reverse order
            for (int i = quoteCount.intValue() - 1; i >= 0; i--) {
                String quote = postData.get(i).get("QOUT");
                quotes.add(quote);
            }
            progressBar.setProgress(75);
            model.setTags(quotes);

            // Only READY heads can queue an image; heads at any other stage are still built but
            // download nothing.
            if (model.getMimeType().equalsIgnoreCase("READY")) {
                DownloadItem tempDownloadItem = new DownloadItem(model.getThumbnailPath(), "head", model.getPath(), model.getMimeType());
                String tempTitle = PrefsHelper.getString(tempDownloadItem.fileName, this);
                if (!tempTitle.equalsIgnoreCase(tempDownloadItem.value)) {
                    if (!ImageStorage.fileExists(tempDownloadItem.fileName, "head", externalDirPath))
                        downloadItems.add(tempDownloadItem);
                    progressBar.setProgress(85);
                }
            }
            loadingTitle.setText(getString(R.string.app_init) + "..");
        }
        // Called after the loop, so all head items are queued before any joke item.
        loadJokesFromFirebase();
        // The joke read is asynchronous, so this size check sees only head items.
        if (downloadItems.size() == 0) {
            progressBar.setProgress(30);
        }
    }

    /**
     * Last dirPath that saveBitmap received, so mkdirs is tried once per change of folder; it is
     * written from the download thread.
     */
    String currentFolder = "";

    public void createAppDir() {
        // currentFolder is still empty when parseHeads calls this, so it creates the iconSet
        // folder itself.
        File photopath = new File(externalDirPath + File.separator + AppConstants.iconSetFolder + currentFolder);
        if (photopath.exists() || photopath.isDirectory()) {
            Log.i("CreateDir", "App dir already exists");
        } else {
            boolean result = photopath.mkdirs();
            if (result == false) {
                Log.w("CreateDir", "Unable to create app dir!");
            } else {
                Log.i("CreateDir", "App dir created");
            }
        }
    }

    /**
     * Downloads the queued images one after another, off the UI thread. A malformed URL or an
     * IOException on one item skips that item and moves on to the next.
     */
    private class ImageDownloadTask extends AsyncTask<URL, Integer, List<Bitmap>> {
        ArrayList<DownloadItem> items;
        int total;

        public ImageDownloadTask(ArrayList<DownloadItem> downloadItems) {
            this.items = downloadItems;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Values are percentages of items done; with three items they are 33, 66 and 100,
            // showing two dots, then one, then one.
            progressBar.setProgress(values[0]);
            if (values[0] % 2 == 0) {
                loadingTitle.setText(getString(R.string.loading_jokes) + ".");
            } else {
                loadingTitle.setText(getString(R.string.loading_jokes) + "..");
            }
        }

        @Override
        protected void onPreExecute() {
            loadingTitle.setText(getString(R.string.loading_jokes) + ".");
            progressBar.setProgress(0);
        }

        @Override
        protected List<Bitmap> doInBackground(URL... urls) {
            // The returned list is never filled: images go to disk through saveBitmap, and
            // onPostExecute ignores the list.
            total = items.size();
            ArrayList<Bitmap> bitmaps = new ArrayList<>();
            for (int i = 0; i < total; i++) {
                URL imageUrl = toUrl(items.get(i).imageUrl);
                // A malformed URL skips the item without publishing progress.
                if (imageUrl == null) continue;

                HttpURLConnection urlConnection = null;
                try {

                    urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(imageUrl.openConnection());
                    urlConnection.connect();
                    InputStream inputStream = urlConnection.getInputStream();
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                    // decodeStream returns null for data it cannot decode; saveBitmap then fails
                    // inside its try, deletes the empty file and records nothing.
                    Bitmap bitmap = BitmapFactory.decodeStream(bufferedInputStream);
                    // Progress is published before the save, so item 1 of 4 gives 25.
                    publishProgress((int) (((float) (i + 1) / total) * 100));
                    saveBitmap(bitmap, items.get(i).fileName, items.get(i).folder, items.get(i).value);

                    // cancellation is only checked after a successful download
                    if (isCancelled()) {
                        break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Disconnect runs for every opened connection, including after an IOException.
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }
            return bitmaps;
        }


        @Override
        protected void onPostExecute(List<Bitmap> bitmaps) {
            // Opens the main screen however many items failed.
            loadingTitle.setText(getString(R.string.downloading_completed) + "...");
            openLoadActivity();
        }

        @Override
        protected void onCancelled() {
        }
    }

    /**
     * Writes to externalDir/iconSet/<dirPath>/<key> as PNG, where the quality argument has no
     * effect. An existing file is left alone, and its preference is not updated; a failed write
     * leaves neither file nor preference, so the next launch downloads it again. mkdirs is tried
     * only when dirPath differs, ignoring case, from the previous call.
     */
    public String saveBitmap(Bitmap bitmap, String key, String dirPath, String value) {
        File photopath = new File(externalDirPath + File.separator + AppConstants.iconSetFolder + dirPath);
        File file = new File((photopath), key);
        if (file.exists()) {
            Log.i("FileName ", key + " file.exists");
            return null;
        } else {
            // Compared before currentFolder is overwritten, so the sequence head, head,
            // Joke/JOKE_DIR_2 tries mkdirs on the first and third calls only.
            boolean check = currentFolder.equalsIgnoreCase(dirPath);
            currentFolder = dirPath;
            if (!check) {
                if (photopath.exists() || photopath.isDirectory()) {
                    Log.i("CreateDir", "App dir already exists");
                } else {
                    // mkdirs also creates missing parents, so Joke/JOKE_DIR_2 is made in one call.
                    boolean result = photopath.mkdirs();
                    if (result == false) {
                        Log.w("CreateDir", "Unable to create app dir!");
                    } else {
                        Log.i("CreateDir", "App dir created" + currentFolder);
                    }
                }
            }

            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Deleting the partial file stops file.exists from treating a broken image as
                // saved on the next run.
                file.delete();
                return null;
            }
            // Reached only after a complete write, so the preference marks an image that is really
            // on disk.
            PrefsHelper.putString(key, value, this);
            return null;
        }
    }

    /**
     * Returns null instead of throwing, so the download loop can skip the item.
     */
    protected URL toUrl(String path) {
        URL url = null;
        try {
            url = new URL(path);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }
}
