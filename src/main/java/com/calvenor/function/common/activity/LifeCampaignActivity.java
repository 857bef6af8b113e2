/*
 * Shows one campaign. initViews reads the campaign id from the "ACTICITY_ID" extra, finds the
 * views and calls loadCampaign, which requests the campaign from ShopApi. On success it fills the
 * banner, the toolbar title and an optional header and description block. The list gets a hotel
 * adapter when the campaign's business type is 2, and a shop adapter otherwise. Failures and empty
 * responses leave the page as laid out, with no message. Taps on hotel rows open the hotel intent,
 * and taps on shop rows go through itemClickListener.
 */
package com.calvenor.function.common.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.business.CateHomeCache;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.cate.activity.LifeCateDetailActivityV2;
import com.calvenor.function.cate.bean.LifeSfDetailsBean;
import com.calvenor.function.common.ShopItemClickListener;
import com.calvenor.function.common.adapter.CateLikesAdapter;
import com.calvenor.function.common.bean.RspBusinessTypeBean;
import com.calvenor.function.common.bean.RspCampaignBean;
import com.calvenor.function.hotel.adapter.CampaignHotelAdapter;
import com.calvenor.function.industry.IndustryShopDetailActivity;
import com.calvenor.utils.ImageHelper;
import com.calvenor.utils.ListUtils;

/**
 * 活动页面
 */
public class LifeCampaignActivity extends BaseActivity{
    private Context context;
    private ImageView bannerImage;
    private TextView titleView;
    private TextView contentView;
    private View textLayout;
    private GeneralToolBar toolBar;
    private ListView listView;
    private RspBusinessTypeBean info;
    //商铺点击事件
    private ShopItemClickListener itemClickListener = new ShopItemClickListener() {
        @Override
        public void onItemClick(LifeSfDetailsBean info) {
            if (info.getBusinessType() == 1) {
                Intent intent = new Intent(context, LifeCateDetailActivityV2.class);
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", info);
                context.startActivity(intent);
            } else if (info.getBusinessType() != 2) {
                Intent intent = new Intent(context, IndustryShopDetailActivity.class);
                intent.putExtra("storefrontId", info.getId());
                intent.putExtra("businessType", info.getBusinessType());
                context.startActivity(intent);
            }
        }
    };
    @Override
    public int getLayoutId() {
        return R.layout.activity_campaign_ly;
    }

    @Override
    public void initViews(View contentView) {
        //获取活动页面
        context = this;
        // -1 is used when the extra is missing and is passed to the request unchanged.
        final int id = getIntent().getIntExtra("ACTICITY_ID", -1);
        info = CateHomeCache.getInstance().getBusinessType(context);
        toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bannerImage = (ImageView) findViewById(R.id.campaign_image);
        textLayout = findViewById(R.id.campaign_txt_ly);
        titleView = (TextView) findViewById(R.id.campaign_txt_title);
        this.contentView  = (TextView) findViewById(R.id.campaign_txt_content);
        listView = (ListView) findViewById(R.id.campaign_listview);
        loadCampaign(id);
    }

    private void loadCampaign(int id) {
        ShopApi.getInstance().getActivityData(context, id, new HttpCallback<RspCampaignBean>(){
            @Override
            public void onFinish() {}

            @Override
            public void onFailure(int httpCode, int resultCode, RspCampaignBean rspBody, String message) {

            }

            @Override
            public void onSuccess(int code, final RspCampaignBean body) {
                // A null body or null info returns before any view is touched, so the page keeps
                // its layout defaults.
                if(body == null || body.getInfo() == null) {
                    return;
                }
                // The OSS processing suffix requests a copy resized to width 960 at quality 70 as
                // JPEG.
                ImageHelper.getInstance().displayImage(body.getInfo().getBannerUrl() +
                        "?x-oss-process=image/resize,w_960/auto-orient,1/quality,q_70/format,jpg", bannerImage);
                toolBar.setTitle(body.getInfo().getTitle());
                // The text block is hidden only when the header and description are both empty. If
                // just one is set, both views are filled and the other shows empty.
                if(TextUtils.isEmpty(body.getInfo().getHeader()) &&
                        TextUtils.isEmpty(body.getInfo().getDescription())) {
                    textLayout.setVisibility(View.GONE);
                } else {
                    titleView.setText(body.getInfo().getHeader());
                    contentView.setText(body.getInfo().getDescription());
                    textLayout.setVisibility(View.VISIBLE);
                }

                // Type 2 campaigns list hotels; every other type lists shops from
                // getCatestoreList.
                if(body.getInfo().getBusinessType() == 2) {
                    CampaignHotelAdapter adapter = new CampaignHotelAdapter(
                            context, body.getInfo().getHotelstoreList());
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // body is final so this listener can look up the hotel by position in
                            // the same list the adapter was built from.
                            Intent intent = LifeIntentFactory.obtainGinshopIntent();
                            intent.putExtra("ACT_HOTEL_EXTRAS_ID", body.
                                    getInfo().getHotelstoreList().get(position).getId());
                            context.startActivity(intent);
                        }
                    });
                } else {

                    // Shop rows report taps through itemClickListener, so their navigation follows
                    // its business-type rules.
                    CateLikesAdapter adapter = new CateLikesAdapter(
                            context, body.getInfo().getCatestoreList(), itemClickListener);
                    listView.setAdapter(adapter);
                }
                // Runs after setAdapter in both branches, so it works on the rows just attached.
                ListUtils.setListViewHeight(listView);
            }
        });
    }

    @Override
    public String getTitleText() {
        return getString(R.string.campaign_title);
    }

    // 获取 title 布局背景颜色
    @Override
    protected int getContentLayoutId() {
        return getResources().getColor(R.color.life_theme_color);
    }
}
