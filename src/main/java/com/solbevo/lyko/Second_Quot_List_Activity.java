package com.solbevo.lyko;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.solbevo.lyko.ActivityFragment.MainActivity;
import com.solbevo.lyko.adapter.SmsListAdapter;
import com.solbevo.lyko.model.FileInfo;
import com.solbevo.lyko.model.SmsItem;
import com.solbevo.lyko.util.Analytics;

import java.util.ArrayList;
import java.util.Random;

/**
 * Lists the quotes from "List_Array" in a grid. A tap opens the pager at the tapped index and
 * hands on the full array and icon list.
 */
public class Second_Quot_List_Activity extends AppCompatActivity{

    private String titleText;
    private AdView adView;
    GridView gridView;
    Toolbar toolbar;
    ArrayList<SmsItem> quoteItems;
    int[] backgroundIds = {R.drawable.ic_add_image, R.drawable.ic_add_image};
    String[] quotes;
    ArrayList<FileInfo> editorIconList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_love_text);
        Bundle extras = getIntent().getExtras();
        Log.i("Hello","");
        if(extras != null)
        {
            quotes = extras.getStringArray("List_Array");

        }

        // The icon list extra is optional. When it is absent, the size() call throws, the catch
        // swallows it, and editorIconList stays null and is forwarded as null.
        try {
            //received icon list
            editorIconList = (ArrayList<FileInfo>) getIntent().getSerializableExtra("editor_icon_list");
            Log.i("editor_main size",""+editorIconList.size());
        } catch (Exception e) {
        }



        gridView = (GridView) findViewById(R.id.gridview);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        titleText = PrefsHelper.getString("SECOND_HEAD", this);
        setTitle(titleText);

        initAdsAndRandomBackground();

        quoteItems = new ArrayList<>();
        // quotes must be non-null here. Each item's id equals its array index, so a grid position
        // maps straight back into quotes.
        for (int i = 0; i < quotes.length; i++) {
            SmsItem quoteItem = new SmsItem();
            quoteItem.setId(i);
            quoteItem.setText(quotes[i]);
            Log.d("setQOUT",""+quotes[i]);
            quoteItems.add(i, quoteItem);
        }

        SmsListAdapter quoteAdapter =
                new SmsListAdapter(Second_Quot_List_Activity.this, R.layout.single_line_list, quoteItems);
        gridView.setAdapter(quoteAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Analytics.getInstance().log("SELECTED " + position + " Second_Quot_List_Activity");
                Bundle b = new Bundle();
                // The quote text itself is logged as the value of the choice event.
                b.putString(AppConstants.choiceEvent,(quotes[position]));
                b.putString("screen_name",AppConstants.secondQuotListActivity);
                Analytics.getInstance().logEvent(parent.getContext(),AppConstants.clickEvent, b);
                //set new activity
                Intent intent = new Intent(Second_Quot_List_Activity.this,Quat_Scroll_Pages_Activity.class);
                //send quotation list to activity
                intent.putExtra("List_Array",quotes);
                //send icon list to activity
                intent.putExtra("editor_icon_list",editorIconList);
                //send quotation position int
                intent.putExtra("CURR_POS", position);
                startActivity(intent);
            }
        });

    }

    void initAdsAndRandomBackground() {
        Random r = new Random();
        int length = backgroundIds.length;
        // Picks an index in [0, length). nextInt throws if backgroundIds is empty.
        int index = r.nextInt(length);
        if (index != backgroundIds.length)
            PrefsHelper.putInt("SETPAGEBG", backgroundIds[index],
                    getBaseContext());
        MobileAds.initialize(this, getString(R.string.banner_ad_unit_id));
        adView = (AdView) findViewById(R.id.adView);
        AdRequest.Builder adBuilder = new AdRequest.Builder();
        adBuilder.addTestDevice(getString(R.string.SwapnilTestDeviceMoto));
        adBuilder.addTestDevice(getString(R.string.SwapnilTestDeviceSamsung));
        AdRequest adRequest = adBuilder.build();
        adView.loadAd(adRequest);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // MainActivity is started after the default back handling, so leaving this screen always
        // lands there.
        startActivity(new Intent(Second_Quot_List_Activity.this, MainActivity.class));
    }
}
