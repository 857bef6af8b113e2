/*
 * Central registry of implicit-intent actions: each public static string names an activity action,
 * and the obtain methods wrap one of them in a new Intent with no component, data or extras, so
 * the activity whose intent filter declares that action handles it and callers add their own
 * extras. The fields are non-final, and every obtain method reads its field at call time, so
 * reassigning a field changes all intents built afterwards. Beyond plain actions,
 * startLoginActivity launches login and swallows failures, and obtainDialIntent and dialPhone
 * build and start a dialer intent from a raw phone number.
 */
package com.calvenor.app.constants;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dk.frame.utils.LogUtils;

public final class LifeIntentFactory {
    public static String ginshopHomeAction = "com.calvenor.action.GINSHOP_HOME_ACTIVITY";
    public static String tradeSettingAction = "com.calvenor.action.TRADE_SETTING_ACTIVITY";
    public static String sfinfoReportAction = "com.calvenor.actio.SFINFO_REPORT_ACTIVITY";
    public static String sendCritiqueAction = "com.calvenor.actio.SEND_CRITIQUE_ACTIVITY";
    public static String genCodeAction = "com.calvenor.action.GENCODE_ACTIVITY";
    public static String refundmentAction = "com.calvenor.actio.REFUNDMENT_ACTIVITY";
    public static String myDateAction = "com.calvenor.action.MYDATE_ACTIVITY";
    public static String couponAction = "com.calvenor.action.COUPON_ACTIVITY";
    /**
     * changeBindTelAction, homeAction, cateFilterAction, cateDetailsAlternateAction,
     * hotelOrderDetailsAction and systemMsgAction have no obtain method in this class; callers
     * build intents from these strings directly.
     */
    public static String changeBindTelAction = "com.calvenor.action.LIFE_CHANGE_BINDTEL_ACTIVITY";
    public static String lifeBrokerAction = "com.dk.life.module.mine.activity.LIFE_BROKER_ACTIVITY";
    public static String lifeScanAction = "com.calvenor.action.LIFESCANACTIVITY";
    public static String homeAction = "com.calvenor.action.HOME_ACTIVITY";
    public static String lifeIntelAction = "com.calvenor.action.LIFEINTELACTIVITY";
    public static String loginAction = "com.calvenor.action.LOGIN_ACTIVITY";
    /**
     * Picker actions use their own prefix; the factory only passes the string through, so it must
     * match the receiving intent filter character for character.
     */
    public static String cityPickerAction = "cn.com.dk.city.citypicker.action.CITYPICKER_ACTIVITY";
    public static String bankPickerAction = "cn.com.dk.city.citypicker.action.BANKPICKER_ACTIVITY";
    public static String pcaPickerAction = "cn.com.dk.city.citypicker.action.PCA_PICKER_ACTIVITY";
    public static String ymdPickerAction = "com.dk.module.action.YMDOICKER_ACTIVITY";
    public static String cateFilterAction = "com.calvenor.action.CATE_FILTER_ACTIVITY";
    public static String ginshopAction = "com.calvenor.action.GINSHOP_ACTIVITY";
    public static String cateDetailsAction = "com.calvenor.action.CATE_DETAILS_ACTIVITY";
    /**
     * Holds the same string as cateDetailsAction, so intents built from either field resolve to
     * the same activity.
     */
    public static String cateDetailsAlternateAction = "com.calvenor.action.CATE_DETAILS_ACTIVITY";
    public static String payAction = "com.calvenor.action.PAY_ACTIVITY";
    public static String photosAction = "com.calvenor.action.PHOTOS_ACTIVITY";
    public static String photosViewAction = "com.calvenor.action.PHOTOS_VIEW_ACTIVITY";
    public static String critiqueAction = "com.calvenor.action.CRITIQUE_ACTIVITY";
    public static String cateTicketDetailsAction = "com.calvenor.action.CATETICKET_DETAILS_ACTIVITY";
    public static String cateGlsDetailsAction = "com.calvenor.action.CATE_GLS_DETAILS_ACTIVITY";
    public static String cateSubmitOrderAction = "com.calvenor.action.CATE_SUBMITORDER_ACTIVITY";
    public static String uploadAction = "com.calvenor.action.UPLOAD_ACTIVITY";
    public static String addressListAction = "com.calvenor.action.ADDRESS_LIST_ACTIVITY";
    public static String mineOrderAction = "com.calvenor.action.MINE_ORDER_ACTIVITY";
    public static String orderDetailsAction = "com.calvenor.action.ORDER_DETAILS_ACTIVITY";
    public static String hotelOrderDetailsAction = "com.calvenor.action.HOTEL_ORDER_DETAILS_ACTIVITY";
    public static String systemMsgAction = "com.calvenor.action.SYSTEM_MSG_ACTIVITY";
    public static String shareInAction = "com.calvenor.action.SHAREIN_ACTIVITY";
    public static String inputPwTreadAction = "com.calvenor.actio.INPUTPW_TREAD_ACTIVITY";

