/*
 * Backs a grid of image slots for a critique form. Each LifeSendCritiqueGvItemBean shows either an
 * empty add slot or, when marked selected, a thumbnail of its local file with a delete button.
 * getView recycles rows through a CritiqueImageHolder stored in the view tag, and every call
 * rebinds that holder so its click listeners capture the current position and bean. Tapping an
 * empty slot starts the upload screen with a LifeUploadBean that describes the slot, and tapping
 * delete posts an IdNameBean on the event bus, while the adapter itself never changes its list.
 */
package com.calvenor.function.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dk.frame.even.EventBusHelper;
import com.calvenor.R;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.common.bean.LifeSendCritiqueGvItemBean;
import com.calvenor.function.common.bean.LifeUploadBean;
import com.calvenor.function.mine.bean.IdNameBean;
import com.calvenor.utils.ImageHelper;
import com.calvenor.widgets.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class CritiqueImageAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<LifeSendCritiqueGvItemBean> items;
    private LayoutInflater inflater;

    public CritiqueImageAdapter(Context context, List<LifeSendCritiqueGvItemBean> sourceList) {
        super();
        this.context = context;
        // The cast requires the caller's list to be an ArrayList or null; any other List type
        // throws ClassCastException. The list is held by reference, so the caller's changes appear
        // after notifyDataSetChanged.
        this.items = (ArrayList<LifeSendCritiqueGvItemBean>) sourceList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public LifeSendCritiqueGvItemBean getBean(int position) {
        // Unlike getCount, this does not guard the index, so a position outside 0 to size - 1
        // throws IndexOutOfBoundsException.
        return items == null ? null : items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return bindView(convertView, position);
    }

    /**
     * A recycled view already carries its holder in the tag, but bind must still run on every call
     * because the listeners it sets depend on this position and bean.
     */
    private View bindView(View convertView, final int position) {
        LifeSendCritiqueGvItemBean bean = items.get(position);
        CritiqueImageHolder holder = null;
        if (null == convertView) {
            holder = new CritiqueImageHolder();
            convertView = inflater.inflate(R.layout.life_sendcritique_gv_item_ly, null);
            convertView.setTag(holder);
        } else {
            holder = (CritiqueImageHolder) convertView.getTag();
        }
        holder.bind(context, convertView, position, bean);
        holder.updateState();
        return convertView;
    }

    private static class CritiqueImageHolder {
        public RelativeLayout noSelLayout;
        public RelativeLayout selLayout;
        public RoundImageView selImage;
        public Button deleteButton;
        private Context context;
        private LifeSendCritiqueGvItemBean bean;

        /**
         * Looks the views up again and replaces both click listeners on every bind, so a recycled
         * view never keeps the position of the row it showed before.
         */
        private void bind(final Context context, View contentView, final int pos, LifeSendCritiqueGvItemBean bean) {
            this.context = context;
            this.bean = bean;

            noSelLayout = (RelativeLayout) contentView.findViewById(R.id.life_sendcritique_gv_no_sel_ly);
            noSelLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    DisplayMetrics dm = getDisplayMetrics();
                    // This local name shadows the holder's bean field, which is why the order item
                    // id is read through CritiqueImageHolder.this.bean.
                    LifeUploadBean bean = new LifeUploadBean();
                    bean.setType(2);
                    bean.setMaxSize(2097152L);
                    // For order item 15 in slot 1 the name becomes
                    // sendCritiqueFile_OrderId_15_picId_1, so each slot of an order gets a
                    // distinct name.
                    bean.setName("sendCritiqueFile_OrderId_" + CritiqueImageHolder.this.bean.getOrderItemId() + "_picId_" + pos);
                    bean.setHeight(dm.heightPixels);
                    bean.setWidth(dm.widthPixels);
                    // The slot position travels as the param, and the screen size in pixels is
                    // sent as the requested height and width.
                    bean.setParam(pos);
                    Intent intent = LifeIntentFactory.obtainUploadIntent();
                    intent.putExtra("ACT_BEAN_EXTRAS_KEY", bean);
                    CritiqueImageHolder.this.context.startActivity(intent);
                }
            });

            selLayout = (RelativeLayout) contentView.findViewById(R.id.life_sendcritique_gv_sel_ly);
            selImage = (RoundImageView) contentView.findViewById(R.id.life_sendcritique_gv_sel_icon);

            deleteButton = (Button) contentView.findViewById(R.id.life_sendcritique_gv_del_btn);
            deleteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Carries the slot position and the file path; nothing is removed from items
                    // here.
                    IdNameBean info = new IdNameBean(pos, CritiqueImageHolder.this.bean.getLocalPath());
                    EventBusHelper.getInstance().post(info);
                }
            });
        }

        /**
         * Must run after bind, which sets bean and the layouts it toggles. A selected slot with an
         * empty local path still shows the selected layout but loads no image.
         */
        private void updateState() {
            if (bean.isSel()) {
                if (!TextUtils.isEmpty(bean.getLocalPath())) {
                    ImageHelper.getInstance().loadFileToView(bean.getLocalPath(), selImage);
                }
                noSelLayout.setVisibility(View.GONE);
                selLayout.setVisibility(View.VISIBLE);
            } else {
                noSelLayout.setVisibility(View.VISIBLE);
                selLayout.setVisibility(View.GONE);
            }
        }

        private DisplayMetrics getDisplayMetrics() {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
            return dm;
        }
    }
}
