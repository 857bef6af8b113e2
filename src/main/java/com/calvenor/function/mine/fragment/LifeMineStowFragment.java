/*
 * Shows the user's saved favorites in a RecyclerView and lets the user delete them. When type is 2
 * it loads the Ginshop list through getGinshopFavorites; for any other type it loads the general
 * favorites for that type. setType must be called before the views are built, because initViews
 * picks the list, adapter and request from it. A bottom bar toggled by toggleEditMode puts both
 * adapters into select mode; its buttons send comma-joined ids to ShopApi and trim the shared list
 * on success. The attached flag, set in initViews and cleared in onDestroy, makes late HTTP
 * callbacks skip their list and view work.
 */
package com.calvenor.function.mine.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.utils.ToastUtils;
import com.calvenor.R;
import com.calvenor.app.base.BaseFragment;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.cate.ItemSelectListener;
import com.calvenor.function.cate.activity.LifeCateDetailActivityV2;
import com.calvenor.function.industry.IndustryShopDetailActivity;
import com.calvenor.function.mine.adapter.StowListAdapter;
import com.calvenor.function.mine.bean.GinshopStowListItem;
import com.calvenor.function.mine.bean.LifeFavoriteListItemBean;
import com.calvenor.function.mine.bean.LifeGinshopStowBean;
import com.calvenor.function.mine.bean.RspFavoritesBean;
import com.calvenor.widgets.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @Description 我的收藏
 */
public class LifeMineStowFragment extends BaseFragment {
    /**
     * Activity captured in initViews before initAdapters, which hands it to both adapters; it also
     * serves toasts, the loading dialog and startActivity.
     */
    private Context context;
    /**
     * Backs favoriteAdapter, and the same instance is also passed to ginshopAdapter, so the clear,
     * addAll and remove calls on it are what the adapters render after notifyDataSetChanged.
     */
    private List<LifeFavoriteListItemBean> favoriteList;
    //底部删除按钮栏
    private RelativeLayout buttonLayout;
    /**
     * Built with the fragment's type and attached to the RecyclerView for every type except 2.
     */
    private StowListAdapter favoriteAdapter;
    //富豪酒店收藏列表适配器
    private StowListAdapter ginshopAdapter;
    //富豪酒店列表
    private List<GinshopStowListItem> ginshopList;
    /**
     * Chooses the data source and click target: 2 loads and deletes the Ginshop list, 1 opens
     * LifeCateDetailActivityV2 on click, and any other value opens IndustryShopDetailActivity with
     * that type. It stays 0 if setType is never called.
     */
    private int type;

    /**
     * True from initViews until onDestroy; each success and failure callback returns early when it
     * is false.
     */
    private boolean attached;

    /**
     * Must be called before initViews, because initAdapters and bindViews read type once and
     * nothing rebuilds them when it changes later.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_stow_ly;
    }

    @Override
    public void initViews(View view) {
        // Set first so that callbacks from the requests started below are handled.
        attached = true;
        context = getActivity();
        // Adapters are created before bindViews because bindViews attaches one of them to the
        // RecyclerView and registers its click listener.
        initAdapters();
        bindViews(view);

        if (type == 2) {//如果是富豪酒店
            loadGinshopList();
        } else {
            loadFavoriteList();
        }
    }


    /**
     * 切换编辑模式
     */
    public boolean toggleEditMode(){
        // Returns true when this call made the bar visible; buttonLayout must already have been
        // bound by initViews.
        boolean isEditMode = false;
        // The bar's visibility is the only record of edit mode: GONE means not editing, so this
        // call enters it.
        if (buttonLayout.getVisibility() == View.GONE){
            showButtons();
            isEditMode = true;
        } else {
            hideButtons();
            isEditMode = false;
        }
        return isEditMode;
    }

    /**
     * 显示底部按钮栏并进入选择模式
     */
    private void showButtons(){

        buttonLayout.setVisibility(View.VISIBLE);

        // Both adapters are switched, even though only one of them is on screen.
        setAllSelected(true);

    }


    /**
     * 设置列表的选择模式
     * @param isSelectMode
     */
    private void setAllSelected(boolean isSelectMode){
        // notifyDataSetChanged after each setSelectMode makes the visible rows rebind in the new
        // mode.
        favoriteAdapter.setSelectMode(isSelectMode);
        favoriteAdapter.notifyDataSetChanged();

        ginshopAdapter.setSelectMode(isSelectMode);
        ginshopAdapter.notifyDataSetChanged();
    }


