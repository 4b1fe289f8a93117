package com.velrono.android.basicarc.network.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Bundle;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.basicarc.network.http.body.MultipartBody;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Collections;

import okhttp3.MediaType;

/**
 * Each of the engine's three transports gets with query parameters, posts a form and a
 * multipart body to the server and hands back its answer; a missing page is an HttpException.
 */
@RunWith(BackendTestRunner.class)
public class VelronoHttpEngineTest {

    @Test
    public void everyTransportGetsAndPosts() throws Exception {
        VelronoHttpEngine[] engines = {VelronoHttpEngine.getHttpUrlConnectionInstance(),
                VelronoHttpEngine.getApacheInstance(), VelronoHttpEngine.getHttpsUrlConnectionInstance()};
        for (VelronoHttpEngine engine : engines) {
            JSONObject time = new JSONObject(engine.httpGet("http://m.api.mall.example/app/v1/systemtime.htm",
                    Collections.singletonMap("t", "1")));
            assertTrue(time.getJSONObject("data").getLong("ms") > 0);

            Bundle form = new Bundle();
            form.putString("token", "tok en&1");
            form.putString("type", "um");
            JSONObject token = new JSONObject(engine.httpPost("http://m.api.shop.example/app/v1/push/token.htm", form));
            assertEquals("tok en&1", token.getJSONObject("data").getString("token"));

            MultipartBody body = new MultipartBody.Builder()
                    .addFormDataPart("image", "a.jpg", MediaType.parse("image/jpeg"), new byte[]{1, 2, 3}).build();
            JSONObject image = new JSONObject(engine.httpPost("http://m.api.mall.example/app/v1/upimage.htm",
                    Collections.singletonMap("ud", "u1"), body));
            assertEquals("u1", image.getString("ud"));

            try {
                engine.httpGet("http://m.api.mall.example/no/such/page.htm", null);
                fail("a missing page is an error");
            } catch (HttpException expected) {
                // the engine reports the server's refusal
            }
        }
    }

    @Test
    public void multipartPartsCarryChineseTextAsUtf8() throws Exception {
        MultipartBody body = new MultipartBody.Builder().addFormDataPart("content", "价格不对")
                .addFormDataPart("image", "截图.jpg", MediaType.parse("image/jpeg"), new byte[]{1}).build();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        body.writeTo(new DataOutputStream(out));
        String sent = new String(out.toByteArray(), "UTF-8");
        assertTrue(sent, sent.contains("\r\n\r\n价格不对\r\n"));
        assertTrue(sent, sent.contains("filename=\"截图.jpg\""));
    }
}
