/*
 * Lets the user create a new delivery address, or edit one passed in the launch intent, and then
 * submits it through ShopApi. The intent extra read in getToolBarTitle decides the mode.
 * onLongPress copies that address into the addressRequest bean and the form. The area picker
 * replies through an EventBus LifeEbPEAPickerBean event, which onEventMainThread handles. The
 * toolbar save button runs unregisterActive, which validates the form and then calls addAddress,
 * or updateAddress for an edit that has changes. On success an IntValueBean is posted so that
 * listeners such as the address list can reload, and the screen closes.
 */
package com.calvenor.function.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.function.mine.bean.IntValueBean;
import com.calvenor.function.mine.bean.LifeAddAddressBean;
import com.calvenor.function.mine.bean.LifeAddressBean;
import com.calvenor.function.mine.bean.LifeEbPEAPickerBean;
import com.calvenor.function.mine.bean.RspAddressAddBean;
import com.calvenor.widgets.LoadingDialog;

/***
 * 地址添加、地址编辑
 */
public class LifeAddressAddActivity extends BaseActivity {
    /**
     * Default flag the edited address had when it was loaded. At save time it is compared with the
     * switch to detect a change to the default alone. It stays false when adding.
     */
    private boolean isDefault;
    /**
     * Set when an edited field, the default switch or the picked county differs from the loaded
     * address. It gates updateAddress, so an edit with nothing new shows a toast instead of
     * sending a request. It is only consulted in edit mode.
     */
    private boolean changed;
    /**
     * Cleared in onDestroy. The HTTP callbacks check it and return early, so no toast, event or
     * finish runs after the activity is gone.
     */
    private boolean alive;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText addressEdit;
    private TextView areaText;
    private ImageView defaultSwitch;
    private Context context;
    /**
     * The address being edited, or null when adding. It is assigned only in getToolBarTitle, from
     * the intent extra.
     */
    private LifeAddressBean address;
    /**
     * Request bean sent to ShopApi. It is built in onLongPress, updated by the picker event, and
     * filled from the form at save time.
     */
    private LifeAddAddressBean addressRequest;

    @Override
    public void initViews(View view) {
        alive = true;
        context = this;
        // Registration is what lets onEventMainThread receive the picker result. It is undone in
        // onDestroy.
        EventBusHelper.getInstance().register(this);
        GeneralToolBar toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolBar.setRightBtn(-1, getString(R.string.life_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validates the form and submits it.
                unregisterActive();
            }
        });
        toolBar.getRightBtn().setTextColor(getResources().getColor(R.color.life_them_t1_col));

        findViews(view);

