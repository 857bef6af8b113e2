/*
 * Presents a single-level category list built from cached sub-business types, and reports the
 * user's pick through the event bus. initViews registers for events, creates the group list,
 * builds one group from CateHomeCache data with its first item preselected, and hands the groups
 * to the multilevel list view. When a TypeSelectEvent arrives, the chosen group and item become a
 * CodeLabelBean posted back on the bus, and the screen then closes. onDestroy unregisters and
 * releases the groups and the list view.
 */
package com.calvenor.function.mine.activity;

import android.content.Context;
import android.view.View;

import com.dk.frame.even.EventBusHelper;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.business.CateHomeCache;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.function.common.bean.LifeSubBusinessTypeBean;
import com.calvenor.function.common.bean.reqSubBusinessTypeBean;
import com.calvenor.function.mine.bean.CodeLabelBean;
import com.calvenor.function.mine.bean.TypeSelectEvent;
import com.calvenor.widgets.multileveList.LifeMultilevelListView;
import com.calvenor.widgets.multileveList.model.MultilevelGroup;
import com.calvenor.widgets.multileveList.model.MultilevelItem;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 合作类型选择界面
 */
public class LifeCooperateTypeSelActivity extends BaseActivity {
    /**
     * Cleared in releaseState, so an event delivered after teardown returns early.
     */
    private boolean alive;
    private Context context;
    private LifeMultilevelListView listView;
    /**
     * Groups shown by listView; the event handler indexes into it with the event positions, so its
     * order must match what setDatas received.
     */
    private List<MultilevelGroup> groups;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cooperate_type_sel_ly;
    }

    @Override
    public void initViews(View rootView) {
        context = this;
        // Registered here and unregistered in onDestroy; initState must run before any group is
        // added because it creates the groups list.
        EventBusHelper.getInstance().register(this);
        initState();
        // 初始化标题栏
        GeneralToolBar toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        // 标题栏左侧按钮
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });
        listView = (LifeMultilevelListView) findViewById(R.id.life_multileve_listview);

        reqSubBusinessTypeBean firstSubBusinessTypeJSON =
                CateHomeCache.getInstance().getSubBusinessType(this,
                        1);
        //初始化一级类目
        MultilevelGroup guoup1 = new MultilevelGroup();
        guoup1.setSelected(true);
        guoup1.setTitle(context.getString(R.string.life_cooptype_cate));
        // Passing position 0 makes buildItems preselect the first item of this level.
        guoup1.setItems(buildItems(0, firstSubBusinessTypeJSON.getList()));
        groups.add(guoup1);
        //设置多级列表
        listView.setDatas(0, groups);
        listView.refresh();
    }

    /**
     * Copies each bean's name and id into a list item. When lastSelPos is 0, only index 0 is
     * marked selected (three beans give true, false, false); any other value leaves all of them
     * unselected. A null or empty input returns null rather than an empty list.
     */
    private List<MultilevelItem> buildItems(int lastSelPos, List<LifeSubBusinessTypeBean>
            subBusinessTypeJSONArray) {
        if (subBusinessTypeJSONArray != null && subBusinessTypeJSONArray.size() > 0) {
            List<MultilevelItem> items = new ArrayList<MultilevelItem>();
            for (int i = 0; i < subBusinessTypeJSONArray.size(); i++) {
                LifeSubBusinessTypeBean jsonObject = subBusinessTypeJSONArray.get(i);
                MultilevelItem item = new MultilevelItem();
                item.setName(jsonObject.getName());
                item.setId(jsonObject.getId());
                if (lastSelPos == 0) {
                    if (i == 0) {
                        item.setSelected(true);
                    } else {
                        item.setSelected(false);
                    }
                } else {
                    item.setSelected(false);
                }
                items.add(item);
            }
            return items;
        } else {
            return null;
        }
    }

    private void initState() {
        alive = true;
        groups = new ArrayList<MultilevelGroup>();
    }

    /**
     * Clears alive first so late events return early, releases each group before dropping the
     * list, then releases the view.
     */
    private void releaseState() {
        alive = false;
        if (groups != null) {
            for (MultilevelGroup multilevelGroup : groups) {
                multilevelGroup.release();
            }
            groups = null;
        }
        listView.release();
    }

    @Override
    public String getTitleText() {
        return getString(R.string.life_cooperate_type_sel_activity_title);
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.life_theme_color);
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
    public boolean isFullScreen() {
        return false;
    }


    public void onEventMainThread(TypeSelectEvent eventArgs) {
        if (!alive) {
            return;
        }
        // The event's group and item positions are used directly as indexes into groups and that
        // group's items.
        MultilevelGroup group = groups.get(eventArgs.getGroupPosition());
        MultilevelItem item = (MultilevelItem) group.getItems().get(eventArgs.getItemPosition());
        // The label joins the group title and item name with one space, so title A and item B give
        // "A B".
        String desc = group.getTitle() + " " + item.getName();
        EventBusHelper.getInstance().post(new CodeLabelBean(group.getId(), item.getId(), desc));
        // Finish is posted through the list view with a 200 ms delay instead of being called at
        // once, so this handler and the post above complete first.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
        releaseState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MobclickAgent resume and pause calls are paired across onResume and onPause for
        // analytics session tracking.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
