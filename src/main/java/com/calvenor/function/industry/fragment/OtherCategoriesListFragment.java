/*
 * Shows a paged list of storefronts for one category code, loaded with page size 10 and rendered
 * through LifeCateClassifyAdapter. The refreshing flag decides whether the next non-empty response
 * replaces the list with a new adapter or is appended to the current one. The paginator's page
 * advances only after a non-empty response, so an empty or failed page is asked for again next
 * time. Longitude and latitude are sent only for page 1, and only when the saved location type is
 * 1. Taps route by tag id to one of three screens.
 */
package com.calvenor.function.industry.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.utils.PrefUtils;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.ProgressLayout;
import com.calvenor.R;
import com.calvenor.app.business.WaitPayCache;
import com.calvenor.app.cache.UserPrefs;
import com.calvenor.app.base.BaseFragment;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.StorefrontHttp;
import com.calvenor.bean.DKLocationEbBean;
import com.calvenor.function.cate.activity.LifeCateDetailActivityV2;
import com.calvenor.function.cate.bean.LifeSfDetailsBean;
import com.calvenor.function.cate.bean.RspListNewBean;
import com.calvenor.function.common.adapter.LifeCateClassifyAdapter;
import com.calvenor.function.common.ShopItemClickListener;
import com.calvenor.function.common.bean.LifeListItemNewBean;
import com.calvenor.function.common.bean.LifePaginatorBean;
import com.calvenor.function.industry.IndustryShopDetailActivity;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.b.d;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他分类行业列表
 */
public class OtherCategoriesListFragment extends BaseFragment  {

    /**
     * Assigned from getActivity in onCreate, so it is null before that.
     */
    private Context context;

    private RecyclerView recyclerView;

    private h refreshLayout;

    private ProgressLayout progressLayout;

    /**
     * Null until initViews, which is how refresh skips the request when the category code is set
     * earlier.
     */
    private LifePaginatorBean paginator;

    /**
     * After a refresh this is the response list itself, and the adapter built on it shares it, so
     * appends show after notifyDataSetChanged.
     */
    private List<LifeListItemNewBean> items;

    private LifeCateClassifyAdapter adapter;

    /**
     * True makes the next non-empty response replace the list, false makes it append; set by
     * refresh and by both pull callbacks before each request.
     */
    private boolean refreshing;

    /**
     * 分类ID
     */
    private int categoryId;

    /**
     * 排序
     */
    private int sortMode;