    /**
     * Each call returns a fresh Intent, so a caller may add extras or flags without affecting
     * intents handed to other callers.
     */
    public static Intent obtainLifeIntelIntent() {
        return new Intent(lifeIntelAction);
    }

    public static Intent obtainLoginIntent() {
        return new Intent(loginAction);
    }

    /**
     * Any exception from startActivity, such as no activity matching loginAction, is caught and
     * only logged, so the caller gets no sign that the login screen did not open.
     */
    public static void startLoginActivity(Context context) {
        try {
            context.startActivity(obtainLoginIntent());
        } catch(Exception e) {
            LogUtils.log("lf_login", "Exception!!! startActivity(LifeIntentFactory.obtainActionHome())");
        }
    }

    public static Intent obtainCityPickerIntent() {
        return new Intent(cityPickerAction);
    }

    public static Intent obtainBankPickerIntent() {
        return new Intent(bankPickerAction);
    }

    public static Intent obtainPcaPickerIntent() {
        return new Intent(pcaPickerAction);
    }

    public static Intent obtainYmdPickerIntent() { return new Intent(ymdPickerAction); }

    public static Intent obtainCateDetailsIntent() {
        return new Intent(cateDetailsAction);
    }

    public static Intent obtainGinshopIntent() {
        return new Intent(ginshopAction);
    }

    public static Intent obtainPayIntent() {
        return new Intent(payAction);
    }
    public static Intent obtainPhotosIntent() {
        return new Intent(photosAction);
    }
    public static Intent obtainCritiqueIntent() {
        return new Intent(critiqueAction);
    }

    public static Intent obtainCateTicketDetailsIntent() {
        return new Intent(cateTicketDetailsAction);
    }

    public static Intent obtainCateSubmitOrderIntent() {
        return new Intent(cateSubmitOrderAction);
    }

    public static Intent obtainPhotosViewIntent() {
        return new Intent(photosViewAction);
    }

    public static Intent obtainCateGlsDetailsIntent() {
        return new Intent(cateGlsDetailsAction);
    }

    public static Intent obtainUploadIntent() {
        return new Intent(uploadAction);
    }

    public static Intent obtainAddressListIntent() {
        return new Intent(addressListAction);
    }
    public static Intent obtainMineOrderIntent() {
        return new Intent(mineOrderAction);
    }

    public static Intent obtainOrderDetailsIntent() {
        return new Intent(orderDetailsAction);
    }

    public static Intent obtainShareInIntent() {
        return new Intent(shareInAction);
    }

    public static Intent obtainInputPwIntent() {
        return new Intent(inputPwTreadAction);
    }

    public static Intent obtainGinshopHomeIntent() {
        return new Intent(ginshopHomeAction);
    }

    public static Intent obtainTradeSettingIntent() {
        return new Intent(tradeSettingAction);
    }

    public static Intent obtainSfinfoReportIntent() {
        return new Intent(sfinfoReportAction);
    }

    public static Intent obtainSendCritiqueIntent() {
        return new Intent(sendCritiqueAction);
    }

    public static Intent obtainGenCodeIntent() {
        return new Intent(genCodeAction);
    }

    public static Intent obtainRefundmentIntent() {
        return new Intent(refundmentAction);
    }

    public static Intent obtainMyDateIntent() {
        return new Intent(myDateAction);
    }

    /**
     * Returns null for null or empty input, which is the signal dialPhone checks to do nothing.
     */
    public static Intent obtainDialIntent(String number) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        // Strips only hyphens and spaces: "0755-1234 5678" becomes tel:075512345678, while other
        // characters such as parentheses or a leading plus pass through unchanged.
        number = number.replace("-", "").replace(" ", "");
        // ACTION_DIAL only opens the dialer with the number filled in; no call is placed, so no
        // call permission is needed.
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        // setFlags replaces any flags already on the intent, so a caller adding more must use
        // addFlags on the returned intent.
        dial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //if the context is not activity, this must be set
        return dial;
    }

    /**
     * A null or empty number does nothing; unlike startLoginActivity, exceptions from
     * startActivity, such as no dialer being installed, are not caught here and reach the caller.
     */
    public static void dialPhone(Context context, String number) {
        Intent dialIt = obtainDialIntent(number);
        if (dialIt == null) return;
        context.startActivity(dialIt);
    }

    public static Intent obtainCouponIntent() { return new Intent(couponAction); }

    public static Intent obtainLifeBrokerIntent() { return new Intent(lifeBrokerAction); }

    public static Intent obtainLifeScanIntent() { return new Intent(lifeScanAction); }
}
