package com.velrono.android.basicarc.interfaces;

/**
 * One item of a RecyclerView page, as the presenter hands it to the view.
 */
public interface RecycleItemContract {
}
