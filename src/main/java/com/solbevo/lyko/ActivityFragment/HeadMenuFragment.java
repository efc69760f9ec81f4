/*
 * Shows the home grid of quote categories for the saved language and opens a category's list when
 * one is tapped. The data sit under BYTES/<language> in Firebase Realtime Database. HomeListHelper
 * loads them into the grid, using the grid, both references and the auto-select values it is
 * given. A tap stores the page background, the largest height seen for that folder and the
 * selected path in preferences. It then starts Second_Quot_List_Activity with the item's tags and
 * the editor icon list, which the constructor also puts in the arguments so onCreate can restore
 * it.
 */
package com.solbevo.lyko.ActivityFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.solbevo.lyko.AppConstants;
import com.solbevo.lyko.PrefsHelper;
import com.solbevo.lyko.R;
import com.solbevo.lyko.Second_Quot_List_Activity;
import com.solbevo.lyko.home.HomeListHelper;
import com.solbevo.lyko.model.FileInfo;
import com.solbevo.lyko.model.StatusDetails;
import com.solbevo.lyko.util.Analytics;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link HeadMenuFragment.OnFragmentInteractionListener} interface.
 */
public class HeadMenuFragment extends Fragment {
    HomeListHelper quoteLoader;

    // Root view
    View rootView;

    DatabaseReference dataRef;
    StorageReference storageRef;

    public HeadMenuFragment() {
    }
    public HeadMenuFragment(ArrayList<FileInfo> editorIconList) {
        this.editorIconList = editorIconList;
        // Kept in the arguments too, so a fragment the system re-creates gets the same list.
        Bundle args = new Bundle();
        args.putSerializable("editor_icon_list", editorIconList);
        setArguments(args);

    }

    GridView mainGrid;
    /**
     * These are copied into the HomeListHelper on each onCreateView, so they take effect only if
     * set before the view is created.
     */
    public int autoSelect;
    public int openedCount;
    public int autoSelectPosition;
    /**
     * Each grid position has one background. A tap at index 4 or above falls to the random pick in
     * the click handler.
     */
    int[] pageBackgrounds = {R.drawable.bg_paper, R.drawable.bg_paper, R.drawable.bg_paper,R.drawable.bg_paper};
    int[] childCounts;
    ArrayList<FileInfo> editorIconList = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener interface fails at attach with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            OnFragmentInteractionListener listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
            // Restores the list saved by the one-argument constructor. A fragment built with the
            // empty constructor and no arguments keeps the empty list.
            editorIconList = (ArrayList<FileInfo>) getArguments().getSerializable("editor_icon_list");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        int languageIndex = PrefsHelper.getInt("LANG_ID", getContext());
        Log.i("Language Code", languageIndex + "");
        dataRef = FirebaseDatabase.getInstance().getReference("BYTES").child(languageIndex + "");
        // keepSynced keeps the local copy of this language's node up to date even when no listener
        // is attached.
        dataRef.keepSynced(true);

        storageRef = FirebaseStorage.getInstance().getReference();


        // Inflate the layout for this fragment
        PrefsHelper.putInt("SETPAGEBG", R.drawable.ic_add_image, (rootView = inflater.inflate(R.layout.fragment_head_menu, container, false)).getContext());

        // The inflation above also stored ic_add_image as SETPAGEBG, which stays the value until a
        // tap picks a page background.
        mainGrid = rootView.findViewById(R.id.MainHeadGrid2);
        quoteLoader = new HomeListHelper(dataRef, storageRef, rootView.getContext(), mainGrid, com.solbevo.lyko.R.layout.firstlistbox);
        quoteLoader.fetchData();
        quoteLoader.autoSelect = autoSelect;
        quoteLoader.openedCount = openedCount;
        quoteLoader.autoSelectPosition = autoSelectPosition;
        mainGrid.setOnItemClickListener((parent, view, position, id) -> {
            StatusDetails details = (StatusDetails) mainGrid.getAdapter().getItem(position);
            // The tags are copied into a String array because the List_Array extra carries them in
            // that form.
            String[] arr = new String[details.getTags().size()];
            for (int i = 0; i < details.getTags().size(); i++)
                arr[i] = (String) details.getTags().get(i);

            try {
                // The position indexes pageBackgrounds directly. With four entries, position 4 or
                // above throws, and the catch stores a random entry instead.
                PrefsHelper.putInt("SETPAGEBG", pageBackgrounds[position], rootView.getContext());
            } catch (Exception e) {
                PrefsHelper.putInt("SETPAGEBG", pageBackgrounds[Analytics.getInstance().randomInt(0, pageBackgrounds.length - 1)], rootView.getContext());
            }


            // The per-folder counter only grows: a height of 12 over a stored 8 writes 12, while 5
            // leaves 8.
            int currentCount = PrefsHelper.getInt(AppConstants.mainHeadCountKey + details.getFolderName(), rootView.getContext());
            if (details.getHeight() > currentCount) {
                PrefsHelper.putInt(AppConstants.mainHeadCountKey + details.getFolderName(), details.getHeight(), rootView.getContext());
            }

            Bundle bundle = new Bundle();
            bundle.putString(AppConstants.submenuEvent, details.getPath());
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, AppConstants.headMenuFragment);
            Analytics.getInstance().logEvent(parent.getContext(), AppConstants.clickEvent, bundle);

            Analytics.getInstance().log("SELECTED " + details.getPath() + " Home_List_Activity");
            Intent intent = new Intent(rootView.getContext(), Second_Quot_List_Activity.class);
            intent.putExtra("List_Array", arr);
            intent.putExtra("SECOND_HEAD", details.getPath());
            intent.putExtra("editor_icon_list", editorIconList);
            // SECOND_HEAD is stored in preferences under the same key as the intent extra.
            PrefsHelper.putString("SECOND_HEAD", details.getPath(), rootView.getContext());
            startActivity(intent);

        });
        // childCounts gets one slot per child view the grid holds right now, and each slot gets
        // the tag count of the adapter item at that index.
        childCounts = new int[mainGrid.getChildCount()];

        Log.i("total_qouts", mainGrid.getChildCount() + "");
        for (int i = 0; i < mainGrid.getChildCount(); i++) {

            StatusDetails details = (StatusDetails) mainGrid.getAdapter().getItem(i);
            int dsize = PrefsHelper.getInt(AppConstants.mainHeadCountKey + details.getPath(), rootView.getContext());

            childCounts[i] = details.getTags().size();
            Log.i("total_qouts", dsize + "");
        }
        return rootView;
    }

    public interface OnFragmentInteractionListener {
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
