/*
 * Drives a form in which a signed-in user applies to become an agent. It collects a person name, a
 * shop name, a region and business area, a cooperation category, an SMS code and an inviter, then
 * packs them into a LifeSetupShopBean and passes it, with the template info, to
 * LifeTransferInformationActivity. Region and business-area picks come back through the EventBus
 * onEventMainThread overloads, which store ids in fields and refresh the labels. Each edit or pick
 * calls updateSubmitState. The isActive flag, set in initViews and cleared in onDestroy, makes
 * late network and event callbacks return before they touch views.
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
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.business.CateHomeCache;
import com.calvenor.app.cache.AppConfig;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.bean.BusinessModel;
import com.calvenor.city.area.CityDataManager;
import com.calvenor.function.common.bean.LifeBusinessTypeBean;
import com.calvenor.function.common.bean.RspBusinessTypeBean;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.function.login.countdown.VerifyCodeTimer;
import com.calvenor.function.mine.bean.LifeEbPEAPickerBean;
import com.calvenor.function.mine.bean.LifeMembershipTemplateInfo;
import com.calvenor.function.mine.bean.LifeSetupShopBean;
import com.calvenor.function.webview.WebLauncher;
import com.calvenor.widgets.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("WrongConstant")
public class LifeApplyForAgentActivity extends BaseActivity {

    private Button submitBtn, authCodeBtn;

    private EditText authCodeEdit, personNameEdit, shopNameEdit;
    private EditText mobileEdit, addressEdit, invitationEdit;
    private TextView areaTv, townTv, cooperateTv, invitationTv;
    /**
     * areaText holds the joined region label and is what updateSubmitState checks to decide that a
     * region was chosen; inviteCode is only filled when submit is clicked.
     */
    private String areaText, inviteCode;

    private VerifyCodeTimer authCountDown;
    private Context context;

    private String cooperateTypeName;
    private LifeMembershipTemplateInfo.Info templateInfo;

    private ArrayList<BusinessModel> businessModels = new ArrayList<>();
    /**
     * countyId, provinceId and cityId stay at -1 until a region event arrives. The business-area
     * click handler checks countyId against -1 to refuse opening the list early. businessId starts
     * at 0, is set from a chosen BusinessModel and is reset to -1 whenever a new region arrives.
     */
    private int countyId = -1, provinceId = -1, businessId;
    private int cityId = -1;
    /**
     * Starts from the launching intent's ACT_INT_TYPE extra (0 if absent), which decides whether
     * the business-area row is hidden. A pick in the cooperation dialog then overwrites it with
     * that item's numeric id, and the final value goes into the submitted bean.
     */
    private int category = 0;
    private TextView agreementTv;
    /**
     * Guards asynchronous callbacks so that a response arriving after onDestroy does not update
     * the views of a finished screen.
     */
    private boolean isActive;

    @Override
    public String getTitleText() {
        return getString(R.string.life_broker_agent_title);
    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isTitleVisible() {
        return true;
    }

    @Override
    protected int getContentLayoutId() {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_for_agent_ly;
    }

    @Override
    protected void onDestroy() {
        // Unregistering from EventBus and cancelling the countdown stop picker events and timer
        // ticks from reaching this instance once it is destroyed.
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
        isActive = false;
        cancelAuthCountdown();
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void initViews(View view) {
        // templateInfo is not used on this screen; it is only forwarded to the next screen under a
        // different extra key.
        templateInfo = (LifeMembershipTemplateInfo.Info) getIntent().getSerializableExtra("ACT_BEAN_EXTRAS_KEY");
        category = getIntent().getIntExtra("ACT_INT_TYPE", 0);
        isActive = true;
        context = this;
        // Registration is what lets the two onEventMainThread overloads receive picker results;
        // onDestroy undoes it.
        EventBusHelper.getInstance().register(this);
        GeneralToolBar toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LifeApplyForAgentActivity.this.finish();
            }
        });
        toolBar.build();
        // The order matters. updateSubmitState needs submitBtn, and bindFormViews sets mobileEdit
        // text, which fires a watcher that reads authCodeBtn and authCodeEdit. Both of those are
        // created in bindAuthViews, which must therefore run first.
        bindSubmitButton(view);
        bindAuthViews(view);
        bindFormViews(view);
    }

    private void bindSubmitButton(View view) {
        this.submitBtn = (Button) view.findViewById(R.id.setup_shop_submit_btn);
        this.submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = personNameEdit.getText().toString();
                String shopname = shopNameEdit.getText().toString();
                String mobtel = mobileEdit.getText().toString();
                String area = areaTv.getText().toString();
                String sotnTown = townTv.getText().toString();
                String cooperate = cooperateTv.getText().toString();
                String address = addressEdit.getText().toString();
                String authCode = authCodeEdit.getText().toString();

                LifeSetupShopBean shopBean = new LifeSetupShopBean();
                shopBean.setPerson(name);
                shopBean.setName(shopname);
                shopBean.setCountyId(countyId);
                shopBean.setBusinessId(businessId);
                // Spaces between the region parts are stripped before the detail text is appended.
                // For example, region label "P C A" plus detail "No.5" gives "PCANo.5".
                shopBean.setAddress(area.replace(" ", "") + address);
                shopBean.setCategory(category);
                shopBean.setTelephone(mobtel);
                shopBean.setAuthCode(authCode);
                shopBean.setProvinceId(provinceId);
                shopBean.setCityId(cityId);

                // A referrer phone from the session takes precedence over anything typed. This
                // matches bindFormViews, which shows the typed field only when no referrer exists.
                String fatherMobile = UserSessionManager.getInstance().getUserInfo(context).getReferrerPhone();
                if (TextUtils.isEmpty(fatherMobile)) {
                    inviteCode = invitationEdit.getText().toString();
                    shopBean.setInvitecode(inviteCode);
                } else {
                    inviteCode = fatherMobile;
                    shopBean.setInvitecode(inviteCode);
                }

                // Submitting makes no network call here; the bean is handed to the next activity,
                // which continues the flow.
                Intent intent = new Intent(LifeApplyForAgentActivity.this.context, LifeTransferInformationActivity.class);
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", shopBean);
                intent.putExtra("ACT_BEAN_EXTRAS_KEY_U", templateInfo);
                LifeApplyForAgentActivity.this.startActivity(intent);
            }
        });
    }

    private void bindFormViews(View view) {
        view.findViewById(R.id.setupshop_area_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = LifeIntentFactory.obtainPcaPickerIntent();
                // The event type tags the picker's result, so only
                // onEventMainThread(LifeEbPEAPickerBean) with EVENT_TYPE_SETUPSHOP reacts to it;
                // the current category is also passed to the picker.
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", new LifeEbPEAPickerBean(LifeEbPEAPickerBean.EVENT_TYPE_SETUPSHOP, null, null, null, null, null, null, null));
                intent.putExtra("ACT_INT_TYPE", category);
                LifeApplyForAgentActivity.this.context.startActivity(intent);
            }
        });
        View sotntownLy = view.findViewById(R.id.setupshop_sotntown_ly);
        // Category 2 hides the business-area row; category 1 and any other value leave it as the
        // layout defines it.
        if (1 == category) {
        } else if (2 == category) {
            sotntownLy.setVisibility(View.GONE);
        }
        sotntownLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Business areas depend on the county, so the list cannot be opened before a
                // region is picked.
                if (-1 == countyId) {
                    ToastUtils.show(context, LifeApplyForAgentActivity.this.getString(R.string.life_setupshop_sel_city_tip));
                    return;
                }
                // businessModels is refilled on each region event; an empty list means the chosen
                // region has no business areas, so the user is told and businessId is set to 0.
                if (businessModels.size() > 0) {
                    ArrayList businessModelsTmp = new ArrayList<>();
                    businessModelsTmp.add(businessModels);
                    Intent intent = new Intent(context, LifeBusinessAreaActivity.class);
                    Bundle data = new Bundle();
                    data.putParcelableArrayList("BUSINESS_EXTRAS_KEY", businessModelsTmp);
                    intent.putExtra("BUSINESS_EXTRAS_BUNDLE", data);
                    context.startActivity(intent);
                } else {
                    ToastUtils.show(context, LifeApplyForAgentActivity.this.getString(R.string.life_setupshop_sel_business_tip));
                    businessId = 0;
                }
            }
        });
        view.findViewById(R.id.setupshop_cooperte_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCooperateTypeDialog();
            }
        });

        // 邀请人手机
        invitationEdit = (EditText) view.findViewById(R.id.setupshop_invitation_edit);
        invitationTv = (TextView) view.findViewById(R.id.setupshop_invitation_tv);
        // 商家名称
        personNameEdit = (EditText) view.findViewById(R.id.setupshop_name_edit);
        personNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
        // 商铺名称
        this.shopNameEdit = (EditText) view.findViewById(R.id.setupshop_shopname_edit);
        this.shopNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
        // 手机号码
        this.mobileEdit = (EditText) view.findViewById(R.id.setupshop_mobtel_edit);
        this.mobileEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateAuthButtonState();
                updateSubmitState();

            }
        });
        // The phone number comes from the session and cannot be edited. Setting it fires the
        // watcher above, which enables the code button only when the number has at least 11
        // characters.
        this.mobileEdit.setText(UserSessionManager.getInstance().getTelephone(context));
        this.mobileEdit.setEnabled(false);
        // 所在地区
        this.areaTv = (TextView) view.findViewById(R.id.setupshop_area);
        // 所在商圈
        this.townTv = (TextView) view.findViewById(R.id.setupshop_sotntown);
        // 详细地址
        this.addressEdit = (EditText) view.findViewById(R.id.setupshop_address_edit);
        this.addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
        // 商业合作类型
        this.cooperateTv = (TextView) view.findViewById(R.id.setupshop_cooperte);
        // When a referrer phone exists it is shown read-only in invitationTv; otherwise the
        // editable invitation field is shown, mirroring the choice made at submit time.
        String fatherMobile = UserSessionManager.getInstance().getUserInfo(context).getReferrerPhone();
        if (TextUtils.isEmpty(fatherMobile)) {
            invitationEdit.setVisibility(View.VISIBLE);
        } else {
            invitationTv.setText(fatherMobile);
            invitationTv.setVisibility(View.VISIBLE);
        }
        agreementTv = (TextView) view.findViewById(R.id.setupshop_agreement);
        agreementTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agent agreement page, built from AppConfig.apiHost, inside the app's
                // web view.
                WebLauncher.openWebPage(LifeApplyForAgentActivity.this.context, true, "商家代理协议", AppConfig.apiHost + "/appWebImpl/toRestaurantServiceContract.html");
            }
        });

    }

    private void showCooperateTypeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("合作品类");
        // Options come from the cached business types. If the cache yields null, both lists stay
        // empty and the dialog shows no items.
        RspBusinessTypeBean rspBusinessType = CateHomeCache.getInstance().getBusinessType(context);
        final List<String> idList = new ArrayList();
        final List<String> nameList = new ArrayList();
        if (rspBusinessType != null) {
            for (LifeBusinessTypeBean bt : rspBusinessType.getList()) {
                // Entries named 酒店 are left out. Ids and names are added in step, so index which
                // in the click handler refers to the same entry in both arrays.
                if (!bt.getName().equals("酒店")) {
                    nameList.add(bt.getName());
                    idList.add(String.valueOf(bt.getId()));
                }
            }
        }
        final String items[] = nameList.toArray(new String[nameList.size()]);
        final String ids[] = idList.toArray(new String[idList.size()]);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The id string was produced by String.valueOf of the numeric id, so parsing it
                // back restores that number as the new category.
                LifeApplyForAgentActivity.this.category = Integer.parseInt(ids[which]);
                LifeApplyForAgentActivity.this.cooperateTypeName = items[which];
                LifeApplyForAgentActivity.this.cooperateTv.setText(cooperateTypeName);
                LifeApplyForAgentActivity.this.cooperateTv.setTextColor(context.getResources().getColor(R.color.life_them_t1_col));
                updateSubmitState();
            }
        });
        builder.show();
    }

    private void bindAuthViews(View view) {
        authCodeBtn = (Button) view.findViewById(R.id.setupshop_auth_code_btn);
        // Disabled until updateAuthButtonState sees a mobile number of at least 11 characters.
        authCodeBtn.setEnabled(false);
        authCodeBtn.setText(context.getString(R.string.get_auth_code_btn_str));
        authCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestAuthCode();
            }
        });
        authCodeEdit = (EditText) view.findViewById(R.id.setupshop_auth_code_edit);
        authCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
    }

    private void updateAuthButtonState() {
        String mobile = mobileEdit.getText().toString();
        // Only length is checked: any text of 11 or more characters enables the button; content is
        // not inspected.
        if (TextUtils.isEmpty(mobile) || mobile.length() < 11) {
            authCodeBtn.setEnabled(false);
        } else {
            authCodeBtn.setEnabled(true);
        }
    }

    /**
     * Checks are made in a fixed order, and the first failure disables submit and returns. Name
     * and shop name need 2 or more characters, mobile 11 or more, code 6 or more; a cooperation
     * type must have been picked and a region label set. The business area and the detail address
     * are not required, although the address watcher still calls this method.
     */
    private void updateSubmitState() {
        String name = this.personNameEdit.getText().toString();
        if (TextUtils.isEmpty(name) || name.length() < 2) {
            submitBtn.setEnabled(false);
            return;
        }

        String shopname = this.shopNameEdit.getText().toString();
        if (TextUtils.isEmpty(shopname) || shopname.length() < 2) {
            submitBtn.setEnabled(false);
            return;
        }

        String mobtel = this.mobileEdit.getText().toString();
        if (TextUtils.isEmpty(mobtel) || mobtel.length() < 11) {
            submitBtn.setEnabled(false);
            return;
        }

        String authCode = authCodeEdit.getText().toString();
        if (TextUtils.isEmpty(authCode) || authCode.length() < 6) {
            submitBtn.setEnabled(false);
            return;
        }

        String cooperate = this.cooperateTv.getText().toString();
        if (TextUtils.isEmpty(cooperateTypeName)) {
            submitBtn.setEnabled(false);
            return;
        }

        String area = areaText;
        if (TextUtils.isEmpty(area)) {
            submitBtn.setEnabled(false);
            return;
        }

        submitBtn.setEnabled(true);
    }

    private void resetAuthCountdown(EditText authCodeEdit, Button authCodeBtn) {
        // Any running timer is reset before a new one is made, so two countdowns never drive the
        // same button.
        cancelAuthCountdown();
        authCountDown = new VerifyCodeTimer();
    }

    private void cancelAuthCountdown() {
        if (authCountDown != null) {
            authCountDown.reset();
            authCountDown = null;
        }
    }

    private void startAuthCountdown(Button authCodeBtn) {
        // Runs a 60000 ms (60 second) countdown on the button with an "s" suffix, then restores
        // the get-code label; the two colour strings style the button while it counts.
        authCountDown.start(authCodeBtn, 60000L, "s", getString(R.string.get_auth_code_btn_str), "#f29c11", "#f29c11");
    }

    /**
     * Shows a loading dialog and requests a code for the current mobile number. Success starts a
     * fresh countdown and shows a toast; failure cancels any countdown and shows the mapped error.
     * onFinish dismisses the dialog even when isActive is false, so the dialog is not left open.
     */
    public void requestAuthCode() {
        String mobile = this.mobileEdit.getText().toString();
        LoadingDialog.show(this, getString(R.string.geting_auth_code_tip));
        HttpCallback<Object> httpCallback = new HttpCallback<Object>() {
            @Override
            public void onSuccess(int sessionId, Object object) {
                if (!isActive)
                    return;
                resetAuthCountdown(authCodeEdit, authCodeBtn);
                startAuthCountdown(authCodeBtn);
                ToastUtils.show(context, context.getString(R.string.get_auth_code_suc));
            }

            @Override
            public void onFailure(int sessionId, int errorCode, Object object, String message) {
                if (!isActive)
                    return;
                cancelAuthCountdown();
                HttpErrorMessages.handleResponseCode(context, sessionId, errorCode, message);
            }

            @Override
            public void onFinish() {
                LoadingDialog.dismiss();
            }
        };
        ShopApi.getInstance().getAuthCode(this, mobile, httpCallback);
    }

    /**
     * Receives the business area picked in LifeBusinessAreaActivity; its string id is parsed into
     * businessId before the label is updated.
     */
    public void onEventMainThread(BusinessModel businessModel) {
        if (!isActive)
            return;
        businessId = Integer.parseInt(businessModel.getId());
        showBusiness(businessModel);
    }

    private void showBusiness(BusinessModel businessModel) {
        townTv.setText(businessModel.getName());
        // Switches the label to the theme text colour so a picked value looks different from the
        // placeholder state.
        townTv.setTextColor(context.getResources().getColor(R.color.life_them_t1_col));
        updateSubmitState();
    }

    private void clearBusiness() {
        // Called on each region change so that a business area from the previous region is not
        // submitted with the new county.
        townTv.setText("");
        businessId = -1;
    }

    public void onEventMainThread(LifeEbPEAPickerBean eb) {
        if (LifeEbPEAPickerBean.EVENT_TYPE_SETUPSHOP == eb.getEventType()) {
            showArea(eb);
            // Clearing first keeps areas from an earlier region from piling up; the list is then
            // copied from what CityDataManager currently holds.
            businessModels.clear();
            List<BusinessModel> businesses = CityDataManager.getInstance().getBusinesses();
            for (BusinessModel bm : businesses) {
                businessModels.add(bm);
            }
            clearBusiness();
        }
    }

    private void showArea(LifeEbPEAPickerBean eb) {
        // All three ids arrive as strings on the event and are parsed to ints for the submitted
        // bean.
        countyId = Integer.parseInt(eb.getIdCode());
        provinceId = Integer.parseInt(eb.getProvinceId());
        cityId = Integer.parseInt(eb.getCityId());
        // Non-empty parts are joined with single spaces. For example, province "P", empty city and
        // area "A" give "P A". The submit handler later removes these spaces when it builds the
        // address.
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(eb.getProvince())) {
            buffer.append(eb.getProvince());
        }
        if (!TextUtils.isEmpty(eb.getCity())) {
            buffer.append(" ");
            buffer.append(eb.getCity());
        }
        if (!TextUtils.isEmpty(eb.getArea())) {
            buffer.append(" ");
            buffer.append(eb.getArea());
        }
        // Storing the label in areaText, and not only in the TextView, gives updateSubmitState its
        // check that a region was chosen.
        areaText = buffer.toString();
        areaTv.setText(buffer.toString());
        areaTv.setTextColor(context.getResources().getColor(R.color.life_them_t1_col));
        updateSubmitState();
    }
}
