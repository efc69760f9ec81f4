package com.solbevo.lyko;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.solbevo.lyko.model.LabeledOption;
import com.solbevo.lyko.status.ImageGridFragment;

/**
 * Grid of the bundled drawables of one editor template: keyMain_1, keyMain_2, ... as far as they
 * exist. A pick returns RESULT_STRING (the drawable's name) and KEY_PARENT (keyMain); back returns
 * no data.
 */
public class LatestEditorGrid extends AppCompatActivity implements ImageGridFragment.OnImageSelectedListener {
    String keyMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latest_editor_grid);

        keyMain = getIntent().getStringExtra("keyMain");
        // Drawable names are lowercase.
        String prefix = keyMain.toLowerCase() + "_";
        int count = 0;
        while (getResources().getIdentifier(prefix + (count + 1), "drawable", getPackageName()) != 0) {
            count++;
        }

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.grid_container, new ImageGridFragment(prefix, count))
                .commit();
    }

    @Override
    public void onImageSelected(LabeledOption item) {
        Intent data = new Intent();
        data.putExtra("RESULT_STRING", item.label);
        data.putExtra("KEY_PARENT", keyMain);
        setResult(RESULT_OK, data);
        finish();
    }
}
