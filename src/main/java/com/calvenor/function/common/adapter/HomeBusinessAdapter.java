/*
 * Builds the life home page's business type pager: one page per type, each a grid of that type's
 * entries shown by LifeBusinessAdapter. updateData creates all page views and their click handling
 * at once, and the PagerAdapter methods only attach and detach the stored views. Tapping a grid
 * cell starts a screen chosen by the tapped entry's id.
 */
package com.calvenor.function.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.calvenor.R;
import com.calvenor.function.cate.activity.LifeCateActivityV2;
import com.calvenor.function.common.bean.RspBusinessTypeBean;
import com.calvenor.function.industry.IndustryProductFilterListActivity;
import com.calvenor.function.webview.activity.ActivityWebActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类别适配器创建Adapter类，继承PagerAdapter（生活首页普通类型）
 */
public class HomeBusinessAdapter extends PagerAdapter {
    private ArrayList<View> views;
    private List<RspBusinessTypeBean> beans;
    private Context context;

    public HomeBusinessAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return beans == null ? 0 : beans.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }


    /**
     * Replaces both lists with the new data and rebuilds every page. reqBeans must not be null.
     * With two beans, views ends with two pages at indexes 0 and 1.
     */
    public void updateData(List<RspBusinessTypeBean> reqBeans) {
        if (views == null) views = new ArrayList<>();
        if (beans == null) beans = new ArrayList<>();

        views.clear();
        beans.clear();
        beans.addAll(reqBeans);

        for (int i = 0; i < beans.size(); i++) {
            // Declared final so that each page's click listener captures its own type. The
            // listener then looks up entries in that type's list, not in the last one built.
            final RspBusinessTypeBean bean = beans.get(i);//类型数据
            LayoutInflater mInflater = LayoutInflater.from(context);
            GridHolder holder = new GridHolder();
            View view = mInflater.inflate(R.layout.life_home_business_ly, null);
            holder.gridView = view.findViewById(R.id.home_business_gridivew);
            holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent;
                    // Routes by entry id. Id 1 opens the category screen; id 2 opens the web
                    // screen on a fixed portal address with type 1; any other id opens the
                    // filtered product list. For example, an entry with id 5 and name "Hotels"
                    // starts IndustryProductFilterListActivity with extras 5 and "Hotels".
                    switch (bean.getList().get(position).getId()) {
                        case 1:
                            intent = new Intent(context, LifeCateActivityV2.class);
                            break;
                        case 2:
                            intent = new Intent(context, ActivityWebActivity.class);
                            intent.putExtra("ACT_INT_TYPE", 1);
                            intent.putExtra("URL", "https://m.portal.example");
                            break;
                        default:
                            intent = new Intent(context, IndustryProductFilterListActivity.class);
                            intent.putExtra("ACT_INT_EXTRAS_KEY", bean.getList().get(position).getId());
                            intent.putExtra("INT_TITLE_KEY", bean.getList().get(position).getName());
                    }

                    context.startActivity(intent);

                }
            });
            // The grid position equals the index into bean.getList(), which the click handler
            // above relies on.
            holder.gridView.setAdapter(new LifeBusinessAdapter(context, bean.getList()));
            views.add(view);
        }
    }

    private static class GridHolder {
        GridView gridView;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

}
