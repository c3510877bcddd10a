/*
 * Callback that fills a view holder of type K from one item of type T.
 */
package com.xh.baselibrary.listener;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public interface OnConvertListener <T, K extends BaseViewHolder> {
    void convert(K helper, T item);
}
