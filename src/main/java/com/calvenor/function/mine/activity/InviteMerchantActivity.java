/*
 * Shows a paged list of invited merchants in a RecyclerView, backed by one list that each page's
 * results are appended to. loadMerchants is the single fetch entry point. Its first call comes
 * from initViews, and later ones come from scrolling down to the last row or from the retry
 * button. The loading and canLoadMore flags keep at most one request in flight and stop requests
 * after the last page. The alive flag, cleared in onDestroy, makes late callbacks do nothing.
 */
package com.calvenor.function.mine.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.mine.adapter.InviteMerchantAdapter;
import com.calvenor.function.mine.bean.InviteMerchantListBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请商家: the merchants the user invited, with the time and the reward points each brought, a
 * page at a time. Scrolling to the last row asks for the next page.
 */
public class InviteMerchantActivity extends BaseActivity {
    /**
     * Used both as the request size and as the last-page test, so the two stay in step. A reply of
     * 20 rows means more may follow; 19 means done.
     */
    private static final int PAGE_SIZE = 20;

    private Context context;
    /**
     * Set in initViews and cleared in onDestroy; every network callback checks it before touching
     * views.
     */
    private boolean alive;

    private RecyclerView listView;
    private InviteMerchantAdapter adapter;
    /**
     * Passed to the adapter in initViews and only appended to, never replaced.
     */
    private List<InviteMerchantListBean.Infe> merchants = new ArrayList<>();

    /**
     * A 1-based page number sent to the server. It advances only on success, so a failed page is
     * asked for again on the next attempt.
     */
    private int page = 1;
    /**
     * True from the start of a request until onFinish, so repeated scroll events during a request
     * send nothing.
     */
    private boolean loading;
    /**
     * Turns false once a short or empty page arrives, and nothing here sets it back.
     */
    private boolean canLoadMore = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_merchant_ly;
    }

    @Override
    public void initViews(View rootView) {
        context = this;
        alive = true;

        GeneralToolBar toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = (RecyclerView) rootView.findViewById(R.id.invite_merchant_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        adapter = new InviteMerchantAdapter(this, merchants, 0);
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 limits this to downward scrolls. With 20 rows loaded, reaching position
                // 19 (size - 1) asks for the next page. With an empty list,
                // findLastVisibleItemPosition returns -1 and the test -1 >= -1 holds.
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= merchants.size() - 1) {
                    loadMerchants();
                }
            }
        });

        // The loading view covers the list only for the first page; later pages load without it.
        getProgressLayout().showLoading(getString(R.string.life_loading));
        loadMerchants();
    }

    private void loadMerchants() {
        if (loading || !canLoadMore) {
            return;
        }
        loading = true;
        ShopApi.getInstance().getInviteMerchantList(this, page, PAGE_SIZE, new HttpCallback<InviteMerchantListBean>() {
            @Override
            public void onSuccess(int code, InviteMerchantListBean data) {
                if (!alive) {
                    return;
                }
                // A null reply counts as an empty page: it ends paging and adds nothing.
                List<InviteMerchantListBean.Infe> list = (data == null) ? null : data.getList();
                // A page shorter than PAGE_SIZE is the last one.
                if (list == null || list.size() < PAGE_SIZE) {
                    canLoadMore = false;
                }
                if (list != null) {
                    merchants.addAll(list);
                }
                // Advances even on a short or empty page, but canLoadMore is already false then,
                // so the larger number is never sent.
                page++;
                adapter.notifyDataSetChanged();
                // A success that leaves the list empty shows the no-merchants message in place of
                // the list.
                if (merchants.isEmpty()) {
                    getProgressLayout().showError("暂无邀请的商家");
                } else {
                    getProgressLayout().showContent();
                }
            }

            @Override
            public void onFailure(int httpCode, int retCode, InviteMerchantListBean data, String errMsg) {
                if (!alive) {
                    return;
                }
                // The full error layout with a retry button replaces the screen only when nothing
                // is shown yet. Once rows exist, handleResponseCode reports the failure and the
                // rows stay.
                if (merchants.isEmpty()) {
                    // A failure carrying the success return code gets level 2, any other level 1.
                    int errorLevel = (HttpErrorMessages.successCode == retCode) ? 2 : 1;
                    HttpErrorMessages.showErrorLayout(context, getProgressLayout(), getString(R.string.life_inte_get_retry_btn), errorLevel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry shows the loading view and asks for the same page, since page
                            // was not advanced on failure.
                            getProgressLayout().showLoading(getString(R.string.life_loading));
                            loadMerchants();
                        }
                    }, httpCode, retCode, errMsg);
                } else {
                    HttpErrorMessages.handleResponseCode(context, httpCode, retCode, errMsg);
                }
            }

            @Override
            public void onFinish() {
                // Not guarded by alive, so the flag is reset even after the screen is destroyed.
                loading = false;
            }
        });
    }

    @Override
    public String getToolBarTitle() {
        return "邀请商家";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page start here and the page end in onPause use the same name, so they pair up and
        // time on this screen is counted per visit.
        MobclickAgent.onPageStart("邀请商家");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("邀请商家");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so any callback after this point returns at once.
        alive = false;
        super.onDestroy();
    }
}
