package com.velrono.android.module.webview.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.lib.R;
import com.velrono.android.module.webview.TestPages;
import com.velrono.android.module.webview.ui.activity.BrowserThridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The share sheet: a page's chooser share (type 2) opens SfSharePopUp with its channels;
 * picking WeChat for an image-only share (options bit 1) downloads the item's image through
 * ShareToWeixinHepler and hands it to ShareFromH5Util, whose WeChat share fails as not installed.
 */
@RunWith(BackendTestRunner.class)
public class ShareFromH5Test {

    @Test
    public void chooserImageShareToWeixinFails() throws Exception {
        VelronoApplication.mainFlag = true;
        BrowserThridActivity page = TestPages.open("/h5/sale.html");
        String img = System.getProperty(com.velrono.backend.BackendServer.PROPERTY) + "/img/p1005.png";
        assertTrue(TestPages.navigate(page, "ifanliniu://m.mall.example/app/share?type=2&target=wx_session,weibo,copy"
                + "&title=Sale&content=Great%20deal&options=2&cd=c3&img=" + Uri.encode(img)));

        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(sheet);
        View content = sheet.getContentView();
        assertEquals(page.getString(R.string.weixin_friends), ((TextView) content.findViewById(R.id.tv_share1_1)).getText().toString());
        assertEquals(page.getString(R.string.share_copy), ((TextView) content.findViewById(R.id.tv_share1_3)).getText().toString());
        content.findViewById(R.id.item1_1).performClick();
        ShadowLooper.idleMainLooper();

        String fail = page.getString(R.string.share_tips_fail);
        assertTrue(TestPages.await(() -> fail.equals(toastText()), 15000));
    }

    /** Picking Alipay, which the image share has no channel for, for an image-only share fails with the toast. */
    @Test
    public void imageShareToUnmappedChannelFails() throws Exception {
        VelronoApplication.mainFlag = true;
        BrowserThridActivity page = TestPages.open("/h5/sale.html");
        String img = System.getProperty(com.velrono.backend.BackendServer.PROPERTY) + "/img/p1005.png";
        assertTrue(TestPages.navigate(page, "ifanliniu://m.mall.example/app/share?type=2&target=zfb_session,copy"
                + "&title=Sale&content=Great%20deal&options=2&cd=c4&img=" + Uri.encode(img)));

        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        content.findViewById(R.id.item1_1).performClick();
        ShadowLooper.idleMainLooper();

        String fail = page.getString(R.string.share_tips_fail);
        assertTrue(TestPages.await(() -> fail.equals(toastText()), 15000));
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return null;
        }
        TextView text = (TextView) ((android.view.ViewGroup) toast.getView()).getChildAt(0);
        return text.getText().toString();
    }
}