    /**
     * 品类code
     */
    private String categoryCode = "12";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
    }

    @Override
    public void initViews(View root) {
        // Created before refresh because requestList reads its page number.
        paginator = new LifePaginatorBean();

        bindViews(root);

        refresh();
    }

    private void bindViews(View root) {
        items = new ArrayList<>();

        recyclerView = (RecyclerView) root.findViewById(R.id.cate_filter_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        
        refreshLayout = (h) root.findViewById(R.id.refreshLayout);
        refreshLayout.f(true);//启用刷新
        refreshLayout.g(true);//启用加载
        
        // The first callback clears refreshing and requests the next page; the second sets it and
        // reloads from page 1.
        refreshLayout.b(new d() {
			
			@Override
			public void a(h refreshlayout) {
				refreshing = false;
				loadMore();
			}
			
			@Override
			public void b(h refreshlayout) {
				refreshing = true;
				resetAndLoad();
			}
		});

        progressLayout = (ProgressLayout) root.findViewById(R.id.life_list_progress);
    }

    /**
     * Only stores the id for the next request; the switch has no other case, so no request is made
     * here.
     */
    public void setCategory(int category) {
        this.categoryId = category;
        switch (category) {
            default:
                break;
        }
    }

    @Override
    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
        refresh();
    }

	/**
	 * Also handed to each new adapter, but changing it does not reload.
	 */
	public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
	}

	private void refresh() {
        refreshing = true;

        if (paginator != null) {
            paginator.setPage(1);
            requestList();
        }
    }
    
    private void resetAndLoad() {
        if (items.size() > 0 && !refreshing) {
            showList();
            return;
        }
        
        // Page goes back to 1 and totals to 0, and the old rows are cleared and the adapter
        // notified, so the list is empty until the response arrives.
        paginator.setPage(1);
        paginator.setTotal_page(0);
        paginator.setTotal_result(0);

        refreshing = true;
        items.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        
        requestList();
    }
    
    private void loadMore() {
    	requestList();
    }

    private void showList() {
    	showContent();

    	// Attaching the adapter here puts the instance just built for a refresh on screen.
    	recyclerView.setAdapter(adapter);
        
		refreshLayout.x();
        refreshLayout.w();
    }
    
    private void requestList() {
    	DKLocationEbBean location = null;
    	// Later pages and other location types send empty strings for both coordinates.
    	if (PrefUtils.getInstance().getInt(getActivity(), "life_location_type") == 1 && paginator.getPage() == 1)
    		location = WaitPayCache.getInstance().getDefaultLocation(getActivity());
        String lng = location != null ? String.valueOf(location.getmLongitude()) : "";
        String lat = location != null ? String.valueOf(location.getmLatitude()) : "";
        String city = UserPrefs.getInstance().getLocationCity(getActivity());
        StorefrontHttp.getInstance().getNearListByOrder(getActivity(), paginator.getPage(), 10, sortMode, categoryId, lng, lat, "1000000", 3, city, categoryCode, new HttpCallback<RspListNewBean>() {
            @Override
            public void onSuccess(int disposeDataType, RspListNewBean source) {
                // A null body returns without calling x or w on the refresh layout.
                if (source == null) {
                    return;
                }

                if (source.getList() != null && source.getList().size() > 0) {
                	// Refresh path: page 1 succeeds and the page becomes 2, so the next load-more
                	// asks for page 2 and then moves to 3.
                	if (refreshing) {
                		items = source.getList();
		                adapter = new LifeCateClassifyAdapter(context, items, itemClickListener, sortMode);
                        
                        int page = paginator.getPage();
                        paginator.setPage(page + 1);
                        showList();
                	} else {
                		// Append path: rows go into the list the current adapter already shares,
                		// so notifying it is enough.
                		items.addAll(source.getList());
	                    
	                    int page = paginator.getPage();
	                    paginator.setPage(page + 1);
	                    
                        adapter.notifyDataSetChanged();

                        refreshLayout.x();
                        refreshLayout.w();
                	}
                } else {
                    // An empty page leaves the page number unchanged; the end-of-list toast
                    // appears only for load-more, not for a refresh.
                    refreshLayout.x();
                    refreshLayout.w();

                    if (!refreshing && context != null) {
                        ToastUtils.show(context, context.getResources().getString(R.string.life_load_end));
                    }
                }
            }

            @Override
            public void onFailure(int disposeDataType, int disposeDataHandleType, RspListNewBean responseObj, String rspDesc) {
                // On failure the page is not advanced, so a retry asks for the same page.
                HttpErrorMessages.handleResponseCode(context, disposeDataType, disposeDataHandleType, rspDesc);
                refreshLayout.x();
                refreshLayout.w();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private ShopItemClickListener itemClickListener = new ShopItemClickListener() {
        @Override
        public void onItemClick(LifeSfDetailsBean item) {
            // Tag id 1 opens LifeCateDetailActivityV2 and 2 opens the intent from
            // LifeIntentFactory, both carrying the bean; any other tag opens
            // IndustryShopDetailActivity with id and tag.
            if (1 == item.getTagId()) {
                Intent intent =  new Intent(context, LifeCateDetailActivityV2.class);
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", item);
                getActivity().startActivity(intent);
            }else if (2 == item.getTagId()){
                Intent intent = LifeIntentFactory.obtainGinshopHomeIntent();
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", item);
                getActivity().startActivity(intent);
            }else {
                IndustryShopDetailActivity.start(context, item.getId(), item.getTagId());
            }
        }
    };


    private void showContent() {
        recyclerView.setVisibility(View.VISIBLE);
        progressLayout.showContent();
        progressLayout.setVisibility(View.GONE);
    }



    @Override
    public int getLayoutId() {
        return R.layout.fragment_tourism_list_ly;
    }

    @Override
    public boolean isLazyLoad() {
        return false;
    }

}
