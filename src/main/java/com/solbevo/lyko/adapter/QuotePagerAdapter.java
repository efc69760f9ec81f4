/*
 * Builds one ViewPager page per string in the quotes array. Each page is inflated from a layout,
 * given a background image whose resource id is read from preferences, and shows the quote at its
 * position. The adapter adds each page to the pager container itself and removes it again in
 * destroyItem. The object handed back from instantiateItem is the page view itself, which is what
 * isViewFromObject compares against.
 */
package com.solbevo.lyko.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solbevo.lyko.PrefsHelper;
import com.solbevo.lyko.Quat_Scroll_Pages_Activity;
import com.solbevo.lyko.R;

public class QuotePagerAdapter extends PagerAdapter {
    Context context;
    LayoutInflater inflater;
    String quotes[];

    public QuotePagerAdapter(Quat_Scroll_Pages_Activity activity, String quotes[]) {
        this.quotes = quotes;
        context = activity;
    }

    @Override
    public int getCount()  {
        return quotes.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)   {
        // instantiateItem returns the inflated view as its key, so an identity comparison is
        // enough; the cast expects the layout root to be a RelativeLayout.
        return view == (RelativeLayout) object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)  {

        //inflat view
        inflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View  itemView = inflater.inflate(R.layout.view_pager_single_text, container, false);

        //Shared Preferenace Manager
        int pageBackground = PrefsHelper.getInt("SETPAGEBG", itemView.getContext());

        ImageView bgimgs = (ImageView) itemView.findViewById(R.id.SwipeImageBG);
        TextView quotests = (TextView)itemView.findViewById(R.id.lovequats);
        bgimgs.setImageResource(pageBackground);

        //quotes text color
        if((position % 2) == 0) {
            quotests.setTextColor(context.getColor(R.color.secondary_pattern_text_color_1));
            itemView.setBackground(context.getDrawable(R.drawable.ic_add_image));
        }
        else{
            quotests.setTextColor(context.getColor(R.color.secondary_pattern_text_color_1));
            itemView.setBackground(context.getDrawable(R.drawable.ic_add_image));
        }
        quotests.setText(quotes[position]);

        ((ViewPager) container).addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)  {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }
}
