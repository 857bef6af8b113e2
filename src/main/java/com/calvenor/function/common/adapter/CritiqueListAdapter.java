/*
 * Feeds a ListView with critique rows, each built from one shared item layout and filled from one
 * evaluation bean. getView hands off to getItemView, which inflates the layout and attaches a
 * ListItemHolder as the view tag only when no recycled view is offered. Otherwise it reuses the
 * tag, so binding has to reset every widget it touches. ListItemHolder looks up the row's widgets
 * once in initViews. Its bindData then fills the avatar, name, half-step rating, date and text,
 * and up to four thumbnails, sizing the picture strip by image count. Tapping any thumbnail starts
 * a photo-viewer intent with the loaded image URLs.
 */
package com.calvenor.function.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dk.frame.utils.DateUtils;
import com.calvenor.R;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.common.bean.ImgUriBean;
import com.calvenor.function.common.bean.LifeGinCritiqueBean;
import com.calvenor.utils.ImageHelper;
import com.calvenor.widgets.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The list passed in is kept as is, not copied, so edits the caller makes to it show up after the
 * ListView is told the data changed.
 */
public class CritiqueListAdapter extends BaseAdapter
{

    /**
     * May be null; getCount and getEvaluation both treat a null list as empty.
     */
    private List<LifeGinCritiqueBean.EvaluationListBean> items;

    /**
     * Used to inflate rows, and handed to each holder, which resolves strings and starts the photo
     * viewer with it.
     */
    private Context context;

    private LayoutInflater inflater;

