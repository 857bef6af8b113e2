/*
 * Builds one section per HomeCateLikesItemNewBean. Each section is titled with its business type
 * name and holds a NestedListView of that type's storefronts, drawn by LifeLikesAdapter with the
 * shared click callback. getView inflates a fresh view on every call instead of reusing the
 * recycled one, and a section with no storefronts hides both its title and its list.
 */
package com.calvenor.function.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvenor.R;
import com.calvenor.function.cate.bean.CateLikesItemNewBean;
import com.calvenor.function.cate.bean.HomeCateLikesItemNewBean;
import com.calvenor.function.common.ShopItemClickListener;
import com.calvenor.utils.ListUtils;
import com.calvenor.widgets.NestedListView;

import java.util.List;

public class HomeGuessLikesAdapter extends BaseAdapter {

    private Context context;
    private List<HomeCateLikesItemNewBean> like;
    private ShopItemClickListener callback;

    public HomeGuessLikesAdapter(Context context, List<HomeCateLikesItemNewBean> like, ShopItemClickListener callback) {
        this.context = context;
        this.like = like;
        this.callback = callback;
    }

    @Override
    public int getCount() {

        return like.size();
    }

    @Override
    public Object getItem(int i) {

        return null;
    }

    @Override
    public long getItemId(int i) {

        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The storefront list must not be null, since its size is read below without a guard.
        List<CateLikesItemNewBean> shopping = like.get(i).getStorefrontList();
        String ownGoodsName = like.get(i).getBusinessTypeName();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Ignores the recycled view and inflates anew each time, so every section gets its own
        // inner list view and adapter.
        view = inflater.inflate(R.layout.listview_home_guesslikes, null);
        NestedListView listView = (NestedListView) view.findViewById(R.id.home_gusslikes_list);
        TextView nameTv = (TextView) view.findViewById(R.id.name_tv);
        LifeLikesAdapter adapter = new LifeLikesAdapter(context, shopping, callback);
        nameTv.setText("优选 " + ownGoodsName);
        // An empty section still returns its view, but with the title and the list both set to
        // GONE.
        if (shopping.size() != 0) {
            listView.setVisibility(View.VISIBLE);
            nameTv.setVisibility(View.VISIBLE);
            listView.setAdapter(adapter);
            ListUtils.setListViewHeight(listView);
        } else {
            listView.setVisibility(View.GONE);
            nameTv.setVisibility(View.GONE);
        }
        return view;
    }
}