    /**
     * 删除收藏
     * @param deleteAll
     */
    private void deleteFavorites(final boolean deleteAll){

        // With a null or empty list the method does nothing: no toast and no request.
        if (null != favoriteList && favoriteList.size() > 0) {

            // Builds a comma-separated id string. For ids 3, 7 and 9 with 7 and 9 selected,
            // deleteAll false gives "7,9" and deleteAll true gives "3,7,9". A comma is added only
            // before the second and later ids.
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < favoriteList.size(); i++) {
                //取出符合添加的对象的id
                LifeFavoriteListItemBean item = favoriteList.get(i);
                //如果数据本身被选中或者所有都被选中
                if (deleteAll || item.isSel()){
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(item.getId() + "");
                }
            }

            //如果id为空则不能进行删除
            if (TextUtils.isEmpty(sb.toString())){
                // Reached when deleteAll is false and nothing is selected; the dialog has not been
                // shown yet, so there is nothing to dismiss.
                ToastUtils.show(context, context.getString(R.string.mine_stow_del_empty_tip));
                return;
            }

            //显示删除中的加载框
            LoadingDialog.show(context, getString(R.string.mine_stow_deling_tip));
            //具体的删除数据的请求
            ShopApi.getInstance().deleteFavorites(context, sb.toString(), new HttpCallback<Object>() {


                @Override
                public void onSuccess(int statusCode, Object obj) {

                    // Skips list changes after onDestroy, when releaseData may already have set
                    // favoriteList to null.
                    if (attached == false)
                        return;

                    // Mirrors what was sent: with deleteAll every id went out, so the whole list
                    // is cleared; otherwise only items still flagged by isSel are removed.
                    if (deleteAll) {

                        favoriteList.clear();

                    }else {

                        removeSelectedFavorites();

                    }

                    // Once the list is empty the bar is hidden, which also turns off select mode
                    // on both adapters.
                    if (favoriteList.size() <= 0) {

                        hideButtons();
                    }

                    favoriteAdapter.notifyDataSetChanged();
                    ToastUtils.show(context, context.getString(R.string.mine_stow_del_suc_tip));
                }

                @Override
                public void onFailure(int statusCode, int code, Object obj, String str) {

                    if (attached == false)
                        return;

                    HttpErrorMessages.handleResponseCode(context, statusCode, code, str);
                }

                // Not gated on attached, so the loading dialog is dismissed after both success and
                // failure.
                @Override
                public void onFinish() {
                    LoadingDialog.dismiss();
                }

            });

        }

    }

    /**
     * 删除富豪酒店收藏列表
     * @param deleteAll
     */
    private void deleteGinshops(final boolean deleteAll){

        // Same flow as deleteFavorites, but over ginshopList, with getHotelId values as the ids
        // and deleteGinshopFavorites as the request.
        if (null != ginshopList && ginshopList.size() > 0) {

            StringBuffer sb = new StringBuffer();

            for (int i = 0; i < ginshopList.size(); i++) {

                GinshopStowListItem item = ginshopList.get(i);

                if (deleteAll || item.isSel()){
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(item.getHotelId() + "");
                }

            }

            if (TextUtils.isEmpty(sb.toString())){
                ToastUtils.show(context, context.getString(R.string.mine_stow_del_empty_tip));
                return;
            }

            LoadingDialog.show(context, getString(R.string.mine_stow_deling_tip));

            ShopApi.getInstance().deleteGinshopFavorites(context, sb.toString(), new HttpCallback<Object>() {

                @Override
                public void onSuccess(int statusCode, Object obj) {

                    if (attached == false)
                        return;

                    if (deleteAll) {

                        ginshopList.clear();

                    }else {

                        removeSelectedGinshops();

                    }

                    // An emptied list hides the bar and ends select mode, the same as in
                    // deleteFavorites.
                    if (ginshopList.size() <= 0) {

                        hideButtons();
                    }

                    ginshopAdapter.notifyDataSetChanged();
                    ToastUtils.show(context, context.getString(R.string.mine_stow_del_suc_tip));
                }

                @Override
                public void onFailure(int statusCode, int code, Object obj, String str) {

                    if (attached == false)
                        return;

                    HttpErrorMessages.handleResponseCode(context, statusCode, code, str);
                }

                @Override
                public void onFinish() {
                    // 关闭LoadingDialog
                    LoadingDialog.dismiss();
                }

            });

        }
    }

    /**
     * 移除选择的收藏项
     */
    private void removeSelectedFavorites(){
        // Iterator.remove is used because removing through the list during a for-each loop would
        // throw ConcurrentModificationException. Items are judged by their isSel flag at the time
        // the response arrives.
        Iterator<LifeFavoriteListItemBean> iterator = favoriteList.iterator();
        while (iterator.hasNext()) {
            LifeFavoriteListItemBean item = iterator.next();
            if (item.isSel()) {
                iterator.remove();
            }
        }
    }

    /**
     * 移除富豪酒店收藏列表的选择项
     */
    private void removeSelectedGinshops(){
        // Same iterator-based removal as removeSelectedFavorites, applied to ginshopList.
        Iterator<GinshopStowListItem> iterator = ginshopList.iterator();
        while (iterator.hasNext()) {
            GinshopStowListItem item = iterator.next();
            if (item.isSel()) {
                iterator.remove();
            }
        }
    }

    /**
     * 隐藏收藏的底部按钮栏
     */
    private void hideButtons(){

        // Hiding the bar also turns off select mode, so the next toggleEditMode finds GONE and
        // enters edit mode again.
        buttonLayout.setVisibility(View.GONE);

        setAllSelected(false);
    }


    /**
     * 初始化收藏列表的所有Adapter
     */
    private void initAdapters() {
        // Both lists are created for every type, and both adapters receive both lists, even though
        // only one list is filled.
        favoriteList = new ArrayList<>();
        ginshopList = new ArrayList<>();

        favoriteAdapter = new StowListAdapter(context, type, favoriteList, ginshopList);
        // This adapter is always given type 2, whatever the fragment's type is.
        ginshopAdapter = new StowListAdapter(context, 2, favoriteList, ginshopList);
    }

    /**
     * Called from onDestroy and releases only the list and adapter that match type. For the
     * general list, each item's deinit runs before the list is dropped.
     */
    private void releaseData(){
        if (type == 2){
            if (ginshopList != null){
                ginshopList = null;
            }

            if (ginshopAdapter != null){
                ginshopAdapter = null;
            }
        }else {
            if (favoriteList != null) {
                for (LifeFavoriteListItemBean item : favoriteList) {
                    item.deinit();
                }
                favoriteList = null;
            }

            if (favoriteAdapter != null){
                favoriteAdapter = null;
            }
        }
    }

    /**
     * 绑定界面控件
     * @param rootView
     */
    private void bindViews(View rootView){
        //获取删除的按钮栏
        buttonLayout = (RelativeLayout)rootView.findViewById(R.id.stow_list_item_btn_ly);
        //隐藏删除栏
        buttonLayout.setVisibility(View.GONE);
        //删除数据的按钮
        final Button leftBtn = (Button)rootView.findViewById(R.id.stow_list_item_left_btn);
        //左边的删除按钮的监听
        leftBtn.setOnClickListener(new View.OnClickListener() {
            // The left button deletes every entry of the current list, whether selected or not.
            @Override
            public void onClick(View v) {
                //如果是富豪酒店的收藏
                if (type == 2){//删除所有的数据
                    deleteGinshops(true);
                }else {//删除所有的收藏数据
                    deleteFavorites(true);
                }
            }
        });

        final Button rightBtn = (Button)rootView.findViewById(R.id.stow_list_item_right_btn);
        rightBtn.setOnClickListener(new View.OnClickListener() {

            // The right button deletes only the entries whose isSel flag is set.
            @Override
            public void onClick(View v) {

                if (type == 2) {
                    deleteGinshops(false);
                } else {
                    deleteFavorites(false);
                }

            }
        });

        // 找到其对应的RecyclerView
        RecyclerView recycler = (RecyclerView)rootView.findViewById(R.id.mine_stow_ly);
        // 设置LinearLayoutManager
        recycler.setLayoutManager(new LinearLayoutManager(context));

        // Only one adapter is attached to the RecyclerView, and only that one gets a click
        // listener.
        if (type == 2) {
            recycler.setAdapter(ginshopAdapter);

            ginshopAdapter.setOnItemClickListener(new ItemSelectListener() {

                @Override
                public void onItemSelected(int pos) {
                    // 跳转到富豪酒店的详细信息栏

                    Intent intent = LifeIntentFactory.obtainGinshopIntent();
                    // pos indexes ginshopList, the list this adapter renders.
                    intent.putExtra("ACT_HOTEL_EXTRAS_ID", ginshopList.get(pos).getHotelId());
                    context.startActivity(intent);
                }

            });
        } else {
            recycler.setAdapter(favoriteAdapter);

            favoriteAdapter.setOnItemClickListener(new ItemSelectListener() {

                @Override
                public void onItemSelected(int pos) {
                    //进行各自类型之间的跳转
                    if (1 == type) {
                        // pos indexes favoriteList, which this adapter renders for every type
                        // other than 2.
                        LifeFavoriteListItemBean mListBean = favoriteList.get(pos);

                        Intent intent = new Intent(context, LifeCateDetailActivityV2.class);
                        intent.putExtra("ACT_BEAN_EXTRAS_KEY", mListBean.toCateDetailsBean());
                        context.startActivity(intent);
                    }else if (2 == type){
                        Intent intent = LifeIntentFactory.obtainGinshopIntent();
                        intent.putExtra("ACT_HOTEL_EXTRAS_ID", ginshopList.get(pos).getHotelId());
                        context.startActivity(intent);
                    } else {
                        // Passes the clicked item's id together with the fragment's type.
                        IndustryShopDetailActivity.start(context, favoriteList.get(pos).getId(), type);
                    }
                }

            });
        }
    }


    /**
     * 加载富豪酒店数据列表
     */
    private void loadGinshopList(){

        // 显示State样式
        getStateLayout().showLoading(getString(R.string.life_loading));
        // On a non-empty result the list is cleared and then refilled, so a repeated load does not
        // duplicate rows.
        ShopApi.getInstance().getGinshopFavorites(context, new HttpCallback<LifeGinshopStowBean>() {

            @Override
            public void onSuccess(int statusCode, LifeGinshopStowBean ginshopStow) {

                if (attached == false)
                    return;

                // A null bean, a null list or an empty list all fall through to the error layout
                // below.
                if (ginshopStow != null && ginshopStow.getList() != null && ginshopStow.getList().size() > 0) {
                    ginshopList.clear();
                    ginshopList.addAll(ginshopStow.getList());

                    ginshopAdapter.notifyDataSetChanged();

                    // 隐藏State样式
                    getStateLayout().showContent();
                    return;
                }
                // Empty result: category 3 is shown with successCode in the status slot and the
                // HTTP statusCode as the code. The retry listener reruns the whole load, including
                // the loading state.
                HttpErrorMessages.showErrorLayout(context, getStateLayout(), getString(R.string.life_retry_load), 3, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        loadGinshopList();
                    }

                }, HttpErrorMessages.successCode, statusCode, null);
            }

            @Override
            public void onFailure(int statusCode, int code, LifeGinshopStowBean obj, String str) {

                if (attached == false)
                    return;

                // catType becomes 2 when the HTTP status equals successCode, that is, a failure
                // reported inside a successful response, and stays 1 otherwise.
                int catType = 1;
                if (HttpErrorMessages.successCode == statusCode) {
                    catType = 2;
                }
                HttpErrorMessages.showErrorLayout(context, getStateLayout(), getString(R.string.life_retry_load), catType, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        loadGinshopList();
                    }

                }, statusCode, code, null);
            }

            // Nothing to do here, because onSuccess and onFailure already replace the loading
            // state with content or an error layout.
            @Override
            public void onFinish() {
            }

        });

    }

    /**
     * 加载收藏信息的列表
     */
    private void loadFavoriteList() {

        // 显示State样式
        getStateLayout().showLoading(getString(R.string.life_loading));
        //加载不同类别新数据
        ShopApi.getInstance().getFavorites(context, type, new HttpCallback<RspFavoritesBean>() {

            @Override
            public void onSuccess(int statusCode, RspFavoritesBean request) {

                if (attached == false)
                    return;

                if (request != null && request.getList() != null && request.getList().size() > 0) {

                    // New items are appended to favoriteList without clearing it first.
                    favoriteList.addAll(request.getList());

                    favoriteAdapter.notifyDataSetChanged();

                    // 隐藏State样式
                    getStateLayout().showContent();
                    return;
                }
                // Same empty-result handling as loadGinshopList, but the retry reruns
                // loadFavoriteList.
                HttpErrorMessages.showErrorLayout(context, getStateLayout(), getString(R.string.life_retry_load), 3,
                        new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        loadFavoriteList();
                    }

                }, HttpErrorMessages.successCode, statusCode, null);
            }

            @Override
            public void onFailure(int statusCode, int code, RspFavoritesBean obj, String str) {

                if (attached == false)
                    return;

                // Same rule as in loadGinshopList: 2 for a failure inside a successful HTTP
                // status, 1 otherwise.
                int catType = 1;
                if (HttpErrorMessages.successCode == statusCode) {
                    catType = 2;
                }
                HttpErrorMessages.showErrorLayout(context, getStateLayout(), getString(R.string.life_retry_load), catType, new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        loadFavoriteList();
                    }

                }, statusCode, code, null);
            }

            @Override
            public void onFinish() {
            }

        });

    }

    /**
     * attached is cleared before releaseData, so callbacks that arrive afterwards return before
     * reaching the lists that releaseData sets to null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        attached = false;
        releaseData();
    }

    /**
     * The load methods show their loading, content and error states through getStateLayout.
     */
    @Override
    public boolean hasStateLayout() {
        return true;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    /**
     * 页面统计
     */
    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same page name, so each visible period
        // is recorded as one page view.
        MobclickAgent.onPageStart("我的收藏");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的收藏");
    }
}
