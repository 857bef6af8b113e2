/*
 * Shows the full detail of one order: it reads an order list item from the launching intent, asks
 * ShopApi for the order's detail, and fills either the single-goods section or the
 * combination-package section depending on the item's goods category. initViews first finds views
 * and wires the click handlers that do not need data, then calls loadOrderDetail; only that
 * request's success path sets orderDetail and runs bindOrderDetail, so the bind methods reached
 * from there assume orderDetail is non-null. The order status decides what the two bottom buttons
 * offer (cancel, pay, QR code, refund, comment or delete), and most of these start another screen
 * or call ShopApi and then finish this one. The activity registers on the event bus in initViews
 * and unregisters in onDestroy, where the loaded detail is also released; a CheckedFlagBean event
 * updates the comment status and rebinds the comment row.
 */
package com.calvenor.function.mine.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.StringUtils;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.cache.AppNavigator;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.cate.activity.LifeCateDetailActivityV2;
import com.calvenor.function.cate.bean.LifeSfDetailsBean;
import com.calvenor.function.cate.bean.LifeTicketDetailsExtanNewBean;
import com.calvenor.function.cate.bean.LifeWarepagNewBean;
import com.calvenor.function.common.bean.LifeGoodsDetailPayInfoBean;
import com.calvenor.function.common.bean.LifePayBean;
import com.calvenor.function.common.bean.LifeReportBean;
import com.calvenor.function.common.bean.RspGetQrcodeBean;
import com.calvenor.function.common.bean.RspUserAssetBean;
import com.calvenor.function.industry.IndustryShopDetailActivity;
import com.calvenor.function.industry.ProductDetailActivity;
import com.calvenor.function.mine.bean.LifeGenCodeBean;
import com.calvenor.function.mine.bean.LifeOrderDetailItemsBean;
import com.calvenor.function.mine.bean.LifeOrderDetailPackageBean;
import com.calvenor.function.mine.bean.LifeOrderDetailPackageItemBean;
import com.calvenor.function.mine.bean.LifeOrderItemsNewBean;
import com.calvenor.function.mine.bean.RspOrderDetailBean;
import com.calvenor.function.mine.bean.RspOrderDetailInfo;
import com.calvenor.function.mine.bean.SelectedPositionBean;
import com.calvenor.function.mine.bean.CheckedFlagBean;
import com.calvenor.utils.DialogUtils;
import com.calvenor.utils.ImageHelper;
import com.calvenor.widgets.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * @title 订单详情界面
 */
public class LifeOrderDetailsActivity extends BaseActivity {
    /**
     * Header title view; bindGoodsHeader fills it with the first item-list entry's goods name, not
     * with a storefront name.
     */
    private TextView storefrontName;
    /**
     * Storefront address text. bindAddress looks it up inside whichever section matches the goods
     * category, and bindStorefront fills it.
     */
    private TextView address;
    private TextView description;
    private TextView pricePre;
    private TextView sales;
    private TextView statusText;
    private TextView orderNoText;
    private TextView payTypeText;
    private TextView payTimeText;
    private TextView countText;
    private TextView totalPriceText;
    private TextView realPriceText;
    /**
     * Coupon and points rows. bindPriceInfo hides each one when its amount is not positive.
     */
    private View couponLayout;
    private View pointsLayout;
    private TextView couponText;
    private TextView pointsText;
    private TextView packageDescription;
    /**
     * Looked up in initViews only for goods category 1 or 2, so for any other category this and
     * starLayout stay null. bindComment null-checks both for that reason.
     */
    ImageView commentIcon;
    RelativeLayout starLayout;

    /* 单品 */
    private LinearLayout singleContentLayout;
    /*组合包*/
    private LinearLayout packageItemLayout;
    /**
     * Section for a combination package. initViews shows it only when the goods category is 2, and
     * bindPackageItems hides it again when the detail has no goods.
     */
    private LinearLayout packageLayout;
    /*图标*/
    private ImageView icon;
    private TextView commentText;
    private RatingBar ratingBar;
    private TextView virtualPointsText;
    private TextView orderTitleText;

    /**
     * The activity itself, set first in initViews so that the HTTP and dialog callbacks can use it
     * for strings, toasts and starting screens.
     */
    private Context context;

    /**
     * Order list item passed in under ACT_BEAN_EXTRAS_KEY. It supplies the order number, goods
     * category, storefront, status, pay status and item list. Much of the screen reads these
     * instead of the fetched detail.
     */
    private LifeOrderItemsNewBean orderItem;
    /**
     * Null until loadOrderDetail succeeds, and reset to null by releaseDetail in onDestroy. Tap
     * handlers that read it run only after the user taps, so they see whatever has been loaded by
     * then.
     */
    private RspOrderDetailBean orderDetail;

    private Button leftButton;
    private Button rightButton;
    /**
     * Container of both bottom buttons. bindStatusButtons hides it completely for statuses that
     * offer no action.
     */
    private RelativeLayout buttonLayout;
    /*组合包详情商品详情包装布局*/
    private LinearLayout packageContentLayout;
    /**
     * Storefront name row. It comes from the single or package section, chosen the same way as
     * address.
     */
    private TextView addressName;
    /**
     * Goods category codes compared against orderItem.getGoodsCategory(): 1 is a single item and 2
     * is a combination package.
     */
    private final int categorySingle = 1;//单品
    private final int categoryPackage = 2;//组合包

