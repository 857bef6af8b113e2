/*
 * Static helpers that toast HTTP errors: showServerError always shows the fixed server-error
 * string resource whatever its status and message, while showErrorMessage toasts the caller's
 * message text as given.
 */
package com.calvenor.app.constants;

import android.content.Context;

import com.dk.frame.utils.ToastUtils;
import com.calvenor.R;

public class HttpErrorToaster {
    public static void showServerError(Context context, int status,
            String message) {
        ToastUtils.show(context, context.getString(R.string.life_http_req_err_server));
    }
    
    public static void showErrorMessage(Context context, int status, String message) {        
        ToastUtils.show(context, message);
    }
}
