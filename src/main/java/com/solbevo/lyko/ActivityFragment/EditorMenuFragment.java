/*
 * Shows the editor's main menu: five labelled entries plus a privacy-policy link, all handled by
 * one click listener. The labels come from a string array picked by the saved LANG_ID. They are
 * read in the two-argument constructor, or in onCreate when the system re-creates the fragment
 * through the empty one, and must be set before onCreateView runs. Entries that open another
 * screen go through startActivityWithAd, which follows AdManager.facebookAdsActive, the same flag
 * loadAds used to preload an interstitial. Picking a gallery image hands its file path to the
 * design editor.
 */
package com.solbevo.lyko.ActivityFragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.solbevo.lyko.AppConstants;
import com.solbevo.lyko.Design_Editor_Activity;
import com.solbevo.lyko.PrefsHelper;
import com.solbevo.lyko.R;
import com.solbevo.lyko.util.AdManager;
import com.solbevo.lyko.util.Analytics;
import com.solbevo.lyko.util.MediaState;
import com.solbevo.lyko.util.TransitionUtil;

import java.util.Iterator;

public class EditorMenuFragment extends Fragment implements View.OnClickListener {
    /**
     * The saved LANG_ID indexes this array, so the stored value must be 0, 1 or 2. Each array it
     * names must hold at least five labels, which onCreateView reads by position.
     */
    private int[] editorMenuArrays = {R.array.editor_menu_0, R.array.editor_menu_1, R.array.editor_menu_2};
    Context appContext;
    Activity hostActivity;
    public TextView makeVideoText, makeGreetingCardsText, albumText, shareAppText, rateUsText;
    String[] menuLabels;
    LinearLayout startLayout, shareLayout, rateUsLayout, lyricalVideoLayout, albumLayout;
    TextView privacyPolicyText;
    int languageIndex;

    /**
     * Ads are preloaded here so an interstitial can be ready by the first menu tap.
     */
    public EditorMenuFragment(Context context, Activity hostActivity) {
        appContext = context;

        this.hostActivity = hostActivity;
        loadAds();
        languageIndex = PrefsHelper.getInt("LANG_ID", appContext);
        menuLabels = context.getResources().getStringArray(editorMenuArrays[languageIndex]);
    }


    /**
     * The same facebookAdsActive flag decides in startActivityWithAd whether a Google or a Facebook
     * interstitial ad is shown. Here the matching kind is preloaded.
     */
    private void loadAds() {
        if (!AdManager.facebookAdsActive) {
            AdManager.initializeAds(appContext);
            AdManager.loadGoogleInterstitial(appContext);
        } else {
            AdManager.loadInterstitial(hostActivity);
        }

    }

    public void openPlayStore() {
        final String appPackageName = appContext.getApplicationContext().getPackageName(); // getPackageName() from Context or Activity object
        // The market: scheme opens the store app; if no activity handles it, the catch retries
        // with the web URL for the same package.
        Uri uri = Uri.parse("market://details?id=" + appPackageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_DOCUMENT with MULTIPLE_TASK opens the store in its own task, and NO_HISTORY keeps it
        // off the back stack once the user leaves it.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    public void shareApp() {

        // The share click is logged as a click event before the share sheet opens.
        Bundle bundle = new Bundle();
        bundle.putString(AppConstants.selectEvent, AppConstants.shareAppEvent);
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, AppConstants.fragmentList);
        Analytics.getInstance().logEvent(appContext.getApplicationContext(), AppConstants.clickEvent, bundle);
        Analytics.getInstance().log("SHARE APP ON HOME PAGE");
        Analytics.getInstance().shareText(appContext, getString(R.string.tag_line));
    }


    public EditorMenuFragment() {
        // Required empty public constructor
    }

