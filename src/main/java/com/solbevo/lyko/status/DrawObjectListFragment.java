/*
 * Builds LabeledOption entries from an asset prefix and count, then shows them in a RecyclerView
 * through ItemAdapter. The host context must implement OnItemSelectedListener: onAttach stores it,
 * onCreateView hands it to the adapter, and onDetach drops it. A "column-count" argument picks
 * either a horizontal list or a grid. An instance made with the empty constructor starts with no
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solbevo.lyko.R;
import com.solbevo.lyko.model.LabeledOption;
import com.solbevo.lyko.adapter.ItemAdapter;

import java.util.ArrayList;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnItemSelectedListener}
 * interface.
 */
public class DrawObjectListFragment extends Fragment {
    /**
     * Receives the LabeledOption picked in the list, and the adapter is given this listener.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(LabeledOption item);
    }

    private OnItemSelectedListener listener;


    /**
     * Values of 1 or less keep the horizontal linear layout.
     */
    private int columns = 1;

    ArrayList<LabeledOption> items = new ArrayList<LabeledOption>();
    /**
     * Ends up as the last entry built by the constructor loop.
     */
    LabeledOption selectedItem;


    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public DrawObjectListFragment() {
    }

    @SuppressLint("ValidFragment")
    public DrawObjectListFragment(String assetsPrefix, int numberOfAssets) {
        Log.i("Morgan",assetsPrefix);
        // Numbering differs by prefix: "font_" with 3 assets gives font_0 to font_2, while any
        // other prefix, such as "candy_", gives candy_1 to candy_3. Each entry gets the same
        // string for both text arguments.
        if("font_".equalsIgnoreCase(assetsPrefix))
        {
         for(int index = 0;index<numberOfAssets;index++){
             selectedItem = new LabeledOption(index,assetsPrefix+index,assetsPrefix+index);
             items.add(selectedItem);
         }
        }else {
            for (int index = 1; index <= numberOfAssets; index++) {
                selectedItem = new LabeledOption(index, assetsPrefix + index, assetsPrefix + index);
                items.add(selectedItem);
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnItemSelectedListener) {
            listener = (OnItemSelectedListener) context;
        } else {
            // A host without the listener fails at attach time rather than at the first selection.
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // getInt yields 0 when the key is missing, which falls into the linear-layout branch.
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
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
            if (columns <= 1) {
                recyclerView.setLayoutManager(layoutManager);
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, columns));
            }

            recyclerView.setAdapter(new ItemAdapter(items,R.layout.fragment_drawobject, listener,container.getContext()));
        }
        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the fragment from holding the host after detaching.
        listener = null;
    }



}
