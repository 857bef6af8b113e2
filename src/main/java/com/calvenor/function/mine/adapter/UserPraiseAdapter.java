/*
 * Shows review entries in a RecyclerView in one of two modes fixed at construction. Type 1 reads a
 * face URL, name, praise time and image URL strings; type 2 reads a hotel thumbnail, hotel name,
 * creation time and image beans. onBindViewHolder passes the type and item to the holder's bind,
 * which stores the item and fills avatar, name, stars, date, text and up to four thumbnails.
 * Tapping a thumbnail opens a photo viewer from the stored item, so bind must run before clicks.
 */
package com.calvenor.function.mine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dk.frame.utils.DateUtils;
import com.calvenor.R;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.common.bean.ImgUriBean;
import com.calvenor.function.common.bean.RspUserPraiseBean;
import com.calvenor.utils.ImageHelper;
import com.calvenor.widgets.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class UserPraiseAdapter extends RecyclerView.Adapter {

    /**
     * Public and read by the holders' click listeners only when they fire, so changing it after
     * binding changes what later clicks send. Only the values 1 and 2 are acted on by bind and
     * openPreview.
     */
    public int viewType;

    private Context context;
    private List<RspUserPraiseBean.RspUserPraiseItemBean> items;
    private LayoutInflater inflater;

    public UserPraiseAdapter(Context context, int viewType, List<RspUserPraiseBean.RspUserPraiseItemBean> items) {
        this.context = context;
        this.items = items;
        this.viewType = viewType;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.life_critique_list_item_ly, parent, false);
        UserPraiseViewHolder viewHolder = new UserPraiseViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates UserPraiseViewHolder.
        UserPraiseAdapter.UserPraiseViewHolder viewHolder = (UserPraiseAdapter.UserPraiseViewHolder) holder;
        RspUserPraiseBean.RspUserPraiseItemBean item = items.get(position);
        viewHolder.bind(context, viewType, item);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so a row's id changes when items are inserted or removed ahead
        // of it.
        return position;
    }

    public class UserPraiseViewHolder extends RecyclerView.ViewHolder {

        CircleImageView headView;
        TextView nameView;
        RatingBar ratingBar;
        TextView dateView;
        TextView contentView;
        TextView shopNameView;

        LinearLayout picsLayout;
        CardView card1;
        CardView card2;
        CardView card3;
        TextView picCountView;
        FrameLayout icon4Layout;
        ImageView icon1;
        ImageView icon2;
        ImageView icon3;
        ImageView icon4;
        /**
         * Holds icon1 to icon4 in that order, so picture index 0 to 3 maps directly to its image
         * view when thumbnails are loaded.
         */
        List<ImageView> icons;

        /**
         * The item most recently bound to this holder. openPreview reads it, so a click on a
         * recycled view sends the images of the item it shows now.
         */
        RspUserPraiseBean.RspUserPraiseItemBean item;

        public UserPraiseViewHolder(View view) {
            super(view);

            headView = (CircleImageView) view.findViewById(R.id.life_critique_list_item_head);
            nameView = (TextView) view.findViewById(R.id.life_critique_list_item_name);
            ratingBar = (RatingBar) view.findViewById(R.id.life_critique_list_item_star);
            dateView = (TextView) view.findViewById(R.id.life_critique_list_item_date);
            contentView = (TextView) view.findViewById(R.id.life_critique_list_item_content);
            shopNameView = (TextView) view.findViewById(R.id.life_critique_list_item_shopname);

            picsLayout = (LinearLayout) view.findViewById(R.id.life_critique_list_item_pics_ly);
            card1 = (CardView) view.findViewById(R.id.card_1);
            card2 = (CardView) view.findViewById(R.id.card_2);
            card3 = (CardView) view.findViewById(R.id.card_3);
            picCountView = (TextView) view.findViewById(R.id.life_critique_list_item_pic_cnt);
            icon4Layout = (FrameLayout) view.findViewById(R.id.life_critique_list_item_icon4_ly);
            icon1 = (ImageView) view.findViewById(R.id.life_critique_list_item_icon1);
            // Each listener passes its fixed index, 0 to 3, together with the adapter's viewType
            // as it is at click time.
            icon1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPreview(viewType, 0);
                }
            });
            icon2 = (ImageView) view.findViewById(R.id.life_critique_list_item_icon2);
            icon2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPreview(viewType, 1);
                }
            });
            icon3 = (ImageView) view.findViewById(R.id.life_critique_list_item_icon3);
            icon3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPreview(viewType, 2);
                }
            });
            icon4 = (ImageView) view.findViewById(R.id.life_critique_list_item_icon4);
            icon4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPreview(viewType, 3);
                }
            });
            icons = new ArrayList<>();
            icons.add(icon1);
            icons.add(icon2);
            icons.add(icon3);
            icons.add(icon4);
        }

        /**
         * Builds the viewer intent, puts the image URL list under ACT_BEAN_EXTRAS_KEY and the
         * tapped index under ACT_INT_EXTRAS_KEY, then starts it from the adapter's context. Any
         * type other than 1 or 2 starts the viewer with no extras.
         */
        private void openPreview(int type, int position) {
            Intent intent = LifeIntentFactory.obtainPhotosViewIntent();
            if (type == 1) {
                // Type 1 passes the item's URL list after casting it to ArrayList, as
                // putStringArrayListExtra requires.
                intent.putStringArrayListExtra("ACT_BEAN_EXTRAS_KEY", (ArrayList<String>) item.getImgUrlList());
                intent.putExtra("ACT_INT_EXTRAS_KEY", position);
            } else if (type == 2) {
                // Type 2 copies each ImgUriBean's URI into a new list in the same order, so the
                // tapped index still lines up with the thumbnails.
                ArrayList<String> urls = new ArrayList<>();
                for (ImgUriBean imgUriBean : item.getImages()) {
                    urls.add(imgUriBean.getImgUri());
                }
                intent.putStringArrayListExtra("ACT_BEAN_EXTRAS_KEY", urls);
                intent.putExtra("ACT_INT_EXTRAS_KEY", position);
            }
            context.startActivity(intent);
        }

        @SuppressLint("WrongConstant")
        public void bind(Context context, int type, RspUserPraiseBean.RspUserPraiseItemBean item) {
            // Stored first because the rest of bind and every later click read this field.
            this.item = item;
            // 用户头像
            String headUrl = type == 2 ? this.item.getHotelThumbPicURL() : this.item.getFaceUrl();
            if (!TextUtils.isEmpty(headUrl)) {
                // The default head image is shown while loading, for an empty URI and on failure.
                // Results are cached in memory and on disk.
                DisplayImageOptions devisionOptions = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.mipmap.life_default_head_01)
                        .showImageForEmptyUri(R.mipmap.life_default_head_01)
                        .showImageOnFail(R.mipmap.life_default_head_01)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .build();
                // For types 1 and 2 the URL gets a query asking the image server for a
                // 360-pixel-wide, auto-oriented JPEG at quality 70. The same suffix is used for
                // the thumbnails below.
                if (type == 1) {
                    ImageHelper.getInstance().displayImage(
                            this.item.getFaceUrl() + "?x-oss-process=image/resize,w_360/auto-orient,1/quality,q_70/format,jpg",
                            headView,
                            devisionOptions);
                } else if (type == 2) {
                    ImageHelper.getInstance().displayImage(
                            this.item.getHotelThumbPicURL() + "?x-oss-process=image/resize,w_360/auto-orient,1/quality,q_70/format,jpg",
                            headView,
                            devisionOptions);
                }
            } else {
                // With no URL the default head is set directly, which also replaces a previous
                // item's picture on a recycled holder.
                headView.setImageResource(R.mipmap.life_default_head_01);
            }

            // Name source follows the type; for any other type the name view is left untouched.
            if (type == 1) {
                if (!TextUtils.isEmpty(this.item.getName())) {
                    nameView.setText(this.item.getName());
                } else {
                    nameView.setText("");
                }
            } else if (type == 2) {
                if (!TextUtils.isEmpty(this.item.getHotelName())) {
                    nameView.setText(this.item.getHotelName());
                } else {
                    nameView.setText("");
                }
            }

            // Round the rating down to a whole or half star
            float fvalue = item.getStars();
            // Truncation gives the whole stars. For 3.7, vi is 3; because 0.7 is not below 0.5,
            // the bar gets 3.5. For 3.4 it gets 3.0.
            float vi = (float) ((int) fvalue);
            float temp = (fvalue - vi < 0.5) ? vi : (float) (vi + 0.5);
            ratingBar.setRating(temp);

            // Type 1 is dated by praise time and type 2 by creation time, both in the
            // year-month-day hour:minute pattern. A null date clears the field.
            if (type == 1) {
                if (this.item.getPraiseAt() != null) {
                    long timeStamp = this.item.getPraiseAt().getTime();
                    dateView.setText(DateUtils.formatDate(timeStamp, "yyyy-MM-dd HH:mm"));
                } else {
                    dateView.setText("");
                }
            } else if (type == 2) {
                if (this.item.getCreatedAt() != null) {
                    long timeStamp = this.item.getCreatedAt().getTime();
                    dateView.setText(DateUtils.formatDate(timeStamp, "yyyy-MM-dd HH:mm"));
                } else {
                    dateView.setText("");
                }
            }

            // Null or empty strings become "" so a recycled holder does not keep the previous
            // item's text.
            if (!TextUtils.isEmpty(this.item.getContent())) {
                contentView.setText(this.item.getContent());
            } else {
                contentView.setText("");
            }

            if (!TextUtils.isEmpty(this.item.getGoods_name())) {
                shopNameView.setText(this.item.getGoods_name());
            } else {
                shopNameView.setText("");
            }

            // Thumbnails come from the URL string list for type 1 and from the image bean list for
            // type 2.
            Resources res = context.getResources();
            if (type == 1) {
                showPictures(this.item.getImgUrlList(), res);
            } else if (type == 2) {
                showHotelPictures(this.item.getImages(), res);
            }
        }

        @SuppressLint("WrongConstant")
        private void showPictures(List<String> images, Resources res) {
            if (images != null && images.size() > 0) {
                if (images.size() <= 1) {
                    // Size is exactly one here, since the outer check already excludes an empty
                    // list.
                    picsLayout.setVisibility(View.VISIBLE);
                    icon1.setVisibility(View.VISIBLE);
                    icon2.setVisibility(View.GONE);
                    icon3.setVisibility(View.GONE);
                    icon4.setVisibility(View.GONE);
                    icon4Layout.setVisibility(View.GONE);
                    card1.setVisibility(View.VISIBLE);
                    card2.setVisibility(View.GONE);
                    card3.setVisibility(View.GONE);

                    // The strip is resized on every bind because a recycled holder may still carry
                    // the height set for a different count.
                    float heightDimen = res.getDimension(R.dimen.life_critique_item_pic_height_cnt1);
                    ViewGroup.LayoutParams params = picsLayout.getLayoutParams();
                    params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    params.height = (int) heightDimen;
                    picsLayout.setLayoutParams(params);
                } else if (images.size() <= 2) {
                    picsLayout.setVisibility(View.VISIBLE);
                    icon1.setVisibility(View.VISIBLE);
                    icon2.setVisibility(View.VISIBLE);
                    icon3.setVisibility(View.GONE);
                    icon4.setVisibility(View.GONE);
                    icon4Layout.setVisibility(View.GONE);
                    card1.setVisibility(View.VISIBLE);
                    card2.setVisibility(View.VISIBLE);
                    card3.setVisibility(View.GONE);

                    float heightDimen = res.getDimension(R.dimen.life_critique_item_pic_height_cnt2);
                    ViewGroup.LayoutParams params = picsLayout.getLayoutParams();
                    params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    params.height = (int) heightDimen;
                    picsLayout.setLayoutParams(params);
                } else if (images.size() <= 3) {
                    picsLayout.setVisibility(View.VISIBLE);
                    icon1.setVisibility(View.VISIBLE);
                    icon2.setVisibility(View.VISIBLE);
                    icon3.setVisibility(View.VISIBLE);
                    icon4.setVisibility(View.GONE);
                    icon4Layout.setVisibility(View.GONE);
                    card1.setVisibility(View.VISIBLE);
                    card2.setVisibility(View.VISIBLE);
                    card3.setVisibility(View.VISIBLE);

                    float heightDimen = res.getDimension(R.dimen.life_critique_item_pic_height_cnt3);
                    ViewGroup.LayoutParams params = picsLayout.getLayoutParams();
                    params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    params.height = (int) heightDimen;
                    picsLayout.setLayoutParams(params);
                } else if (images.size() <= 4) {
                    picsLayout.setVisibility(View.VISIBLE);
                    icon1.setVisibility(View.VISIBLE);
                    icon2.setVisibility(View.VISIBLE);
                    icon3.setVisibility(View.VISIBLE);
                    icon4.setVisibility(View.VISIBLE);
                    icon4Layout.setVisibility(View.VISIBLE);
                    card1.setVisibility(View.VISIBLE);
                    card2.setVisibility(View.VISIBLE);
                    card3.setVisibility(View.VISIBLE);
                    // With exactly four pictures the count badge is hidden.
                    picCountView.setVisibility(View.GONE);

                    float heightDimen = res.getDimension(R.dimen.life_critique_item_pic_height_cnt4);
                    ViewGroup.LayoutParams params = picsLayout.getLayoutParams();
                    params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    params.height = (int) heightDimen;
                    picsLayout.setLayoutParams(params);
                } else {
                    // Over four pictures all four icons stay visible and the badge shows the
                    // total. Seven pictures show the first four thumbnails with "7".
                    picsLayout.setVisibility(View.VISIBLE);
                    icon1.setVisibility(View.VISIBLE);
                    icon2.setVisibility(View.VISIBLE);
                    icon3.setVisibility(View.VISIBLE);
                    icon4.setVisibility(View.VISIBLE);
                    icon4Layout.setVisibility(View.VISIBLE);
                    picCountView.setVisibility(View.VISIBLE);

                    float heightDimen = res.getDimension(R.dimen.life_critique_item_pic_height_cnt4);
                    ViewGroup.LayoutParams params = picsLayout.getLayoutParams();
                    params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    params.height = (int) heightDimen;
                    picsLayout.setLayoutParams(params);

                    picCountView.setText(String.valueOf(images.size()));
                    card1.setVisibility(View.VISIBLE);
                    card2.setVisibility(View.VISIBLE);
                    card3.setVisibility(View.VISIBLE);
                }

                // Loads at most the first four pictures, each into the icon at the same index;
                // empty URLs are not requested.
                for (int position = 0; position < images.size() && position < 4; position++) {
                    if (!TextUtils.isEmpty(images.get(position))) {
                        ImageHelper.getInstance().displayImage(
                                images.get(position) + "?x-oss-process=image/resize,w_360/auto-orient,1/quality,q_70/format,jpg",
                                icons.get(position));
                    }
                }
            } else {
                // A null or empty list hides the whole strip.
                picsLayout.setVisibility(View.GONE);
            }
        }

        @SuppressLint("WrongConstant")
        private void showHotelPictures(List<ImgUriBean> images, Resources res) {
            if (images != null && images.size() > 0) {
                if (images.size() <= 1) {
                    picsLayout.setVisibility(View.VISIBLE);
                    icon1.setVisibility(View.VISIBLE);
                    icon2.setVisibility(View.GONE);
                    icon3.setVisibility(View.GONE);
                    icon4.setVisibility(View.GONE);
                    icon4Layout.setVisibility(View.GONE);

                    float heightDimen = res.getDimension(R.dimen.life_critique_item_pic_height_cnt1);
                    ViewGroup.LayoutParams params = picsLayout.getLayoutParams();
                    params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    params.height = (int) heightDimen;
                    picsLayout.setLayoutParams(params);
                } else if (images.size() <= 2) {
                    picsLayout.setVisibility(View.VISIBLE);
                    icon1.setVisibility(View.VISIBLE);
                    icon2.setVisibility(View.VISIBLE);
                    icon3.setVisibility(View.GONE);
                    icon4.setVisibility(View.GONE);
                    icon4Layout.setVisibility(View.GONE);

                    float heightDimen = res.getDimension(R.dimen.life_critique_item_pic_height_cnt2);
                    ViewGroup.LayoutParams params = picsLayout.getLayoutParams();
                    params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    params.height = (int) heightDimen;
                    picsLayout.setLayoutParams(params);
                } else if (images.size() <= 3) {
                    picsLayout.setVisibility(View.VISIBLE);
                    icon1.setVisibility(View.VISIBLE);
                    icon2.setVisibility(View.VISIBLE);
                    icon3.setVisibility(View.VISIBLE);
                    icon4.setVisibility(View.GONE);
                    icon4Layout.setVisibility(View.GONE);

                    float heightDimen = res.getDimension(R.dimen.life_critique_item_pic_height_cnt3);
                    ViewGroup.LayoutParams params = picsLayout.getLayoutParams();
                    params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    params.height = (int) heightDimen;
                    picsLayout.setLayoutParams(params);
                } else if (images.size() <= 4) {
                    picsLayout.setVisibility(View.VISIBLE);
                    icon1.setVisibility(View.VISIBLE);
                    icon2.setVisibility(View.VISIBLE);
                    icon3.setVisibility(View.VISIBLE);
                    icon4.setVisibility(View.VISIBLE);
                    icon4Layout.setVisibility(View.VISIBLE);
                    // Exactly four images hides the count badge.
                    picCountView.setVisibility(View.GONE);

                    float heightDimen = res.getDimension(R.dimen.life_critique_item_pic_height_cnt4);
                    ViewGroup.LayoutParams params = picsLayout.getLayoutParams();
                    params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    params.height = (int) heightDimen;
                    picsLayout.setLayoutParams(params);
                } else {
                    picsLayout.setVisibility(View.VISIBLE);
                    icon1.setVisibility(View.VISIBLE);
                    icon2.setVisibility(View.VISIBLE);
                    icon3.setVisibility(View.VISIBLE);
                    icon4.setVisibility(View.VISIBLE);
                    icon4Layout.setVisibility(View.VISIBLE);
                    picCountView.setVisibility(View.VISIBLE);

                    float heightDimen = res.getDimension(R.dimen.life_critique_item_pic_height_cnt4);
                    ViewGroup.LayoutParams params = picsLayout.getLayoutParams();
                    params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    params.height = (int) heightDimen;
                    picsLayout.setLayoutParams(params);

                    // Over four images the badge shows the full size, so five images show "5"
                    // beside four thumbnails.
                    picCountView.setText(String.valueOf(images.size()));
                }

                // Each of up to four entries with a non-empty URI is loaded into the icon at the
                // same index.
                for (int position = 0; position < images.size() && position < 4; position++) {
                    if (!TextUtils.isEmpty(images.get(position).getImgUri())) {
                        ImageHelper.getInstance().displayImage(
                                images.get(position).getImgUri() + "?x-oss-process=image/resize,w_360/auto-orient,1/quality,q_70/format,jpg",
                                icons.get(position));
                    }
                }
            } else {
                // A null or empty list hides the whole strip.
                picsLayout.setVisibility(View.GONE);
            }
        }
    }
}
