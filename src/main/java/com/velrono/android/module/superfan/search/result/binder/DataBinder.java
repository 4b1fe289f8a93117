package com.velrono.android.module.superfan.search.result.binder;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velrono.android.basicarc.util.imageloader.implement.IDataSourceInterceptor;

/**
 * Binds one kind of data to the row view of a result list; the interceptor tells whether images
 * may come from the network now (a fast fling takes them from the caches only).
 */
public interface DataBinder {

    void bindData(BaseViewHolder holder, Object data, IDataSourceInterceptor interceptor);

    /**
     * Shows the row's images again, once a fast fling has stopped.
     */
    void refreshImage(BaseViewHolder holder, Object data, IDataSourceInterceptor interceptor);
}