    /**
     * Both branches raise AdManager.interstitialCounter before passing the intent and request code
     * to the show call of the active network, so the counter counts menu launches whichever
     * network is in use.
     */
    void startActivityWithAd(Intent menuIntent, int startCode) {
        if (!AdManager.facebookAdsActive) {
            AdManager.interstitialCounter++;
            AdManager.showGoogleInterstitialThen(getActivity(), menuIntent, startCode);
        } else {
            AdManager.interstitialCounter++;
            AdManager.showInterstitialThen(getActivity(), menuIntent, startCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that reach this fragment are forwarded to every child fragment with the same
        // request code, result code and data.
        Iterator<Fragment> it = getChildFragmentManager().getFragments().iterator();
        while (it.hasNext()) {
            it.next().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case fills selectEvent in this bundle, and the single logEvent after the switch
        // sends it, so each tap logs one menu event.
        Bundle bundle = new Bundle();
        Intent intent;

        switch (v.getId()) {
            case R.id.linearStart:
                Analytics.getInstance().log("OPEN :" + AppConstants.createVideosScreen);
                bundle.putString(AppConstants.selectEvent, AppConstants.createVideosScreen);
                // MediaState.albumMode is static state shared with other screens; the two entries
                // that open them set it first, false here and true for the album.
                MediaState.albumMode = false;
                intent = new Intent(appContext, ImagePickerActivity.class);
                // The picker is limited to between 4 and 30 images, and request code 1001
                // identifies its result.
                intent.putExtra("KEY_LIMIT_MAX_IMAGE", 30);
                intent.putExtra("KEY_LIMIT_MIN_IMAGE", 4);
                startActivityWithAd(intent, 1001);
                break;

            case R.id.llAlbum:
                Analytics.getInstance().log("OPEN :" + AppConstants.albumScreen);
                bundle.putString(AppConstants.selectEvent, AppConstants.albumScreen);
                MediaState.albumMode = true;
                startActivityWithAd(new Intent(appContext, MyVideo.class), 0);
                TransitionUtil.slideUpTransition(appContext);
                break;
            case R.id.linearShare:
                Analytics.getInstance().log("OPEN :" + AppConstants.shareAppEvent);
                bundle.putString(AppConstants.selectEvent, AppConstants.shareAppEvent);
                shareApp();
                break;
            case R.id.linearRateUs:
                Analytics.getInstance().log("OPEN :" + AppConstants.rateUsEvent);
                bundle.putString(AppConstants.selectEvent, AppConstants.rateUsEvent);
                openPlayStore();
                break;
            case R.id.textPrivacyPolicy:
                Analytics.getInstance().log("OPEN URL POLICY PAGE");
                Analytics.getInstance().openUrl(appContext, getString(R.string.MarathiStatusPolicy));
                bundle.putString(AppConstants.selectEvent, "POLICY PAGE");
                break;
            case R.id.lyrical_video:
                bundle.putString(AppConstants.selectEvent, AppConstants.makeGreetingCardsScreen);
                Analytics.getInstance().log("OPEN :" + AppConstants.makeGreetingCardsScreen);
                // The gallery pick goes through pickImageLauncher rather than startActivityWithAd,
                // so no interstitial is shown before it.
                Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pickImageLauncher.launch(pickPhoto);
                break;

        }

        // The screen name is added after the switch, so it is present whichever case ran.
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, AppConstants.mainEditorPageMenu);
        Analytics.getInstance().logEvent(appContext, AppConstants.menuEvent, bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system through the empty constructor: take the host as both contexts.
        if (appContext == null) {
            // The host activity fills both fields. The same steps as the two-argument constructor
            // then run, so ads are loading and labels are set before onCreateView.
            appContext = hostActivity = requireActivity();
            loadAds();
            languageIndex = PrefsHelper.getInt("LANG_ID", appContext);
            menuLabels = appContext.getResources().getStringArray(editorMenuArrays[languageIndex]);
        }
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_main_editor_page_menu, container, false);
        startLayout = rootView.findViewById(R.id.linearStart);
        startLayout.setOnClickListener(this);
        lyricalVideoLayout = rootView.findViewById(R.id.lyrical_video);
        lyricalVideoLayout.setOnClickListener(this);
        rateUsLayout = rootView.findViewById(R.id.linearRateUs);
        rateUsLayout.setOnClickListener(this);
        shareLayout =  rootView.findViewById(R.id.linearShare);
        shareLayout.setOnClickListener(this);
        privacyPolicyText =  rootView.findViewById(R.id.textPrivacyPolicy);
        privacyPolicyText.setOnClickListener(this);
        albumLayout = rootView.findViewById(R.id.llAlbum);
        albumLayout.setOnClickListener(this);
        makeVideoText = rootView.findViewById(R.id.make_video_txt);
        makeGreetingCardsText = rootView.findViewById(R.id.make_greeting_cards_txt);
        albumText = rootView.findViewById(R.id.album_txt);
        shareAppText = rootView.findViewById(R.id.share_app_txt);
        rateUsText = rootView.findViewById(R.id.rateus_txt);
        // Labels map by position: 0 video, 1 greeting cards, 2 album, 3 share, 4 rate us.
        makeVideoText.setText(menuLabels[0]);
        makeGreetingCardsText.setText(menuLabels[1]);
        albumText.setText(menuLabels[2]);
        shareAppText.setText(menuLabels[3]);
        rateUsText.setText(menuLabels[4]);
        return rootView;
    }

    /**
     * This is registered as a field initializer, so it exists before the fragment is created, as
     * registerForActivityResult requires.
     */
    ActivityResultLauncher<Intent> pickImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            String path = null;
            // A cancelled pick does nothing. Otherwise the content URI is resolved to a file path
            // through the MediaStore DATA column, and that path goes to Design_Editor_Activity as
            // img_path.
            if (result.getResultCode() == Activity.RESULT_OK) {
                Uri selectedImage = result.getData().getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = appContext.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                path = cursor.getString(columnIndex);
                cursor.close();
                Bitmap bitmap = (BitmapFactory.decodeFile(path));
                Log.w("path of image", "" + path);
                startActivity(new Intent(appContext, Design_Editor_Activity.class).putExtra("img_path", path));
            }
        }
    });

}
