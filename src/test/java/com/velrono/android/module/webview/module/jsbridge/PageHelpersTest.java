package com.velrono.android.module.webview.module.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.webkit.WebView;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.module.webview.TestPages;
import com.velrono.android.module.webview.ui.activity.BrowserThridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;

/**
 * The page helpers a page reaches through the bridge: "useInternalBrowser" sets the
 * page's DispatcherDataBean so links to other apps stay closed; "openAdrb" with upload picks a
 * contact and uploads it encrypted and signed (UploadAddressBookUtils) before answering the page.
 */
@RunWith(BackendTestRunner.class)
public class PageHelpersTest {

    @Test
    public void internalBrowserOptionKeepsOtherAppsClosed() throws Exception {
        String link = "othershop://item/5";
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.othershop";
        app.activityInfo.name = "com.othershop.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), app);
        BrowserThridActivity page = TestPages.open("/h5/sale.html");
        TestPages.navigate(page, link);
        Intent other = shadowOf(page).getNextStartedActivity();
        assertNotNull(other);
        assertEquals(link, other.getDataString());

        send(page, "{\"action\":\"register\",\"data\":{\"modules\":[\"useInternalBrowser\"]},\"cb\":\"r\",\"cd\":\"1\"}");
        send(page, "{\"action\":\"useInternalBrowser\",\"data\":{\"options\":3},\"cb\":\"u\",\"cd\":\"2\"}");
        assertTrue(TestPages.navigate(page, link));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void pickedContactIsUploadedAndAnswered() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        TestPages.signIn();
        BrowserThridActivity page = TestPages.open("/h5/sale.html");
        send(page, "{\"action\":\"register\",\"data\":{\"modules\":[\"openAdrb\"]},\"cb\":\"r\",\"cd\":\"1\"}");
        send(page, "{\"action\":\"openAdrb\",\"data\":{\"cab\":1},\"cb\":\"onContact\",\"cd\":\"c9\"}");

        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/data/7")));
        assertTrue(TestPages.await(() -> String.valueOf(TestPages.lastJs(page)).startsWith("javascript:onContact("), 15000));
        String js = TestPages.lastJs(page);
        assertTrue(js, js.contains("\"code\":1") && js.contains("\"phone\":\"13800000000\"") && js.contains("\"cd\":\"c9\""));
    }

    /** An input box closed with Back answers the page with the cancel code. */
    @Test
    public void cancelledInputBoxAnswersThePage() throws Exception {
        BrowserThridActivity page = TestPages.open("/h5/sale.html");
        send(page, "{\"action\":\"register\",\"data\":{\"modules\":[\"inputtext\"]},\"cb\":\"r\",\"cd\":\"1\"}");
        send(page, "{\"action\":\"inputtext\",\"data\":{\"title\":\"Note\"},\"cb\":\"onInput\",\"cd\":\"c5\"}");
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        String js = TestPages.lastJs(page);
        assertTrue(js, js.startsWith("javascript:onInput(") && js.contains("\"code\":210") && js.contains("\"cd\":\"c5\""));
    }

    private static void send(BrowserThridActivity page, String request) throws Exception {
        WebView view = TestPages.webView(page);
        Object bridge = shadowOf(view).getJavascriptInterface("FLJSBridgeHandler");
        Method send = bridge.getClass().getMethod("send", String.class);
        send.setAccessible(true);
        send.invoke(bridge, request);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** The device's contacts: one person. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Lin Mei", "13800000000"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
