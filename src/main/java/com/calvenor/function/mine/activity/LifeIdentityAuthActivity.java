/*
 * Runs the real-name verification screen: it loads the user's profile, shows one of four layouts
 * for the returned real status, and lets the user enter a name and card number, pick two pictures
 * and submit them. Picking a picture starts the upload screen through an intent, and a picked file
 * path is received as a SubtitleBean event on the main thread through the event bus registered in
 * initViews. currentPicType is set when a picture view is tapped and decides which slot of
 * picPaths, and which image view, the received path fills. unregisterActive re-checks the inputs
 * after every text change and every picture, and enables submit only once all four are present.
 */
package com.calvenor.function.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.common.bean.LifeUploadBean;
import com.calvenor.function.mine.bean.RspRealAuthBean;
import com.calvenor.function.mine.bean.RspSubmitRealAuthInfo;
import com.calvenor.function.mine.bean.RspUserInfo;
import com.calvenor.function.mine.bean.SubtitleBean;
import com.calvenor.app.http.ShopApi;
import com.calvenor.utils.ImageCompressor;
import com.calvenor.utils.ImageHelper;
import com.calvenor.widgets.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class LifeIdentityAuthActivity extends BaseActivity {

    private EditText nameEdit;
    private EditText numberEdit;

    private ImageView faceImage;
    private ImageView conImage;
    private Button submitButton;
    private LinearLayout inputLayout;


    /**
     * Keys of picPaths and values of currentPicType; faceType selects faceImage, and conType
     * selects conImage.
     */
    private final int faceType = 1;
    private final int conType = 2;
    /**
     * Set by the last picture view tapped and read when the picture event arrives. It stays 0
     * until a view is tapped, and a path received at 0 is stored under key 0 and shown in
     * conImage.
     */
    private int currentPicType;

    private Context context;
    RelativeLayout errorLayout;
    TextView rejectTipText;
    RelativeLayout authingLayout;
    LinearLayout successLayout;
    TextView successNameText;
    TextView successNumberText;
    /**
     * Holds at most one path per key; picking again for the same view replaces the earlier path.
     */
    private Map<Integer, String> picPaths = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.life_identity_auth_ly;
    }

    @Override
    public boolean needsToolbar() {
        return true;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public String getTitleText() {
       return this.getString(R.string.life_reality_title);
    }

    @Override
    public void initViews(View rootView) {
        context = this;
        // Pairs with the unregister call in onDestroy; while registered, onEventMainThread
        // receives picture paths.
        EventBusHelper.getInstance().register(this);
        GeneralToolBar toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Each bind method hides its layout, so only the loading view is visible until the profile
        // state arrives.
        bindInputViews(rootView);
        bindErrorViews(rootView);
        bindAuthingViews(rootView);
        bindSuccessViews(rootView);
        // Shows the loading view over the hidden layouts; only showAuthState switches back to
        // content, with the state of the profile the server answers.
        onLongPress();
    }

    @Override
    protected int getContentLayoutId() {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("身份验证");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("身份验证");
        MobclickAgent.onPause(this);
    }

    /**
     * Shows exactly one layout per known state: 0 is the input form, 1 success, 2 under review, 3
     * rejected with the picture tip, and 4 rejected with the details tip. Any other value leaves
     * the layouts as they were while content is still shown; on first load that leaves every
     * layout hidden.
     */
    private void showAuthState(int state, RspRealAuthBean bean) {
        switch (state) {
            case 0:
                inputLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                authingLayout.setVisibility(View.GONE);
                successLayout.setVisibility(View.GONE);
                break;
            case 3:
                inputLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                authingLayout.setVisibility(View.GONE);
                successLayout.setVisibility(View.GONE);
                rejectTipText.setText(getString(R.string.life_reality_err_pic));
                break;
            case 4:
                inputLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                authingLayout.setVisibility(View.GONE);
                successLayout.setVisibility(View.GONE);
                rejectTipText.setText(getString(R.string.life_reality_err_info));
                break;
            case 2:
                inputLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                authingLayout.setVisibility(View.VISIBLE);
                successLayout.setVisibility(View.GONE);
                break;
            case 1:
                inputLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                authingLayout.setVisibility(View.GONE);
                successLayout.setVisibility(View.VISIBLE);
                // Name and number are filled only from a non-null bean with non-empty fields. Both
                // callers in this class pass null, so the text views keep what the layout gives
                // them.
                if (bean != null && !TextUtils.isEmpty(bean.getList().getRealName())) {
                    successNameText.setText(bean.getList().getRealName());
                }
                if (bean != null && !TextUtils.isEmpty(bean.getList().getIdentityCardNo())) {
                    successNumberText.setText(bean.getList().getIdentityCardNo());
                }
                break;
        }
        getProgressLayout().showContent();
    }

    private void onLongPress() {
        // Covers the layouts with the loading view until showAuthState or the error view replaces
        // it.
        getProgressLayout().showLoading(getString(R.string.life_loading));
        ShopApi.getInstance().getMyProfile(this, new HttpCallback<RspUserInfo>() {
            @Override
            public void onSuccess(int code, RspUserInfo data) {
                // An empty reply or missing info is treated as state 0, so the user gets the input
                // form rather than an error.
                showAuthState(data == null || data.getInfo() == null ? 0 : data.getInfo().getRealStatus(), null);
            }

            @Override
            public void onFailure(int code, int status, RspUserInfo data, String msg) {
                getProgressLayout().showError(getString(R.string.life_load_err));
                // Retry runs the whole load again, starting with the loading view.
                getProgressLayout().setRetryButtonClickListener(getString(R.string.life_retry_load), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onLongPress();
                    }
                });
            }
        });
    }

    private void bindInputViews(View rootView) {
        inputLayout = (LinearLayout) rootView.findViewById(R.id.life_indenauth_input_ly);
        inputLayout.setVisibility(View.GONE);
        nameEdit = (EditText) rootView.findViewById(R.id.iden_auth_name_edit);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                unregisterActive();
            }
        });
        numberEdit = (EditText) rootView.findViewById(R.id.iden_auth_number_edit);
        numberEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                unregisterActive();
            }
        });
        faceImage = (ImageView) rootView.findViewById(R.id.iden_auth_icon_face);
        faceImage.setScaleType(ImageView.ScaleType.FIT_XY);
        faceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type must be set before leaving, because the returned event carries only a
                // path and showPicture reads this field to choose the slot.
                currentPicType = faceType;
                float auth_pic_width = context.getResources().getDimension(R.dimen.life_identity_pic_width);
                float auth_pic_height = context.getResources().getDimension(R.dimen.life_identity_pic_height);
                LifeUploadBean bean = new LifeUploadBean();
                bean.setHeight((int) auth_pic_height);
                bean.setWidth((int) auth_pic_width);
                // 2*1024*1024 is 2,097,152 bytes, the size limit passed to the upload screen. The
                // width and height dimensions are cast to int, which drops any fraction of a
                // pixel.
                bean.setMaxSize(2*1024*1024);
                bean.setName("indeAuthHead");
                bean.setType(3);
                Intent intent = LifeIntentFactory.obtainUploadIntent();
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", bean);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        conImage = (ImageView) rootView.findViewById(R.id.iden_auth_icon_con);
        conImage.setScaleType(ImageView.ScaleType.FIT_XY);
        conImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same request as for faceImage; only the recorded type differs, so the received
                // path goes to conImage.
                currentPicType = conType;
                float auth_pic_width = context.getResources().getDimension(R.dimen.life_identity_pic_width);
                float auth_pic_height = context.getResources().getDimension(R.dimen.life_identity_pic_height);
                LifeUploadBean bean = new LifeUploadBean();
                bean.setHeight((int) auth_pic_height);
                bean.setWidth((int) auth_pic_width);
                bean.setMaxSize(2*1024*1024);
                bean.setName("indeAuthHead");
                bean.setType(3);
                Intent intent = LifeIntentFactory.obtainUploadIntent();
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", bean);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        submitButton = (Button) rootView.findViewById(R.id.iden_auth_sumbit_btn);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitAuth();
            }
        });
        // Starts disabled and is enabled only by unregisterActive, so submitAuth cannot run until
        // both picture paths are stored.
        submitButton.setEnabled(false);
    }

    private void bindErrorViews(View rootView) {
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.life_indenauth_err_ly);
        errorLayout.setVisibility(View.GONE);
        rejectTipText = (TextView) rootView.findViewById(R.id.iden_auth_icon_reject_tip);

        View reloadBtn = rootView.findViewById(R.id.iden_auth_reload_btn);
        reloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to the input form on the client alone, keeping any typed text and picked
                // pictures; no request is made.
                inputLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                authingLayout.setVisibility(View.GONE);
                successLayout.setVisibility(View.GONE);
            }
        });
    }

    private void bindAuthingViews(View rootView) {
        authingLayout = (RelativeLayout) rootView.findViewById(R.id.life_indenauth_auting_ly);
        authingLayout.setVisibility(View.GONE);
    }

    private void bindSuccessViews(View rootView) {
        successLayout = (LinearLayout) rootView.findViewById(R.id.life_indenauth_suc_ly);
        successLayout.setVisibility(View.GONE);

        successNameText = (TextView) rootView.findViewById(R.id.iden_auth_suc_name);

        successNumberText = (TextView) rootView.findViewById(R.id.iden_auth_suc_number);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
    }

    public void onEventMainThread(SubtitleBean bean) {
        // The compressor runs on the file at this path before the path is stored and shown.
        ImageCompressor.compressImageFile(bean.getSubtitle());
        handleAuthEvent(bean);
    }

    private void handleAuthEvent(SubtitleBean bean) {
        showPicture(bean.getSubtitle());
        unregisterActive();
    }

    private void showPicture(String filePath) {
        picPaths.put(currentPicType, filePath);
        // Any type other than faceType, including 0, is shown in conImage.
        if (faceType == currentPicType) {
            ImageHelper.getInstance().loadFileToView(filePath, faceImage);
        } else {
            ImageHelper.getInstance().loadFileToView(filePath, conImage);
        }
    }

    // 姓名、证件号和两张照片都齐全时才允许提交
    private void unregisterActive() {
        // A 2-character name and an 18-character number with both paths satisfy 2 >= 2 and 18 >=
        // 15, so the button is enabled; a 14-character number keeps it disabled. Only lengths are
        // checked, not the characters.
        int nameLen = nameEdit.getText().length();
        int numberLen = numberEdit.getText().length();
        boolean hasFacePic = picPaths.containsKey(faceType);
        boolean hasConPic = picPaths.containsKey(conType);
        if (nameLen >= 2 && numberLen >= 15 && hasFacePic && hasConPic) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    private void submitAuth() {
        String userName = nameEdit.getText().toString();
        String idCard = numberEdit.getText().toString();
        // Both paths are present here because the button is enabled only when picPaths has both
        // keys; new File with a null path would throw a NullPointerException.
        File facePic = new File(picPaths.get(faceType));
        File conPic = new File(picPaths.get(conType));
        LoadingDialog.show(context, getString(R.string.life_http_req_submit));
        // The name and card number are sent exactly as typed, without trimming.
        ShopApi.submitRealNameAuth(this, userName, idCard,
                facePic, conPic, new HttpCallback<RspSubmitRealAuthInfo>() {
                    @Override
                    public void onSuccess(int code, RspSubmitRealAuthInfo data) {
                        if (data == null) {
                            ToastUtils.show(context, context.getString(R.string.life_http_req_submit_err));
                            return;
                        }
                        // The realStatus in the server's reply picks the layout, so the form gives
                        // way to the state the submission produced. The reply is then posted on
                        // the event bus to any subscriber of its type.
                        showAuthState(data.getList().getRealStatus(), null);
                        ToastUtils.show(context, context.getString(R.string.life_http_req_submit_suc));
                        EventBusHelper.getInstance().post(data);
                    }

                    @Override
                    public void onFailure(int code, int status, RspSubmitRealAuthInfo data, String msg) {
                        // A failure keeps the form and its inputs, so the user can submit again.
                        ToastUtils.show(context, context.getString(R.string.life_http_req_submit_err));
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success or failure, so the dialog shown in submitAuth is
                        // always closed.
                        LoadingDialog.dismiss();
                    }
                });
    }
}