    public CritiqueListAdapter(Context context, List<LifeGinCritiqueBean.EvaluationListBean> items)
    {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the evaluation bean itself, or null when the list is null.
     */
    @Override
    public Object getItem (int position)
    {
        return getEvaluation(position);
    }

    @Override
    public int getCount ()
    {
        // A null list reports zero rows, so the ListView never asks getView for a row and the
        // unguarded items.get in getItemView is not reached in that case.
        return items == null ? 0 : items.size();
    }

    /**
     * Every row uses the same layout, so any recycled convertView has the same widget tree and the
     * cast of its tag to ListItemHolder holds.
     */
    @Override
    public int getViewTypeCount ()
    {
        return 1;
    }

    public LifeGinCritiqueBean.EvaluationListBean getEvaluation (int position)
    {
        // A position outside the list throws from List.get; null comes back only when the list
        // itself is null.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId (int position)
    {
        // The position doubles as the id, so ids follow row order rather than which evaluation
        // sits in the row.
        return position;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent)
    {
        return getItemView(convertView, position);
    }

    private View getItemView (View convertView, int position)
    {
        LifeGinCritiqueBean.EvaluationListBean bean = items.get(position);

        ListItemHolder holder = null;

        View view = convertView;
        // The holder is created and its widgets are looked up only on first inflation; recycled
        // views carry their holder in the tag, so findViewById runs once per view, not once per
        // bind.
        if (convertView == null) {
            holder = new ListItemHolder(context, bean);
            view = inflater.inflate(R.layout.life_critique_list_item_ly, null);
            holder.initViews(view);
            view.setTag(holder);
        } else
            holder = (ListItemHolder)view.getTag();

        // Runs for new and recycled rows alike and overwrites what the previous row left in the
        // widgets.
        holder.bindData(context, bean);

        return view;
    }

    /**
     * Caches one row's widgets and the bean last bound to them; being static, it holds no
     * reference to the adapter.
     */
    public static class ListItemHolder
    {
        CircleImageView head;

        TextView name;

        RatingBar star;

        TextView date;

        TextView content;

        TextView shopName;

        LinearLayout picsLayout;

        ImageView icon1;

        ImageView icon2;

        ImageView icon3;

        ImageView icon4;

        CardView card1;

        CardView card2;

        CardView card3;

        FrameLayout icon4Layout;

        TextView picCount;

        /**
         * The thumbnails in display order; bindData puts the i-th image URL into icons.get(i), so
         * this order must match the layout's left-to-right cells.
         */
        List<ImageView> icons;

        Context context;

        /**
         * Set by the constructor and replaced again on every bindData; the reads inside bindData
         * go through this field.
         */
        LifeGinCritiqueBean.EvaluationListBean bean;

        public ListItemHolder (Context context, LifeGinCritiqueBean.EvaluationListBean bean)
        {
            this.context = context;
            this.bean = bean;
        }

        /**
         * Must run before bindData, which dereferences every widget looked up here.
         */
        public void initViews (View view)
        {
            head = (CircleImageView)view.findViewById(R.id.life_critique_list_item_head);
            name = (TextView)view.findViewById(R.id.life_critique_list_item_name);
            star = (RatingBar)view.findViewById(R.id.life_critique_list_item_star);
            date = (TextView)view.findViewById(R.id.life_critique_list_item_date);
            content = (TextView)view.findViewById(R.id.life_critique_list_item_content);
            shopName = (TextView)view.findViewById(R.id.life_critique_list_item_shopname);

            picsLayout = (LinearLayout)view.findViewById(R.id.life_critique_list_item_pics_ly);

            icon1 = (ImageView)view.findViewById(R.id.life_critique_list_item_icon1);
            icon2 = (ImageView)view.findViewById(R.id.life_critique_list_item_icon2);
            icon3 = (ImageView)view.findViewById(R.id.life_critique_list_item_icon3);
            icon4 = (ImageView)view.findViewById(R.id.life_critique_list_item_icon4);
            picCount = (TextView)view.findViewById(R.id.life_critique_list_item_pic_cnt);
            icon4Layout = (FrameLayout)view.findViewById(R.id.life_critique_list_item_icon4_ly);

            icon1 = (ImageView)view.findViewById(R.id.life_critique_list_item_icon1);
            card1 = (CardView)view.findViewById(R.id.card_1);
            card2 = (CardView)view.findViewById(R.id.card_2);
            card3 = (CardView)view.findViewById(R.id.card_3);

            icons = new ArrayList<ImageView>();
            icons.add(icon1);
            icons.add(icon2);
            icons.add(icon3);
            icons.add(icon4);
        }

        /**
         * Fills the row from the given bean in a fixed sequence: avatar, name, rating, date, text,
         * picture strip layout, thumbnail loading, then click listeners.
         */
        public void bindData (final Context context, LifeGinCritiqueBean.EvaluationListBean bean)
        {
            this.bean = bean;

            // With a face URL the image loads asynchronously; without one the default head is set
            // directly, which also clears an avatar left on a recycled row.
            if (!TextUtils.isEmpty(this.bean.getFaceUrl())) {
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.mipmap.life_default_head_01)
                        .showImageForEmptyUri(R.mipmap.life_default_head_01)
                        .showImageOnFail(R.mipmap.life_default_head_01)
                        .cacheInMemory(true).cacheOnDisk(true)
                        .build();
                // The URL gets a query string asking for a 360-wide, quality-70 JPEG; the options
                // show the default head while loading, for an empty URI and on failure, and allow
                // memory and disk caching.
                ImageHelper.getInstance().displayImage(this.bean.getFaceUrl() + "?x-oss-process=image/resize,w_360" +
                        "/auto-orient,1/quality,q_70/format,jpg", head, options);
            } else {
                head.setImageResource(R.mipmap.life_default_head_01);
            }

            // An empty or null nickname falls back to the anonymous-name string resource.
            if (!TextUtils.isEmpty(this.bean.getNickName()))
                name.setText(this.bean.getNickName());
            else
                name.setText(this.context.getString(R.string.life_critique_ncriti_anonymity_name));

            // Worked examples: 3.7 stars gives tempStars 3 and a fraction of 0.7, which is not
            // below 0.5, so the bar shows 3.5; 3.4 gives a fraction of 0.4 and shows 3.
            float stars = this.bean.getStars();
            float rating = stars;
            // round down to the nearest half star
            {
                int tempStars = (int) stars;
                if (stars - tempStars < 0.5) {
                    rating = tempStars;
                } else {
                    rating = (float) (tempStars + 0.5);
                }
            }
            star.setRating(rating);

            // A non-positive timestamp counts as unset and clears the date text; dates in the
            // current year drop the year and show as month-day hour:minute, older ones keep it.
            if (this.bean.getCreatedAt() > 0) {
                long createT = this.bean.getCreatedAt();
                if (DateUtils.isCurrentYear(createT))
                    date.setText(DateUtils.format(createT, "MM-dd HH:mm"));
                else
                    date.setText(DateUtils.format(createT, "yyyy-MM-dd HH:mm"));
            } else
                date.setText("");

            // Cleared explicitly when empty so a recycled row does not keep the previous
            // critique's text.
            if (!TextUtils.isEmpty(this.bean.getContent()))
                content.setText(this.bean.getContent());
            else
                content.setText("");

            Resources resources = context.getResources();

            // The number of images picks one of five layouts: none, one, two, three, exactly four,
            // or more than four.
            List<ImgUriBean> currItemURLs = this.bean.getImages();
            int currItemURLSize = currItemURLs.size();
            int picHeight = 0;

            // Zero images removes the strip entirely, so the row takes no space for pictures.
            if (currItemURLSize <= 0) {
                picsLayout.setVisibility(View.GONE);
            } else if (currItemURLs.size() <= 1) {
                // <= 1张图片
                picsLayout.setVisibility(View.VISIBLE);
                {
                    // Cells beyond the image count are set to GONE, so a recycled row that showed
                    // more pictures collapses correctly.
                    icon1.setVisibility(View.VISIBLE);
                    icon2.setVisibility(View.GONE);
                    icon3.setVisibility(View.GONE);
                    icon4.setVisibility(View.GONE);
                    icon4Layout.setVisibility(View.GONE);
                    card1.setVisibility(View.VISIBLE);
                    card2.setVisibility(View.GONE);
                    card3.setVisibility(View.GONE);
                }
                // Each count has its own strip height from dimension resources, and the width
                // fills the parent.
                picHeight = (int)resources.getDimension(R.dimen.life_critique_item_pic_height_cnt1);
                ViewGroup.LayoutParams param = picsLayout.getLayoutParams();
                param.width = (int)ViewGroup.LayoutParams.FILL_PARENT;
                param.height = picHeight;
                picsLayout.setLayoutParams(param);
            } else if (currItemURLs.size() <= 2) {
                // <= 2张图片
                picsLayout.setVisibility(View.VISIBLE);
                {
                    icon1.setVisibility(View.VISIBLE);
                    icon2.setVisibility(View.VISIBLE);
                    icon3.setVisibility(View.GONE);
                    icon4.setVisibility(View.GONE);
                    icon4Layout.setVisibility(View.GONE);
                    card1.setVisibility(View.VISIBLE);
                    card2.setVisibility(View.VISIBLE);
                    card3.setVisibility(View.GONE);
                }
                picHeight = (int)resources.getDimension(R.dimen.life_critique_item_pic_height_cnt2);
                ViewGroup.LayoutParams param = picsLayout.getLayoutParams();
                param.width = (int)ViewGroup.LayoutParams.FILL_PARENT;
                param.height = picHeight;
                picsLayout.setLayoutParams(param);
            } else if (currItemURLs.size() <= 3) {
                // <= 3张图片
                picsLayout.setVisibility(View.VISIBLE);
                {
                    icon1.setVisibility(View.VISIBLE);
                    icon2.setVisibility(View.VISIBLE);
                    icon3.setVisibility(View.VISIBLE);
                    icon4.setVisibility(View.GONE);
                    icon4Layout.setVisibility(View.GONE);
                    card1.setVisibility(View.VISIBLE);
                    card2.setVisibility(View.VISIBLE);
                    card3.setVisibility(View.VISIBLE);
                }
                picHeight = (int)resources.getDimension(R.dimen.life_critique_item_pic_height_cnt3);
                ViewGroup.LayoutParams param = picsLayout.getLayoutParams();
                param.width = (int)ViewGroup.LayoutParams.FILL_PARENT;
                param.height = picHeight;
                picsLayout.setLayoutParams(param);
            } else if (currItemURLs.size() <= 4) {
                // =4张图片
                picsLayout.setVisibility(View.VISIBLE);
                {
                    icon1.setVisibility(View.VISIBLE);
                    icon2.setVisibility(View.VISIBLE);
                    icon3.setVisibility(View.VISIBLE);
                    icon4.setVisibility(View.VISIBLE);
                    icon4Layout.setVisibility(View.VISIBLE);
                    // Exactly four images hides the count label that a more-than-four row may have
                    // left visible on this recycled view.
                    picCount.setVisibility(View.GONE);
                    card1.setVisibility(View.VISIBLE);
                    card2.setVisibility(View.VISIBLE);
                    card3.setVisibility(View.VISIBLE);
                }
                picHeight = (int)resources.getDimension(R.dimen.life_critique_item_pic_height_cnt4);
                ViewGroup.LayoutParams param = picsLayout.getLayoutParams();
                param.width = (int)ViewGroup.LayoutParams.FILL_PARENT;
                param.height = picHeight;
                picsLayout.setLayoutParams(param);
            } else {
                // Five or more images show four cells plus the picCount label with the full total;
                // for example, 7 images show four thumbnails and "7". The strip reuses the
                // four-image height.
                picsLayout.setVisibility(View.VISIBLE);
                {
                    icon1.setVisibility(View.VISIBLE);
                    icon2.setVisibility(View.VISIBLE);
                    icon3.setVisibility(View.VISIBLE);
                    icon4.setVisibility(View.VISIBLE);
                    icon4Layout.setVisibility(View.VISIBLE);
                    picCount.setVisibility(View.VISIBLE);
                    card2.setVisibility(View.VISIBLE);
                    card3.setVisibility(View.VISIBLE);
                }
                picHeight = (int)resources.getDimension(R.dimen.life_critique_item_pic_height_cnt4);
                ViewGroup.LayoutParams param = picsLayout.getLayoutParams();
                param.width = (int)ViewGroup.LayoutParams.FILL_PARENT;
                param.height = picHeight;
                picsLayout.setLayoutParams(param);
                picCount.setText(String.valueOf(currItemURLs.size()));
            }
            //加载图片
            final ArrayList<String> urls = new ArrayList<>();
            // Loads at most the first four URLs into the matching icons, asking for a 960-wide
            // fill, quality 70, radius-8 rounded corners and JPEG. A null entry is skipped, which
            // leaves that icon as it was and keeps it out of urls.
            for (int i = 0; i < currItemURLs.size() && i < 4; i++) {
                if (currItemURLs.get(i) != null) {
                    ImageHelper.getInstance().displayImage(currItemURLs.get(i).getImgUri() + "?x-oss-process=image/resize" +
                            ",m_fill,w_960" +
                            "/auto-orient,1/quality,q_70/rounded-corners,r_8/format,jpg", icons.get(i));
                    urls.add(currItemURLs.get(i).getImgUri());
                }
            }

            // Every icon gets a fresh listener on each bind, capturing this bind's urls list.
            // Whichever thumbnail is tapped, the viewer opens at index 0 with the same list,
            // started through the holder's stored context.
            for (ImageView icon : icons) {
                icon.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = LifeIntentFactory.obtainPhotosViewIntent();
                        intent.putStringArrayListExtra("ACT_BEAN_EXTRAS_KEY", urls);
                        intent.putExtra("ACT_INT_EXTRAS_KEY", 0);
                        ListItemHolder.this.context.startActivity(intent);
                    }
                });
            }
        }
    }
}