        // Must run after findViews, since it fills the views found there.
        onLongPress();
    }

    private void findViews(View view) {
        nameEdit = (EditText) view.findViewById(R.id.add_address_name_edit);
        phoneEdit = (EditText) view.findViewById(R.id.add_address_number_edit);
        addressEdit = (EditText) view.findViewById(R.id.add_address_address_edit);
        areaText = (TextView) view.findViewById(R.id.add_address_area);

        defaultSwitch = (ImageView) view.findViewById(R.id.add_address_default_switch);
        defaultSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only toggles the selected state; the value is read at save time.
                if (defaultSwitch.isSelected()) {
                    defaultSwitch.setSelected(false);
                } else {
                    defaultSwitch.setSelected(true);
                }
            }
        });

        view.findViewById(R.id.add_address_area_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = LifeIntentFactory.obtainPcaPickerIntent();
                // The picker is started with the ADD_ADDRESS event type so its reply can be told
                // apart from picker events of other types. The current idCode of the request is
                // passed along.
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", new LifeEbPEAPickerBean(
                        LifeEbPEAPickerBean.EVENT_TYPE_ADD_ADDRESS, null, null, null, null, null, null, addressRequest.getIdCode()));
                context.startActivity(intent);
            }
        });
    }

    private void onLongPress() {
        // Created in both modes, so the picker click and the save path can use it without a null
        // check.
        addressRequest = new LifeAddAddressBean();
        if (null != address) {
            addressRequest.setPersonName(address.getPersonName());
            addressRequest.setTel(address.getTel());
            addressRequest.setAddress(address.getAddress());
            addressRequest.setDefault(1 == address.getIsDefault());
            // An id of 0 becomes an empty string. An address stored with provinceId 0 therefore
            // fails the province check at save until a new area is picked.
            addressRequest.setCityId(address.getCityId() == 0 ? "" : String.valueOf(address.getCityId()));
            addressRequest.setAreaId(address.getCountyId() == 0 ? "" : String.valueOf(address.getCountyId()));
            addressRequest.setProvinceId(address.getProviceId() == 0 ? "" : String.valueOf(address.getProviceId()));
        }

        // In add mode the form stays blank, no text watchers are attached and isDefault stays
        // false.
        if (null == address) {
            return;
        }
        //显示信息
        if (!TextUtils.isEmpty(address.getPersonName())) {
            nameEdit.setText(address.getPersonName());
        }

        if (!TextUtils.isEmpty(address.getTel())) {
            phoneEdit.setText(address.getTel());
        }

        if (!TextUtils.isEmpty(address.getAddress())) {
            addressEdit.setText(address.getAddress());
        }

        // Joins province, city and area with single spaces, skipping empty parts. For example,
        // province "P", no city and area "A" gives "P A". The area text is left untouched when all
        // three are empty.
        StringBuilder s = new StringBuilder();
        if (!TextUtils.isEmpty(address.getProviceName())) {
            s.append(address.getProviceName());
        }
        if (!TextUtils.isEmpty(address.getCityName())) {
            s.append(" ");
            s.append(address.getCityName());
        }
        if (!TextUtils.isEmpty(address.getAreaName())) {
            s.append(" ");
            s.append(address.getAreaName());
        }
        if (!TextUtils.isEmpty(s.toString())) {
            areaText.setText(s.toString());
        }

        defaultSwitch.setSelected(1 == address.getIsDefault());

        // Any keystroke in the three fields marks the form as changed, even if the text ends up
        // equal to the original.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changed = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        nameEdit.addTextChangedListener(textWatcher);
        phoneEdit.addTextChangedListener(textWatcher);
        addressEdit.addTextChangedListener(textWatcher);

        // Records the loaded default for the comparison in unregisterActive.
        isDefault = (1 == address.getIsDefault()) ? true : false;
    }

    /**
     * Reads the form and checks it in order, stopping at the first failure with a toast: a name
     * under 2 characters, a phone under 7 (so "12345" is rejected), a detail under 6, then no
     * province id. If all checks pass, it fills addressRequest and either adds the address or,
     * when editing, updates it.
     */
    private void unregisterActive() {
        String name = nameEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        String addressDetil = addressEdit.getText().toString();

        //是否修改了默认地址
        if (isDefault != defaultSwitch.isSelected()) {
            changed = true;
        }

        if (null == name || name.length()  < 2 ) {
            ToastUtils.show(context, getString(R.string.life_address_name_err));
            return;
        }

        if (null == phone || phone.length() < 7 ) {
            ToastUtils.show(context, getString(R.string.life_address_tel_err));
            return;
        }

        if (null == addressDetil || addressDetil.length() < 6 ) {
            ToastUtils.show(context, getString(R.string.life_address_address_err));
            return;
        }

        //判断是否有省份id
        if (TextUtils.isEmpty(addressRequest.getProvinceId())) {
            ToastUtils.show(context, getString(R.string.life_address_city_err));
            return;
        }

        // Add mode submits without looking at changed.
        if (null == address) {
            //添加
            addressRequest.setPersonName(name);
            addressRequest.setTel(phone);
            addressRequest.setAddress(addressDetil);
            addressRequest.setDefault(defaultSwitch.isSelected());
            addAddress();
            return;
        }
        //修改
        addressRequest.setPersonName(name);
        addressRequest.setTel(phone);
        addressRequest.setAddress(addressDetil);
        // The address id tells the server which record to modify.
        addressRequest.setAddressId(address.getAddressId());
        addressRequest.setDefault(defaultSwitch.isSelected());
        if (changed) {
            updateAddress();
        } else {
            ToastUtils.show(context, getString(R.string.life_address_mdy_no));
        }
    }

    private void addAddress() {
        // The dialog is dismissed in onFinish, which runs after both success and failure.
        LoadingDialog.show(context, getString(R.string.life_address_adding));
        ShopApi.getInstance().addAddress(this, addressRequest, new HttpCallback<RspAddressAddBean>() {
            @Override
            public void onSuccess(int i, RspAddressAddBean addressAddBean) {
                if (!alive) {
                    return;
                }
                ToastUtils.show(context, context.getString(R.string.life_address_add_sus));
                // Keeps the cached user info in step when the new address was made the default.
                if (addressRequest.isDefault()) {
                    //设置为默认地址
                    UserSessionManager.getInstance().getUserInfo(context).setIsHasDefaultAddress(true);
                }
                // Value 1 is posted after an add. The list screen reloads on any IntValueBean.
                EventBusHelper.getInstance().post(new IntValueBean(1));
                finish();
            }

            @Override
            public void onFailure(int httpCode, int subCode, RspAddressAddBean addressAddBean, String subMsg) {
                if (!alive) {
                    return;
                }
                // Error display is delegated, passing both the HTTP code and the sub code.
                HttpErrorMessages.handleResponseCode(context, httpCode, subCode, subMsg);
            }

            @Override
            public void onFinish() {
                LoadingDialog.dismiss();
            }
        });
    }

    private void updateAddress() {
        LoadingDialog.show(context, getString(R.string.life_address_mdy_submiting));
        ShopApi.getInstance().modifyAddress(this, addressRequest, new HttpCallback<Object>() {
            @Override
            public void onSuccess(int i, Object o) {
                if (!alive) {
                    return;
                }
                ToastUtils.show(context, context.getString(R.string.life_address_mdy_sus));
                // Value 2 is posted after an edit.
                EventBusHelper.getInstance().post(new IntValueBean(2));
                LifeAddressAddActivity.this.finish();
            }

            @Override
            public void onFailure(int httpCode, int subCode, Object o, String subMsg) {
                if (!alive) {
                    return;
                }
                HttpErrorMessages.handleResponseCode(context, httpCode, subCode, subMsg);
            }

            @Override
            public void onFinish() {
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * Receives the area chosen in the picker and ignores events of any other type. The three ids
     * and idCode replace those in addressRequest. In edit mode, a county id different from the
     * loaded one marks the form as changed; the area id is parsed as an integer for that
     * comparison.
     */
    public void onEventMainThread(LifeEbPEAPickerBean eb) {
        if (LifeEbPEAPickerBean.EVENT_TYPE_ADD_ADDRESS != eb.getEventType()) {
            return;
        }
        addressRequest.setProvinceId(eb.getProvinceId());
        addressRequest.setCityId(eb.getCityId());
        addressRequest.setAreaId(eb.getAreaId());
        addressRequest.setIdCode(eb.getIdCode());
        if (null != address && Integer.parseInt(eb.getAreaId()) != address.getCountyId()) {
            changed = true;
        }
        showArea(eb);
    }

    private void showArea(LifeEbPEAPickerBean bean) {
        // Unlike the initial display, the text is always set here, so an event whose names are all
        // empty clears the area line.
        StringBuffer s = new StringBuffer();
        if (!TextUtils.isEmpty(bean.getProvince())) {
            s.append(bean.getProvince());
        }
        if (!TextUtils.isEmpty(bean.getCity())) {
            s.append(" ");
            s.append(bean.getCity());
        }
        if (!TextUtils.isEmpty(bean.getArea())) {
            s.append(" ");
            s.append(bean.getArea());
        }
        areaText.setText(s.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set so that callbacks still queued see the activity as gone and return early.
        alive = false;
        EventBusHelper.getInstance().unregister(this);
    }

    @Override
    public String getToolBarTitle() {
        // Besides choosing the title, this is the only place address is set. The form is
        // pre-filled only if this has run before initViews.
        address = (LifeAddressBean) getIntent().getSerializableExtra("ACT_BEAN_EXTRAS_KEY");
        if (null == address) {
            return getString(R.string.life_adress_add_title);
        } else {
            return getString(R.string.life_adresse_edit_title);
        }
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    public int getLayoutId() {
        return R.layout.life_activity_address_add_ly;
    }

    @Override
    public boolean isShowToolBar() {
        return true;
    }

    @Override
    public boolean isShowLoadingLayout() {
        return true;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }
}
