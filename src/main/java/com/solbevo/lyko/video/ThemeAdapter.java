/*
 * Lists every ThemeType as a square thumbnail tile and shows a check mark on the selected one.
 * Tapping another theme releases the old one on a background thread and clears the application's
 * theme cache. It then stores and saves the new choice on MyApplication, tells VideoThemeActivity,
 * starts ServiceAnim with the theme and redraws. Tapping the current theme does nothing.
 * selectedIndex mirrors MyApplication.selectedTheme.
 */
package com.solbevo.lyko.video;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.solbevo.lyko.ActivityFragment.VideoThemeActivity;
import com.solbevo.lyko.MyApplication;
import com.solbevo.lyko.R;
import com.solbevo.lyko.theme.service.ServiceAnim;
import com.solbevo.lyko.videotheme.model.ThemeType;
import com.solbevo.lyko.videotheme.util.ThemeHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {

    private List<ThemeType> themes;
    private MyApplication app;
    private LayoutInflater inflater;
    private VideoThemeActivity activity;
    /**
     * Starts on the saved theme's tile.
     */
    int selectedIndex;


    public ThemeAdapter(VideoThemeActivity activity) {
        this.app = MyApplication.getInstance();
        this.activity = activity;
        this.themes = new ArrayList<ThemeType>(Arrays.asList(ThemeType.values()));
        // indexOf returns -1 when selectedTheme is not in the list, for example when it is null,
        // and then no tile is checked.
        this.selectedIndex = themes.indexOf(app.selectedTheme);
        this.inflater = LayoutInflater.from(activity);
    }

    // Handles the previously selected theme off the UI thread
    private void releaseThemeAsync(final String themeName) {
        // A new thread is started per change and nothing waits for it, so the release may still be
        // running when the new theme's service starts.
        Thread thread = new Thread() {
            @Override
            public void run() {
                ThemeHelper.releaseTheme(themeName);
            }
        };
        thread.start();
    }

    @Override
    public void onBindViewHolder(final ThemeViewHolder holder, final int position) {
        ThemeType themeType = themes.get(position);
        Glide.with(app).load(themeType.getThumbnail()).into(holder.thumb);
        // Hidden first because holders are recycled; shown again only on the selected position.
        holder.checkBox.setVisibility(View.GONE);
        if (selectedIndex == position) {
            holder.checkBox.setVisibility(View.VISIBLE);
        }
        holder.clickableView.setOnClickListener(v -> {
            // Enum constants are compared by identity, so a tap on the checked tile does nothing.
            if (themes.get(position) != app.selectedTheme) {
                selectedIndex = position;
                // The old name has to be read before selectedTheme is replaced two lines down;
                // otherwise the new theme would be released.
                releaseThemeAsync(app.selectedTheme.toString());
                app.themeCache.clear();
                app.selectedTheme = themes.get(position);
                app.saveSelectedTheme(app.selectedTheme.toString());
                activity.onThemeSelected();
                Intent theme = new Intent(app, ServiceAnim.class);
                theme.putExtra("selected_theme", app.getSelectedTheme());
                app.startService(theme);
                // Rebinds every tile so the old check mark clears and the new one shows.
                notifyDataSetChanged();
            }
        });

    }


    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.theme_items, parent, false);
        // Tiles are squares with a side of widthPixels * 200 / 1080 pixels, using integer
        // division: 200 on a 1080-pixel-wide screen and 133 on a 720-pixel one. The margins are 10
        // raw pixels, not dp.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(activity.getResources().getDisplayMetrics().widthPixels * 200 / 1080, activity.getResources().getDisplayMetrics().widthPixels * 200 / 1080);
        params.setMargins(10, 10, 10, 10);
        view.setLayoutParams(params);
        return new ThemeViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return themes.size();
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder {

        ImageView checkBox;
        private ImageView thumb;
        private View clickableView;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            checkBox = (ImageView) itemView.findViewById(R.id.cbSelect);
            thumb = (ImageView) itemView.findViewById(R.id.ivThumb);
            clickableView = itemView.findViewById(R.id.clickableView);
        }
    }

}
