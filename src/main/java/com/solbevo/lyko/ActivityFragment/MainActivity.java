package com.solbevo.lyko.ActivityFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solbevo.lyko.AppConstants;
import com.solbevo.lyko.R;
import com.solbevo.lyko.status.WhatsAppStatusFragment;
import com.solbevo.lyko.util.MediaState;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Home screen: tabs for quotes, jokes, the create menu, the status saver and template videos. The
 * push extras pick the tab and, for the quotes tab, the head to open at once.
 */
public class MainActivity extends AppCompatActivity implements HeadMenuFragment.OnFragmentInteractionListener {

    private final String[] titles = {"Quotes", "Jokes", "Create", "Status", "Videos"};
    private Fragment[] pages;
    private HeadMenuFragment headMenuFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        headMenuFragment = new HeadMenuFragment();
        pages = new Fragment[]{headMenuFragment, new JokeListFragment(this),
                new EditorMenuFragment(this, this), new WhatsAppStatusFragment(), new LyricalVideoFragment()};

        Intent intent = getIntent();
        int pushMenu = intent.getIntExtra(AppConstants.pushMenuKey, 0);
        if (intent.getIntExtra(AppConstants.pushOnKey, 0) == 1 && pushMenu == 0) {
            // Read by HeadMenuFragment when its view is created: auto-open the head whose ID is
            // push_submenu, on the first show only.
            headMenuFragment.autoSelect = 1;
            headMenuFragment.openedCount = 0;
            headMenuFragment.autoSelectPosition = intent.getIntExtra(AppConstants.pushSubmenuKey, 0);
            getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle state) {
                    if (f == headMenuFragment) {
                        headMenuFragment.openedCount = 1;
                    }
                }
            }, false);
        }

        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // The pages keep their views: the status list appends to what it holds when its view is
        // built again.
        viewPager.setOffscreenPageLimit(pages.length - 1);
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(pushMenu);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001: the images picked for a new video come back from ImagePickerActivity.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            // SwapImageActivity deletes and crops the photos it arranges: it gets the app's own
            // copies of the picks, not the user's photos.
            MediaState.imagePaths = new ArrayList<>();
            for (String path : data.getStringArrayListExtra("KEY_DATA_RESULT")) {
                File copy = new File(getCacheDir(), "pick_" + MediaState.imagePaths.size() + "_" + new File(path).getName());
                try (InputStream in = new FileInputStream(path); OutputStream out = new FileOutputStream(copy)) {
                    LyricalVideoFragment.copy(in, out);
                    MediaState.imagePaths.add(copy.getPath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            startActivity(new Intent(this, SwapImageActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        finishAffinity();
    }
}
