package com.calvenor.function.common.adapter;

import android.content.Context;

import com.calvenor.function.cate.bean.CateLikesItemNewBean;
import com.calvenor.function.cate.bean.LifeSfDetailsBean;
import com.calvenor.function.common.BeanClickListener;
import com.calvenor.function.common.ShopItemClickListener;

import java.util.List;

/**
 * "Guess you like" store rows of the older screens: the rows of LifeLikesAdapter, with the click handed to a
 * BeanClickListener.
 */
public class LikesAdapter extends LifeLikesAdapter {

    public LikesAdapter(Context context, List<CateLikesItemNewBean> beans, final BeanClickListener listener) {
        super(context, beans, new ShopItemClickListener() {
            @Override
            public void onItemClick(LifeSfDetailsBean info) {
                if (listener != null) {
                    listener.onBeanClick(info);
                }
            }
        });
    }
}
