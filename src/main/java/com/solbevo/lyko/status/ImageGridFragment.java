/*
 * Builds LabeledOption entries numbered 1 to the asset count from a prefix and shows them as a
 * three-column image grid through ItemAdapter, using the single_image_box layout. The host context
 * must implement OnImageSelectedListener: onAttach stores it, onCreateView passes it to the
 * adapter, and onDetach clears it. An instance made with the empty constructor starts with no
 * items.
 */
package com.solbevo.lyko.status;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solbevo.lyko.R;
import com.solbevo.lyko.model.LabeledOption;
import com.solbevo.lyko.adapter.ItemAdapter;

import java.util.ArrayList;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnImageSelectedListener}
 * interface.
 */
public class ImageGridFragment extends Fragment {
    public interface OnImageSelectedListener {
        void onImageSelected(LabeledOption item);
    }

    private OnImageSelectedListener listener;


    private int columns = 1;

    ArrayList<LabeledOption> items = new ArrayList<LabeledOption>();
    LabeledOption selectedItem;


    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ImageGridFragment() {
    }

    @SuppressLint("ValidFragment")
    public ImageGridFragment(String assetsPrefix, int numberOfAssets) {
        Log.i("Object Name", assetsPrefix);
        // With prefix "candy_" and 4 assets the entries are candy_1 to candy_4, each with an index
        // equal to its number.
        for (int index = 1; index <= numberOfAssets; index++) {
            selectedItem = new LabeledOption(index,assetsPrefix + index, assetsPrefix + index);
            items.add(selectedItem);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checked here so that a host lacking the listener fails on attach rather than on the
        // first tap.
        if (context instanceof OnImageSelectedListener) {
            listener = (OnImageSelectedListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // A missing key reads as 0.
            columns = getArguments().getInt("column-count");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drawobject_list, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setBackgroundResource(R.drawable.transperent);
            // Both layout branches below use three columns, so the column-count argument does not
            // change the grid.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
            // Wraps the list to its content with 10-pixel margins on every side, because
            // setMargins takes pixels, not dp.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 10, 10, 10);
            recyclerView.setLayoutParams(params);
            if (columns <= 1) {
                recyclerView.setLayoutManager(layoutManager);
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            }

            // The adapter receives the host listener along with the items and the single_image_box
            // row layout.
            recyclerView.setAdapter(new ItemAdapter(items, R.layout.single_image_box, listener, container.getContext()));
        }
        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference once detached.
        listener = null;
    }


}
