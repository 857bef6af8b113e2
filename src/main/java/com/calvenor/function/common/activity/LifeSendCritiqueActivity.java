/*
 * Review form for an order item that collects a star rating, text, an anonymous flag and up to
 * nine images. The images list backs the grid: filled slots hold a local path, and an empty slot
 * at the end is used to add the next picture. Grid items post ImageSelectEvent and IdNameBean
 * messages on the event bus to fill or clear slots. The activity registers for these in initViews
 * and unregisters in onDestroy, which also deletes the local files. On submit the text length is
 * checked, a loading dialog is shown and the bean goes to the hotel endpoint when type is 2, or to
 * the general endpoint otherwise; onFinish closes the dialog in both cases.
 */
package com.calvenor.function.common.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.FileUtils;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.common.adapter.CritiqueImageAdapter;
import com.calvenor.function.common.bean.LifeSendCritiqueBean;
import com.calvenor.function.common.bean.LifeSendCritiqueGvItemBean;
import com.calvenor.function.mine.bean.IdNameBean;
import com.calvenor.function.mine.bean.ImageSelectEvent;
import com.calvenor.function.mine.bean.CritiqueSubmittedEvent;
import com.calvenor.utils.ImageCompressor;
import com.calvenor.widgets.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LifeSendCritiqueActivity extends BaseActivity {

    /**
     * Limits the size of images. A new empty slot is added only while the list has fewer than nine
     * items, so filling the ninth item leaves nine images and no add slot.
     */
    private final int MAX_IMAGE_COUNT = 9; //最大可以添加的图片数量
    /**
     * Used both by the submit check and as the denominator of the counter text.
     */
    private final int MIN_LENGTH = 15; // 评论最小长度
    /**
     * In this code MAX_LENGTH only feeds the remaining-characters label.
     */
    private final int MAX_LENGTH = 120; // 评论最大长度


    private String orderItemId; //点评的订单ID
    private int storefrontId;

    private int type; // 点评类型
    private RatingBar ratingBar;
    private EditText contentEdit;
    private TextView countText;
    private TextView limitText;
    private CheckBox anonymousCheck;
    private GridView gridView;
    private Button submitButton;

    private Context context;
    private List<LifeSendCritiqueGvItemBean> images;
    private CritiqueImageAdapter adapter;

    @Override
    public void initViews(View view) {
        context = this;
        // Needed for the onEventMainThread handlers below; it is paired with the unregister in
        // onDestroy.
        EventBusHelper.getInstance().register(this);
        // If the extras are missing, type and storefrontId default to 0 and orderItemId is null.
        type = getIntent().getIntExtra("ACT_BEAN_EXTRAS_KEY_U", 0);
        orderItemId = getIntent().getStringExtra("ACT_BEAN_EXTRAS_KEY");
        storefrontId = getIntent().getIntExtra("ACT_BEAN_EXTRAS_KEY_V", 0);

        GeneralToolBar toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The order matters. initSubmitViews finds gridView and initImageList creates the list,
        // and refreshGrid needs both.
        initSubmitViews();
        initImageList();
        refreshGrid();
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("发表评论");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("发表评论");
        MobclickAgent.onPause(this);
    }

    /*
       初始化图片列表
     */
    private void initImageList() {
        // Starts with a single empty slot for adding the first image.
        images = new ArrayList<LifeSendCritiqueGvItemBean>();
        LifeSendCritiqueGvItemBean itemBean = new LifeSendCritiqueGvItemBean(orderItemId);
        images.add(itemBean);
    }

    /*
       释放资源
     */
    private void releaseImages() {
        if (images != null) {
            for (LifeSendCritiqueGvItemBean item : images) {
                // Deletes the local file behind each filled slot, then the list is cleared and set
                // to null.
                if (!TextUtils.isEmpty(item.getLocalPath())) {
                    FileUtils.deleteLocalFile(item.getLocalPath());
                }
                item.deinit();
            }
            images.clear();
            images = null;
        }
    }

    /*
        初始化提交界面
     */
    private void initSubmitViews() {
        submitButton = (Button) findViewById(R.id.life_send_critique_submit_btn);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = contentEdit.getText().toString();
                // The check runs before the loading dialog appears, so text that is too short only
                // shows a toast.
                if (TextUtils.isEmpty(text) || text.length() < MIN_LENGTH) {
                    ToastUtils.showToast(context, "最少15个字");
                    return;
                }
                LoadingDialog.show(context, getString(R.string.life_send_critique_subimting));
                submit();
            }
        });

        ratingBar = (RatingBar) findViewById(R.id.life_send_critique_submit_star);
        contentEdit = (EditText) findViewById(R.id.life_send_critique_edit);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCountText();
            }
        });
        countText = (TextView) findViewById(R.id.life_send_critique_cnt_txt);
        // The counter shows typed length over the minimum, for example 7/15.
        countText.setText("0/" + String.valueOf(MIN_LENGTH));
        limitText = (TextView) findViewById(R.id.life_send_critique_inputmax);
        limitText.setText(getString(R.string.life_send_critique_inputmax, MAX_LENGTH));

        gridView = (GridView) findViewById(R.id.life_send_critique_gridview);
        anonymousCheck = (CheckBox) findViewById(R.id.life_send_critique_cb);
    }

    /*
      提交点评
     */
    private void submit() {
        // Sized to the slot count minus the trailing empty slot. With 3 filled slots and 1 empty
        // slot, the array size is 3 and fits exactly. With 9 filled slots it is 8, so List.toArray
        // allocates a new array of 9 instead.
        File[] files = new File[images.size() - 1];
        List<File> fileList = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            if (!TextUtils.isEmpty(images.get(i).getLocalPath())) {
                fileList.add(new File(images.get(i).getLocalPath()));
            }
        }
        files = fileList.toArray(files);
        LifeSendCritiqueBean critiqueBean = new LifeSendCritiqueBean();
        critiqueBean.setStar(ratingBar.getRating());
        critiqueBean.setContent(contentEdit.getText().toString());
        // The anonymous flag is sent as 1 when checked and 0 otherwise.
        critiqueBean.setAnonymous(anonymousCheck.isChecked() ? 1 : 0);
        critiqueBean.setImages(files);
        critiqueBean.setOrderItemId(orderItemId);
        critiqueBean.setStorefrontId(storefrontId);
       // Hotel reviews (type 2) use their own endpoint, which does not take the type argument.
       if (type == 2) {
            ShopApi.getInstance().submitHotelEvaluation(context, critiqueBean, new HttpCallback<Object>() {
                @Override
                public void onSuccess(int i, Object o) {
                    ToastUtils.showToast(context, context.getString(R.string.life_send_critique_subimt_suc));
                    // On success the activity notifies listeners through CritiqueSubmittedEvent,
                    // opens the order list with extra value 0 and closes itself.
                    EventBusHelper.getInstance().post(new CritiqueSubmittedEvent(true));
                    Intent intent = LifeIntentFactory.obtainMineOrderIntent();
                    intent.putExtra("ACT_INT_EXTRAS_KEY", 0);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onFailure(int i, int i1, Object o, String s) {
                    // Failures are handed to the shared response-code handler; the dialog is
                    // closed in onFinish.
                    com.calvenor.app.http.HttpErrorMessages.handleResponseCode(context, i, i1, s);
                }

                @Override
                public void onFinish() {
                    LoadingDialog.dismiss();
                }
            });
        } else {
            ShopApi.getInstance().submitEvaluate(context, critiqueBean, type, new HttpCallback<Object>() {
                @Override
                public void onSuccess(int i, Object o) {
                    ToastUtils.showToast(context, context.getString(R.string.life_send_critique_subimt_suc));
                    // Only the non-hotel path logs the "UserComment" analytics event.
                    MobclickAgent.onEvent(context, "UserComment");
                    EventBusHelper.getInstance().post(new CritiqueSubmittedEvent(true));
                    Intent intent = LifeIntentFactory.obtainMineOrderIntent();
                    intent.putExtra("ACT_INT_EXTRAS_KEY", 0);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onFailure(int i, int i1, Object o, String s) {
                    com.calvenor.app.http.HttpErrorMessages.handleResponseCode(context, i, i1, s);
                }

                @Override
                public void onFinish() {
                    LoadingDialog.dismiss();
                }
            });
        }

    }

   /*
     更新输入内容的数量显示
    */
    private void updateCountText() {
        String text = contentEdit.getText().toString();
        // For 20 typed characters the counter reads 20/15 and the label gets 120 - 20 = 100.
        if (TextUtils.isEmpty(text)) {
            countText.setText("0/" + String.valueOf(MIN_LENGTH));
            limitText.setText(getString(R.string.life_send_critique_inputmax, MAX_LENGTH));
        } else {
            countText.setText(String.valueOf(text.length()) + "/" + String.valueOf(MIN_LENGTH));
            limitText.setText(getString(R.string.life_send_critique_inputmax, MAX_LENGTH - text.length()));
        }
    }

    /*
     刷新GridView
    */
    private void refreshGrid() {
        if (adapter != null) {
            adapter = null;
        }
        // A new adapter is built over the same images list and set on the grid.
        adapter = new CritiqueImageAdapter(context, images);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /*
       【消息处理】GridView Item 中点击了一张图片
    */
    private void onImageSelected(ImageSelectEvent event) {
        // Positions past the end of the list are ignored.
        if (event.getPosition() > images.size() - 1) {
            return;
        }
        int position = event.getPosition();
        LifeSendCritiqueGvItemBean itemBean = images.get(position);
        itemBean.setSel(true);
        itemBean.setLocalPath(event.getPath());
        // The check runs after the slot is filled. When the list already holds nine items, no new
        // slot is added and only the grid is refreshed.
        if (images.size() >= MAX_IMAGE_COUNT) {
            //如果图片数量到达最大值，就不在新增添item
            adapter.notifyDataSetChanged();
            ImageCompressor.compressImageFile(event.getPath());
            return;
        }
        // 重新生成一个空的GridView Item 用来获取图片路径
        LifeSendCritiqueGvItemBean newItem = new LifeSendCritiqueGvItemBean(orderItemId);
        // The new empty slot goes right after the filled one. The file at the chosen path is
        // compressed after the grid refresh.
        images.add(position+1, newItem);
        adapter.notifyDataSetChanged();
        ImageCompressor.compressImageFile(event.getPath());
    }

    /*
       【消息处理】GridView Item 中删除了一张图片
    */
    private void onImageDeleted(IdNameBean event) {
        if (images.size() < 1) {
            return;
        }
        // The event's name carries the file path to delete and its id carries the slot position.
        if (!TextUtils.isEmpty(event.getName())) {
            FileUtils.deleteLocalFile(event.getName());
        }
        //最后一个或唯一的item只清空图片，其余的item直接移除
        if (event.getId() == images.size() - 1 || images.size() <= 1) {
            LifeSendCritiqueGvItemBean itemBean = images.get(event.getId());
            itemBean.setSel(false);
            itemBean.setLocalPath(null);
        } else {
            images.remove(event.getId());
            if (!TextUtils.isEmpty(images.get(images.size() - 1).getLocalPath())) {
                images.add(new LifeSendCritiqueGvItemBean(orderItemId));
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getThemeColor() {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.life_send_critique_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_critique_ly;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering before releaseImages stops later bus events from reaching the list after
        // it is nulled.
        EventBusHelper.getInstance().unregister(this);
        releaseImages();
    }

    /**
     * 【事件响应】收到图片选择事件消息
     */
    public void onEventMainThread(ImageSelectEvent event) {
        onImageSelected(event);
    }

    /**
     * 【事件响应】收到图片删除事件消息
     */
    public void onEventMainThread(IdNameBean event) {
        onImageDeleted(event);
    }

    @Override
    public boolean isTitleVisible() {
        return true;
    }

    @Override
    public boolean isStatusBarTransparent() {
        return false;
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }
}
