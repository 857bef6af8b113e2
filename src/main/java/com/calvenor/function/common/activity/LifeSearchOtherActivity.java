/*
 * Sets up a search screen that has no base title bar. It reads the search type from the launching
 * intent, hides the title's selector area, looks up the progress layout and the search button, and
 * closes the screen when the back area is tapped.
 */
package com.calvenor.function.common.activity;

import android.view.View;
import android.widget.Button;

import com.dk.frame.widget.ProgressLayout;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;

/**
 * 搜索页
 */
public class LifeSearchOtherActivity extends BaseActivity {
    private ProgressLayout progressLayout;
    private Button searchButton;
    private int searchType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_other_ly;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    public void initViews(View view) {
        // If the intent has no "type" extra, the search type is 1.
        this.searchType = getIntent().getIntExtra("type", 1);
        this.progressLayout = (ProgressLayout) findViewById(R.id.search_progress);
        // 8 is View.GONE, so the selector area is hidden and takes no space in the title row.
        findViewById(R.id.search_title_select_ly).setVisibility(8);
        this.searchButton = (Button) findViewById(R.id.search_title_search_btn);
        findViewById(R.id.search_title_back_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LifeSearchOtherActivity.this.finish();
            }
        });
    }
}
