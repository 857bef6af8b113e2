/*
 * Form for reporting a storefront's details. The LifeReportBean passed in the intent prefills the
 * name and address, the user adds landline and mobile rows, and submitting sends the edited bean
 * to ShopApi. initViews wires the toolbar and buttons and then calls fillForm, so the bean must be
 * in the intent under "ACT_BEAN_EXTRAS_KEY" before the page opens. Each added row is an inflated
 * view kept as a key in telViews or mobViews. Deleting a row hides it and drops its key, and
 * submitReport reads only the rows still in the maps.
 */
package com.calvenor.function.common.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.common.bean.LifeReportBean;
import com.calvenor.widgets.LoadingDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 基础纠错页面
 */
public class LifeBaseReportActivity extends BaseActivity {
    /**
     * Set to the activity itself in initViews and used for toasts, row inflation and the API
     * calls.
     */
    private Context context;
    //待报告对象
    private LifeReportBean report;
    private EditText nameEdit;
    private EditText addressEdit;
    private LinearLayout telContainer;
    /**
     * Key is a landline row view that has not been deleted; value is the number it was prefilled
     * with, or null for a blank row. Submit reads only the keys and takes each row's current text.
     */
    private Map<View, String> telViews = new HashMap<View, String>();
    /**
     * Same scheme for mobile rows, whose views also go into telContainer.
     */
    private Map<View, String> mobViews = new HashMap<View, String>();