    /*获取组件*/
    @Override
    public void initViews(View v) {
        // Must be set before anything else, because every callback created below reads context.
        context = this;
        // The extra has to be present. getGoodsCategory is called on it a few lines later, and
        // loadOrderDetail uses its order number.
        orderItem = (LifeOrderItemsNewBean) getIntent().getSerializableExtra(
                "ACT_BEAN_EXTRAS_KEY");
        // Needed so that onEventMainThread receives CheckedFlagBean events. onDestroy holds the
        // matching unregister.
        EventBusHelper.getInstance().register(this);
        GeneralToolBar toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        // The toolbar's left button closes the screen without any other cleanup.
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //根据商品类型区分单品/组合包布局
        singleContentLayout = (LinearLayout) findViewById(R.id.life_order_detail_single_content_ly);
        packageLayout = (LinearLayout) findViewById(R.id.life_order_detail_pag_ly);
        orderTitleText = (TextView) findViewById(R.id.tv_life_order_detail_ordertxt);
        // Goods category 1 means single goods and 2 means a combination package. For any other
        // value both layouts keep their XML visibility, and commentIcon and starLayout stay null,
        // which is why bindComment checks them for null.
        if (categorySingle == orderItem.getGoodsCategory()) {//单品
            singleContentLayout.setVisibility(View.VISIBLE);
            packageLayout.setVisibility(View.GONE);
            commentIcon = (ImageView) singleContentLayout.findViewById(R.id.life_order_detail_comment_icon_go);
            starLayout = (RelativeLayout) singleContentLayout.findViewById(R.id.life_order_detail_star_ly);
        } else if (categoryPackage == orderItem.getGoodsCategory()) {//组合包
            singleContentLayout.setVisibility(View.GONE);
            packageLayout.setVisibility(View.VISIBLE);
            commentIcon = (ImageView) packageLayout.findViewById(R.id.life_order_detail_comment_icon_go);
            starLayout = (RelativeLayout) packageLayout.findViewById(R.id.life_order_detail_star_ly);
        }
        // Views must be looked up before loadOrderDetail runs, because its success path binds into
        // these fields. findCommentViews and bindAddress search inside singleContentLayout or
        // packageLayout, so they must come after those two are found.
        findHeaderViews();
        findPackageViews();
        findButtons();
        findCommentViews();
        bindAddress();
        findPriceViews();
        bindReport();
        // Starts the request last, after every view it will fill is in place.
        loadOrderDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name here must match the one given to onPageEnd in onPause so that the
        // analytics library can pair the start and end of the page.
        MobclickAgent.onPageStart("订单详情");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("订单详情");
        MobclickAgent.onPause(this);
    }

    private void loadOrderDetail() {
        // The loading state stays until the callback replaces it with content or with an error
        // layout.
        getProgressLayout().showLoading(getString(R.string.life_loading));
        // The detail is fetched by the list item's order number. Both retry buttons below call
        // this method again, which shows loading once more and issues a fresh request.
        ShopApi.getInstance().getOrderDetail(this, orderItem.getOrderNo(), new HttpCallback<RspOrderDetailInfo>() {
            @Override
            public void onSuccess(int subCode, RspOrderDetailInfo rspBean) {
                // A null body or info on a successful call is shown as error type 3 with the success
                // main code, instead of binding an empty detail.
                if (rspBean == null || rspBean.getInfo() == null) {
                    HttpErrorMessages.showErrorLayout(context, getProgressLayout(),
                            context.getString(R.string.life_http_req_retry_btn),
                            3, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadOrderDetail();
                                }
                            }, HttpErrorMessages.successCode, subCode, null);
                    return;
                }
                // The detail's storefront id is overwritten with the list item's id. Navigation,
                // the report screen and the storefront bean built later therefore all use the list
                // item's storefront id.
                orderDetail = rspBean.getInfo();
                orderDetail.setStorefrontId(orderItem.getStorefrontId());
                bindOrderDetail();
                // Content is shown only after bindOrderDetail has filled the views, so a partly
                // bound screen is never visible.
                getProgressLayout().showContent();
            }

            @Override
            public void onFailure(int mainCode, int subCode, RspOrderDetailInfo rspBean, String hint) {
                // A failure whose main code equals successCode is shown as error type 2, and any
                // other main code as type 1. For example, a main code equal to successCode with a
                // non-zero sub code gives type 2.
                int errorType = HttpErrorMessages.successCode == mainCode ? 2 : 1;
                HttpErrorMessages.showErrorLayout(context, getProgressLayout(),
                        context.getString(R.string.life_http_req_retry_btn),
                        errorType, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadOrderDetail();
                            }
                        }, mainCode, subCode, hint);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /*绑定组件*/
    private void bindOrderDetail() {
        // Only category 2 takes the package path. Every other value, including unknown ones, is
        // bound as single goods. Goods are bound first; bindRating then also binds the comment
        // row.
        if (categoryPackage == orderItem.getGoodsCategory()) {//组合包
            bindPackageGoods();
        } else {
            bindSingleGoods();
        }
        bindStatusButtons();
        bindRating();
        bindStorefront();
        bindPriceInfo();
    }

    private void releaseDetail() {
        // The null check covers a screen that is closed before the detail has loaded. After deinit
        // the field is cleared so that later reads see no detail.
        if (null != orderDetail) {
            orderDetail.deinit();
            orderDetail = null;
        }
    }

    private void findButtons() {
        buttonLayout = (RelativeLayout) findViewById(R.id.order_detail_btn_ly);
        leftButton = (Button) findViewById(R.id.order_detail_left_btn);
        rightButton = (Button) findViewById(R.id.order_detail_right_btn);
    }

