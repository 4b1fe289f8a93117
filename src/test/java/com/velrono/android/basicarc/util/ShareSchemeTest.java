package com.velrono.android.basicarc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.module.webview.TestPages;
import com.velrono.android.module.webview.ui.activity.BrowserThridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/**
 * A page's share link (/app/share) goes through the router to processShareScheme:
 * "copy" puts the text on the clipboard; WeChat, not on the device, is refused.
 */
@RunWith(BackendTestRunner.class)
public class ShareSchemeTest {

    @Test
    public void pageShareCopiesTextAndWeixinIsNotInstalled() throws Exception {
        VelronoApplication.mainFlag = true;
        BrowserThridActivity page = TestPages.open("/h5/sale.html");
        assertTrue(TestPages.navigate(page, "ifanliniu://m.mall.example/app/share?type=1&target=copy&content=Great%20deal&cd=c1"));
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Great deal", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        TestPages.navigate(page, "ifanliniu://m.mall.example/app/share?type=1&target=wx_session&title=Sale&content=Great%20deal&contenturl="
                + "http%3A%2F%2Fm.mall.example%2Fsale&cd=c2");
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
