/*
 * Feeds a RecyclerView with the same critique row layout, driven by user-praise item beans.
 * onCreateViewHolder inflates a row and wraps it in a CritiqueViewHolder, which looks up the row's
 * widgets once in its constructor. onBindViewHolder hands the item at that position to bindData.
 * bindData fills the avatar, name, half-step rating, date and text, wires each of four thumbnails
 * to open a photo viewer at its own index, and sizes the picture strip by image count. It loads at
 * most four images.
 */
package com.calvenor.function.common.adapter;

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
import com.calvenor.function.common.bean.RspUserPraiseBean;
import com.calvenor.utils.ImageHelper;
import com.calvenor.widgets.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Declared with the raw ViewHolder type, so onBindViewHolder casts; the cast holds because
 * onCreateViewHolder only ever creates CritiqueViewHolder.
 */
public class CritiqueRecyclerAdapter extends RecyclerView.Adapter
{
    /**
     * May be null; getItemCount reports zero rows in that case, so onBindViewHolder is not
     * reached.
     */
    private List<RspUserPraiseBean.RspUserPraiseItemBean> items;

    /**
     * Passed into every bindData call, where it resolves resources and starts the photo viewer.
     */
    private Context context;

    private LayoutInflater inflater;

    public CritiqueRecyclerAdapter(Context context, List<RspUserPraiseBean.RspUserPraiseItemBean> items)
    {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated against the parent without attaching, so the root's XML layout params are built
        // for the RecyclerView while RecyclerView still adds the view itself.
        View itemView = inflater.inflate(R.layout.life_critique_list_item_ly, parent, false);
        CritiqueViewHolder viewHolder = new CritiqueViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Positions come from the RecyclerView and stay below getItemCount, so get stays in range
        // while the list is unchanged between notifications.
        RspUserPraiseBean.RspUserPraiseItemBean currItem = items.get(position);
        ((CritiqueViewHolder)holder).bindData(context, currItem);
    }

    @Override
    public int getItemCount()
    {
        return items == null ? 0 : items.size();
    }

    /**
     * Caches one row's widgets for its whole life; holds no bean, since bindData captures the bean
     * in its listeners instead.
     */
    public static class CritiqueViewHolder extends RecyclerView.ViewHolder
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

        FrameLayout icon4Layout;

        CardView card1;

        CardView card2;

        CardView card3;

        TextView picCount;

        List<ImageView> icons;

        public CritiqueViewHolder(View itemView)
        {
            super(itemView);
            // Widget lookup happens once per holder here, not on every bind.
            initViews(itemView);
        }

        public void initViews(View view)
        {
            head = (CircleImageView)view.findViewById(R.id.life_critique_list_item_head);
            name = (TextView)view.findViewById(R.id.life_critique_list_item_name);
            star = (RatingBar)view.findViewById(R.id.life_critique_list_item_star);
            date = (TextView)view.findViewById(R.id.life_critique_list_item_date);
            content = (TextView)view.findViewById(R.id.life_critique_list_item_content);
            shopName = (TextView)view.findViewById(R.id.life_critique_list_item_shopname);

            picsLayout = (LinearLayout)view.findViewById(R.id.life_critique_list_item_pics_ly);

            icon1 = (ImageView)view.findViewById(R.id.life_critique_list_item_icon1);
            card1 = (CardView)view.findViewById(R.id.card_1);
            card2 = (CardView)view.findViewById(R.id.card_2);
            card3 = (CardView)view.findViewById(R.id.card_3);

            icon2 = (ImageView)view.findViewById(R.id.life_critique_list_item_icon2);
            icon3 = (ImageView)view.findViewById(R.id.life_critique_list_item_icon3);
            icon4 = (ImageView)view.findViewById(R.id.life_critique_list_item_icon4);
            picCount = (TextView)view.findViewById(R.id.life_critique_list_item_pic_cnt);
            icon4Layout = (FrameLayout)view.findViewById(R.id.life_critique_list_item_icon4_ly);

            // The thumbnails in display order; bindData puts the i-th URL into icons.get(i), so
            // this order must match the layout's cells.
            icons = new ArrayList<ImageView>();
            icons.add(icon1);
            icons.add(icon2);
            icons.add(icon3);
            icons.add(icon4);
        }

        /**
         * Every widget is set on each call, because a holder is rebound to a different item
         * whenever RecyclerView reuses it.
         */
        public void bindData(final Context context, final RspUserPraiseBean.RspUserPraiseItemBean bean)
        {
            // With a face URL the avatar loads asynchronously as a 360-wide, quality-70 JPEG,
            // falling back to the default head while loading, for an empty URI and on failure.
            // Without a URL the default is set directly.
            if (!TextUtils.isEmpty(bean.getFaceUrl())) {
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.mipmap.life_default_head_01)
                        .showImageForEmptyUri(R.mipmap.life_default_head_01)
                        .showImageOnFail(R.mipmap.life_default_head_01)
                        .cacheInMemory(true).cacheOnDisk(true)
                        .build();
                ImageHelper.getInstance().displayImage(bean.getFaceUrl() + "?x-oss-process=image/resize,w_360" +
                        "/auto-orient,1/quality,q_70/format,jpg", head, options);

            } else {
                head.setImageResource(R.mipmap.life_default_head_01);
            }

            // An empty or null nickname falls back to the anonymous-name string resource.
            if (!TextUtils.isEmpty(bean.getNickName()))
                name.setText(bean.getNickName());
            else
                name.setText(context.getString(R.string.life_critique_ncriti_anonymity_name));

            // Worked examples: 4.5 stars gives tempStars 4 and a fraction of 0.5, which is not
            // below 0.5, so the bar shows 4.5; 2.49 gives a fraction of 0.49 and shows 2.
            float stars = bean.getStars();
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

