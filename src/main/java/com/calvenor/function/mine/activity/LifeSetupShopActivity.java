/*
 * Runs the merchant sign-up form: it collects contact name, shop name, mobile, invitation code,
 * region, business area, detailed address, cooperation category and an SMS verification code, then
 * posts them to a ShopApi endpoint chosen by the category. Every text edit and picker result
 * re-runs updateSubmitButton, which enables submit only when name, shop name, mobile, code and
 * region are filled to their minimum lengths. The region and business-area pickers are separate
 * activities that report back through event-bus objects, handled by the onEventMainThread
 * overloads that store the ids used in the request. The shared `active` flag, set in initViews and
 * cleared in onDestroy, makes network callbacks and two of the event handlers do nothing once the
 * screen is gone.
 */
package com.calvenor.function.mine.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.cache.AppConfig;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.bean.BusinessModel;
import com.calvenor.city.area.CityDataManager;
import com.calvenor.function.common.adapter.LifeBannerAdapter;
import com.calvenor.function.common.bean.LifeBannerBean;
import com.calvenor.function.login.countdown.VerifyCodeTimer;
import com.calvenor.function.mine.bean.CodeLabelBean;
import com.calvenor.function.mine.bean.LifeEbPEAPickerBean;
import com.calvenor.function.mine.bean.LifeSetupShopBean;
import com.calvenor.function.webview.WebLauncher;
import com.calvenor.widgets.CircleIndicator;
import com.calvenor.widgets.LoadingDialog;
import com.calvenor.widgets.banner.BannerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能: 商家入驻
 */
@SuppressLint("WrongConstant")
public class LifeSetupShopActivity extends BaseActivity {
    /**
     * Comes from the "ACT_INT_TYPE" intent extra in getTitleText (default -1), the category dialog
     * or a CodeLabelBean event. Values 1 and 2 pick the ShopApi endpoints for the code request and
     * the submit; for any other value neither request is sent.
     */
    private int category;    // 合作品类: 1 或 2

    private Context context;
    /**
     * Network callbacks and the CodeLabelBean and BusinessModel handlers check this flag, so they
     * leave the views alone after onDestroy.
     */
    private boolean active;    // 当前Activity是否处于活动状态
    private LifeBannerAdapter bannerAdapter;            // 广告Adapter
    private List<LifeBannerBean> bannerList;            // 广告列表
    private BannerView banner;                            // 广告栏
    private CircleIndicator indicator;                    // Banner Indicator番页器
    private FrameLayout bannerLayout;                    // Banner位置

    private EditText nameEdit;                            // 姓名编辑框
    private EditText shopNameEdit;                        // 店铺名称编辑框
    private EditText mobileEdit;                        // 手机编辑框
    private EditText invitationEdit;                    // 邀请码编辑框
    private TextView areaText;                            // 所在地区Text
    private TextView townText;                            // 所在商圈Text
    private EditText addressEdit;                        // 详细地址编辑框
    private TextView cooperateText;                        // 合作品类Text
    private Button authCodeButton;                        // 获取验证码Button
    private EditText authCodeEdit;                        // 验证码编辑框
    private Button submitButton;                        // 提交Button

    /**
     * Null until a code request succeeds. restartCountDown replaces it and cancelCountDown resets
     * it and sets it back to null.
     */
    private VerifyCodeTimer countDownTimer;                // 定时器
    private String categoryName;                            // 合作品类名称
    /**
     * Province, city and county text joined by showLocation. A non-empty value is the last
     * condition updateSubmitButton checks.
     */
    private String fullArea;                                // 区域(省市区)
    /**
     * Business areas of the currently picked county. The list is refilled from CityDataManager on
     * every setup-shop location event, and an empty list stops the business picker from opening.
     */
    private ArrayList<BusinessModel> businessModels = new ArrayList<>();
    /**
     * Starts at 0, is set to 0 again when the business row is tapped with no areas, becomes -1
     * after a new region clears it, and holds the parsed id after a BusinessModel event. It is
     * sent unchanged on submit.
     */
    private int businessId;        // 所属商圈ID
    /**
     * -1 means no region has been picked yet. The business-area row tests this before it opens its
     * picker.
     */
    private int countyId = -1;    // 区域ID(区县ID)
    private int cityId = -1;    // 市ID
    private int provinceId = -1;// 省ID

