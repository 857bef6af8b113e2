/*
 * Shows the list of broker application records. initViews sets up the toolbar and paginator, binds
 * a BrokerRecordAdapter to the records list, then fetches the records once. A successful non-null
 * list is appended to that list, and the progress layout switches to content. A null result or a
 * failed request shows an error layout whose retry button runs the same fetch again.
 */
package com.calvenor.function.mine.activity;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.common.bean.LifePaginatorBean;
import com.calvenor.function.mine.adapter.BrokerRecordAdapter;
import com.calvenor.function.mine.bean.RspBrokerRecordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 经纪人中心的申请记录界面
 *
 */
public class LifeBrokerRecordActivity extends BaseActivity {

    private Context context;
    private boolean isInitialized;

    private ListView listView;
    private BrokerRecordAdapter adapter;

    private LifePaginatorBean paginator;
    private boolean canLoadMore = true;
    /**
     * Shared with the adapter, which displays this list directly, so changing it and calling
     * notifyDataSetChanged updates the ListView.
     */
    private List<RspBrokerRecordBean.Info> records;

    @Override
    public int getLayoutId() {
        return R.layout.activity_broker_record_ly;
    }

    @Override
    public void initViews(View rootView) {
        context = this;
        onLongPress();
        initListView(rootView);
        unregisterActive();
    }

    private void initListView(View rootView){
        listView = (ListView) rootView.findViewById(R.id.broker_record_pulllist);
        records = new ArrayList<>();
        // The adapter is built only once, over the records list created just above.
        if (adapter==null){
            adapter = new BrokerRecordAdapter(this,records);
        }
        listView.setAdapter(adapter);
    }

    private void onLongPress(){
        isInitialized = true;

        GeneralToolBar toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        paginator = new LifePaginatorBean();
    }

    private void unregisterActive(){

        //获取申请记录列表
        ShopApi.getInstance().getBrokerApplyList(this, new HttpCallback<RspBrokerRecordBean>() {
            @Override
            public void onSuccess(int retCode, RspBrokerRecordBean result) {
                if (result!=null && result.getList()!=null){
                    List<RspBrokerRecordBean.Info> datas = result.getList();
                    // Appends rather than replaces; retry is only offered from the error layouts,
                    // after which rows are added to whatever the list already holds.
                    records.addAll(datas);
                    adapter.notifyDataSetChanged();
                    getProgressLayout().showContent();//返回数据后关闭加载
                }else{//异常情况
                    // A success with a null body or null list still counts as an error: level 2,
                    // with successCode passed where the HTTP code goes.
                    HttpErrorMessages.showErrorLayout(context, getProgressLayout(), getString(R.string.life_inte_get_retry_btn), 2, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            unregisterActive();
                        }
                    }, HttpErrorMessages.successCode, retCode, getString(R.string.life_inte_get_err_tip));
                }
            }

            @Override
            public void onFailure(int httpCode, int retCode, RspBrokerRecordBean result, String errMsg) {
                // For example, when retCode equals HttpErrorMessages.successCode the level is 2,
                // and for any other retCode it is 1.
                int errorLevel = (HttpErrorMessages.successCode == retCode) ? 2 : 1;

                HttpErrorMessages.showErrorLayout(context, getProgressLayout(), getString(R.string.life_inte_get_retry_btn), errorLevel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unregisterActive();
                    }
                },httpCode, retCode, errMsg);
            }

            @Override
            public void onFinish() {

            }
        });

    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.life_broker_record_title);
    }
    @Override
    protected int getContentLayoutId()
    {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    public boolean isShowToolBar() {
        return true;
    }

    @Override
    public boolean isShowProgressLayout() {
        return true;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }
}
