/*
 * Decides, on each start, how to open MainActivity. When the MyPref flag "isLanguageSelected" is
 * set, onCreate and every later onResume open MainActivity either directly at the section named by
 * a numeric "app_action" extra or from saved state. On every create, it also asks for storage
 * access and reads the "BYTES" node once. When the flag is unset, the first entry of that node
 * goes through launchMainWithLanguage. The languages list is shared between the database callback
 * that fills it and launchMainWithLanguage, which reads it.
 */
package com.solbevo.lyko.old;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.solbevo.lyko.ActivityFragment.MainActivity;
import com.solbevo.lyko.PrefsHelper;
import com.solbevo.lyko.R;
import com.solbevo.lyko.model.ItemDetails;
import com.solbevo.lyko.util.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Entry activity. It forwards to MainActivity at once when a language was chosen before; otherwise
 * the "BYTES" list, read once from the database, launches MainActivity from the first entry.
 */
public class LanguageSelection extends Activity {

    /**
     * Read from MyPref in onCreate and again on each onResume; the database callback checks it to
     * decide whether to launch from the first entry.
     */
    boolean isLanguageSelected;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    DatabaseReference databaseRef;
    /**
     * Null until the BYTES callback runs, then holds one entry per child in snapshot order;
     * launchMainWithLanguage reads only index 0.
     */
    ArrayList<ItemDetails> languages;
    /**
     * Keyed by each entry's extra, valued by its summary parsed as an int; a later child with the
     * same extra replaces the earlier value.
     */
    HashMap<String, Integer> languageIdMap;

    /**
     * Stores the first entry's id as APP_NAME, footer as TOPIC_CODE and summary as the int LANG_ID
     * through PrefsHelper, subscribes messaging to the footer as a topic, and starts MainActivity
     * with Select_Lang 0. The summary already parsed once in the callback, so the parseInt here
     * gets the same number.
     */
    public void launchMainWithLanguage() {
        Map<String, String> params = new HashMap<>();
        params.put("APP_NAME", languages.get(0).getId());
        params.put("TOPIC_CODE", languages.get(0).getFooter());

        int langFile = Integer.parseInt(languages.get(0).getSummary());
        PrefsHelper.putString("APP_NAME", languages.get(0).getId(), LanguageSelection.this);
        PrefsHelper.putString("TOPIC_CODE", languages.get(0).getFooter(), LanguageSelection.this);
        PrefsHelper.putInt("LANG_ID", langFile, LanguageSelection.this);
        FirebaseMessaging.getInstance().subscribeToTopic(languages.get(0).getFooter());
        prefsEditor.commit();

        Intent i = new Intent(this, MainActivity.class);
        i.putExtra("Select_Lang", 0);
        startActivity(i);
    }

    /**
     * Asks for external storage write access only when it is not granted yet. The request does not
     * block, so onCreate goes straight on to the database read. 112 is the request code handed
     * back with the result.
     */
    public void requestStoragePermission() {
        boolean writeStorage = (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        if (!writeStorage) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
        }
    }

    /**
     * Opens MainActivity with no direct section: ISDIRECT false and ACTIVITYINDEX 0.
     */
    public void openMainFromSaved() {
        Intent i = new Intent(this, MainActivity.class);
        i.putExtra("ISDIRECT", false);
        i.putExtra("ACTIVITYINDEX", 0);
        startActivity(i);
    }

