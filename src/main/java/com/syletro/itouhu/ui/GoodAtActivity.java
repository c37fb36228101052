/*
 * Lets the user pick a good-at area from a grid whose first cell is an "all" entry, and confirm it
 * from the action bar. onCreate builds the list, preselects the first cell, and hands grid clicks,
 * close and confirm to listeners created with this activity. finish is overridden so every close
 * plays the slide-out animation.
 */
package com.syletro.itouhu.ui;

import android.os.Bundle;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ApplicationManager;
import com.syletro.itouhu.ui.adapter.GridSelectAdapter;
import com.syletro.itouhu.widget.CustomGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoodAtActivity extends BaseActivity {
    private static final String TAG = GoodAtActivity.class.getSimpleName();
    GridSelectAdapter goodAtAdapter;
    /**
     * Starts as null and is not assigned in this class.
     */
    String selectedGoodAt = null;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_liver_goodat);

        initCommonActionBar();

        overridePendingTransition(R.anim.push_right_in, R.anim.fade_out);

        ApplicationManager.getInstance().addActivity(this);
        CustomGridView goodAtGridView = (CustomGridView) findViewById(R.id.filter_goot_at_grid_view);
        List<String> goodAtList = new ArrayList<>();
        // The "all" entry goes in at index 0, ahead of the resource array, so selectFirstItem
        // below picks it. A three-item array, for example, gives four cells.
        goodAtList.add(getString(R.string.all));
        goodAtList.addAll(Arrays.asList(getResources().getStringArray(R.array.liver_good_at)));
        goodAtAdapter = new GridSelectAdapter(this, goodAtList);
        goodAtGridView.setAdapter(goodAtAdapter);

        goodAtAdapter.selectFirstItem();

        goodAtGridView.setOnItemClickListener(new GoodAtItemClickListener(this));

        actionBarTitle.setText(R.string.user_center_liverinfo_goodatarea);
        leftHotArea.setVisibility(View.VISIBLE);
        rightArea.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.dialog_button_confirm);

        leftHotArea.setOnClickListener(new GoodAtCloseListener(this));
        rightButton.setOnClickListener(new GoodAtConfirmListener(this));
    }

    @Override
    public void finish() {
        // The exit animation is set after super.finish, so it applies to every call of finish,
        // whichever listener makes it.
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.push_right_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ApplicationManager.getInstance().removeActivity(this);
    }
}
