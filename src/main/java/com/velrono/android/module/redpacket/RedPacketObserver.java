package com.velrono.android.module.redpacket;

/**
 * A page that may show the red packet, asked before it is shown over the page.
 */
public interface RedPacketObserver {

    /** True when nothing else (interstitial, splash) is over the page now. */
    boolean shouldRedPacketShow();

    boolean shouldShowInterstitialPopUp();
}
