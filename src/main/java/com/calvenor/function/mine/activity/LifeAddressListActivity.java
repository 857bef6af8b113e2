/*
 * Shows the user's addresses from ShopApi in a ListView. Each row can be made the default, opened
 * for editing in LifeAddressAddActivity, or deleted. The adapter reports those three row actions
 * through itemListener. defaultId tracks the default address and drives the isDefault flag on
 * every row as well as the default cached in WaitPayCache. Any IntValueBean event, such as the one
 * posted after an add or edit, triggers a quiet reload. onDestroy clears alive before release
 * drops the list, so late callbacks return before touching it.
 */
package com.calvenor.function.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.business.WaitPayCache;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.common.IndexChangeListener;
import com.calvenor.function.common.adapter.LifeAddressAdapter;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.function.mine.bean.IntValueBean;
import com.calvenor.function.mine.bean.LifeAddressBean;
import com.calvenor.function.mine.bean.RspAddressListBean;
import com.calvenor.widgets.LoadingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/***
 * 地址列表
 */
public class LifeAddressListActivity extends BaseActivity {

    /**
     * Address id of the current default, or -1 when none is known.
     */
    private int defaultId = -1;
    private ListView listView;
    private TextView emptyText;
    private List<LifeAddressBean> addresses;
    private LifeAddressAdapter adapter;
    private boolean alive;
    private Context context;
    /**
     * Maps the adapter's row callbacks. A changed index sets the default, a selected index opens
     * the edit screen with that bean as the intent extra, and a reset index deletes the row.
     */
    private IndexChangeListener itemListener = new IndexChangeListener() {
        @Override
        public void onIndexChanged(int index) {
            //设为默认
            setDefaultAddress(index);
        }
        @Override
        public void onIndexSelected(int index) {
            Intent addIntent = new Intent(LifeAddressListActivity.this, LifeAddressAddActivity.class);
            addIntent.putExtra("ACT_BEAN_EXTRAS_KEY", (Serializable) addresses.get(index));
            context.startActivity(addIntent);
        }
        @Override
        public void onIndexReset(int index) {
            deleteAddress(index);
        }
    };

    @Override
    public void initViews(View view) {
        alive = true;
        context = this;
        EventBusHelper.getInstance().register(this);

        GeneralToolBar toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViews(view);
        // Creates the list and adapter before loadAddresses can fill them.
        onLongPress();
        //加载数据
        loadAddresses(true);
    }

    private void onLongPress() {
        // The list instance handed to the adapter here is later cleared and refilled, never
        // replaced.
        addresses = new ArrayList<>();
        adapter = new LifeAddressAdapter(this, addresses, itemListener);
        listView.setAdapter(adapter);
    }

