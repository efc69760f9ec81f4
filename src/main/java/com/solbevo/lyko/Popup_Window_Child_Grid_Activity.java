/*
 * Shows a popup-sized grid of page background images. Picking one logs an analytics event and
 * stores the chosen drawable id under the "SETPAGEBG" preference. It then reopens
 * Quat_Scroll_Pages_Activity with the CURR_POS and List_Array values it received, and closes
 * itself.
 */
package com.solbevo.lyko;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.solbevo.lyko.adapter.ImageResourceAdapter;
import com.solbevo.lyko.util.Analytics;

public class Popup_Window_Child_Grid_Activity extends Activity {

   /**
    * The position reported by a grid click indexes this array, so it must line up with the items
    * given to the adapter.
    */
   int[] imageIds = {
           R.drawable.ic_add_image,
           R.drawable.ic_add_image
   };

   int currentPosition;
   String[] listArray;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.pop_up_card_change);

      Bundle b = getIntent().getExtras();
      // With no extras, both fields keep their defaults (a null array and position 0), and these
      // are passed on unchanged.
      if (b != null) {
         listArray = b.getStringArray("List_Array");
         currentPosition = b.getInt("CURR_POS");
      }

      DisplayMetrics dm = new DisplayMetrics();

      getWindowManager().getDefaultDisplay().getMetrics(dm);

      int width = dm.widthPixels;
      int height = dm.heightPixels;
      int i = width;
      int j = height;

      // The popup covers 80% of the width and 60% of the height.
      double x = ((double) i) * .80;
      double y = ((double) j) * .60;

      // Casting truncates: on a 1080 x 1920 display the window becomes 864 x 1152.
      i = (int) x;
      j = (int) y;
      getWindow().setLayout(i, j);


      GridView gridView = (GridView) findViewById(R.id.gridview);

      ImageResourceAdapter imageResourceAdapter = new ImageResourceAdapter(this, imageIds);
      gridView.setAdapter(imageResourceAdapter);

      gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> parent, View v,
                                 int position, long id) {
            Bundle params = new Bundle();

            params.putString(AppConstants.choiceEvent, "" + position);
            params.putString("screen_name", AppConstants.popupWindowChildGridActivity);
            Analytics.getInstance().logEvent(getBaseContext(),
                    AppConstants.popupBgListEvent, params);
            // The stored value is the drawable resource id, not the grid position.
            PrefsHelper.putInt("SETPAGEBG", imageIds[position], getBaseContext());
            Intent i = new Intent(Popup_Window_Child_Grid_Activity.this, Quat_Scroll_Pages_Activity.class);
            i.putExtra("CURR_POS", currentPosition);
            i.putExtra("List_Array", listArray);
            startActivity(i);
            // Finishing removes this popup so that Back from the reopened page does not return to
            // it.
            finish();
         }

      });
   }
}
