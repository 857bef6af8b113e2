/*
 * Shows the full details of one set-meal ticket: the settlement and rack price, the package
 * contents, the purchase notices and a stack of detail images, plus a pay button that opens order
 * submission. initViews reads two serialized intent extras and looks up the views through the
 * init* methods. Only then does it call onLongPress, which runs bindData; each show* step fills
 * views that an init* method must already have found. The boolean active is set in initViews and
 * cleared in onDestroy, and bindData, showPrice, showPackages and showNotices return early when it
 * is false. Umeng page timing is opened in onResume and closed in onPause under the same page
 * name.
 */
package com.calvenor.function.cate.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.cate.bean.LifeCateCoversImageBean;
import com.calvenor.function.cate.bean.LifeCateGoodsBuyNoticeBean;
import com.calvenor.function.cate.bean.LifeCateGoodsPackageBean;
import com.calvenor.function.cate.bean.LifeTicketDetailsExtanNewBean;
import com.calvenor.function.cate.bean.LifeWarepagNewBean;
import com.calvenor.function.cate.bean.RspTicketDetailsNewBean;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.utils.ImageHelper;
import com.umeng.analytics.MobclickAgent;

import java.text.NumberFormat;
import java.util.List;

public class LifeCateGlsDetailsActivity extends BaseActivity {

    TextView priceText;// 结算价格
    TextView oldPriceText;// 原价

    LinearLayout pagLayout;// 套餐计算LY
    LinearLayout pagContentLayout;// 套餐计算内容
    TextView pagDesText;// 套餐描述
    LinearLayout noticeLayout;// 购物须知主容器LY
    LinearLayout pagNoticeLayout;// 购物须知内容
    LinearLayout picLayout;// 图文详情LY
    LinearLayout picContentLayout;// 图文详情内容LY

    private Context context;
    /**
     * Guard for the binding steps: true from initViews until onDestroy, so binding after
     * destruction touches no view.
     */
    private boolean active;
    /**
     * Source of price, packages, notices and images for every show* step; null or a null info
     * hides or skips the section.
     */
    private RspTicketDetailsNewBean ticketDetails;
    /**
     * Used only by the pay button, which passes its pag bean on to the order screen.
     */
    private LifeTicketDetailsExtanNewBean ticketExtra;// 单品图文详情页所需要的参数

    @Override
    public void initViews(View view) {
        context = this;
        active = true;
        unregisterActive();
        // Both beans arrive as Serializable extras under fixed keys that the starting screen must
        // use.
        ticketDetails = (RspTicketDetailsNewBean) getIntent().getSerializableExtra("ACT_BEAN_EXTRAS_KEY");
        ticketExtra = (LifeTicketDetailsExtanNewBean) getIntent().getSerializableExtra("ACT_BEAN_EXTRAS_KEY_T");
        // title显示
        GeneralToolBar toolbar = getToolBar();
        toolbar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolbar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolbar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // bottom
        initBottomBar(view);
        // pag
        initPagViews(view);
        // notice
        initNoticeViews(view);
        // 图文详情
        initPicViews(view);
        // 数据绑定
        onLongPress();
    }

    /**
     * Called last in initViews, after every init* method has stored its views, and simply
     * delegates to bindData.
     */
    private void onLongPress() {
        bindData();
    }

