/*
 * Loads a language-specific list of headings from Firebase, turns each READY entry and its quotes
 * into a StatusDetails, and shows them in a grid. fetchData starts a one-time asynchronous read
 * whose result goes to populateList. populateList fills the shared items list, installs a
 * HeadingAdapter and may call openSecondList. openSecondList opens the quote screen for one
 * heading, looked up by its ID.
 */
package com.solbevo.lyko.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.GridView;

import com.google.gson.Gson;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.StorageReference;
import com.solbevo.lyko.AppConstants;
import com.solbevo.lyko.PrefsHelper;
import com.solbevo.lyko.Second_Quot_List_Activity;
import com.solbevo.lyko.adapter.HeadingAdapter;
import com.solbevo.lyko.model.StatusDetails;
import com.solbevo.lyko.util.Analytics;

import java.util.ArrayList;
import java.util.Map;

public class HomeListHelper {

	/**
	 * Holds the READY entries found by populateList and is the list handed to the adapter.
	 */
	ArrayList<StatusDetails> items = new ArrayList<>();

	StorageReference storage;
	Context context;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	public GridView gridView;
	ArrayList<StatusDetails> list = new ArrayList<>(25);
	private int layoutResId;
	/**
	 * Auto-open happens only when autoSelect is 1 and openedCount is 0; autoSelectPosition is
	 * matched against each entry's ID, not against a grid index.
	 */
	public int openedCount = 0;
	public int autoSelect;
	public int autoSelectPosition = 0;

	public HomeListHelper(DatabaseReference database, StorageReference storage, Context c, GridView gridView, int layoutResId) {

		this.storage = storage;
		this.context = c;
		this.gridView = gridView;
		this.layoutResId = layoutResId;
	}

	public void populateList(DataSnapshot dataSnapshot) {



		// Each child is one heading; a child whose cast or lookup fails is logged by the catch and
		// skipped, while the rest still load.
		for (DataSnapshot snapshot : dataSnapshot.getChildren()) {

			StatusDetails details = new StatusDetails();
			Gson gson = new Gson();
			try {
				Map map = (Map) snapshot.getValue();
				String head = (String) (map.get("HEAD"));
				String description = (String) (map.get("DESCRIPTION"));
				String id = (String) (map.get("ID"));
				String imageUrl = (String) (map.get("IMAGE_URL"));
				String stage = (String) (map.get("STAGE"));
				// ID goes into folderName, which openSecondList later matches; HEAD becomes the
				// path shown as the second screen's heading.
				details.setMimeType(stage);
				details.setPath(head);
				details.setTitle(description);
				details.setThumbnailPath(imageUrl);
				details.setFolderName(id);

				// The quote count stored for this ID, compared below with the current count to
				// mark new quotes.
				int previousCount = PrefsHelper.getInt(AppConstants.mainHeadCountKey + id, context);

				// QUOTS is read as a list of maps; count bounds the loop, so a missing QUOTS gives
				// zero quotes without indexing mapList.
				ArrayList<Map> mapList = (ArrayList) snapshot.child("QUOTS").getValue();
				Long count = snapshot.child("QUOTS").getChildrenCount();
				ArrayList<String> qoutes = new ArrayList<>();
				int newCount;
				String qout;
				Map qoutMap;
				// Collect the quotes in reverse order
				for (int i = count.intValue() - 1; i >= 0; i--) {
					// For example, QUOTS a, b, c become tags c, b, a.
					qoutMap = mapList.get(i);
					qout = (String) qoutMap.get("QOUT");
					qoutes.add(qout);
				}

				details.setTags(qoutes);
				newCount = qoutes.size();
				// Width holds the number of new quotes and height the total, set only when the
				// count grew: stored 3, now 5 gives width 2 and height 5.
				if (previousCount < newCount) {
					details.setWidth(newCount - previousCount);
					details.setHeight(newCount);
				}

				// Only entries whose stage (mimeType) equals READY, ignoring case, are listed.
				if (details.getMimeType().equalsIgnoreCase("READY")) {

					items.add(details);
				}
			} catch (Exception e) {
				Log.i("Exception", e.toString());
			}

		}


		// With no READY entries nothing is stored and the grid keeps whatever adapter it had.
		if (items.size() > 0) {

			prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			prefsEditor = prefs.edit();
			prefsEditor.putBoolean("isDataStored", true);
			prefsEditor.commit();

			HeadingAdapter adapter = new HeadingAdapter(context, layoutResId, items, storage);
			gridView.setAdapter(adapter);

			// Auto-open runs right after the grid is filled, so the lookup below can search the
			// new adapter.
			if (autoSelect == 1 && openedCount == 0) {
				openSecondList(autoSelectPosition);
			}

		}
	}

	public void openSecondList(int position){

		String[] Secondlist;
		StatusDetails detail;
		int viewPosition = 0;
		try{

			for (int i = 0; i < gridView.getAdapter().getCount(); i++) {
				// IDs are compared as text with the number, so 7 matches ID "7"; if none matches,
				// viewPosition stays 0 and the first grid item opens.
				if (((StatusDetails) gridView.getAdapter().getItem(i)).getFolderName().equalsIgnoreCase(position + "")) {
					viewPosition = i;
					break;
				}
			}

			detail = (StatusDetails) gridView.getAdapter().getItem(viewPosition);

			// The tags are copied into a String array to pass as the intent extra.
			Secondlist = new String[detail.getTags().size()];

			for (int i = 0; i < detail.getTags().size(); i++) {
				Secondlist[i] = detail.getTags().get(i);
			}

			Analytics.getInstance().log("SELECTED "+detail.getPath()+" Home_List_Activity");

			Intent intent = new Intent(context, Second_Quot_List_Activity.class);
			intent.putExtra("List_Array", Secondlist);
			intent.putExtra("SECOND_HEAD", detail.getPath());
			// The heading is also saved in preferences under the same key as the extra.
			PrefsHelper.putString("SECOND_HEAD", detail.getPath(), context);
			context.startActivity(intent);
		}
		catch (Exception e)
		{
			Log.i("pushnotification", e.toString());
		}

	}

	public boolean fetchData() {


		int languageId = PrefsHelper.getInt("LANG_ID", context);
		Log.i("Language Code", "" + languageId);
		// Reads the DATA node under the saved language ID once; the listener runs later, when the
		// read finishes.
		FirebaseDatabase.getInstance().getReference("BYTES").child("" + languageId).child("DATA").get().addOnCompleteListener(task -> {
        if (task.isSuccessful()) {
            populateList(task.getResult());

        } else {
            Log.e("firebase", "Error getting data", task.getException());
        }
    });

		// Returns true at once, before the read finishes and whatever its outcome.
		return true;
	}
}
