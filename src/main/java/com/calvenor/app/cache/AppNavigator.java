/*
 * Static helpers that send the user to other screens and apps. dispatchAction turns an action id
 * and a parameter string into a detail page or a web page. shareLife starts the share screen with
 * a bean. showMapChooser offers two external map apps for a point, and converts the coordinates
 * with convertCoordinate for the second one. The class also holds lookup maps from order and
 * refund status codes to display labels, filled once in the static block.
 */
package com.calvenor.app.cache;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.dk.frame.utils.ToastUtils;
import com.calvenor.R;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.cate.activity.LifeCateDetailActivityV2;
import com.calvenor.function.cate.bean.LifeSfDetailsBean;
import com.calvenor.function.industry.IndustryShopDetailActivity;
import com.calvenor.function.webview.WebLauncher;
import com.calvenor.zenrorel.module.thirauth.sharein.bean.LifeShareBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局页面导航
 */
public class AppNavigator {
    /**
     * 登陆广播Action
     */
    public static String loginTag = "dk_login";

    /**
     * 订单状态文案
     */
    public static Map<Integer, String> statusLabels = new HashMap<Integer, String>();
    /**
     * 退款状态文案
     */
    public static Map<Integer, String> refundLabels = new HashMap<Integer, String>();


    static {
        // Codes 5 and 6 map to the same label, so the text alone cannot tell them apart.
        statusLabels.put(1, "待支付");
        statusLabels.put(2, "待到店验证");
        statusLabels.put(3, "已完成");
        statusLabels.put(4, "退款中");
        statusLabels.put(5, "已取消");
        statusLabels.put(6, "已取消");
        // A code that is never put here, such as 5 in refundLabels or 7 in statusLabels, gives
        // null from get.
        refundLabels.put(3, "退款成功");
        refundLabels.put(4, "退款成功");
        refundLabels.put(4, "退款成功");
        refundLabels.put(2, "退款中");
        refundLabels.put(1, "退款中");
        refundLabels.put(6, "退款失败");
    }

    /**
     * 通过actionId调用不同行为：1打开详情页，2打开网页
     */
    public static void dispatchAction(Context context, int actionId, String actionParam, String title) {
        Intent toAct = null;
        // Any actionId other than 1 or 2 matches no case and does nothing.
        switch (actionId) {
            case 1:
                //详情页，参数格式为 id|业务类型
                if (actionParam.contains("|")) {
                    String[] ps = actionParam.split("\\|");
                    // Only the second field picks the page; anything after a second '|' is
                    // ignored.
                    if (ps[1].equals("1")) {
                        //业务类型1：美食详情
                        toAct = new Intent(context, LifeCateDetailActivityV2.class);
                        LifeSfDetailsBean lifeSfDetailsBean = new LifeSfDetailsBean();
                        lifeSfDetailsBean.setTagId(1);
                        // Integer.parseInt throws NumberFormatException when the id part is not a
                        // number, for example 'abc|1'.
                        lifeSfDetailsBean.setId(Integer.parseInt(ps[0]));
                        // The bean goes under the ACT_BEAN_EXTRAS_KEY extra, the same key that
                        // shareLife uses.
                        toAct.putExtra("ACT_BEAN_EXTRAS_KEY", lifeSfDetailsBean);
                        context.startActivity(toAct);
                    } else {
                        //其他业务类型：店铺详情
                        toAct = new Intent(context, IndustryShopDetailActivity.class);
                        toAct.putExtra("storefrontId", Integer.parseInt(ps[0]));
                        toAct.putExtra("businessType", Integer.parseInt(ps[1]));
                        context.startActivity(toAct);
                    }
                }
                break;
            case 2:
                //通用webview页面
                if (TextUtils.isEmpty(actionParam)) {
                    ToastUtils.show(context, context.getString(R.string.life_webview_action_err));
                    return;
                }
                //打开一个网页
                WebLauncher.openWebPage(context,true,title,actionParam);
                break;
        }
    }


    /**
     * 分享
     */
    public static void shareLife(Context context, String title, String des, String shareImgUrl, String shareUrl) {
        // The image size in the bean is fixed at 50 by 50 for every share.
        Intent toAct = LifeIntentFactory.obtainShareInIntent();
        toAct.putExtra("ACT_BEAN_EXTRAS_KEY", new LifeShareBean(title, des, shareImgUrl, 50, 50, shareUrl));
        context.startActivity(toAct);
    }

    /**
     * 显示地图Dialog
     */
    public static void showMapChooser(final Context context,final double mlatitude,final double mlongitude,final String addressName) {
        // The tapped item's index arrives as which, so the order of this array must match the
        // switch cases below.
        final String[] item = {"百度地图", "高德地图"};
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        builder.setTitle("请选择地图");
        builder.setItems(item, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        //百度地图标注
                        try {
                            Intent intent = new Intent();
                            // Latitude comes before longitude in location, and addressName is
                            // URL-encoded so that spaces or '&' cannot break the query string.
                            intent.setData(Uri.parse("baidumap://map/marker?location=" +
                                    String.valueOf(mlatitude) + "," +
                                    String.valueOf(mlongitude) +
                                    "&title=" + Uri.encode(addressName) +
                                    "&src=" + context.getResources().getString(R.string.app_name)));
                            context.startActivity(intent); //启动调用
                        } catch (Exception e) {
                            ToastUtils.show(context, "请先安装百度客户端!");
                            return;
                        }
                        break;
                    case 1:
                        //高德地图查看
                        try {
                            //转换为火星坐标系
                            LatLng latLng = convertCoordinate(new LatLng(mlatitude,mlongitude));
                            Intent intent = new Intent();
                            // Setting the package targets that one app, so startActivity throws
                            // into the catch when the app is not installed.
                            intent.setPackage("com.autonavi.minimap");
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setData(Uri.parse("androidamap://viewMap?" +
                                    "sourceApplication=" + context.getResources().getString(R.string.app_name) +
                                    "&poiname=" + Uri.encode(addressName) +
                                    "&lat=" + String.valueOf(latLng.latitude) +
                                    "&lon=" + String.valueOf(latLng.longitude) +
                                    "&dev=0"));
                            context.startActivity(intent);  //启动调用
                        } catch (Exception e) {
                            ToastUtils.show(context, "请先高德地图客户端!");
                            return;
                        }
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * 高德地图使用
     * 对百度的经纬度坐标进行转换
     */
    public static LatLng convertCoordinate(LatLng latLng) {
        // Subtracts fixed offsets, turns the point into polar form, nudges the radius and angle by
        // small sine and cosine terms of the shifted values, then converts back. Example: latitude
        // 0.006 and longitude 0.0065 give x = y = 0, so z = 0 and the result is (0, 0). A new
        // LatLng is returned and the argument is left unchanged.
        double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
        double x = latLng.longitude - 0.0065;
        double y = latLng.latitude - 0.0060;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        double tencentLon = z * Math.cos(theta);
        double tencentLat = z * Math.sin(theta);
        // The LatLng constructor takes latitude first, the same order used when the input was
        // built.
        return new LatLng(tencentLat, tencentLon);
    }
}
