/*
 * Renders purchase-notice rows for a BaseQuickAdapter: convert casts each item to
 * GoodsBuyNoticeListBean, and convertNotice writes its title and content into the row's two text
 * views.
 */
package com.calvenor.function.industry.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvenor.R;
import com.calvenor.function.industry.bean.ProductDetailBean;

import java.util.List;

public class PurchaseNoticeAdapter extends BaseQuickAdapter {
    public PurchaseNoticeAdapter(int cate_notices_item_ly, List arrayList) {
        super(cate_notices_item_ly, arrayList);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Any other item type fails at this cast.
        convertNotice(helper, (ProductDetailBean.InfoBean.GoodsBuyNoticeListBean) item);
    }

    protected void convertNotice(BaseViewHolder helper, final ProductDetailBean.InfoBean.GoodsBuyNoticeListBean item) {
        helper.setText(R.id.cate_notices_item_name, item.getTitle());
        helper.setText(R.id.cate_notices_item_content, item.getContent());
    }
}