    @Override
    public void initViews(View contentView) {
        context = this;
        // Read once here. fillForm and submitReport both use this bean directly, so the extra is
        // required.
        report = ((LifeReportBean) getIntent().getSerializableExtra("ACT_BEAN_EXTRAS_KEY"));

        GeneralToolBar toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.life_base_report_submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReport();
            }
        });

        findViewById(R.id.life_base_report_add_tel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null adds a blank row; see addTelRow.
                addTelRow(null);
            }
        });
        findViewById(R.id.life_base_report_add_mobtel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMobRow(null);
            }
        });
        nameEdit = (EditText) findViewById(R.id.life_base_report_name_edit);
        addressEdit = (EditText) findViewById(R.id.life_base_report_address_edit);
        telContainer = (LinearLayout) findViewById(R.id.life_base_report_add_tel_content_ly);
        // Runs after both EditTexts have been found, because it writes into them.
        fillForm();
    }

    //提交报告
    private void submitReport() {
        // Name and address are the only required fields. Each empty one shows its own toast and
        // stops before any request is made.
        String name = nameEdit.getText().toString();
        if(TextUtils.isEmpty(name)) {
            ToastUtils.showToast(context,
                    getString(R.string.life_order_base_report_sumbit_err_sfname));
            return;
        }

        String address = addressEdit.getText().toString();
        if(TextUtils.isEmpty(address)) {
            ToastUtils.showToast(context,
                    getString(R.string.life_order_base_report_sumbit_err_address));
            return;
        }
        int validCount = 0;
        StringBuilder telBuilder = new StringBuilder();
        // HashMap iteration has no fixed order, so rows are joined in map order, which need not
        // match the order they appear on screen.
        Set<Map.Entry<View, String>> tels = telViews.entrySet();
        for (Map.Entry<View, String> view : tels) {
            View telView = view.getKey();
            EditText areaEdit = (EditText) telView.findViewById(R.id.life_base_report_tel_area_edit);
            EditText telNumberEdit = (EditText) telView.findViewById(R.id.life_base_report_tel_number_edit);
            EditText telSubEdit = (EditText) telView.findViewById(R.id.life_base_report_tel_sub_number_edit);

            String area = areaEdit.getText().toString();
            // A row counts only when both the area code and the number are filled; the extension
            // is optional.
            if(TextUtils.isEmpty(area)) {
                continue;
            }

            String telNumber = telNumberEdit.getText().toString();
            if(TextUtils.isEmpty(telNumber)) {
                continue;
            }

            ++validCount;
            // A comma goes before every kept row except the first, so two filled rows give "a,b".
            if(telBuilder.length() != 0) {
                telBuilder.append(",");
            }
            String telSub = telSubEdit.getText().toString();
            // Example: area 010, number 12345678 and no extension give "010-12345678"; with
            // extension 9 the result is "010-12345678-9", the same form addTelRow parses.
            if(TextUtils.isEmpty(telSub)) {
                telBuilder.append(area + "-" + telNumber);
            } else {
                telBuilder.append(area + "-" + telNumber + "-" + telSub);
            }

        }

        StringBuilder mobBuilder = new StringBuilder();
        Set<Map.Entry<View, String>> mobs = mobViews.entrySet();
        for (Map.Entry<View, String> view : mobs) {
            EditText mobNumberEdit = (EditText) view.getKey().findViewById(R.id.life_base_report_mobnumber_edit);
            String mobNumber = mobNumberEdit.getText().toString();
            // Blank mobile rows are dropped, and the rest are joined with commas in map order.
            if(TextUtils.isEmpty(mobNumber)) {
                continue;
            }
            if(mobBuilder.length() != 0) {
                mobBuilder.append(",");
            }
            mobBuilder.append(mobNumber);
        }
        // The dialog opened here is closed in onFinish of whichever callback runs.
        LoadingDialog.show(context, getString(R.string.life_order_sf_reporting));
        report.setStorefrontAddress(address);
        report.setStorefrontName(name);
        // If no rows are filled, the report is still sent, with empty strings for phones and tels.
        report.setPhones(mobBuilder.toString());
        report.setTels(telBuilder.toString());
        report.setErrorCategory(1);
        // Type 2 goes to reportHotelError and every other type to reportError. Both callbacks close
        // the page on success and leave it open with the input kept on failure.
        if(report.getType() == 2 ) {
            ShopApi.getInstance().reportHotelError( context, report , new HttpCallback<Object>(){

                @Override
                public void onFinish() {
                    LoadingDialog.dismiss();
                }

                @Override
                public void onSuccess(int code, Object t) {
                    ToastUtils.showToast(context, context.getString(
                            R.string.life_order_sf_report_success));
                    finish();
                }
                @Override
                public void onFailure(int httpCode, int resultCode, Object rspBody,
                                                String message) {
                    HttpErrorMessages.handleResponseCode(context, httpCode, resultCode, message);
                }
            });
        } else {
            ShopApi.getInstance().reportError( context, report , new HttpCallback<Object>(){

                @Override
                public void onFinish() {
                    LoadingDialog.dismiss();
                }

                @Override
                public void onSuccess(int code, Object t) {
                    ToastUtils.showToast(context, context.getString(
                            R.string.life_order_sf_report_success));
                    finish();
                }
                @Override
                public void onFailure(int httpCode, int resultCode, Object rspBody,
                                                String message) {
                    HttpErrorMessages.handleResponseCode(context, httpCode, resultCode, message);
                }

            });
        }
    }

    /**
     * Copies the name and address from the bean into the fields; a null or empty value clears the
     * field to an empty string.
     */
    private void fillForm() {
        String name = report.getStorefrontName();
        if(TextUtils.isEmpty(name)) {
            nameEdit.setText("");
        } else {
            nameEdit.setText(name);
        }
        String address = report.getStorefrontAddress();
        if(TextUtils.isEmpty(address)) {
            addressEdit.setText("");
        } else {
            addressEdit.setText(address);
        }
    }

    /**
     * Runs from onDestroy after super.onDestroy. deinit is called only if the bean is still set,
     * and both row maps are cleared and dropped.
     */
    private void releaseResources() {
        if(report != null) {
            report.deinit();
            report = null;
        }

        telViews.clear();
        telViews = null;

        mobViews.clear();
        mobViews = null;
    }

    /**
     * Adds a landline row to telContainer. With a null or empty tel it adds a blank row and
     * returns true. Otherwise tel must be area-number or area-number-extension. It returns false
     * without attaching the row when there is no dash or the number part is empty.
     */
    private boolean addTelRow (String tel) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final View telView = inflater.inflate(R.layout.life_base_report_tel_ly, null);
        EditText areaEdit = (EditText) telView.findViewById(R.id.life_base_report_tel_area_edit);
        EditText telNumberEdit = (EditText) telView.findViewById(R.id.life_base_report_tel_number_edit);
        EditText telSubEdit = (EditText) telView.findViewById(R.id.life_base_report_tel_sub_number_edit);
        RelativeLayout delytBtn = (RelativeLayout) telView.findViewById(R.id.life_base_report_tel_del_btn_ly);
        delytBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting only hides the row and forgets it: the view stays in telContainer as
                // GONE, and submit no longer reads it.
                if(telViews.containsKey(telView)) {
                    telViews.remove(telView);
                }
                telView.setVisibility(View.GONE);
            }
        });
        if(TextUtils.isEmpty(tel)) {
            telViews.put(telView, null);
            telContainer.addView(telView);
            return true;
        }

        // Example "010-12345678-9": the first dash is at index 3, so the area is "010" and the
        // rest is "12345678-9". The next dash splits that into number "12345678" and extension
        // "9". For "010-1-2-3" the extension becomes "2-3", since only the second dash splits.
        int areaCode = tel.indexOf("-");
        if(-1 == areaCode) {
            return false;
        } else {
            areaEdit.setText(tel.substring(0, areaCode));
        }
        tel = tel.substring(areaCode + 1);

        String telNumberStr = null;
        String telSubStr = null;
        int telNumberAndCode = tel.indexOf("-");
        if(-1 == telNumberAndCode) {
            telNumberStr = tel;
        } else {
            telNumberStr = tel.substring(0, telNumberAndCode);
            telSubStr = tel.substring(telNumberAndCode + 1);
        }

        // For "010-" the number part is empty, so this returns false after the area field was
        // already filled, and the row is discarded.
        if(TextUtils.isEmpty(telNumberStr)) {
            return false;
        }
        telNumberEdit.setText(telNumberStr);

        if(!TextUtils.isEmpty(telSubStr)) {
            telSubEdit.setText(telSubStr);
        }
        telViews.put(telView, telNumberStr);
        telContainer.addView(telView);
        return true;
    }

    /**
     * Adds a mobile row to the same telContainer as the landline rows. A null or empty mob gives a
     * blank row; otherwise the text is set. It returns true on both paths.
     */
    private boolean addMobRow (String mob) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final View mobView = inflater.inflate(R.layout.life_base_report_mobtel_ly, null);
        EditText mobNumberEdit = (EditText) mobView.findViewById(R.id.life_base_report_mobnumber_edit);
        RelativeLayout delybBtn = (RelativeLayout) mobView.findViewById(R.id.life_base_report_mobnumber_btn_ly);
        delybBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with landline rows, the view stays in the container as GONE and is left out
                // of the next submit.
                if(mobViews.containsKey(mobView)) {
                    mobViews.remove(mobView);
                }
                mobView.setVisibility(View.GONE);
            }
        });
        if(TextUtils.isEmpty(mob)) {
            mobViews.put(mobView, null);
            telContainer.addView(mobView);
            return true;
        }

        mobNumberEdit.setText(mob);
        mobViews.put(mobView, mob);
        telContainer.addView(mobView);
        return true;
    }

    @Override
    protected void onDestroy() {
        // super runs first, and then the bean and the row maps are released.
        super.onDestroy();
        releaseResources();
    }

    // 获取 title 布局背景颜色
    @Override
    protected int getContentLayoutId() {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.life_order_base_report_base_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_report_ly;
    }

    @Override
    public boolean showBackButton() {
        return true;
    }

    @Override
    public boolean isTitleBarHidden() {
        return false;
    }

    @Override public boolean isLoadingEnabled() {
        return false;
    }
}