    /**
     * Opens MainActivity at the given section. A failure to start it is only logged, so callers
     * carry on as if it had opened.
     */
    public void openMainDirect(int index) {
        try {
            Intent i = new Intent(this, MainActivity.class);
            i.putExtra("ISDIRECT", true);
            i.putExtra("ACTIVITYINDEX", index);
            startActivity(i);
        } catch (Exception e) {
            Log.d("Hello ", "" + e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_language_selection);
        Analytics.getInstance().init(getApplicationContext());

        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // A missing key reads as false, so a first run skips the forward below and waits for the
        // database to choose the language.
        isLanguageSelected = prefs.getBoolean("isLanguageSelected", false);
        Intent intent = getIntent();
        if (isLanguageSelected) {
            if (intent != null) {
                try {
                    // A missing extra or a non-number makes parseInt throw, and the catch opens
                    // MainActivity from saved state instead. Example: "3" stores isDirect "true"
                    // and IndexMenu 3, then opens section 3.
                    int category = Integer.parseInt(intent.getStringExtra("app_action"));
                    PrefsHelper.putString("isDirect", "true", getApplicationContext());
                    PrefsHelper.putInt("IndexMenu", category, getApplicationContext());
                    openMainDirect(category);
                    // Consumed, so the onResume that follows does not open it again.
                    intent.removeExtra("app_action");
                } catch (Exception e) {
                    Log.d("IsDirect", "true");
                    openMainFromSaved();
                }
            } else {
                openMainFromSaved();
            }
        }
        // Runs on every create, even after MainActivity has been started above.
        requestStoragePermission();
        databaseRef = FirebaseDatabase.getInstance().getReference("Data");
        databaseRef.keepSynced(true);
        com.google.firebase.storage.FirebaseStorage.getInstance().getReference();
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        // keepSynced was set on the Data node. The reference is then replaced by the root, so
        // BYTES is read from the root and not from under Data.
        databaseRef = firebaseDatabase.getReference();
        // A single-value listener delivers one snapshot and then detaches. onCancelled only logs,
        // so a failed read launches nothing and this screen stays up.
        databaseRef.child("BYTES").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.d("Sorry ", "Internet not Working");
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Both collections are rebuilt from scratch inside the callback.
                languages = new ArrayList<>();
                languageIdMap = new HashMap<>();
                for (DataSnapshot snap : dataSnapshot.getChildren()) {
                    ItemDetails item = new ItemDetails();
                    // Only id, extra, label, summary and footer are copied into the new item.
                    item.setId(snap.getValue(ItemDetails.class).getId());
                    item.setExtra(snap.getValue(ItemDetails.class).getExtra());
                    item.setLabel(snap.getValue(ItemDetails.class).getLabel());

                    String langFile = snap.getValue(ItemDetails.class).getSummary();
                    item.setSummary(langFile);
                    item.setFooter(snap.getValue(ItemDetails.class).getFooter());
                    // The summary must be a decimal int: "2" gives 2. A non-number such as "en"
                    // throws out of onDataChange, which ends the loop and skips the launch below.
                    int langFileInt = Integer.parseInt(langFile);
                    languageIdMap.put(snap.getValue(ItemDetails.class).getExtra(), langFileInt);
                    languages.add(item);
                }
                // Runs once; when a language was chosen, the early forward has opened MainActivity
                // already. With no children the list is empty and get(0) throws.
                if (!isLanguageSelected)
                    launchMainWithLanguage();
            }
        });
    }

    /**
     * When the running instance is reused, setIntent makes the onResume that follows read the new
     * intent's app_action instead of the one from creation.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on each resume rather than relying on the value taken in onCreate.
        isLanguageSelected = prefs.getBoolean("isLanguageSelected", false);
        int category;
        Intent intent = getIntent();
        if (isLanguageSelected) {
            if (intent != null) {
                try {
                    // onResume also runs right after onCreate, which has consumed the action; a
                    // numeric action from onNewIntent opens MainActivity once. A missing or bad
                    // action is only logged, and nothing is opened.
                    category = Integer.parseInt(intent.getStringExtra("app_action"));
                    openMainDirect(category);
                    intent.removeExtra("app_action");
                } catch (Exception e) {
                    Log.d("Exception", "true" + e);
                }
            } else {
                // Reached only when there is no intent, so a resume with an intent but no action
                // opens nothing.
                openMainFromSaved();
            }
        }
    }
}
