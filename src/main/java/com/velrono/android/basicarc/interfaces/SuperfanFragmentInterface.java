package com.velrono.android.basicarc.interfaces;

/**
 * A page of the superfan area.
 */
public interface SuperfanFragmentInterface {

    void setFragmentScollListener(FragmentScollListener listener);

    /** Told how the page scrolls. */
    interface FragmentScollListener {
    }
}
