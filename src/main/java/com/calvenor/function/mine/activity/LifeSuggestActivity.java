/*
 * Lets the user write feedback and attach up to three images, then uploads the text and the images
 * in one request. critiqueItems backs the image grid: filled entries carry a local path, and a
 * trailing entry with an empty path acts as the add slot. Image picks and removals arrive as
 * events on the instance registered in initViews. Each event edits the list in place, re-checks
 * the submit button and notifies the adapter. The button turns on once the text has at least two
 * characters or any image is present. onDestroy deletes the entries' local files and drops the
 * list.
 */
package com.calvenor.function.mine.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.BitmapUtils;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.common.adapter.CritiqueImageAdapter;
import com.calvenor.function.common.bean.LifeSendCritiqueGvItemBean;
import com.calvenor.function.mine.bean.IdNameBean;
import com.calvenor.function.mine.bean.ImageSelectEvent;
import com.calvenor.utils.ImageCompressor;
import com.calvenor.widgets.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 建议反馈
 * ClassName:LifeSuggestActivity
 */
public class LifeSuggestActivity extends BaseActivity {
    /**
     * Holds this activity; dialogs, toasts, the adapter and the API call all use it as their
     * Context.
     */
    private Context activityContext;
    private Button submitButton;
    private TextView inputCountText;
    private GridView imageGrid;
    /**
     * Caps the image list: filling a slot when the list already has this many entries adds no new
     * add slot, so the third picked image leaves the grid full.
     */
    private final int maxImageCount = 3;
    /**
     * Shortest text that enables submit on its own; one character and no image keep the button
     * disabled.
     */
    private final int minTextLength = 2;
    /**
     * Starting value of the remaining-characters hint; each typed character lowers it by one.
     */
    private final int maxTextLength = 240;
    private CritiqueImageAdapter imageAdapter;
    /**
     * The grid adapter reads this list directly, so every change is made on this same list and
     * followed by notifyDataSetChanged; it is null after onDestroy.
     */
    private List<LifeSendCritiqueGvItemBean> critiqueItems;
    private EditText inputEdit;

    @Override
    public void initViews(View root) {
        activityContext = this;
        // Registration lets the onEventMainThread methods receive image pick and removal events;
        // onDestroy undoes it.
        EventBusHelper.getInstance().register(this);

        GeneralToolBar toolbar = getToolBar();
        toolbar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        View layout = toolbar.getTooBar();
        layout.setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolbar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Order matters: bindViews finds imageGrid and onLongPress builds critiqueItems, and
        // refreshImageGrid needs both to create the adapter.
        bindViews();
        onLongPress();
        refreshImageGrid();
    }

    /**
     * 初始化图片列表，放入一个空的添加项
     */
    private void onLongPress() {
        // The list starts with a single add slot (empty path), which is all the grid shows before
        // any image is chosen.
        critiqueItems = new ArrayList<>();
        LifeSendCritiqueGvItemBean camera = new LifeSendCritiqueGvItemBean("");
        critiqueItems.add(camera);
    }

    /**
     * 释放图片对象
     */
    private void unregisterActive() {
        // Deletes each entry's local file, lets the entry release its own data, then drops the
        // list; because the field becomes null, a second call does nothing.
        if (critiqueItems != null) {
            for (LifeSendCritiqueGvItemBean item : critiqueItems) {
                if (!TextUtils.isEmpty(item.getLocalPath()))
                    BitmapUtils.deleteFile(item.getLocalPath());
                item.deinit();
            }
            critiqueItems.clear();
            critiqueItems = null;
        }
    }

