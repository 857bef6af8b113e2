/*
 * Shows and edits the signed-in user's profile: head image, nickname, birthday and a real-name
 * verification status. Taps open separate screens, and their results come back as event-bus events
 * to the onEventMainThread overloads, which receive events only between register in initViews and
 * unregister in onDestroy. A chosen head image is compressed and uploaded with
 * ShopApi.modifyProfile type 1, and a picked birthday is sent as a yyyyMMdd string with type 2. On
 * success each one updates local storage and the screen. The head image is taken from the
 * UserPrefs path first and from the session face URL second.
 */
package com.calvenor.function.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.DateUtils;
import com.dk.frame.utils.LogUtils;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.cache.UserPrefs;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.bean.DKYmdBean;
import com.calvenor.function.common.bean.LifeUploadBean;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.function.mine.bean.BirthdayBean;
import com.calvenor.function.mine.bean.ContentBean;
import com.calvenor.function.mine.bean.RspRealAuthBean;
import com.calvenor.function.mine.bean.RspSubmitRealAuthInfo;
import com.calvenor.function.mine.bean.SummaryBean;
import com.calvenor.function.mine.bean.TitleBean;
import com.calvenor.utils.ImageCompressor;
import com.calvenor.utils.ImageHelper;
import com.calvenor.widgets.CircleImageView;
import com.calvenor.widgets.LoadingDialog;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LifePersonalnfoActivity extends BaseActivity implements View.OnClickListener{

    private CircleImageView headImage;
    private RelativeLayout nicknameLayout;
    private TextView nicknameDateText;
    private TextView identifyText;
    /**
     * Holds this activity; listeners and HTTP callbacks use it for toasts, dialogs and session
     * lookups.
     */
    private Context context;
    private TextView birthdayText;

    @Override
    public void initViews(View v) {
        // Must be set before onLongPress runs, since onLongPress passes context to
        // UserSessionManager.
        context = this;
        EventBusHelper.getInstance().register(this);
        GeneralToolBar toolBar = getToolBar();
        toolBar.setTitleTextColor(this.getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(this.getResources().getColor(R.color.life_theme_color));
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headImage = v.findViewById(R.id.mine_personal_info_head);
        nicknameLayout = v.findViewById(R.id.mine_personal_nickname_ly);
        nicknameDateText = v.findViewById(R.id.mine_personal_nickname_date);
        v.findViewById(R.id.mine_personal_birthday_ly).setOnClickListener(this);
        birthdayText = v.findViewById(R.id.mine_personal_birthday_date);
        identifyText = v.findViewById(R.id.mine_personal_identify_mdy);
        v.findViewById(R.id.mine_personal_address_ly).setOnClickListener(this);
        v.findViewById(R.id.mine_personal_verily_ly).setOnClickListener(this);
        // onLongPress fills in the nickname, birthday and head image and attaches the nickname and
        // head click handlers, so the view fields above must be assigned first.
        onLongPress();
    }

    /**
     * Verification status arrives either as a query result or as a submit result, and both feed
     * setIdentifyStatus.
     */
    public void onEventMainThread(RspRealAuthBean rspRealAuthBean){
        setIdentifyStatus(rspRealAuthBean.getList().getRealStatus());
    }

    public void onEventMainThread(RspSubmitRealAuthInfo rspSubmitRealAuthInfos){
        setIdentifyStatus(rspSubmitRealAuthInfos.getList().getRealStatus());
    }

    /**
     * Maps a numeric verification status to a label: 0, 1 and 2 each have their own text, 3 and 4
     * share one, and any other value shows a single space.
     */
    private void setIdentifyStatus(int status){
        switch (status){
            case 0:
                identifyText.setText("未认证");
                break;
            case 1:
                identifyText.setText("认证成功");
                break;
            case 2:
                identifyText.setText("审核中");
                break;
            case 3:
                identifyText.setText("认证失败");
                break;
            case 4:
                identifyText.setText("认证失败");
                break;
            default:
                identifyText.setText(" ");
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPageEnd and onPause in onPause so the analytics SDK can time each visit to
        // this page.
        MobclickAgent.onPageStart("个人信息");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("个人信息");
        MobclickAgent.onPause(this);
    }

    private void onLongPress() {
        // Later TitleBean events replace this session nickname through showNickname.
        nicknameDateText.setText(UserSessionManager.getInstance().getNickname(context));
        // When the session has no birthday the label is cleared. The debug lines log the raw Date,
        // its millisecond value and the yyyy-MM-dd text.
        if (UserSessionManager.getInstance().getBirthday(context) != null) {
            Date brithdayDate = UserSessionManager.getInstance().getBirthday(context);
            LogUtils.debug("DEBUG_TIME", "brithdayDate : "+brithdayDate);
            LogUtils.debug("DEBUG_TIME", "l : "+brithdayDate.getTime());
            LogUtils.debug("DEBUG_TIME", "DATE : "+DateUtils.format(brithdayDate.getTime(), "yyyy-MM-dd"));
            birthdayText.setText(DateUtils.format(brithdayDate.getTime(), "yyyy-MM-dd"));
        } else {
            birthdayText.setText("");
        }

        nicknameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nicknameIntent = new Intent(LifePersonalnfoActivity.this, LifeMdyNicknameActivity.class);
                startActivity(nicknameIntent);
            }
        });

        headImage.setOnClickListener(this);
        // showBirthday(null) overwrites the text set above, rebuilding it from the getUserInfo
        // birthday through unregisterActive.
        showBirthday(null);
        loadHead();
    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_personal_ly;
    }

    @Override
    public boolean isShowToolBar() {
        return true;
    }

    @Override
    public boolean isShowLoadingLayout() {
        return false;
    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.mine_personal_info);
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (R.id.mine_personal_info_head == id) {
            // The upload size comes from the head picture dimensions, truncated to int, and the
            // maximum is 200 * 1024 = 204800 bytes. Nothing is awaited here; the head image only
            // changes when a SummaryBean event arrives.
            float photoW = context.getResources().getDimension(R.dimen.life_head_pic_width);
            float photoH = context.getResources().getDimension(R.dimen.life_head_pic_height);
            LifeUploadBean uploadBean = new LifeUploadBean();
            uploadBean.setHeight((int)photoH);
            uploadBean.setWidth((int)photoW);
            uploadBean.setMaxSize(200 * 1024);
            uploadBean.setName("head");
            uploadBean.setType(1);
            Intent uploadIntent = LifeIntentFactory.obtainUploadIntent();
            uploadIntent.putExtra("ACT_BEAN_EXTRAS_KEY", uploadBean);
            startActivity(uploadIntent);
        }
        else if (R.id.mine_personal_birthday_ly == id) {
            Intent ymdIntent = LifeIntentFactory.obtainYmdPickerIntent();
            // The picker gets the current birthday under "DK_Y_M_D" only when one is stored;
            // otherwise it starts with no extras.
            DKYmdBean ymdBean = unregisterActive();
            if (ymdBean != null) {
                Bundle b = new Bundle();
                b.putSerializable("DK_Y_M_D", ymdBean);
                ymdIntent.putExtras(b);
            }
            startActivity(ymdIntent);
        }
        else if (R.id.mine_personal_address_ly == id) {
            Intent addressIntent = LifeIntentFactory.obtainAddressListIntent();
            startActivity(addressIntent);
        }
        else if (R.id.mine_personal_verily_ly == id){
            startActivity(new Intent(LifePersonalnfoActivity.this, LifeIdentityAuthActivity.class));
        }
    }

    /**
     * Builds a DKYmdBean from the user-info birthday, or returns null when there is none. The
     * yyyyMMddHH format gives ten characters: characters 0-3 are the year, 4-5 the two-digit
     * month, 6-7 the two-digit day, and the hour is dropped.
     */
    private DKYmdBean unregisterActive() {
        Date brithdayDate = UserSessionManager.getInstance().getUserInfo(LifePersonalnfoActivity.this).getBirthday();
        if (brithdayDate == null)
            return null;

        String yearMonthDay = DateUtils.format(brithdayDate.getTime(), "yyyyMMddHH");
        DKYmdBean ymdBean = new DKYmdBean();
        ymdBean.setYear(yearMonthDay.substring(0, 4));
        ymdBean.setMonth(yearMonthDay.substring(4, 6));
        ymdBean.setDay(yearMonthDay.substring(6, 8));
        return ymdBean;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
    }

    public void onEventMainThread(SummaryBean event) {
        // The summary string is used as a file path: it is first passed to
        // ImageCompressor.compressImageFile, and then uploadHead sends a File for that same path.
        final String path = event.getSummary();
        ImageCompressor.compressImageFile(path);
        uploadHead(event);
    }

    public void onEventMainThread(TitleBean event) {
        showNickname(event);
    }

    private void showNickname(TitleBean bean){
        nicknameDateText.setText(bean.getTitle());
    }

    /**
     * Shows a loading dialog and sends the image with modifyProfile type 1 and empty text
     * arguments. Success does not check stateCode: it stores the local path as the head path, so
     * refreshHead loads it from disk because it has no "http", and it posts ContentBean("") to
     * other listeners. Both outcomes dismiss the dialog.
     */
    private void uploadHead(SummaryBean event) {
        final String path = event.getSummary();
        LoadingDialog.show(context, getString(R.string.life_uploading));
        ShopApi.getInstance().modifyProfile(LifePersonalnfoActivity.this, 1, new File(path), "", "", new HttpCallback<Object>() {
            @Override
            public void onSuccess(int stateCode, Object responseObject) {
                UserPrefs.getInstance().setUserHeadPath(context, path);
                refreshHead();
                EventBusHelper.getInstance().post(new ContentBean(""));
                ToastUtils.show(context, context.getString(R.string.life_uphead_sec_tip));
                LoadingDialog.dismiss();
            }

            @Override
            public void onFailure(int stateCode, int actionCode, Object responseObject, String msg) {
                LoadingDialog.dismiss();
                ToastUtils.show(context, getString(R.string.life_uphead_err_tip));
            }

            @Override
            public void onFinish() {

            }
        });
    }

    public void onEventMainThread(BirthdayBean birthday) {
        submitBirthday(birthday);
    }

    /**
     * Pads month and day to two digits, so month "5" becomes "05" and day "9" becomes "09", giving
     * an eight-character yyyyMMdd string. This string is sent with modifyProfile type 2 and no
     * file. Values that are already two characters long pass through unchanged.
     */
    private void submitBirthday(final BirthdayBean birthday) {
        LoadingDialog.show(context, getString(R.string.mdy_submiting));
        String year = birthday.getYear();
        String month = birthday.getMonth().length() < 2 ? "0" + birthday.getMonth() : birthday.getMonth();
        String day = birthday.getDay().length() < 2 ? "0" + birthday.getDay() : birthday.getDay();
        String dateString = year + month + day;
        ShopApi.getInstance().modifyProfile(context, 2, null, dateString, "", new HttpCallback<Object>() {
            @Override
            public void onSuccess(int stateCode, Object responseObject) {
                // A non-zero stateCode inside onSuccess is still handled as an error: it goes to
                // HttpErrorMessages with successCode as the first code, and the birthday is not
                // stored.
                if (stateCode == 0) {
                    String year = birthday.getYear();
                    String month = birthday.getMonth().length() < 2 ? "0" + birthday.getMonth() : birthday.getMonth();
                    String day = birthday.getDay().length() < 2 ? "0" + birthday.getDay() : birthday.getDay();
                    String dateString = year + month + day;
                    // Rebuilds the padded string and parses it into a Date for the session. If
                    // parsing throws, the stack trace is printed and null is stored as the
                    // birthday.
                    DateFormat df = new SimpleDateFormat("yyyyMMdd");
                    Date date = null;
                    try {
                        date = df.parse(dateString);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    UserSessionManager.getInstance().setBirthday(context, date);
                    // The label uses the bean's raw fields, so an unpadded month "5" shows as 5,
                    // unlike the padded text that showBirthday(null) produces.
                    showBirthday(birthday);
                    ToastUtils.show(context, context.getString(R.string.mdy_brithday_sec_tip));
                    LoadingDialog.dismiss();
                } else {
                    HttpErrorMessages.handleResponseCode(context, HttpErrorMessages.successCode, stateCode, null);
                    LoadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int stateCode, int actionCode, Object responseObject, String msg) {
                HttpErrorMessages.handleResponseCode(context, stateCode, actionCode, msg);
                LoadingDialog.dismiss();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Prefers the given bean. With null it rebuilds the text from unregisterActive, and it clears
     * the label when no birthday is stored.
     */
    private void showBirthday(BirthdayBean birthday) {
        if (null != birthday) {
            birthdayText.setText(birthday.getYear() + "-" + birthday.getMonth() + "-" + birthday.getDay());
            return;
        }

        DKYmdBean ymdBean = unregisterActive();
        if (ymdBean == null) {
            birthdayText.setText("");
            return;
        }

        birthdayText.setText(ymdBean.getYear() + "-" + ymdBean.getMonth() + "-" + ymdBean.getDay());
    }

    /**
     * Reads only the UserPrefs head path: an empty path shows the default head, a path containing
     * "http" is loaded remotely, and any other path is loaded as a local file. It never checks the
     * session face URL, so a failed face-URL load with no stored path ends on the default image.
     */
    private void refreshHead() {
        String path = UserPrefs.getInstance().getUserHeadPath(LifePersonalnfoActivity.this);
        if (TextUtils.isEmpty(path)) {
            headImage.setImageResource(R.mipmap.life_default_head_01);
        } else {
            if (path.contains("http"))
                ImageHelper.getInstance().loadUrl(path, headImage);
            else
                ImageHelper.getInstance().loadLocal(path, headImage);
        }
    }

    private void loadHead() {
        // Uses the session face URL only when no head path is stored in UserPrefs.
        String path = UserPrefs.getInstance().getUserHeadPath(LifePersonalnfoActivity.this);
        if (TextUtils.isEmpty(path)) {
            path = UserSessionManager.getInstance().getFaceUrl(LifePersonalnfoActivity.this);
        }

        if (!TextUtils.isEmpty(path) && path.contains("http")) {
            // request a resized, compressed copy of the remote head image; fall back to the cached head on failure
            ImageHelper.getInstance().loadUrl(path + "?x-oss-process=image/resize,w_360/auto-orient,1/quality,q_70/format,jpg", headImage, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // Both failure and cancellation fall back to refreshHead.
                    refreshHead();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    refreshHead();
                }
            });
        } else
            refreshHead();
    }


}
