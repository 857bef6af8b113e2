/*
 * Lists the business areas passed in the launching intent and lets the user pick one. Tapping a
 * row posts that BusinessModel on the event bus and closes the screen. When the activity is
 * destroyed, each model's destory method runs and the list and adapter references are cleared.
 */
package com.calvenor.function.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dk.frame.even.EventBusHelper;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.bean.BusinessModel;
import com.calvenor.function.mine.adapter.BusinessAreaAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 商圈类
 */

public class LifeBusinessAreaActivity extends BaseActivity {
    /**
     * Set true by onLongPress during setup and false by unregisterActive on destroy.
     */
    private boolean active;
    private ListView businessListView;
    private BusinessAreaAdapter adapter;
    private List<BusinessModel> businessList = new ArrayList<>();
    private Context context;

    @Override
    public void initViews(View layoutView) {
        context = this;

        // The caller must send a bundle under this key holding a parcelable array list whose first
        // element is itself the list of models; a missing bundle or an empty array fails here.
        Bundle bundle = getIntent().getBundleExtra("BUSINESS_EXTRAS_BUNDLE");
        ArrayList<Parcelable> array = bundle.getParcelableArrayList("BUSINESS_EXTRAS_KEY");
        // Unchecked cast: the first element is treated as the whole list of models, not as a
        // single model.
        businessList = (List<BusinessModel>) array.get(0);
        onLongPress();
        GeneralToolBar toolbar = getToolBar();
        toolbar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolbar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolbar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        businessListView = (ListView) layoutView.findViewById(R.id.business_area_listview);
        businessListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Posts the model object at the tapped position and closes the screen, so the
                // subscriber receives that same instance.
                EventBusHelper.getInstance().post(businessList.get(position));
                finish();
            }
        });
        adapter = new BusinessAreaAdapter(this, businessList);
        businessListView.setAdapter(adapter);


    }

    private void onLongPress() {
        active = true;
    }

    /**
     * Releases each model through destory and then drops the list and adapter; the null check
     * makes a repeated call skip the loop.
     */
    private void unregisterActive() {
        active = false;
        if (businessList != null) {
            for (BusinessModel model : businessList) {
                model.destory();
            }
            businessList = null;
        }
        adapter = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.life_bussines_activity_title);
    }

    @Override
    protected int getContentLayoutId() {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterActive();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.acivity_business_area_ly;
    }

    @Override
    public boolean hasToolBar() {
        return true;
    }

    @Override
    public boolean hasProgressLayout() {
        return true;
    }

    @Override
    public boolean isImmersive() {
        return false;
    }
}