    @Override
    protected int getContentLayoutId() {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.life_gls_details);
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        // The four steps below are independent: each returns early or hides its own section when
        // its data is missing, so one empty part does not block the others.
        if (!active) {
            return;
        }
        // 价格
        showPrice(ticketDetails);
        // 套餐内容
        showPackages(ticketDetails);
        // 购物须知
        showNotices(ticketDetails);
        // 图文详情
        showPictures(ticketDetails);
    }

    private void initBottomBar(View view) {
        // 结算价格
        priceText = (TextView) view.findViewById(R.id.cate_gls_bottom_price_txt);
        oldPriceText = (TextView) view.findViewById(R.id.cate_gls_bottom_old_price_txt);
        View payNow = view.findViewById(R.id.cate_gls_bottom_btn);
        payNow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Guests are sent to login and the click ends there; after logging in, the user
                // must tap again.
                if (!UserSessionManager.getInstance().isLoggedIn(context)) {// 假如未登录
                    LifeIntentFactory.startLoginActivity(context);
                    return;
                }
                // 跳转到提交订单界面
                LifeWarepagNewBean pagBean = ticketExtra.getPagBean();
                // The order intent carries the package bean from ticketExtra, an int 2 under
                // ACT_INT_EXTRAS_KEY and an int 1 under ACT_BEAN_EXTRAS_KEY_U.
                Intent intent = LifeIntentFactory.obtainCateSubmitOrderIntent();
                intent.putExtra("ACT_INT_EXTRAS_KEY", 2);
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", pagBean);
                intent.putExtra("ACT_BEAN_EXTRAS_KEY_U", 1);
                startActivity(intent);
            }
        });
    }

    /**
     * 价格
     */
    private void showPrice(RspTicketDetailsNewBean mRspTicketDetails) {
        // On missing data both price views keep whatever the layout shows.
        if (!active || mRspTicketDetails == null || mRspTicketDetails.getInfo() == null) {
            return;
        }
        NumberFormat numberFormat = NumberFormat.getInstance();
        // The price is scaled by 0.01: 12850 gives 128.5, which the default-locale NumberFormat
        // prints with grouping and at most three fraction digits, as "128.5".
        priceText.setText(numberFormat.format(mRspTicketDetails.getInfo().getPrice() * 0.01));

        if (mRspTicketDetails.getInfo().getRackRate() > 0) {
            // A positive rack rate is scaled the same way and placed into the life_old_price
            // string.
            oldPriceText.setText(getString(R.string.life_old_price, numberFormat.format(mRspTicketDetails.getInfo().getRackRate() * 0.01)));
        } else {
            oldPriceText.setVisibility(View.INVISIBLE);
        }

        // setFlags replaces every paint flag, so anti-aliasing is passed again together with
        // strike-through.
        oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 中划线

        // 牌价
        if (Float.compare(mRspTicketDetails.getInfo().getRackRate(), 0f) == 0) {
            // This check sets the final visibility and overrides the INVISIBLE set above: a rack
            // rate of exactly 0 uses GONE so the view takes no space, any other value makes it
            // VISIBLE.
            oldPriceText.setVisibility(View.GONE);
        } else {
            oldPriceText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化pag
     * 
     * @param view
     */
    private void initPagViews(View view) {
        pagLayout = (LinearLayout) view.findViewById(R.id.life_details_pag_ly);
        pagContentLayout = (LinearLayout) view.findViewById(R.id.life_details_pag_content_ly);
        pagDesText = (TextView) view.findViewById(R.id.life_details_pag_des);
    }

    /**
     * 套餐内容
     */
    private void showPackages(RspTicketDetailsNewBean mRspTicketDetails) {
        if (!active) {
            return;
        }
        // The whole package section is hidden when info is missing or holds no packages.
        if (mRspTicketDetails != null && mRspTicketDetails.getInfo() != null) {
            List<LifeCateGoodsPackageBean> packages = mRspTicketDetails.getInfo().getGoodsPackageList();
            if (packages != null && packages.size() > 0) {
                // One inflated block per package, appended in list order.
                for (LifeCateGoodsPackageBean packageBean : packages) {
                    // 添加单个套餐TITLE和内容
                    View view = LayoutInflater.from(this).inflate(R.layout.cate_ticket_details_item_ly, null, false);
                    TextView ticketName = (TextView) view.findViewById(R.id.cate_ticket_details_item_name);
                    LinearLayout contentLy = (LinearLayout) view.findViewById(R.id.cate_ticket_details_item_list_content_ly);
                    List<LifeCateGoodsPackageBean.RestaurantGoodsPackageItem> details = packageBean.getRestaurantGoodsPackageItemList();
                    if (details == null || details.size() <= 0) {
                        // A package with a null or empty item list is skipped entirely, so neither
                        // its title nor an empty block appears.
                        continue;
                    }
                    // An empty package title leaves the layout's default text in place.
                    if (!TextUtils.isEmpty(packageBean.getTitle())) {
                        ticketName.setText(packageBean.getTitle());
                    }
                    for (LifeCateGoodsPackageBean.RestaurantGoodsPackageItem packageItemBean : details) {
                        // Passing contentLy as parent with attachToRoot false gives the row
                        // LinearLayout params, while the addView below attaches it.
                        View itemView = LayoutInflater.from(context).inflate(R.layout.cate_ticket_details_pag_item_ly, contentLy, false);
                        TextView itemName = (TextView) itemView.findViewById(R.id.cate_submit_order_single_item_name);
                        TextView itemCnt = (TextView) itemView.findViewById(R.id.cate_submit_order_single_item_cnt);
                        TextView itemPrice = (TextView) itemView.findViewById(R.id.cate_submit_order_single_item_price);
                        // Unlike the package title, an empty item title is set explicitly to an
                        // empty string.
                        if (TextUtils.isEmpty(packageItemBean.getTitle())) {
                            itemName.setText("");
                        } else {
                            itemName.setText(packageItemBean.getTitle());
                        }
                        // Count line: num 2 with content 大份 gives "2份 (大份)".
                        itemCnt.setText(String.valueOf(packageItemBean.getNum()) + "份" + " " + "(" + packageItemBean.getContent() + ")");
                        // The item price is scaled by 0.01 and cast to float without NumberFormat:
                        // 1500 becomes 15.0 and shows as "¥15.0".
                        itemPrice.setText("¥" + String.valueOf((float) (packageItemBean.getPrice() * 0.01)));
                        contentLy.addView(itemView);
                    }
                    pagContentLayout.addView(view);
                }

                // 套餐描述
                if (!TextUtils.isEmpty(mRspTicketDetails.getInfo().getDetailDescription())) {
                    // Only reached when at least one package exists; an empty description hides
                    // just the description text.
                    pagDesText.setText(mRspTicketDetails.getInfo().getDetailDescription());
                } else {
                    pagDesText.setVisibility(View.GONE);
                }
            } else {
                pagLayout.setVisibility(View.GONE);
            }
        } else {
            pagLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化购物须知
     */
    private void initNoticeViews(View view) {
        noticeLayout = (LinearLayout) view.findViewById(R.id.life_details_notice_ly);
        pagNoticeLayout = (LinearLayout) view.findViewById(R.id.life_details_pag_notice_ly);
        // Starts hidden, so the notice block appears only after showNotices finds at least one
        // notice.
        noticeLayout.setVisibility(View.GONE);
    }

    /**
     * 客专项须知
     */
    private void showNotices(RspTicketDetailsNewBean mRspTicketDetails) {
        if (!active) {
            return;
        }
        if (mRspTicketDetails != null && mRspTicketDetails.getInfo() != null) {
            List<LifeCateGoodsBuyNoticeBean> noticeList = mRspTicketDetails.getInfo().getGoodsBuyNoticeList();
            if (noticeList != null && noticeList.size() > 0) {
                for (LifeCateGoodsBuyNoticeBean noticeBean : noticeList) {
                    // Each notice row takes pagNoticeLayout's params; an empty title or content
                    // keeps the layout's default text.
                    View view = LayoutInflater.from(context).inflate(R.layout.cate_notices_item_ly, pagNoticeLayout, false);
                    TextView noticeTitle = (TextView) view.findViewById(R.id.cate_notices_item_name);
                    TextView noticeContent = (TextView) view.findViewById(R.id.cate_notices_item_content);
                    if (!TextUtils.isEmpty(noticeBean.getTitle())) {
                        noticeTitle.setText(noticeBean.getTitle());
                    }
                    if (!TextUtils.isEmpty(noticeBean.getContent())) {
                        noticeContent.setText(noticeBean.getContent());
                    }
                    pagNoticeLayout.addView(view);
                }
                // 显示LY
                noticeLayout.setVisibility(View.VISIBLE);
            } else {
                noticeLayout.setVisibility(View.GONE);
            }
        } else {
            noticeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化图文详情
     */
    private void initPicViews(View view) {
        picLayout = (LinearLayout) view.findViewById(R.id.life_details_pic_ly);
        picContentLayout = (LinearLayout) view.findViewById(R.id.life_details_pic_content_ly);
    }

    /**
     * 图片显示
     */
    private void showPictures(RspTicketDetailsNewBean mRspTicketDetails) {
        // Unlike the other show steps, this one does not check active; missing data hides the
        // image section.
        if (mRspTicketDetails == null || mRspTicketDetails.getInfo() == null) {
            picLayout.setVisibility(View.GONE);
            return;
        }
        List<LifeCateCoversImageBean> pictureList = mRspTicketDetails.getInfo().getGoodsImageList();
        if (pictureList != null && pictureList.size() > 0) {
            for (LifeCateCoversImageBean imageBean : pictureList) {
                String imagePath = imageBean.getImgUri();
                // Entries with an empty URI are skipped; if every entry is empty, the section
                // stays visible with no rows.
                if (TextUtils.isEmpty(imagePath)) {
                    continue;
                }
                View view = LayoutInflater.from(context).inflate(R.layout.cate_gls_pic_items_ly, picContentLayout, false);
                ImageView imageView = (ImageView) view.findViewById(R.id.cate_gls_pic_item_img_view);
                // The appended query asks the image host to resize to 1080 px width, auto-orient,
                // and return JPEG at quality 70; ImageHelper then loads the result into the row.
                ImageHelper.getInstance().displayImage(imagePath + "?x-oss-process=image/resize,w_1080/auto-orient,1/quality,q_70/format,jpg", imageView);
                picContentLayout.addView(view);
            }
        } else {
            picLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy, so any later bindData call returns at once.
        active = false;
        release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one in onPause so Umeng pairs the page start and end.
        MobclickAgent.onPageStart("套餐图文详情");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("套餐图文详情");
        MobclickAgent.onPause(this);
    }

    private void unregisterActive() {
    }

    private void release() {
    }

    @Override
    public boolean isTitleBarVisible() {
        return true;
    }

    @Override
    public boolean isBackButtonVisible() {
        return true;
    }

    @Override
    public boolean isSwipeEnabled() {
        // Swipe is turned off for this screen.
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cate_gls_details_ly;
    }
}
