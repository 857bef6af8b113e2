/*
 * Maps a payment error code to a toast: four LifePayResultCode constants each get their own string
 * resource, and any other code falls back to a generic payment tip.
 */
package com.calvenor.app.constants;

import android.content.Context;

import com.dk.frame.utils.ToastUtils;
import com.calvenor.R;

public class PayErrorToaster {
        public static void showPayError(Context context, int errorCode){
            // Each branch compares errorCode with the integer getIndex returns for the constant
            // passed to it; the first match wins, so branch order decides if two constants share
            // an index.
            if (LifePayResultCode.eSTATE_PAY_ERR_USER_EXIST.getIndex(LifePayResultCode.eSTATE_PAY_ERR_USER_EXIST) == errorCode) {
                ToastUtils.show(context, context.getString(R.string.pay_err_user),1);
            } else if (LifePayResultCode.eSTATE_PAY_ERR_PAY_INFO.getIndex(LifePayResultCode.eSTATE_PAY_ERR_PAY_INFO) == errorCode) {
                ToastUtils.show(context, context.getString(R.string.pay_err_param),1);
            } else if (LifePayResultCode.eSTATE_PAY_ERR_WX_NOTINSTALLED.getIndex(LifePayResultCode.eSTATE_PAY_ERR_WX_NOTINSTALLED) == errorCode) {
                ToastUtils.show(context, context.getString(R.string.pay_err_wx_notinstalled),1);
            } else if (LifePayResultCode.eSTATE_PAY_ERR_ALI_NOTINSTALLED.getIndex(LifePayResultCode.eSTATE_PAY_ERR_ALI_NOTINSTALLED) == errorCode) {
                ToastUtils.show(context, context.getString(R.string.pay_err_ali_notinstalled),1);
            } else  {
                // Any unmatched code, including zero or negative values, gets this generic tip.
                ToastUtils.show(context, context.getString(R.string.pay_err_tip),1);
            }
        }
}