            // The creation time is a Date here; null clears the text. Dates in the current year
            // show as month-day hour:minute, older ones include the year.
            if (bean.getCreateAt() != null) {
                long createT = bean.getCreateAt().getTime();
                if (DateUtils.isCurrentYear(createT))
                    date.setText(DateUtils.format(createT, "MM-dd HH:mm"));
                else
                    date.setText(DateUtils.format(createT, "yyyy-MM-dd HH:mm"));
            } else
                date.setText("");

            // Cleared explicitly when empty so a reused holder does not show the previous item's
            // text.
            if (!TextUtils.isEmpty(bean.getContent()))
                content.setText(bean.getContent());
            else
                content.setText("");

            // Each icon opens the viewer with the full image list and its own position, 0 to 3, so
            // the tapped picture shows first. The listeners are replaced on every bind and capture
            // the final bean. The cast requires getImgUrlList to return an actual ArrayList,
            // because putStringArrayListExtra takes only that type.
            icon1.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = LifeIntentFactory.obtainPhotosViewIntent();
                    intent.putStringArrayListExtra("ACT_BEAN_EXTRAS_KEY", (ArrayList)bean.getImgUrlList());
                    intent.putExtra("ACT_INT_EXTRAS_KEY", 0);
                    context.startActivity(intent);
                }
            });

            // Same as the first icon, but the viewer starts at index 1.
            icon2.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = LifeIntentFactory.obtainPhotosViewIntent();
                    intent.putStringArrayListExtra("ACT_BEAN_EXTRAS_KEY", (ArrayList)bean.getImgUrlList());
                    intent.putExtra("ACT_INT_EXTRAS_KEY", 1);
                    context.startActivity(intent);
                }
            });

            // Same as the first icon, but the viewer starts at index 2.
            icon3.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = LifeIntentFactory.obtainPhotosViewIntent();
                    intent.putStringArrayListExtra("ACT_BEAN_EXTRAS_KEY", (ArrayList)bean.getImgUrlList());
                    intent.putExtra("ACT_INT_EXTRAS_KEY", 2);
                    context.startActivity(intent);
                }
            });

            // Same as the first icon, but the viewer starts at index 3, also when the strip shows
            // a count label for five or more images.
            icon4.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = LifeIntentFactory.obtainPhotosViewIntent();
                    intent.putStringArrayListExtra("ACT_BEAN_EXTRAS_KEY", (ArrayList)bean.getImgUrlList());
                    intent.putExtra("ACT_INT_EXTRAS_KEY", 3);
                    context.startActivity(intent);
                }
            });

            Resources resources = context.getResources();
            // The size of this list picks the strip layout below; an empty list hides the strip.
            List<String> currItemURLs = bean.getImgUrlList();
            int currItemURLSize = currItemURLs.size();
            int picHeight = 0;

            if (currItemURLSize <= 0) {
                picsLayout.setVisibility(View.GONE);
            } else if (currItemURLs.size() <= 1) {
                // <= 1张图片
                picsLayout.setVisibility(View.VISIBLE);
                {
                    // Cells beyond the image count are set to GONE, so a reused holder that showed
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
                    card1.setVisibility(View.VISIBLE);
                    card2.setVisibility(View.VISIBLE);
                    card3.setVisibility(View.VISIBLE);
                    // Exactly four images hides the count label that a more-than-four item may
                    // have left visible on this reused holder.
                    picCount.setVisibility(View.GONE);
                }
                picHeight = (int)resources.getDimension(R.dimen.life_critique_item_pic_height_cnt4);
                ViewGroup.LayoutParams param = picsLayout.getLayoutParams();
                param.width = (int)ViewGroup.LayoutParams.FILL_PARENT;
                param.height = picHeight;
                picsLayout.setLayoutParams(param);
            } else {
                // Five or more images show four cells plus picCount with the total; for example, 9
                // images show four thumbnails and "9". The strip reuses the four-image height.
                picsLayout.setVisibility(View.VISIBLE);
                {
                    icon1.setVisibility(View.VISIBLE);
                    icon2.setVisibility(View.VISIBLE);
                    icon3.setVisibility(View.VISIBLE);
                    icon4.setVisibility(View.VISIBLE);
                    icon4Layout.setVisibility(View.VISIBLE);
                    card2.setVisibility(View.VISIBLE);
                    card3.setVisibility(View.VISIBLE);
                    picCount.setVisibility(View.VISIBLE);
                }
                picHeight = (int)resources.getDimension(R.dimen.life_critique_item_pic_height_cnt4);
                ViewGroup.LayoutParams param = picsLayout.getLayoutParams();
                param.width = (int)ViewGroup.LayoutParams.FILL_PARENT;
                param.height = picHeight;
                picsLayout.setLayoutParams(param);
                picCount.setText(String.valueOf(currItemURLs.size()));
            }
            //加载图片
            for (int i = 0; i < currItemURLs.size() && i < 4; i++) {
                // Only the first four URLs are loaded, and an empty or null entry is skipped,
                // leaving that icon as it was. The clicked index still refers to the full list, so
                // the viewer's positions line up with the URLs even past a skipped entry.
                if (TextUtils.isEmpty(currItemURLs.get(i)))
                    continue;
                // Each image is requested as a 1080-wide, quality-70 JPEG through the query string
                // appended to its URL.
                ImageHelper.getInstance().displayImage(currItemURLs.get(i) + "?x-oss-process=image/resize" +
                        ",w_1080" +
                        "/auto-orient,1/quality,q_70/format,jpg", icons.get(i));
            }
        }
    }
}