    /**
     * 初始化控件
     */
    private void bindViews() {
        // 提交按钮
        submitButton = (Button) findViewById(R.id.life_suggest_submit_btn);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitCritique();
            }
        });
        // 输入框
        inputEdit = (EditText) findViewById(R.id.life_suggest_edit);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCountHint();
                updateSubmitState();
            }
        });
        // 剩余的输入的文本的提示
        inputCountText = (TextView) findViewById(R.id.life_suggest_inputmax);
        // Shows the full allowance until the user types; afterTextChanged keeps it current after
        // that.
        inputCountText.setText(getString(R.string.life_suggest_inputmax, maxTextLength));
        // 图片
        imageGrid = (GridView) findViewById(R.id.life_suggest_gridview);
    }

    /**
     * 提交建议反馈
     */
    private void submitCritique() {
        // The dialog stays up for the whole request and is dismissed in onFinish.
        LoadingDialog.show(activityContext, getString(R.string.life_suggest_subimting));
        // Every entry but the add slot (last, with an empty path) is sent as a file. With one image
        // and the add slot, that is 2 entries and 1 file; three images fill the list and give 3.
        int count = TextUtils.isEmpty(critiqueItems.get(critiqueItems.size() - 1).getLocalPath()) ? critiqueItems.size() - 1 : critiqueItems.size();
        File[] files = new File[count];
        for (int i = 0; i < count; i++) {
            files[i] = new File(critiqueItems.get(i).getLocalPath());
        }
        // On success the activity shows a toast and closes; on failure the codes go to
        // HttpErrorMessages and the screen stays open with its input.
        ShopApi.getInstance().submitFeedback(activityContext, inputEdit.getText().toString(),files,new HttpCallback<Object>() {
            @Override
            public void onFinish() {
                LoadingDialog.dismiss();
            }

            @Override
            public void onSuccess(int code, Object data) {
                ToastUtils.show(activityContext, activityContext.getString(R.string.life_suggest_subimt_suc));
                finish();
            }

            @Override
            public void onFailure(int code, int statusCode, Object data, String message) {
                HttpErrorMessages.handleResponseCode(activityContext, code, statusCode, message);
            }
        });

    }

    /**
     * 检查有否任一张图片
     *
     * @return true:存在图片或false:没有图片
     */
    private boolean hasAnyImage() {
        // An entry counts only if its path is non-empty, so the add slot never does.
        for (LifeSendCritiqueGvItemBean item : critiqueItems) {
            if (!TextUtils.isEmpty(item.getLocalPath())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 更新输入文本的剩余提示
     */
    private void updateCountHint() {
        String txt = inputEdit.getText().toString();
        // Empty text shows the bare number rather than the formatted string.
        if (TextUtils.isEmpty(txt)) {
            inputCountText.setText(String.valueOf(maxTextLength));
            return;
        }

        // Remaining count is the limit minus the current length: 10 characters give 240 - 10 =
        // 230.
        inputCountText.setText(getString(R.string.life_suggest_inputmax, maxTextLength - txt.length()));

    }

    /**
     * 检查提交按钮的状态
     */
    private void updateSubmitState() {
        String comment = inputEdit.getText().toString();
        // Either rule is enough: "a" alone leaves the button disabled, while "ab" or any attached
        // image enables it.
        if ((!TextUtils.isEmpty(comment) && comment.length() >= minTextLength) || hasAnyImage()) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    /**
     * 刷新图片的gridview
     */
    private void refreshImageGrid() {
        if (imageAdapter != null) imageAdapter = null;
        imageAdapter = new CritiqueImageAdapter(activityContext, critiqueItems);
        imageGrid.setAdapter(imageAdapter);
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * 已选择图片
     *
     * @param e 通知的信息
     */
    private void onImageSelected(ImageSelectEvent e) {
        // A position past the end is ignored, so the event cannot index outside the list.
        if (e.getPosition() > critiqueItems.size() - 1) {
            return;
        }

        int idx = e.getPosition();
        LifeSendCritiqueGvItemBean item = critiqueItems.get(idx);
        item.setSel(true);
        item.setLocalPath(e.getPath());

        // 更新提交的状态
        updateSubmitState();

        // The size check counts the slot just filled. Filling slot 1 of [img, add] gives size 2,
        // so an add slot is inserted at 2. Filling that third slot gives size 3, and no new slot
        // is added.
        if (critiqueItems.size() >= maxImageCount) {
            imageAdapter.notifyDataSetChanged();
            return;
        }

        LifeSendCritiqueGvItemBean nextItem = new LifeSendCritiqueGvItemBean("");
        critiqueItems.add(idx + 1, nextItem);

        imageAdapter.notifyDataSetChanged();
    }

    /**
     * 图片已删除
     *
     * @param e 通知的信息
     */
    private void onImageRemoved(IdNameBean e) {
        // An empty list has no slot to clear.
        if (critiqueItems.size() < 1) {
            return;
        }

        // The file deleted is the one named in the event, not the entry's stored path.
        if (!TextUtils.isEmpty(e.getName())) BitmapUtils.deleteFile(e.getName());

        // Any entry but the last is removed outright. If the last entry still holds an image, the
        // list was full and an add slot is appended: removing 0 from [img, img, img] gives [img,
        // img, add].
        if (e.getId() != critiqueItems.size() - 1 && critiqueItems.size() > 1) {
            critiqueItems.remove(e.getId());
            if (!TextUtils.isEmpty(critiqueItems.get(critiqueItems.size() - 1).getLocalPath())) {
                critiqueItems.add(new LifeSendCritiqueGvItemBean(""));
            }
        } else {
            // The last entry, or the only one, is cleared in place and becomes the add slot:
            // removing 2 from [img, img, img] gives [img, img, add].
            LifeSendCritiqueGvItemBean item = critiqueItems.get(e.getId());
            item.setSel(false);
            item.setLocalPath(null);
        }

        // 更新提交按钮
        updateSubmitState();

        imageAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(ImageSelectEvent e) {
        // Compression runs on the picked path before the slot takes that path.
        ImageCompressor.compressImageFile(e.getPath());
        onImageSelected(e);
    }

    /**
     * Removal events carry the slot index as id and the file path as name.
     */
    public void onEventMainThread(IdNameBean e) {
        onImageRemoved(e);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.life_suggest_activity_title);
    }

    @Override
    protected int getContentLayoutId() {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering before the list is released keeps later events from reaching a null
        // critiqueItems.
        EventBusHelper.getInstance().unregister(this);
        unregisterActive();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_suggest_ly;
    }

    @Override
    public boolean showsToolBar() {
        return true;
    }

    @Override
    public boolean isTransparentBar() {
        return false;
    }

    @Override
    public boolean keepsScreenOn() {
        return false;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The page name matches the one in onPause, so Umeng can pair the page start with its end.
        MobclickAgent.onPageStart("建议反馈");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("建议反馈");
        MobclickAgent.onPause(this);
    }

}
