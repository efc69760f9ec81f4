/*
 * Shows joke categories read once from Firebase Realtime Database, with native ads mixed in as
 * full-width rows. onCreateView builds the adapter over the shared items list and starts the read.
 * When the read completes, the list is refilled and reversed, and loadNativeAds requests ads. Once
 * the ad loader stops, insertAds spreads the received ads through items, records their positions
 * and makes those rows span the whole grid. The layout is a two-column grid unless the
 * column-count argument is 1 or less.
 */
package com.solbevo.lyko.ActivityFragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.solbevo.lyko.PrefsHelper;
import com.solbevo.lyko.R;
import com.solbevo.lyko.adapter.JokeListAdapter;
import com.solbevo.lyko.model.Category;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JokeListFragment extends Fragment {

    JokeListAdapter jokeAdapter;

    private int columnCount = 2;
    DatabaseReference jokesRef;
    String logTag = "JokePaperFragment";
    /**
     * Holds Category rows and UnifiedNativeAd rows in display order; the adapter reads this same
     * list.
     */
    ArrayList<Object> items = new ArrayList<>();
    private final List<UnifiedNativeAd> nativeAds = new ArrayList<>();
    private GridLayoutManager gridLayoutManager;
    /**
     * Indexes in items where ads sit, read by the span lookup in insertAds.
     */
    List<Integer> adPositions;

    private AdLoader adLoader;
    int languageId;
    Context context;
    /**
     * Five ads for language 2 and two for every other language, as set in onCreateView.
     */
    int adsToLoad = 5;

    public JokeListFragment(Context context) {
        items = new ArrayList<>();
        adPositions = new ArrayList<>();
        this.context = context;
    }

    /** The system re-creates the fragment through this one; onCreateView sets the context. */
    public JokeListFragment() {
        this(null);
    }

    /**
     * Inserts ads into the {@link #items} list; each ad takes the full row width.
     */
    private void insertAds() {
        adPositions = new ArrayList<>();
        // With no ads loaded, items stays as it is and the positions list is empty.
        if (nativeAds.size() <= 0) {
            return;
        }

        // This is the spacing between ads. For 20 categories and 5 ads, the offset is 20/5+1 = 5,
        // so ads land at 0, 5, 10, 15 and 20 in the growing list, with four categories after each.
        int offset = (items.size() / nativeAds.size()) + 1;
        int index = 0;
        for (UnifiedNativeAd ad : nativeAds) {
            items.add(index, ad);
            adPositions.add(index);
            index = index + offset;
        }
        // Ad positions span both columns of the two-column grid, and other rows take one column.
        // The lookup is set on the grid manager even when the linear layout is in use.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                for (int i = 0; i < adPositions.size(); i++) {
                    if (position == adPositions.get(i)) {
                        return 2;
                    }
                }
                return 1;
            }
        });

        Log.i("Total Item with Ads" , ""+jokeAdapter.getItemCount());
        jokeAdapter.notifyDataSetChanged();
    }

    /**
     * Loads native ads in the items list.
     */
    private void loadNativeAds(Context context) {

        AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.native_advanced_ad));
        // Each loaded ad is stored, and insertAds runs only once the loader reports it has stopped
        // loading. This places the batch after it ends rather than one ad at a time.
        adLoader = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                nativeAds.add(ad);
                if (!adLoader.isLoading()) {
                    insertAds();
                }
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                        + " load another.");
                // A failure can also end the batch, so the ads received so far are still placed.
                if (!adLoader.isLoading()) {
                    insertAds();
                }
            }
        }).build();

        adLoader.loadAds(new AdRequest.Builder().build(), adsToLoad);

        // The categories appear at once, before any ad arrives.
        jokeAdapter.items = items;
        jokeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getInt returns 0 when the key is missing, which selects the linear layout.
            columnCount = getArguments().getInt("column-count");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Set the adapter
        View view = inflater.inflate(R.layout.joke_fragment_item_list, container, false);
        context = view.getContext();
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        languageId = PrefsHelper.getInt("LANG_ID", context);
        // Language 2 reads the top-level jokes node. Every other language reads joke/<id>/list and
        // asks for two ads.
        if (languageId != 2) {
            jokesRef = firebaseDatabase.getReference("joke").child(languageId + "").child("list");
            adsToLoad = 2;
        } else {
            jokesRef = firebaseDatabase.getReference("jokes");
        }
        jokesRef.get().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                Log.e("firebase", "Error getting data", task.getException());
            } else {
                Log.d("firebase", String.valueOf(task.getResult().getValue()));
                String stringValue = String.valueOf(task.getResult().getValue());
                Log.d(logTag, "Value is: " + stringValue);
                // The view is made again when the tab comes back, so the list starts afresh.
                items.clear();
                nativeAds.clear();

                for (DataSnapshot data : task.getResult().getChildren()) {
                    Category category = new Category();

                    // Each child must have img and name; their string values become the category's
                    // key and value.
                    String image = data.child("img").getValue().toString();
                    category.setKey(image);
                    String name = data.child("name").getValue().toString();
                    category.setValue(name);


                    items.add(category);
                }
                // The list is reversed so the snapshot's last child shows first.
                Collections.reverse(items);
                Log.i("Total Object" , ""+items.size());
                loadNativeAds(context);
            }
        });

        // The adapter is created before the read completes, so the callback's refresh reaches this
        // adapter.
        jokeAdapter = new JokeListAdapter(context, items);
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            // The grid manager is always created so insertAds has one to set spans on.
            JokeListFragment.this.gridLayoutManager = new GridLayoutManager(view.getContext(), 2);
            if (columnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(JokeListFragment.this.gridLayoutManager);
            }
            recyclerView.setAdapter(jokeAdapter);

        }
        return view;
    }


}