    private void bindStatusButtons() {
        // Codes handled here: 1 unpaid (cancel and pay), 2 awaiting use (refund and QR code), 3
        // completed (comment or delete), 4 refund, depending on the list item's pay status, and 5
        // or 6 delete only. Any other code hides the button bar.
        switch(orderDetail.getOrderStatus()) {
            case 1:/* 未支付 */
                leftButton.setText(context.getString(R.string.mine_order_list_btn_cancel));
                leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmCancel();
                    }
                });
                rightButton.setText(context.getString(R.string.mine_order_list_btn_pay));
                // Paying first fetches the user's asset summary. Its available points go into the
                // pay bean next to the order's real amount, broker-reward percentage and point
                // deduction, and only then does the pay screen open.
                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoadingDialog.show(context, context.getString(R.string.mine_order_get_qrcode_tip));
                        ShopApi.getInstance();
                        ShopApi.getAssetSummaryInfo(context, new HttpCallback<RspUserAssetBean>() {
                            @Override
                            public void onSuccess(int subCode, RspUserAssetBean rspBean) {
                                // An empty successful response goes to handleResponseCode with the
                                // success main code, and the pay screen is not opened.
                                if (rspBean == null || rspBean.getInfo() == null) {
                                    HttpErrorMessages.handleResponseCode(context, HttpErrorMessages
                                            .successCode, subCode, null);
                                    return;
                                }
                                Intent intent = LifeIntentFactory.obtainPayIntent();
                                LifePayBean bean = new LifePayBean();
                                bean.setSerName(orderItem.getStorefrontName());
                                bean.setOrderNo(orderItem.getOrderNo());
                                bean.setIntegral(rspBean.getInfo().getConsumptionPoints());
                                bean.setLpPoints(rspBean.getInfo().getVirtualPoints());
                                // Amounts stay in the unit the detail uses; the pay screen
                                // receives them unconverted.
                                bean.setAmount(orderDetail.getPayInfo().getRealAmount());
                                bean.setBrokerRewardPointsPayPercent(orderDetail.getBrokerRewardPointsPayPercent());
                                bean.setPoints(orderDetail.getPoints());  //积分抵扣
                                bean.setWaitPay(true);
                                intent.putExtra("ACT_BEAN_EXTRAS_KEY", bean);
                                context.startActivity(intent);
                                // Finishing removes this detail screen from the back stack once
                                // the pay screen has started.
                                finish();
                            }

                            @Override
                            public void onFailure(int mainCode, int subCode, RspUserAssetBean rspBean, String hint) {
                                HttpErrorMessages.handleResponseCode(context, mainCode, subCode, hint);
                            }

                            @Override
                            public void onFinish() {
                                // Runs after either outcome, so the loading dialog shown on tap is
                                // always dismissed.
                                LoadingDialog.dismiss();
                            }
                        });
                    }
                });
                break;
            case 2:/* 待消费 */
                rightButton.setText(context.getString(R.string.mine_order_list_waituse));
                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goQrCode();
                    }
                });
                leftButton.setText(context.getString(R.string.life_refundment_title));
                leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goRefund();
                    }
                });
                // The refund button is made visible explicitly. The QR button keeps the visibility
                // it has in the layout.
                leftButton.setVisibility(View.VISIBLE);
                leftButton.setVisibility(View.VISIBLE);
                break;
            case 3:/* 已完成 */
                // A completed order has one action. The praise status decides whether it is delete
                // (status 1) or write a comment (any other value).
                leftButton.setVisibility(View.GONE);
                if (1 == orderDetail.getPraiseStatus()) {/* 已点赞，即已评论 */
                    rightButton.setText(context.getString(R.string.mine_order_list_btn_del));
                    rightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDelete();
                        }
                    });
                    rightButton.setVisibility(View.VISIBLE);
                } else {/* 未评论 */
                    rightButton.setVisibility(View.VISIBLE);
                    rightButton.setText(context.getString(R.string.mine_order_list_btn_comment));
                    rightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goComment();
                        }
                    });
                }
                break;
            case 4:/* 已经退款 */
                // This branch switches on the list item's pay status, not on the detail. Pay
                // status 1 or 2 hides the bar, 3 to 6 leave only delete, and any other value
                // leaves both buttons as the layout defines them.
                switch(orderItem.getPayStatus()) {
                    case 1:
                        buttonLayout.setVisibility(View.GONE);
                        break;
                    case 2:
                        buttonLayout.setVisibility(View.GONE);
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        rightButton.setText(context.getString(R.string.mine_order_list_btn_del));
                        rightButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDelete();
                            }
                        });
                        rightButton.setVisibility(View.VISIBLE);
                        leftButton.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                break;
            case 5:
            case 6:
                rightButton.setText(context.getString(R.string.mine_order_list_btn_del));
                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDelete();
                    }
                });
                rightButton.setVisibility(View.VISIBLE);
                leftButton.setVisibility(View.GONE);
                break;
            default:
                // Reached for any order status outside 1 to 6. The whole bar disappears, so no
                // action is offered.
                buttonLayout.setVisibility(View.GONE);
                break;
        }
    }

    private void goRefund() {
        Intent intent = LifeIntentFactory.obtainRefundmentIntent();
        // The refund screen receives only the order number string, under the same key that other
        // screens use for beans.
        intent.putExtra("ACT_BEAN_EXTRAS_KEY", orderItem.getOrderNo());
        context.startActivity(intent);
        finish();
    }

    private void confirmDelete() {
        // The confirm button deletes the order and the cancel button does nothing further. On
        // success a SelectedPositionBean(true, 0) is posted on the event bus for any subscribers,
        // and this screen closes.
        DialogUtils.showConfirmDialog(context,
                context.getString(R.string.mine_order_delete_tip),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoadingDialog.show(context,
                                context.getString(R.string.mine_order_delete_subminting_tip));
                        ShopApi.getInstance().deleteOrder(context, orderItem.getOrderNo(),
                                new HttpCallback<Object>() {
                                    @Override
                                    public void onSuccess(int subCode, Object rspBean) {
                                        ToastUtils.show(context, context.getString(R.string.mine_order_delete_suc_tip));
                                        EventBusHelper.getInstance().post(new SelectedPositionBean(true, 0));
                                        finish();
                                    }

                                    @Override
                                    public void onFailure(int mainCode, int subCode, Object rspBean, String hint) {
                                        // On failure the screen stays open; handleResponseCode
                                        // reports the codes and hint.
                                        HttpErrorMessages.handleResponseCode(context, mainCode, subCode, hint);
                                    }

                                    @Override
                                    public void onFinish() {
                                        LoadingDialog.dismiss();
                                    }
                                });
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    private void goComment() {
        // The comment screen gets the order number, business type and storefront id from the list
        // item under three keys, and this screen finishes afterwards.
        Intent intent = LifeIntentFactory.obtainSendCritiqueIntent();
        //订单编号
        intent.putExtra("ACT_BEAN_EXTRAS_KEY", orderItem.getOrderNo());
        //商品类型
        intent.putExtra("ACT_BEAN_EXTRAS_KEY_U", orderItem.getBusinessType());
        //服务商Id
        intent.putExtra("ACT_BEAN_EXTRAS_KEY_V", orderItem.getStorefrontId());
        context.startActivity(intent);
        finish();
    }

    private void confirmCancel() {
        // Follows the same flow as confirmDelete, but calls cancelOrder and uses the cancel
        // strings. It posts the same SelectedPositionBean(true, 0) on success.
        DialogUtils.showConfirmDialog(context,
                context.getString(R.string.mine_order_cancel_tip),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoadingDialog.show(context,
                                context.getString(R.string.mine_order_cancel_subminting_tip));
                        ShopApi.getInstance().cancelOrder(context, orderItem.getOrderNo(),
                                new HttpCallback<Object>() {
                                    @Override
                                    public void onSuccess(int subCode, Object rspBean) {
                                        ToastUtils.show(context, context.getString(R.string.mine_order_cancel_suc_tip));
                                        EventBusHelper.getInstance().post(new SelectedPositionBean(true, 0));
                                        finish();
                                    }

                                    @Override
                                    public void onFailure(int mainCode, int subCode, Object rspBean, String hint) {
                                        HttpErrorMessages.handleResponseCode(context, mainCode, subCode, hint);
                                    }

                                    @Override
                                    public void onFinish() {
                                        LoadingDialog.dismiss();
                                    }
                                });
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    private void goQrCode() {
        // The QR data is fetched now, and the code screen opens only when it arrives. The loading
        // dialog covers the wait and is dismissed in onFinish on both paths.
        LoadingDialog.show(context, context.getString(R.string.mine_order_get_qrcode_tip));
        ShopApi.getInstance();
        ShopApi.getOrderQrCode(context, orderItem.getOrderNo(),
                new HttpCallback<RspGetQrcodeBean>() {
            @Override
            public void onSuccess(int subCode, RspGetQrcodeBean rspBean) {
                // A null or empty response is reported as a QR error. Otherwise getInfo() is read
                // for the code number and token.
                if (rspBean == null || rspBean.getInfo() == null) {
                    ToastUtils.show(context,context.getString(R.string.mine_order_get_qrcode_err_tip));
                    return;
                }
                Intent intent = LifeIntentFactory.obtainGenCodeIntent();
                LifeGenCodeBean bean = new LifeGenCodeBean();
                bean.setSfName(orderItem.getStorefrontName());
                bean.setOrderNo(orderItem.getOrderNo());
                bean.setQrCodeNo(rspBean.getInfo().getQrCodeNo());
                bean.setQrToken(rspBean.getInfo().getQrToken());
                // 交易类型
                bean.setBusinessType(1);
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", bean);
                context.startActivity(intent);
                // The code screen replaces this one on success. On failure the user stays here.
                finish();
            }

            @Override
            public void onFailure(int mainCode, int subCode, RspGetQrcodeBean rspBean, String hint) {
                HttpErrorMessages.handleResponseCode(context, mainCode, subCode, hint);
            }

            @Override
            public void onFinish() {
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * 获取组合包详细
     */
    private void findPackageViews() {
        // bindSingleGoods adds its item rows to this container, despite what the method name says.
        packageItemLayout = (LinearLayout) findViewById(R.id.life_order_detail_pag_item_content);
    }

    private void findHeaderViews() {
        icon = (ImageView) findViewById(R.id.life_order_detail_icon);
        storefrontName = (TextView) findViewById(R.id.life_order_detail_sfname);
        description = (TextView) findViewById(R.id.life_order_detail_des);
        pricePre = (TextView) findViewById(R.id.life_order_detail_price_pre);
        sales = (TextView) findViewById(R.id.life_order_detail_sales);
        packageContentLayout = (LinearLayout) findViewById(R.id.life_order_detail_pag_content_ly);
        packageDescription = (TextView) findViewById(R.id.life_order_detail_pag_content_des);
        //店铺
        findViewById(R.id.life_order_detail_address_name_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderDetail.getBusinessType() == 1) {
                    LifeSfDetailsBean itemBean = new LifeSfDetailsBean();
                    itemBean.setName(orderDetail.getStorefrontName());
                    itemBean.setId(orderDetail.getStorefrontId());
                    itemBean.setShortDescript(orderDetail.getShortDescript());
                    itemBean.setStar(Float.parseFloat(orderDetail.getStar()));
                    // This handler also sets tag id 1, which the otherwise similar handler in
                    // bindStorefront leaves unset.
                    itemBean.setTagId(1);
                    Intent intent = new Intent(context, LifeCateDetailActivityV2.class);
                    intent.putExtra("ACT_BEAN_EXTRAS_KEY", itemBean);
                    startActivity(intent);
                } else {
                    IndustryShopDetailActivity.start(context, orderDetail.getStorefrontId(), orderItem.getBusinessType());
                }
            }
        });
        // Tapping the goods area opens the first goods detail entry's page. For business type 1 a
        // ticket bean is built with the first entry's id, the detail's price and the list item's
        // id as shop id; other types open ProductDetailActivity with the first entry's id.
        findViewById(R.id.life_order_detail_sf_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderDetail.getBusinessType() == 1) {
                    LifeWarepagNewBean warepagBean = new LifeWarepagNewBean();
                    warepagBean.setSerName(orderDetail.getStorefrontName());
                    warepagBean.setId(orderDetail.getGoodsDetail().get(0).getId() + "");
                    warepagBean.setPrice(orderDetail.getPrice());
                    LifeTicketDetailsExtanNewBean itemBean = new LifeTicketDetailsExtanNewBean();
                    itemBean.setPagBean(warepagBean);
                    itemBean.setShopId(orderItem.getId());
                    Intent intent = LifeIntentFactory.obtainCateTicketDetailsIntent();
                    intent.putExtra("ACT_BEAN_EXTRAS_KEY", itemBean);
                    context.startActivity(intent);
                } else {
                    ProductDetailActivity.start(context, String.valueOf(orderDetail.getGoodsDetail().get(0).getId()));
                }
            }
        });
    }

    /*绑定组合包*/
    private void bindPackageGoods() {
        // The header is bound from the first goods entry, and then every package's sub-items are
        // listed below it.
        bindGoodsHeader();
        bindPackageItems();
    }

    private void bindGoodsHeader() {
        List<LifeOrderDetailItemsBean> items = orderDetail.getGoodsDetail();
        // With no goods entries the header keeps what the layout defines and nothing else is
        // touched.
        if (null == items || items.size() <= 0) {
            return;
        }
        LifeOrderDetailItemsBean item = items.get(0);
        String url = item.getIconUrl(this);
        // The query string appended to the URL asks the image server to resize to width 360,
        // auto-orient, use quality 70 and return JPEG. An empty URL leaves the icon as the layout
        // defines it.
        if (!StringUtils.isEmpty(url)) {
        ImageHelper.getInstance().displayImage(
                url +"?x-oss-process=image/resize,w_"+360+"/auto-orient,1/quality,q_"+70+"/format,jpg",icon);
        }
        // The title comes from the list item's first entry, not from the detail. If that entry or
        // its goods base is missing, the title keeps its layout text.
        if (orderItem.getItemList() != null && orderItem.getItemList().size() > 0
                && orderItem.getItemList().get(0).getGoodsBase() != null) {
            String name = orderItem.getItemList().get(0).getGoodsBase().getGoodsName();
            if (!StringUtils.isEmpty(name)) {
                storefrontName.setText(name);
            } else {
                storefrontName.setText("");
            }
        }
        String desc = item.getShortDescription();
        // An empty description hides the view instead of leaving a blank line.
        if (!StringUtils.isEmpty(desc)) {
            description.setText(desc);
        } else {
            description.setVisibility(View.GONE);
        }
        // Prices are stored in hundredths. For example, 2590 becomes 25.9 before life_new_price
        // formats it.
        pricePre.setText(context.getString(R.string.life_new_price, item.getPrice() / 100.0f));
        // A single space clears the sales text while the view keeps its height.
        sales.setText(" ");
    }

    /*绑定组合包详细*/
    private void bindPackageItems() {
        List<LifeOrderDetailItemsBean> items = orderDetail.getGoodsDetail();
        // No goods entries hides the whole package section, including the comment and address rows
        // inside it.
        if (null == items || items.size() <= 0) {
            packageLayout.setVisibility(View.GONE);
            return;
        }
        // There is one packageDescription view, so each goods entry overwrites its text. An entry
        // with an empty description hides the view, and a later non-empty one sets the text
        // without showing it again.
        for (LifeOrderDetailItemsBean pag : items) {
            String desc = pag.getDescript();
            if (TextUtils.isEmpty(desc)) {
                packageDescription.setVisibility(View.GONE);
            } else {
                packageDescription.setText(desc);
            }
            List<LifeOrderDetailPackageBean> packageBeans = pag.getGoodsDetailPackage();
            if (null != packageBeans && packageBeans.size() > 0) {
                for (LifeOrderDetailPackageBean packageBean : packageBeans) {
                    // A package is skipped when its name is empty or it has no sub-items, so no
                    // empty group header is added.
                    if (TextUtils.isEmpty(packageBean.getName())
                            || null == packageBean.getGoodsDetailPackageItem() || 0 >= packageBean.getGoodsDetailPackageItem().size()) {
                        continue;
                    }
                    View itemVu = LayoutInflater.from(context).inflate(
                            R.layout.life_order_detail_pag_item_ly, null, false);
                    TextView pagName = (TextView) itemVu.findViewById(R.id.life_order_detail_pag_item_name);
                    LinearLayout pagSubContent = (LinearLayout) itemVu.findViewById(R.id.life_order_detail_pag_item_sub_content);

                    pagName.setText(packageBean.getName());
                    List<LifeOrderDetailPackageItemBean> subItems = packageBean.getGoodsDetailPackageItem();
                    // One sub-row is created for each item in the package and added under that
                    // package's name view.
                    for (LifeOrderDetailPackageItemBean subItem : subItems) {
                        View subVu = LayoutInflater.from(context).inflate(
                                R.layout.life_order_detail_pag_sub_item_ly, null, false);
                        TextView name = (TextView) subVu.findViewById(R.id.life_order_detail_pag_item_sub_name);
                        TextView cnt = (TextView) subVu.findViewById(R.id.life_order_detail_pag_item_sub_cnt);
                        TextView price = (TextView) subVu.findViewById(R.id.life_order_detail_pag_item_sub_price);
                        name.setText(subItem.getName());
                        // For example, num 2 and content "large" are shown as "2份 (large)".
                        cnt.setText(String.valueOf(subItem.getNum()) + "份" + " (" + subItem.getContent() + ")");
                        // The sub-item price is in hundredths, like the other prices. 1500 is
                        // shown as 15.0 through life_order_detail_price.
                        price.setText(context.getString(R.string.life_order_detail_price, subItem.getPrice() / 100.0f));
                        pagSubContent.addView(subVu);
                    }
                    // Package views are appended without clearing the container first. Each call
                    // adds a full set of rows.
                    packageContentLayout.addView(itemVu);
                }
            }
        }
    }

    /*绑定单品*/
    private void bindSingleGoods() {
        List<LifeOrderDetailItemsBean> itemsBeanList = orderDetail.getGoodsDetail();
        // No goods hides the whole single-goods section. The comment and address rows inside it go
        // as well.
        if (null == itemsBeanList || itemsBeanList.size() <= 0) {
            singleContentLayout.setVisibility(View.GONE);
            return;
        }
        // One row is inflated for each goods entry and added to packageItemLayout. The local icon
        // inside the loop shadows the header icon field.
        for (LifeOrderDetailItemsBean itemsBean : itemsBeanList) {
            View orderDetailsView = LayoutInflater.from(context).inflate(
                    R.layout.order_details_single_item_ly, null, false);
            ImageView icon = (ImageView) orderDetailsView.findViewById(R.id.order_details_single_item_icon);
            TextView name = (TextView) orderDetailsView.findViewById(R.id.order_details_single_item_name);
            TextView des = (TextView) orderDetailsView.findViewById(R.id.order_details_single_item_des);
            TextView price = (TextView) orderDetailsView.findViewById(R.id.order_details_single_item_price);
            TextView oldPrice = (TextView) orderDetailsView.findViewById(R.id.order_details_single_item_oldprice);
            TextView payCount = (TextView) orderDetailsView.findViewById(R.id.order_details_single_item_num);
            if (!TextUtils.isEmpty(itemsBean.getIconUrl(context))) {
            ImageHelper.getInstance().displayImage(
                    itemsBean.getIconUrl(context) +"?x-oss-process=image/resize,w_"+360+"/auto-orient,1/quality,q_"+70+"/format,jpg",icon);
            }
            String nameStr = itemsBean.getGoodsName();
            if (!TextUtils.isEmpty(nameStr)) {
                name.setText(nameStr);
            } else {
                name.setText("");
            }
            String desStr = itemsBean.getShortDescription();
            if (!TextUtils.isEmpty(desStr)) {
                des.setText(desStr);
            } else {
                des.setText("");
            }
            // 1:活动
            if (1 == itemsBean.getIsActivity()) {/* 活动价 */
                price.setText(context.getString(R.string.life_order_detail_price,
                        itemsBean.getPromotionalPrice()/100.0f));
                oldPrice.setText(context.getString(R.string.life_order_detail_price,
                        itemsBean.getPrice()/100.0f));
            } else {/* 非活动价 */
                price.setText(context.getString(R.string.life_order_detail_price,
                        itemsBean.getPrice()/100.0f));
            }
            //划中划线
            oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // For example, an item count of 3 is shown as "x3".
            payCount.setText("x" + String.valueOf(itemsBean.getItemNum()));
            packageItemLayout.addView(orderDetailsView);
        }

    }

    /*--------------------------------评论--------------------------------------*/
    private void findCommentViews() {
        // Any category other than 1 reads from packageLayout. initViews, by contrast, finds
        // commentIcon and starLayout only for categories 1 and 2.
        if (categorySingle == orderItem.getGoodsCategory()) {
            commentText = (TextView) singleContentLayout.findViewById(R.id.life_order_detail_comment_txt);
            ratingBar = (RatingBar) singleContentLayout.findViewById(R.id.life_order_detail_star);
        } else {
            commentText = (TextView) packageLayout.findViewById(R.id.life_order_detail_comment_txt);
            ratingBar = (RatingBar) packageLayout.findViewById(R.id.life_order_detail_star);
        }

    }

    private void bindRating() {
        // The rating is rounded down to the nearest half star. 3.7 truncates to 3.0, the remainder
        // 0.7 is at least 0.5, so 3.5 is shown; 3.2 gives 3.0. The star string must be a parsable
        // float.
        float star = Float.parseFloat(orderDetail.getStar());
        float fStar = (int) star;
        if (star - fStar >= 0.5) {
            star = (float) (fStar + 0.5);
        } else {
            star = fStar;
        }
        ratingBar.setRating(star);
        // Rebinds the comment row here because it depends on the same loaded detail. The event
        // handler calls it again later.
        bindComment();
    }

    /*--------------------------------地址--------------------------------------*/
    private void bindAddress() {
        // This runs from initViews before the detail loads, so the phone and map handlers check
        // orderDetail for null and do nothing until it is set. Category 2 uses the package
        // section; every other value uses the single section.
        if (categoryPackage == orderItem.getGoodsCategory()) {//组合包
            addressName = (TextView) packageLayout.findViewById(R.id.life_order_detail_address_name);
            address = (TextView) packageLayout.findViewById(R.id.life_detail_address);
            RelativeLayout telLayout = (RelativeLayout) packageLayout.findViewById(R.id.life_detail_tel_ly);
            RelativeLayout addressLayout = (RelativeLayout) packageLayout.findViewById(R.id.life_detail_address_ly);
            telLayout.setOnClickListener(new View.OnClickListener() {//电话
                @Override
                public void onClick(View v) {
                    if (null == orderDetail) {
                        return;
                    }
                    // Dials the phone number of the loaded detail.
                    LifeIntentFactory.dialPhone(context, orderDetail.getPhone());
                }
            });
            addressLayout.setOnClickListener(new View.OnClickListener() {//地址
                @Override
                public void onClick(View v) {
                    if (null == orderDetail) {
                        return;
                    }
                    // Passes the detail's latitude, longitude and storefront name to
                    // AppNavigator's map chooser.
                    AppNavigator.showMapChooser(context, orderDetail.getLatitude(),
                            orderDetail.getLongitude(), orderDetail.getStorefrontName());
                }
            });
        } else {
            addressName = (TextView) singleContentLayout.findViewById(R.id.life_order_detail_address_name);
            address = (TextView) singleContentLayout.findViewById(R.id.life_detail_address);
            RelativeLayout telLayout = (RelativeLayout) singleContentLayout.findViewById(R.id.life_detail_tel_ly);
            RelativeLayout addressLayout = (RelativeLayout) singleContentLayout.findViewById(R.id.life_detail_address_ly);
            telLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null == orderDetail) {
                        return;
                    }
                    LifeIntentFactory.dialPhone(context, orderDetail.getPhone());
                }
            });
            addressLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null == orderDetail) {
                        return;
                    }
                    AppNavigator.showMapChooser(context, orderDetail.getLatitude(),
                            orderDetail.getLongitude(), orderDetail.getStorefrontName());
                }
            });
        }
    }

    private void bindStorefront() {
        String addr = orderDetail.getAddress();
        // An empty address hides the whole address block and returns, so the storefront name and
        // its tap handler are left unset in that case.
        if (TextUtils.isEmpty(addr)) {
            findViewById(R.id.life_order_detail_address_ly).setVisibility(View.GONE);
            return;
        }
        addressName.setText(orderDetail.getStorefrontName());
        // The storefront tap works like the one in findHeaderViews, except that no tag id is set
        // on the bean.
        addressName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderDetail.getBusinessType() == 1) {
                    LifeSfDetailsBean itemBean = new LifeSfDetailsBean();
                    itemBean.setName(orderDetail.getStorefrontName());
                    itemBean.setId(orderDetail.getStorefrontId());
                    itemBean.setShortDescript(orderDetail.getShortDescript());
                    itemBean.setStar(Float.parseFloat(orderDetail.getStar()));
                    Intent intent = new Intent(context, LifeCateDetailActivityV2.class);
                    intent.putExtra("ACT_BEAN_EXTRAS_KEY", itemBean);
                    startActivity(intent);
                } else {
                    IndustryShopDetailActivity.start(context, orderDetail.getStorefrontId(), orderItem.getBusinessType());
                }
            }
        });
        address.setText(addr);
    }

    /*---------------------------------订单信息--------------------------------------*/
    private void findPriceViews() {
        statusText = (TextView) findViewById(R.id.life_order_detail_status);
        orderNoText = (TextView) findViewById(R.id.life_order_detail_order_no_txt);
        payTypeText = (TextView) findViewById(R.id.life_order_detail_paytype_txt);
        payTimeText = (TextView) findViewById(R.id.life_order_detail_paytime_txt);
        countText = (TextView) findViewById(R.id.life_order_detail_cnt_txt);
        totalPriceText = (TextView) findViewById(R.id.life_order_detail_price_total_txt);
        realPriceText = (TextView) findViewById(R.id.life_order_detail_price_real_txt);
        couponLayout = findViewById(R.id.ll_order_detail_coupon);
        couponText = (TextView) findViewById(R.id.life_order_detail_coupon);
        // pointsText and virtualPointsText are looked up by the same id, so both fields hold the
        // same TextView. In bindPriceInfo the later write to it wins.
        pointsText = (TextView) findViewById(R.id.life_order_detail_points);
        pointsLayout = findViewById(R.id.ll_order_detail_points);
        virtualPointsText = (TextView) findViewById(R.id.life_order_detail_points);
    }

    private void bindPriceInfo() {
        View payInfoLayout = findViewById(R.id.life_order_detail_order_ly);
        LifeGoodsDetailPayInfoBean payInfo = orderDetail.getPayInfo();
        // The payment block is hidden when there is no pay info or the order is still unpaid
        // (status 1). The pay button handles that case instead.
        if (null == payInfo || orderDetail.getOrderStatus() == 1) {
            payInfoLayout.setVisibility(View.GONE);
            return;
        }
        if (orderDetail.getBusinessType() == 1) {
            orderTitleText.setText(R.string.life_pag_details2);
        }
        // The status label is chosen by the list item's status through AppNavigator's maps. Status
        // 4 prefers the refund label keyed by pay status and falls back to the plain status label.
        // A status missing from the map shows blank.
        if (AppNavigator.statusLabels.containsKey(orderItem.getStatus())) {
            if (orderItem.getStatus() == 4) {
                if (AppNavigator.refundLabels.containsKey(orderItem.getPayStatus())) {
                    statusText.setText(AppNavigator.refundLabels.get(orderItem.getPayStatus()));
                } else {
                    statusText.setText(AppNavigator.statusLabels.get(orderItem.getStatus()));
                }
            } else {
                statusText.setText(AppNavigator.statusLabels.get(orderItem.getStatus()));
            }
        } else {
            statusText.setText("");
        }
        if (!TextUtils.isEmpty(payInfo.getOrderNo())) {
            orderNoText.setText(payInfo.getOrderNo());
        } else {
            orderNoText.setText("");
        }
        if (!TextUtils.isEmpty(payInfo.getPaymentMethodStr())) {
            payTypeText.setText(payInfo.getPaymentMethodStr());
        } else {
            payTypeText.setText("");
        }
        payTimeText.setText(payInfo.getCreateAt());

        int count = 0;
        // The count adds up the list item's item numbers; the loop needs getItemList to be
        // non-null. For example, items with 2 and 1 give 3 in life_order_detail_cnt.
        for (LifeOrderItemsNewBean.ItemList itemsBen : orderItem.getItemList()) {
            count += itemsBen.getItemNum();
        }
        countText.setText(getString(R.string.life_order_detail_cnt, count));
        totalPriceText.setText(getString(R.string.life_order_detail_price,
                payInfo.getAmount()/100.0f));
        // The coupon row appears only for a positive coupon. For example, 300 is shown as 3.0.
        if (payInfo.getCoupon() > 0) {
            couponText.setText(getString(R.string.life_order_detail_coupon,
                    payInfo.getCoupon()/100.0f));
        } else {
            couponLayout.setVisibility(View.GONE);
        }
        // Points are written first. Because virtualPointsText is the same view, a positive
        // virtual-points value replaces them. Otherwise the points row is hidden, even when
        // regular points are non-zero.
        pointsText.setText(getString(R.string.life_order_detail_point,
                payInfo.getPoints()/100.0f));
        if (payInfo.getVirtualPoints() > 0) {
            virtualPointsText.setText(getString(R.string.life_order_detail_point,
                    payInfo.getVirtualPoints()/100.0f));
        } else {
            pointsLayout.setVisibility(View.GONE);
        }
        // The real amount paid is shown in the same hundredths-to-units format, so 2290 becomes
        // 22.9.
        realPriceText.setText(getString(R.string.life_order_detail_price,
                payInfo.getRealAmount()/100.0f));
    }

    /*--------------------------------举报--------------------------------------*/
    private void bindReport() {
        // The report bean is built from orderDetail at tap time, with the storefront id copied in
        // from the list item after loading.
        findViewById(R.id.life_order_detail_report_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LifeReportBean bean = new LifeReportBean();
                bean.setStorefrontId(orderDetail.getStorefrontId());
                bean.setStorefrontName(orderDetail.getStorefrontName());
                bean.setStorefrontAddress(orderDetail.getAddress());
                Intent intent = LifeIntentFactory.obtainSfinfoReportIntent();
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", bean);
                context.startActivity(intent);
            }
        });
    }

    /*---------------------------------Event Bus---------------------------------------*/
    public void onEventMainThread(CheckedFlagBean event) {
        // Checked becomes praise status 1 and unchecked becomes 0. The comment row is then
        // rebound. This handler reads orderDetail, so it relies on the detail having loaded.
        int res = event.isChecked() ? 1 : 0;
        orderDetail.setPraiseStatus(res);
        bindComment();
    }

    private void bindComment() {
        // Praise status 1 shows the has-comment text. A completed order (status 3) with a star
        // layout turns that layout into a link to the comment screen; this handler does not set
        // the text or finish the screen, unlike goComment. Every other case clears the text and
        // hides the icon and the star row.
        if (1 == orderDetail.getPraiseStatus()) {
            commentText.setText(getString(R.string.life_order_detail_hascomment));
            if (null != commentIcon) {
                commentIcon.setVisibility(View.GONE);
            }
        } else if (3 == orderDetail.getOrderStatus() && null != starLayout) {
            starLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = LifeIntentFactory.obtainSendCritiqueIntent();
                    // The order number here comes from the detail's pay info, whereas goComment
                    // takes it from the list item.
                    intent.putExtra("ACT_BEAN_EXTRAS_KEY", orderDetail.getPayInfo().getOrderNo());
                    intent.putExtra("ACT_BEAN_EXTRAS_KEY_U", orderItem.getBusinessType());
                    intent.putExtra("ACT_BEAN_EXTRAS_KEY_V", orderItem.getStorefrontId());
                    context.startActivity(intent);
                }
            });
        } else {
            commentText.setText("");
            if (null != commentIcon) {
                commentIcon.setVisibility(View.GONE);
            }
            if (null != starLayout) {
                starLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.life_order_detail_title);
    }

    @Override
    protected int getThemeColor() {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only delegates. BaseActivity is expected to call initViews with the layout from
        // getLayoutId.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering must match the registration in initViews, so that no events reach a
        // destroyed activity. The detail is released afterwards.
        EventBusHelper.getInstance().unregister(this);
        releaseDetail();
    }

    @Override
    public int getLayoutId() {
        return R.layout.life_order_details_activity_ly;
    }

    /**
     * These three flags tell BaseActivity to show the toolbar, tint the status bar and center the
     * title.
     */
    @Override
    public boolean isToolbarShown() {
        return true;
    }

    @Override
    public boolean isStatusBarTinted() {
        return true;
    }

    @Override
    public boolean isTitleLeftAligned() {
        return false;
    }
}