    private void findViews(View view) {
        listView = (ListView) view.findViewById(R.id.adress_manage_list);
        emptyText = (TextView) view.findViewById(R.id.adress_manage_list_empty_txt);
        view.findViewById(R.id.adress_manage_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent addIntent = new Intent(LifeAddressListActivity.this, LifeAddressAddActivity.class);
                // The add screen reports its result through an IntValueBean event, handled in
                // onEventMainThread.
                startActivityForResult(addIntent, 0);
            }
        });
    }

    /**
     * Reloads without the loading layout, so a failed refresh or one with an empty body keeps the
     * current rows on screen.
     */
    public void onEventMainThread(IntValueBean eb) {
        loadAddresses(false);
    }

    /***
     * 获取地址列表
     * @param showLoading  是否显示加载框
     */
    private void loadAddresses(final boolean showLoading) {
        // Only a visible load shows the progress layout, and only a visible load turns a failure
        // into the error state.
        if (showLoading) {
            getProgressLayout().showLoading(getString(R.string.life_loading));
        }
        ShopApi.getInstance().getAddressList(this, new HttpCallback<RspAddressListBean>() {
            @Override
            public void onSuccess(int i, RspAddressListBean addressListBean) {
                if (!alive) {
                    return;
                }
                // A null body shows the empty state only on a visible load; a background refresh
                // leaves the list alone.
                if (null == addressListBean) {
                    if (showLoading) {
                        showEmpty();
                    }
                    return;
                }
                if (null != addressListBean.getList() && addressListBean.getList().size() > 0) {

                    //列表可用
                    addresses.clear();
                    // The contents are replaced rather than appended to, and the default is found
                    // before the adapter redraws.
                    addresses.addAll(addressListBean.getList());
                    findDefaultAddress();
                    adapter.notifyDataSetChanged();
                    emptyText.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    getProgressLayout().hideLoading();
                    return;
                }
                // A non-null body with a null or empty list always shows the empty state, even on
                // a background refresh.
                showEmpty();
            }

            @Override
            public void onFailure(int httpCode, int subCode, RspAddressListBean addressListBean, String subMsg) {
                if (!alive) {
                    return;
                }

                // Failures during background refreshes are ignored.
                if (showLoading) {
                    unregisterActive();
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Puts the progress layout into its error state, with a retry button that runs a full visible
     * load.
     */
    private void unregisterActive() {
        getProgressLayout().showError(getString(R.string.life_load_err));
        getProgressLayout().setRetryButtonClickListener(getString(R.string.life_retry_load), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAddresses(true);
            }
        });
    }

    private void showEmpty() {
        getProgressLayout().hideLoading();
        emptyText.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    /***
     * 设置默认地址
     * @param position
     */
    private void setDefaultAddress(final int position) {
        // Returns when getAddress gives null, for example after release has dropped the list.
        final LifeAddressBean address = getAddress(position);
        if (null == address) {
            return;
        }
        LoadingDialog.show(context, getString(R.string.life_address_default_seting));
        ShopApi.getInstance().setDefaultAddress(this, address.getAddressId(), new HttpCallback<Object>() {
            @Override
            public void onSuccess(int i, Object o) {
                if (!alive) {
                    return;
                }
                // The tapped address becomes the default, and every row's flag is derived again
                // from it.
                defaultId = address.getAddressId();
                refreshDefaultFlags();
                adapter.notifyDataSetChanged();
                //保存最新的默认地址
                UserSessionManager.getInstance().getUserInfo(context).setIsHasDefaultAddress(true);
                ToastUtils.show(context, context.getString(R.string.life_default_set_sus));
            }

            @Override
            public void onFailure(int httpCode, int subCode, Object o, String subMsg) {
                if (!alive) {
                    return;
                }
                // defaultId is unchanged on failure, so the flags are derived again from the last
                // known default before redrawing.
                refreshDefaultFlags();
                adapter.notifyDataSetChanged();
                ToastUtils.show(context, context.getString(R.string.life_default_set_err));
            }

            @Override
            public void onFinish() {
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * Sets isDefault to 1 on the row whose id equals defaultId and 0 on all others, and caches
     * that row in WaitPayCache. For example, ids 5, 8, 9 with defaultId 8 end as 0, 1, 0. With
     * defaultId -1 all become 0 and nothing is cached.
     */
    private void refreshDefaultFlags() {
        if (null == addresses || addresses.size() <= 0) {
            return;
        }

        for (LifeAddressBean address : addresses) {
            if (defaultId == address.getAddressId()) {
                address.setIsDefault(1);
                WaitPayCache.getInstance().saveDefaultAddress(this, address);
            } else {
                address.setIsDefault(0);
            }
        }
    }

    /**
     * Takes the first row flagged 1 as the default, records its id and caches it; later flagged
     * rows are ignored. If no row is flagged, defaultId ends at -1, but the cache is not cleared
     * here.
     */
    private void findDefaultAddress() {
        if (null == addresses || addresses.size() <= 0) {
            return;
        }
        defaultId = -1;
        for (LifeAddressBean address : addresses) {
            if (1 == address.getIsDefault()) {
                defaultId = address.getAddressId();
                WaitPayCache.getInstance().saveDefaultAddress(this, address);
                break;
            }
        }
    }

    private LifeAddressBean getAddress(int index) {
        if (null == addresses || addresses.size() < index) {
            return null;
        }
        LifeAddressBean address = addresses.get(index);
        return address;
    }

    /**
     * Drops the row at index. If it was the default, the cached default and the user's has-default
     * flag are cleared as well. An index at or past the end, such as 3 in a list of 3, does
     * nothing.
     */
    private void removeAddress(int index) {
        if (null == addresses || addresses.size() <= index) {
            return;
        }
        LifeAddressBean address = addresses.get(index);
        if (1 == address.getIsDefault()) {
            WaitPayCache.getInstance().removeDefaultAddress(this);
            //列表移除默认地址
            UserSessionManager.getInstance().getUserInfo(context).setIsHasDefaultAddress(false);
        }

        addresses.remove(index);
    }

    private void deleteAddress(final int index) {
        // The index is captured here, and the row at that same index is removed once the server
        // confirms.
        final LifeAddressBean address = getAddress(index);
        if (null == address) {
            return;
        }
        LoadingDialog.show(context, getString(R.string.life_address_deling));
        ShopApi.getInstance().deleteAddress(context, address.getAddressId(), new HttpCallback<Object>() {
            @Override
            public void onSuccess(int i, Object o) {
                if (!alive) {
                    return;
                }
                removeAddress(index);
                adapter.notifyDataSetChanged();
                // Removing the last row switches the screen to the empty state.
                if (addresses.size() <= 0) {
                    showEmpty();
                }
                ToastUtils.show(context, context.getString(R.string.life_address_del_suc));
            }

            @Override
            public void onFailure(int httpCode, int subCode, Object o, String subMsg) {
                ToastUtils.show(context, context.getString(R.string.life_address_del_err));
            }

            @Override
            public void onFinish() {
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * Calls destory on each bean and drops the list and adapter. It runs after alive is cleared,
     * so pending callbacks that check alive return before reaching these nulled fields.
     */
    private void release() {
        if (null != addresses) {
            for (LifeAddressBean bean : addresses) {
                bean.destory();
            }
            addresses = null;
        }

        adapter = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
        alive = false;
        release();
    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.life_adress_manage);
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    public int getLayoutId() {
        return R.layout.life_activity_address_ly;
    }

    @Override
    public boolean isShowToolBar() {
        return true;
    }

    @Override
    public boolean isShowLoadingLayout() {
        return true;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }
}
