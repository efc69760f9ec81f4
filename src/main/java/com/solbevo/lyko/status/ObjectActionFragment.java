/*
 * Fills the actions_layout row with controls chosen by the object name. setObjectName must be
 * called before onCreateView, because a null name makes the switch throw a NullPointerException
 * and unknown names add nothing. Button taps send the button's id to the host's ActionListener,
 * and seek bar moves send the progress as a size. The host activity must implement ActionListener,
 * which is checked in onAttach.
 */
package com.solbevo.lyko.status;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.solbevo.lyko.R;

public class ObjectActionFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    ImageView firstImage, secondImage;
    LinearLayout actionsLayout;
    SeekBar sizeBar;
    LinearLayout.LayoutParams secondParams, firstParams, sizeParams, audioParams;
    String objectName;
    ActionListener listener;


    /**
     * The passed view is replaced by a new ImageView, so the caller's field is left unchanged. The
     * weight is written onto the given params, so views that share one params object also share
     * its weight.
     */
    private View createImageButton(ImageView tempImageView, float weight, int id, int imageRes, LinearLayout.LayoutParams tempParams) {
        tempImageView = new ImageView(getContext());
        tempParams.weight = weight;
        tempImageView.setId(id);
        tempImageView.setImageResource(imageRes);
        tempImageView.setLayoutParams(tempParams);
        tempImageView.setOnClickListener(this);
        return tempImageView;
    }

    /**
     * Also points firstParams at the bar's params, and the id argument is not set on the bar.
     */
    private View createSeekBar(SeekBar tempSeekBar, float weight, int id, int maxValue, LinearLayout.LayoutParams tempParams) {
        tempSeekBar = new SeekBar(getContext());
        firstParams = tempParams;
        tempParams.weight = weight;
        tempSeekBar.setMax(maxValue);
        tempSeekBar.setLayoutParams(firstParams);
        tempSeekBar.setOnSeekBarChangeListener(this);
        return tempSeekBar;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }


    public interface ActionListener {
        void onActionClicked(int actionId);

        void onSizeChanged(int size);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host lacking ActionListener fails here with a ClassCastException that carries the host
        // name.
        try {
            listener = (ActionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onClick(View v) {
        // Reports 1 or 2, the ids given to the buttons in onCreateView.
        listener.onActionClicked(v.getId());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.object_action_frag, container, false);

        switch (objectName) {
            // Adds two buttons, ids 1 and 2, each with weight 0.5 of a sum of 1, both using the
            // same firstParams object.
            case "candy_":
                firstParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                firstImage = new ImageView(container.getContext());
                secondImage = new ImageView(container.getContext());
                actionsLayout = (LinearLayout) rootView.findViewById(R.id.actions_layout);
                actionsLayout.setWeightSum(1);
                actionsLayout.addView(createImageButton(firstImage, 0.5f, 1, R.drawable.close, firstParams));
                actionsLayout.addView(createImageButton(secondImage, 0.5f, 2, R.drawable.no, firstParams));

                break;
            // A width of 0 lets the weights split the row: button id 1 takes 20 percent, a seek
            // bar with max 10 takes 60, and button id 2 takes 20.
            case "text_size": {
                audioParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                sizeParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                secondParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                firstParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                actionsLayout = (LinearLayout) rootView.findViewById(R.id.actions_layout);
                actionsLayout.setWeightSum(1);
                actionsLayout.addView(createImageButton(firstImage, 0.2f, 1, R.drawable.ic_audiotrack_light, audioParams));
                actionsLayout.addView(createSeekBar(sizeBar, 0.6f, 3, 10, sizeParams));
                actionsLayout.addView(createImageButton(secondImage, 0.2f, 2, R.drawable.no, secondParams));
                break;
            }
        }

        return rootView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress runs from 0 to 10 given the max set in createSeekBar, and is forwarded whether
        // or not the user moved the bar.
        listener.onSizeChanged(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