    @Override
    public int getLayoutId() {
        return R.layout.activity_setupshop_ly;
    }

    @Override
    public boolean isToolBarVisible() {
        return true;
    }

    @Override
    public void initViews(View view) {
        active = true;
        // context must be set before the bind calls below, because bindAuthCode reads it straight
        // away and the listeners use it later.
        context = this;
        // Registration lets the onEventMainThread overloads receive picker results. onDestroy
        // undoes it.
        EventBusHelper.getInstance().register(this);

        GeneralToolBar titleBar = getToolBar();
        titleBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        titleBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        titleBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        bannerAdapter = new LifeBannerAdapter(context);
        bannerList = new ArrayList<LifeBannerBean>();

        bindSubmit(view);
        bindAuthCode(view);
        bindViews(view);
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean isTranslucentStatus() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The Umeng page statistics start here and end in onPause, under the same page name.
        MobclickAgent.onPageStart("商家入驻");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("商家入驻");
        MobclickAgent.onPause(this);
    }

    private void bindViews(View view) {
        bannerLayout = (FrameLayout) view.findViewById(R.id.life_banner_ly);
        indicator = (CircleIndicator) view.findViewById(R.id.life_banner_indicator);
        indicator.setVisibility(View.GONE);
        banner = (BannerView) view.findViewById(R.id.life_banner_viewpager);

        // Opens the province/city/county picker, tagged with EVENT_TYPE_SETUPSHOP and the current
        // category. Its result comes back as a LifeEbPEAPickerBean event, which onEventMainThread
        // matches on that tag.
        view.findViewById(R.id.setupshop_area_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = LifeIntentFactory.obtainPcaPickerIntent();
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", new LifeEbPEAPickerBean(LifeEbPEAPickerBean
                        .EVENT_TYPE_SETUPSHOP, null, null, null, null, null, null, null));
                intent.putExtra("ACT_INT_TYPE", category);
                context.startActivity(intent);
            }
        });

        View townLy = view.findViewById(R.id.setupshop_sotntown_ly);
        // category is read only here, while initViews runs, so choosing category 2 later in the
        // dialog does not hide the row.
        if (category == 2) {
            townLy.setVisibility(View.GONE);
        }

        townLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Business areas depend on the county, so a tip is shown until a region has been
                // picked.
                if (-1 == countyId) {
                    ToastUtils.show(context, getString(R.string.life_setupshop_sel_city_tip));
                    return;
                }

                // The whole businessModels list is added as the single element of modelList, which
                // is passed in a bundle. The chosen area comes back as a BusinessModel event.
                if (businessModels.size() > 0) {
                    ArrayList modelList = new ArrayList<>();
                    modelList.add(businessModels);

                    Intent intent = new Intent(context, LifeBusinessAreaActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("BUSINESS_EXTRAS_KEY", modelList);
                    intent.putExtra("BUSINESS_EXTRAS_BUNDLE", bundle);
                    context.startActivity(intent);
                } else {
                    // With no areas for this county, the stored business id is reset to 0.
                    ToastUtils.show(context, getString(R.string.life_setupshop_sel_business_tip));
                    businessId = 0;
                }
            }
        });

        view.findViewById(R.id.setupshop_cooperte_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the cooperation-category choice dialog built in unregisterActive.
                unregisterActive();
            }
        });

        invitationEdit = (EditText) view.findViewById(R.id.setupshop_invitation_edit);

        nameEdit = (EditText) view.findViewById(R.id.setupshop_name_edit);
        // Each form watcher re-checks the submit state after every edit.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitButton();
            }
        });

        shopNameEdit = (EditText) view.findViewById(R.id.setupshop_shopname_edit);
        shopNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitButton();
            }
        });

        mobileEdit = (EditText) view.findViewById(R.id.setupshop_mobtel_edit);
        mobileEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            // The mobile number controls both the get-code button and the submit button, so both
            // are refreshed.
            @Override
            public void afterTextChanged(Editable editable) {
                updateAuthCodeButton();
                updateSubmitButton();
            }
        });

        areaText = (TextView) view.findViewById(R.id.setupshop_area);
        townText = (TextView) view.findViewById(R.id.setupshop_sotntown);

        addressEdit = (EditText) view.findViewById(R.id.setupshop_address_edit);
        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitButton();
            }
        });
        cooperateText = (TextView) view.findViewById(R.id.setupshop_cooperte);

        // 打开入驻协议页面
        view.findViewById(R.id.setupshop_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The agreement page URL is built on AppConfig.apiHost and shown in a web page
                // with a fixed title.
                String address = AppConfig.apiHost + "/appWebImpl/toRestaurantServiceContract.html";
                WebLauncher.openWebPage(context, true, "商家入驻协议", address);
            }

        });
    }

    /**
     * The items and ids arrays are parallel: tapping index 0 sets category 1 and index 1 sets
     * category 2. The chosen label is shown in the theme text colour, and the submit state is
     * re-checked.
     */
    private void unregisterActive() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("合作品类");
        final String[] items = new String[]{
                context.getString(R.string.life_cooptype_cate),
                context.getString(R.string.life_cooptype_ginshop)
        };
        final int[] ids = new int[]{1, 2};
        dialogBuilder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int index) {
                category = ids[index];
                categoryName = items[index];

                cooperateText.setText(categoryName);
                cooperateText.setTextColor(context.getResources().getColor(R.color.life_them_t1_col));

                updateSubmitButton();
            }
        });

        dialogBuilder.show();
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Besides unregistering, clearing active turns later callbacks into no-ops, and
        // cancelCountDown stops any running timer.
        EventBusHelper.getInstance().unregister(this);
        active = false;

        cancelCountDown();
    }

    private void bindSubmit(View view) {
        submitButton = (Button) view.findViewById(R.id.setup_shop_submit_btn);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loading dialog shown here is dismissed in the request callback's onFinish.
                LoadingDialog.show(context, getString(R.string.life_setupshop_btn_submit_ing));

                String person = nameEdit.getText().toString();
                String shopName = shopNameEdit.getText().toString();
                String mobTel = mobileEdit.getText().toString();
                String invitationCode = invitationEdit.getText().toString();
                String area = areaText.getText().toString();
                String address = townText.getText().toString();
                String cooperateWay = cooperateText.getText().toString();
                String detailAddr = addressEdit.getText().toString();
                String authCode = authCodeEdit.getText().toString();

                LifeSetupShopBean bean = new LifeSetupShopBean();
                bean.setPerson(person);
                bean.setName(shopName);
                bean.setCountyId(countyId);
                bean.setBusinessId(businessId);
                // Spaces are taken out of the shown region and the detail address is appended; for
                // example "A B C" plus "No.5" gives "ABCNo.5".
                bean.setAddress(area.replace(" ", "") + detailAddr);
                bean.setCategory(category);
                bean.setTelephone(mobTel);
                bean.setInvitecode(invitationCode);
                bean.setAuthCode(authCode);
                bean.setProvinceId(provinceId);
                bean.setCityId(cityId);

                // Both branches treat the result the same way; only the ShopApi endpoint differs
                // by category.
                if (category == 1) {
                    ShopApi.submitStorefrontApply(context, bean, new HttpCallback<Object>() {
                        @Override
                        public void onSuccess(int tag, Object data) {
                            ToastUtils.show(context, context.getString(R.string.life_setupshop_btn_submit_sec_tip));
                            MobclickAgent.onEvent(context, "BusinessEntrance");
                            finish();
                        }

                        @Override
                        public void onFailure(int errFlag, int errCode, Object tag, String errMsg) {
                            // A 500 response is shown with the fixed "入驻失败" text. Any other code
                            // shows the server's errMsg.
                            if (errCode == 500)
                                HttpErrorMessages.handleResponseCode(context, errFlag, errCode, "入驻失败");
                            else
                                HttpErrorMessages.handleResponseCode(context, errFlag, errCode, errMsg);
                        }

                        @Override
                        public void onFinish() {
                            LoadingDialog.dismiss();
                        }
                    });
                } else if (category == 2) {
                    ShopApi.submitGinshopApply(context, bean, new HttpCallback<Object>() {
                        @Override
                        public void onSuccess(int tag, Object data) {
                            ToastUtils.show(context, context.getString(R.string.life_setupshop_btn_submit_sec_tip));
                            MobclickAgent.onEvent(context, "BusinessEntrance");
                            finish();
                        }

                        @Override
                        public void onFailure(int errFlag, int errCode, Object tag, String errMsg) {
                            if (errCode == 500)
                                HttpErrorMessages.handleResponseCode(context, errFlag, errCode, "入驻失败");
                            else
                                HttpErrorMessages.handleResponseCode(context, errFlag, errCode, errMsg);
                        }

                        @Override
                        public void onFinish() {
                            LoadingDialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    private void bindAuthCode(View view) {
        authCodeButton = (Button) view.findViewById(R.id.setupshop_auth_code_btn);
        // Stays disabled until updateAuthCodeButton sees a mobile number of at least 11
        // characters.
        authCodeButton.setEnabled(false);
        authCodeButton.setText(context.getString(R.string.get_auth_code_btn_str));
        authCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLongPress();
            }
        });

        authCodeEdit = (EditText) view.findViewById(R.id.setupshop_auth_code_edit);
        authCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitButton();
            }
        });
    }

    /**
     * Checks length only, not digits: "1234567890" (10 chars) keeps the button disabled, and
     * typing an 11th character enables it.
     */
    private void updateAuthCodeButton() {
        String mobTel = mobileEdit.getText().toString();
        if (!TextUtils.isEmpty(mobTel)) {
            if (mobTel.length() >= 11) {
                authCodeButton.setEnabled(true);
                return;
            }
        }

        authCodeButton.setEnabled(false);
    }

    /**
     * Conditions are checked in order and the first one that fails disables submit. For example, a
     * 2-character name, 2-character shop name, 11-character mobile, 6-character code and a picked
     * region enable it, but a 5-character code disables it. The category and business area are not
     * checked here.
     */
    private void updateSubmitButton() {
        String person = nameEdit.getText().toString();
        if (TextUtils.isEmpty(person) || person.length() < 2) {
            submitButton.setEnabled(false);
            return;
        }

        String shopName = shopNameEdit.getText().toString();
        if (TextUtils.isEmpty(shopName) || shopName.length() < 2) {
            submitButton.setEnabled(false);
            return;
        }

        String mobTel = mobileEdit.getText().toString();
        if (TextUtils.isEmpty(mobTel) || mobTel.length() < 11) {
            submitButton.setEnabled(false);
            return;
        }

        String authCode = authCodeEdit.getText().toString();
        if (TextUtils.isEmpty(authCode) || authCode.length() < 6) {
            submitButton.setEnabled(false);
            return;
        }

        if (!TextUtils.isEmpty(fullArea)) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    /**
     * Cancels any running timer before creating a new one, so only one countdown drives the
     * button.
     */
    private void restartCountDown(EditText editText, Button button) {
        cancelCountDown();
        countDownTimer = new VerifyCodeTimer();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.reset();
            countDownTimer = null;
        }
    }

    /**
     * Needs countDownTimer to be non-null, so callers run restartCountDown first. It starts a 60
     * 000 ms countdown with an "s" unit and hands over the get-code label text.
     */
    private void runCountDown(Button button) {
        countDownTimer.start(button, 60 * 1000L, "s",
                getString(R.string.get_auth_code_btn_str), "#f29c11", "#f29c11");
    }

    /**
     * 获取验证码
     */
    public void onLongPress() {
        // The number is sent as typed. The button can only be pressed once it has 11 or more
        // characters.
        final String mobTel = mobileEdit.getText().toString();

        LoadingDialog.show(this, getString(R.string.geting_auth_code_tip));

        if (category == 1) {
            ShopApi.getInstance().requestCateAuthCode(this, mobTel, new HttpCallback<Object>() {
                @Override
                public void onSuccess(int tag, Object data) {
                    // On success the countdown is started only if the screen still exists.
                    if (!active)
                        return;
                    restartCountDown(authCodeEdit, authCodeButton);
                    runCountDown(authCodeButton);
                    ToastUtils.show(context, context.getString(R.string.get_auth_code_suc));
                }

                @Override
                public void onFailure(int errFlag, int errCode, Object tag, String errMsg) {
                    if (!active)
                        return;
                    // On failure any countdown is stopped, so the button is not held in its
                    // counting state.
                    cancelCountDown();
                    HttpErrorMessages.handleResponseCode(context, errFlag, errCode, errMsg);
                }

                @Override
                public void onFinish() {
                    LoadingDialog.dismiss();
                }
            });
        } else if (category == 2) {
            ShopApi.getInstance().requestGinshopAuthCode(this, mobTel, new HttpCallback<Object>() {
                @Override
                public void onSuccess(int tag, Object data) {
                    if (!active)
                        return;
                    restartCountDown(authCodeEdit, authCodeButton);
                    runCountDown(authCodeButton);
                    ToastUtils.show(context, context.getString(R.string.get_auth_code_suc));
                }

                @Override
                public void onFailure(int errFlag, int errCode, Object tag, String errMsg) {
                    if (!active)
                        return;
                    cancelCountDown();
                    HttpErrorMessages.handleResponseCode(context, errFlag, errCode, errMsg);
                }

                @Override
                public void onFinish() {
                    LoadingDialog.dismiss();
                }
            });
        }
    }

    /**
     * A category chosen elsewhere arrives here and updates the same fields the dialog sets.
     */
    public void onEventMainThread(CodeLabelBean bean) {
        if (!active)
            return;
        showCategory(bean);
    }

    public void onEventMainThread(BusinessModel bean) {
        if (!active)
            return;
        // The business id must be a numeric string, or Integer.parseInt throws.
        businessId = Integer.parseInt(bean.getId());
        showBusiness(bean);
    }

    private void showBusiness(BusinessModel bean) {
        townText.setText(bean.getName());
        townText.setTextColor(context.getResources().getColor(R.color.life_them_t1_col));

        updateSubmitButton();
    }

    /**
     * The old business area belongs to the previous county, so its text is cleared and its id set
     * to -1.
     */
    private void clearBusiness() {
        townText.setText("");
        businessId = -1;
    }

    private void showCategory(CodeLabelBean bean) {
        category = bean.getCode();
        categoryName = bean.getLabel();

        cooperateText.setText(categoryName);
        cooperateText.setTextColor(context.getResources().getColor(R.color.life_them_t1_col));

        updateSubmitButton();
    }

    /**
     * Only events tagged for this screen are handled. The order is: show the new location, reload
     * the county's business areas, then drop the previously chosen area.
     */
    public void onEventMainThread(LifeEbPEAPickerBean bean) {
        if (LifeEbPEAPickerBean.EVENT_TYPE_SETUPSHOP == bean.getEventType()) {
            showLocation(bean);

            businessModels.clear();
            for (BusinessModel model : CityDataManager.getInstance().getBusinesses()) {
                businessModels.add(model);
            }

            clearBusiness();
        }
    }

    private void showLocation(LifeEbPEAPickerBean bean) {
        // All three ids arrive as strings and must be numeric for Integer.parseInt.
        countyId = Integer.parseInt(bean.getIdCode());
        provinceId = Integer.parseInt(bean.getProvinceId());
        cityId = Integer.parseInt(bean.getCityId());

        // Empty parts are skipped, and each later part is preceded by a space. For example,
        // province "P", empty city and area "A" give "P A".
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(bean.getProvince())) {
            buffer.append(bean.getProvince());
        }
        if (!TextUtils.isEmpty(bean.getCity())) {
            buffer.append(" ");
            buffer.append(bean.getCity());
        }
        if (!TextUtils.isEmpty(bean.getArea())) {
            buffer.append(" ");
            buffer.append(bean.getArea());
        }

        fullArea = buffer.toString();
        areaText.setText(buffer.toString());
        areaText.setTextColor(context.getResources().getColor(R.color.life_them_t1_col));

        updateSubmitButton();
    }


    @Override
    public String getTitleText() {
        // Besides returning the title, this assigns category from the intent. With the default -1,
        // neither category title matches and the general title is used.
        category = getIntent().getIntExtra("ACT_INT_TYPE", -1);
        if (category == 1)
            return getString(R.string.life_setupshop_cate_activity_title);
        else if (category == 2)
            return getString(R.string.life_setupshop_ginshop_activity_title);
        else
            return getString(R.string.life_setupshop_activity_title);
    }
}
