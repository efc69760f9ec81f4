/*
 * Lists WhatsApp status files from shared storage as a grid showing either videos or images, with
 * banner ads placed between them. onCreateView reads the ad unit id, initializes MobileAds, builds
 * the adapter and calls loadStatuses with the video filter. The toggle switch then clears the
 * adapter and reloads with videos at position 0, or images at any other position. loadStatuses
 * scans the status folder and turns each matching file into a StatusFile with a thumbnail,
 * appending it to the shared items list. It then inserts an AdView at every seventh slot, starts
 * loading the ads one after another, and binds the list to a two-column grid where ad slots span
 * both columns.
 */
package com.solbevo.lyko.status;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.llollox.androidtoggleswitch.widgets.ToggleSwitch;
import com.solbevo.lyko.R;
import com.solbevo.lyko.adapter.StatusAdapter;
import com.solbevo.lyko.model.StatusFile;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class WhatsAppStatusFragment extends Fragment {

    /**
     * Holds the folder that the last loadStatuses call actually scanned. Each file path is built
     * by appending "/" and the file name to it.
     */
    String statusDirectory;
    /**
     * Filter of the last loadStatuses call: true keeps ".mp4" names and false keeps ".jpg" names.
     */
    Boolean showVideos = false;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;

    ToggleSwitch filterSwitch;
    StatusAdapter adapter;
    TextView statusNotFoundView;

    /**
     * Display-order list that mixes StatusFile entries and AdView banners. loadStatuses appends to
     * it, insertAdViews inserts ads into it, and the whole list is handed to the adapter.
     */
    ArrayList<Object> items = new ArrayList<>();

    /**
     * Inserts a banner at indexes 0, 7, 14 and so on. The bound re-reads size after each insert,
     * so the ads themselves count in the spacing. With 10 statuses, ads land at 0 (size becomes
     * 11) and at 7 (size 12); 14 is more than 12, so the loop stops, leaving six statuses between
     * ads. An empty list still gets one ad at 0.
     */
    private void insertAdViews(Context context) {
        for (int i = 0; i <= items.size(); i += 7) {
            AdView adView = new AdView(context);
            adView.setAdSize(AdSize.SMART_BANNER);

            // Relies on onCreateView having read adUnitId from resources before loadStatuses runs.
            adView.setAdUnitId(adUnitId);
            items.add(i, adView);
        }
    }

    /**
     * Loads the banner at index. Its listener then loads the one 7 slots later, whether this one
     * loaded or failed, so ads load one at a time in list order. It expects the AdView layout from
     * insertAdViews; any other item at a multiple of 7 throws ClassCastException.
     */
    private void loadAdAt(final int index) {
        // Ends the chain. With 12 items, loads run at 0 and 7, and the call for 14 returns here.
        if (index >= items.size()) {
            return;
        }

        Object item = items.get(index);
        if (!(item instanceof AdView)) {
            throw new ClassCastException("Expected item at index " + index + " to be a banner ad ad.");
        }

        final AdView adView = (AdView) item;

        adView.setAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        String message =
                                String.format(
                                        "domain: %s, code: %d, message: %s",
                                        error.getDomain(), error.getCode(), error.getMessage());
                        Log.e(
                                "MainActivity",
                                "The previous banner ad failed to load with error: "
                                        + message
                                        + ". Attempting to"
                                        + " load the next banner ad in the items list.");
                        // The chain continues after a failure, so one failed slot does not leave
                        // the later ads unloaded.
                        loadAdAt(index + 7);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        loadAdAt(index + 7);
                    }
                });

        // Load a banner ad.
        adView.loadAd(new AdRequest.Builder().build());
    }

    private void loadFirstAd() {
        loadAdAt(0);
    }

    /**
     * Static, so every instance of the fragment shares it. Each onCreateView sets it from
     * R.string.banner_ad_unit_id.
     */
    private static String adUnitId;


    /**
     * Classifies by case-sensitive suffix only. "a.jpg" gives "IMG" and "a.mp4" gives "VIDEO",
     * while "a.JPG", "a.png" or "a.jpeg" give the string "NULL", which loadStatuses skips. A null
     * argument throws NullPointerException.
     */
    public String getMediaType(String urlString) {
        String mediaType = "NULL";
        if (urlString.endsWith(".jpg")) {
            mediaType = "IMG";
        } else if (urlString.endsWith(".mp4")) {
            mediaType = "VIDEO";
        }
        return mediaType;
    }

    /**
     * Fills items for the chosen filter and binds them to the grid. It uses adapter and
     * statusNotFoundView without null checks, so it must run after onCreateView has assigned both.
     */
    public void loadStatuses(View view, boolean showVideos) {

        this.showVideos = showVideos;
        statusDirectory = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses";
        File f = new File(statusDirectory);
        File[] files;
        // File.length() returns 0 for a path that does not exist, so a missing first folder sends
        // the scan to the Android/media location.
        if (f.length() > 0) {
            files = f.listFiles();
            Log.d("Files", "Path: " + f.length());
        } else {
            statusDirectory = Environment.getExternalStorageDirectory().toString() + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses";
            f = new File(statusDirectory);
            Log.d("Files", "Path: " + statusDirectory);
            // listFiles returns null for a missing or unreadable folder. The loop below then
            // throws inside the try, the exception is swallowed, and no entries are added. An
            // exception partway through also stops the scan but keeps the entries already added.
            files = f.listFiles();
        }

        try {
            for (int i = 0; i < files.length; i++) {
                Log.d("Files", "FileName:" + files[i].getName());
                StatusFile status = null;
                // Files that don't match the filter reach continue, so only matching files get a
                // StatusFile and reach items.add.
                if (showVideos) {
                    if (getMediaType(files[i].getName()).equalsIgnoreCase("VIDEO")) {
                        Log.d("Files checkIsVideo", "FileName:" + files[i].getName());
                        status = new StatusFile();
                        status.setName(files[i].getName());
                        status.setPath(statusDirectory + "/" + files[i].getName());
                        Log.d("Files Video", "getImg_path :" + status.getPath());

                        // Videos get a frame or embedded picture as their thumbnail, while images
                        // below are decoded at full size and used as their own thumbnail. Either
                        // result can be null.
                        Bitmap bMap = createVideoThumbnail(status.getPath());
                        status.setThumbnail(bMap);
                    } else {
                        continue;
                    }
                } else {
                    if (getMediaType(files[i].getName()).equalsIgnoreCase("IMG")) {
                        Log.d("Files IMG", "FileName:" + files[i].getName());
                        status = new StatusFile();
                        status.setName(files[i].getName());
                        status.setPath(statusDirectory + "/" + files[i].getName());
                        Bitmap bMap = BitmapFactory.decodeFile(status.getPath());
                        status.setThumbnail(bMap);
                    } else {
                        continue;
                    }
                }

                items.add(status);
            }
            Log.i("STATUS size", "" + items.size());

        } catch (Exception e) {
        }
        // Counts the list before ads are inserted. After insertAdViews the list always holds at
        // least one AdView.
        if (items.size() == 0) {
            statusNotFoundView.setVisibility(View.VISIBLE);
        } else {
            statusNotFoundView.setVisibility(View.INVISIBLE);
        }
        // Ads are inserted after the scan, so they sit at multiples of 7 of the final list, which
        // the span lookup and loadAdAt both rely on.
        insertAdViews(view.getContext());

        // Load the first banner ad in the items list (subsequent ads will be loaded automatically in sequence).
        loadFirstAd();

        // The adapter gets the list with the ads already in place, so the positions it reports
        // match the span lookup below.
        adapter.setItems(items, showVideos);
        recyclerView = view.findViewById(R.id.recyclerView_whatsAppStatus_new);


        // Allow one column for the regular content stream items and two columns for the banner ad
        // items.
        layoutManager = new GridLayoutManager(view.getContext(), 2);
        // Mirrors insertAdViews: positions 0, 7, 14 and so on hold ads. For example, position 7
        // gives 2 and position 8 gives 1.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position % 7 == 0)
                {
                    return 2;
                }
                return 1;
            }
        });
        Log.i("WHATSAPP IMG", "SIZE " + items.size());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Returns a thumbnail for the video at filePath, or null. It tries ThumbnailUtils at MINI_KIND
     * first. Only when that gives null does it use MediaMetadataRetriever through reflection:
     * captureFrame up to GINGERBREAD, and otherwise the embedded picture and then getFrameAtTime.
     * Exceptions in this path are swallowed, leaving bitmap as it was.
     */
    public static Bitmap createVideoThumbnail(String filePath) {
        Bitmap bitmap = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);
            if (null != bitmap)
                return bitmap;
        }
        Class<?> clazz = null;
        Object instance = null;
        try {
            clazz = Class.forName("android.media.MediaMetadataRetriever");
            instance = clazz.newInstance();

            Method method = clazz.getMethod("setDataSource", String.class);
            method.invoke(instance, filePath);

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD) {
                method = clazz.getMethod("captureFrame");
                bitmap = (Bitmap) method.invoke(instance);
            } else {
                byte[] data = null;
                method = clazz.getMethod("getEmbeddedPicture");
                data = (byte[]) method.invoke(instance);

                // Decodes embedded art from its bytes and returns it when it decodes. Only when it
                // is absent or fails to decode does the code fall through to getFrameAtTime.
                if (data != null) {
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                }
                if (bitmap != null) return bitmap;

                method = clazz.getMethod("getFrameAtTime");
                bitmap = (Bitmap) method.invoke(instance);
            }
        } catch (Exception ex) {
        } finally {
            // release runs only if the retriever instance was created. Errors during release are
            // ignored, so the bitmap, possibly null, is still returned.
            try {
                if (instance != null) {
                    clazz.getMethod("release").invoke(instance);
                }
            } catch (Exception ignored) {
            }
        }
        return bitmap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    /**
     * Order matters here: adUnitId, MobileAds, statusNotFoundView and the adapter are set up
     * before loadStatuses, which uses all of them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_whats_app_status_new,
                container, false);
        this.filterSwitch = rootView.findViewById(R.id.select_img);
        statusNotFoundView = rootView.findViewById(R.id.status_not_found);
        // Position 0 is the video filter, which matches the first loadStatuses call with true.
        filterSwitch.setCheckedPosition(0);

        adUnitId = rootView.getContext().getString(R.string.banner_ad_unit_id);
        MobileAds.initialize(
                rootView.getContext(),
                rootView.getContext().getString(R.string.ad_unit_id));
        this.adapter = new StatusAdapter(rootView.getContext());
        loadStatuses(rootView, true);
        // Each toggle change clears the adapter, then rescans the folder, rebuilds every thumbnail
        // and ad, and replaces the grid's layout manager.
        filterSwitch.setOnChangeListener(new ToggleSwitch.OnChangeListener() {
            @Override
            public void onToggleSwitchChanged(int position) {

                if (position == 0) {
                    adapter.clear();
                    loadStatuses(rootView, true);
                } else {
                    adapter.clear();
                    loadStatuses(rootView, false);
                }

            }
        });
        return rootView;
    }

}
