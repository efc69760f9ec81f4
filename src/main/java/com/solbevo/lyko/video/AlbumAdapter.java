/*
 * Binds album entries to list rows, each showing the album name and a center-cropped thumbnail
 * loaded with Glide from a local file. One row at a time shows a selection strip. A row tap
 * records its position, redraws the list and passes the position to the listener; taps do nothing
 * until setListener has been called. The context has to be an Activity, because the constructor
 * and getView cast it.
 */
package com.solbevo.lyko.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.solbevo.lyko.R;
import com.solbevo.lyko.listener.OnAlbumClickListener;
import com.solbevo.lyko.model.AlbumItem;

import java.io.File;
import java.util.ArrayList;

public class AlbumAdapter extends ArrayAdapter<AlbumItem> {

	Context context;
	ArrayList<AlbumItem> items;
	int layoutRes;
	/**
	 * Defaults to 0, so the first row shows as selected before any tap; only row taps change it.
	 */
	int selectedPosition;
	OnAlbumClickListener listener;

	public AlbumAdapter(Context context, int layoutRes, ArrayList<AlbumItem> album_entries) {
		super(context, layoutRes, album_entries);
		this.layoutRes = layoutRes;
		this.context = context;
		this.items = album_entries;
		int width = (getScreenMetrics((Activity) context).widthPixels) * 200 / 1080;
		int height = (getScreenMetrics((Activity) context).heightPixels) * 200 / 1920;
	}

	/**
	 * Returns the pixel size and density of the activity's default display.
	 */
	public static DisplayMetrics getScreenMetrics(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}


	public void setListener(OnAlbumClickListener listener) {

		this.listener = listener;

	}


	@Override
	public View getView(final int position, View view,  ViewGroup parent) {

		AlbumViewHolder holder = null;

		// Only a new row view inflates the layout and looks up its three children. A recycled view
		// reuses the holder in its tag, so findViewById runs once per view.
		if (view == null) {

			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			view = inflater.inflate(layoutRes, parent, false);
			holder = new AlbumViewHolder();


			holder.title = (TextView) view.findViewById(R.id.name_album);
			holder.selectedView = (LinearLayout) view.findViewById(R.id.selected);
			holder.icon = (ImageView) view.findViewById(R.id.icon_album);
			view.setTag(holder);
		} else {
			holder = (AlbumViewHolder) view.getTag();
		}

		//Getting Requsted item at Selected Position
		final AlbumItem item = items.get(position);

		holder.title.setText(item.getName());

		// The image is loaded from a file path, and the placeholder shows until the load finishes.
		// A new request into the same ImageView replaces the one left from the row's previous
		// item.
		RequestBuilder<Drawable> request = Glide.with(context)
				.load(new File(item.getImagePath()))
				.centerCrop();


		request.placeholder(R.drawable.piclist_icon_default);

		request.into(holder.icon);


		// The listener is set again on every bind, so a recycled row reports its current position.
		view.setOnClickListener(v -> {
            if (listener != null) {
                selectedPosition = position;
                notifyDataSetChanged();
                listener.onAlbumItemClick(position);
                Log.e("oooooo", "onClick: " + position);
            }

        });

		// Both branches are needed because a recycled view may still carry the previous row's
		// visibility.
		if (selectedPosition == position)
			holder.selectedView.setVisibility(View.VISIBLE);
		else
			holder.selectedView.setVisibility(View.GONE);

		return view;
	}

	/* Class for Setting Views for Rows */
	static class AlbumViewHolder {

		TextView title;
		ImageView icon;

		LinearLayout selectedView;
	}
}
