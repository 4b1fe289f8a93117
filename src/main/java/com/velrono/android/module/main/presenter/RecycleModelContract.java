package com.velrono.android.module.main.presenter;

import java.util.List;

/**
 * One loaded page of the home feed, as the footer and the list see it.
 */
public interface RecycleModelContract {

    boolean isFirstPage();

    /** The items of this page (null when the page had none). */
    List getCurrentProductsList();

    boolean hasMore();
}
