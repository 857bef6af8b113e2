/*
 * Lists the signed-in user's bank cards, reloading them on every resume, and lets the user add a
 * card or edit a tapped one. Both paths set isEditing first, then open the trade-password input
 * screen when the session says a trade password exists, or else offer to open trade-password
 * setup. When a LifeEbCheckTreadPwBean event is delivered, the card edit screen opens in add or
 * edit mode according to isEditing, with the card at editPosition in edit mode. Event bus
 * registration happens in initViews and is undone in onDestroy.
 */
package com.calvenor.function.mine.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusManager;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.common.bean.BankInfo;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.function.mine.adapter.BankCardAdapter;
import com.calvenor.function.mine.bean.LifeBankCardBean;
import com.calvenor.function.mine.bean.LifeEbCheckTreadPwBean;
import com.calvenor.utils.DialogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 银行卡列表
 */
public class LifeBankCardActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_bankcard_ly;
    }

    /**
     * Each bean here gets deinit in onDestroy, after which the field is null.
     */
    private List<LifeBankCardBean> cardBeans = new ArrayList<>();

    @Override
    public String getTitleText() {
        return getString(R.string.life_bankcard_activity_title);
    }

    @Override
    public boolean isToolbarVisible() {
        return true;
    }

    @Override
    protected int getContentLayoutId() {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    public boolean isBackEnabled() {
        return true;
    }

    private ListView bankListView;

    private LinearLayout emptyBankLayout;
    private RelativeLayout bankListLayout;
    private Context context;
    /**
     * Last non-empty list from the server; the adapter and onEventMainThread both index into it,
     * so editPosition refers to this list.
     */
    private List<BankInfo.ListBean> bankList;

    @Override
    public void initViews(View mRootView) {

        context = this;

        // Paired with unregister in onDestroy; while registered, onEventMainThread receives
        // LifeEbCheckTreadPwBean events.
        EventBusManager.getInstance().register(this);

        GeneralToolBar toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        bankListView = (ListView) mRootView.findViewById(R.id.life_bankcard_list_view);
        emptyBankLayout = (LinearLayout) mRootView.findViewById(R.id.life_bank_no_bank_list);
        bankListLayout = (RelativeLayout) mRootView.findViewById(R.id.bank_card_list_rl);

        Button add = (Button) mRootView.findViewById(R.id.add_bank_card);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is only read later by onEventMainThread, so it has to be set before the
                // password screen starts.
                isEditing = false;//添加

                if (UserSessionManager.getInstance().getUserInfo(context).isHasTransPassword()) {//根据是否设置交易密码，判断是否弹出输入交易密码框
                    Intent intent = LifeIntentFactory.obtainInputPwIntent();
                    startActivity(intent);
                } else {
                    // Without a trade password the user is offered setup: the positive button
                    // opens trade settings with ACT_INT_EXTRAS_KEY set to 1, the negative one only
                    // closes the dialog.
                    DialogUtils.showConfirmDialog(context, getString(R.string.life_pay_nosetting_trade_pw_tip),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface anInterface, int i) {
                                    Intent intent = LifeIntentFactory.obtainTradeSettingIntent();
                                    intent.putExtra("ACT_INT_EXTRAS_KEY", 1);
                                    context.startActivity(intent);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                }
            }
        });

    }

    /**
     * Runs from onResume, so the list also refreshes after coming back from the add or edit
     * screen.
     */
    private void loadBankCards() {
        ShopApi.getInstance().getUserBankCards(this, new HttpCallback<BankInfo>() {

            @Override
            public void onSuccess(int code, BankInfo response) {
                // With no cards only the empty layout is made visible; the list view keeps
                // whatever adapter it already had.
                if (response != null && response.getList() != null && response.getList().size() > 0) {
                    bankList = response.getList();
                    showBankList();
                } else {
                    emptyBankLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int statu, int errorCode, BankInfo resp, String res) {
                HttpErrorMessages.handleResponseCode(context, statu, errorCode, res);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void showBankList() {
        // A new adapter is built on every load instead of updating the old one.
        BankCardAdapter adapter = new BankCardAdapter(context, bankList);
        bankListView.setAdapter(adapter);

        bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Editing works on the tapped card.
                editPosition = i;
                showEditPopup();
            }
        });
        emptyBankLayout.setVisibility(View.GONE);//隐藏原来显示的控件
    }

    /**
     * In edit mode the tapped card is passed along with the event bean, while add mode passes only
     * the bean. The flag value used is the one current when the event arrives.
     */
    public void onEventMainThread(LifeEbCheckTreadPwBean bean) {
        // editPosition was set by the item click that opened the popup; bankList may have been
        // reloaded by onResume since then, and the index is applied to the current list.
        if (isEditing) {
            Intent intent = new Intent(context, LifeBankcardInfoEditActivity.class);
            intent.putExtra("ACT_BEAN_EXTRAS_KEY", bankList.get(editPosition));
            intent.putExtra("ACT_BEAN_EXTRAS_KEY_T", bean);
            intent.putExtra("ACT_BEAN_EXTRAS_KEY_U", isEditing);
            context.startActivity(intent);
        } else {
            Intent putExtra = new Intent(context, LifeBankcardInfoEditActivity.class)
                    .putExtra("ACT_BEAN_EXTRAS_KEY_T", bean)
                    .putExtra("ACT_BEAN_EXTRAS_KEY_U", isEditing);
            context.startActivity(putExtra);
        }
    }


    /**
     * Set by the add button and by the popup's edit item; read only by onEventMainThread.
     */
    private boolean isEditing = false;//edit:true
    /** The card tapped for editing. */
    private int editPosition;

    /**
     * 显示编辑银行卡弹出框
     */
    private void showEditPopup() {
        View vContainer = LayoutInflater.from(context).inflate(R.layout.view_edit_bank_card, null);
        // Focusable popup (last argument true), full width and as tall as its content.
        final PopupWindow popupWindow = new PopupWindow(vContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(vContainer);

        TextView edit = (TextView) vContainer.findViewById(R.id.edit_bank_card);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isEditing = true;//编辑


                if (UserSessionManager.getInstance().getUserInfo(context).isHasTransPassword()) {//根据是否设置交易密码，判断是否弹出输入交易密码框
                    Intent intent = LifeIntentFactory.obtainInputPwIntent();
                    startActivity(intent);
                } else {
                    DialogUtils.showConfirmDialog(context, getString(R.string.life_pay_nosetting_trade_pw_tip),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface anInterface, int i) {
                                    Intent intent = LifeIntentFactory.obtainTradeSettingIntent();
                                    intent.putExtra("ACT_INT_EXTRAS_KEY", 1);
                                    context.startActivity(intent);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                }

                // The popup closes after either branch, including while the confirm dialog is
                // still showing.
                popupWindow.dismiss();
            }
        });

        TextView cancel = (TextView) vContainer.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        //设置背景透明度
        setWindowAlpha(0.6f);

        //设置ColorDrawable可以使BACK键和触屏有效
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        //设置点击区域外可以退出
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.pop_window_anim);

        //设置popupwindow显示位置
        popupWindow.showAtLocation(bankListLayout, Gravity.BOTTOM, 0, 0);
        //恢复背景透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Any way of closing the popup (edit, cancel, back key or outside touch) restores
                // full opacity here.
                setWindowAlpha(1f);
            }
        });
    }

    /**
     * 设置背景透明度
     *
     * @param bgAlpha
     */
    private void setWindowAlpha(Float bgAlpha) {
        // Changes the alpha of the whole activity window: 0.6 while the popup is open and 1 after
        // it closes, with FLAG_DIM_BEHIND added each time.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);

    }


    @Override
    protected void onResume() {
        super.onResume();
        loadBankCards();
        // The page name here must match the one passed to onPageEnd in onPause so the analytics
        // calls pair up.
        MobclickAgent.onPageStart("银行卡列表"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("银行卡列表"); // 保证 onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Held beans are released before the event bus registration is removed.
        releaseCards();

        EventBusManager.getInstance().unregister(this);
    }

    private void releaseCards() {

        // The list is set to null after its beans are deinitialized, so a second call does
        // nothing.
        if (cardBeans != null) {
            for (LifeBankCardBean bean : cardBeans) {
                bean.deinit();
            }

            cardBeans = null;
        }

    }


}
