/*
 * Sends one API request with VelronoApi on a worker thread and reports the outcome to a
 * RequestListener. doInBackground calls onCompleteBackground on that thread only for statuscode 1.
 * Any exception is stored in cause and the result is set to null. onPostExecute then runs on the
 * main thread and calls onError for a stored cause or for a status other than 1, wrapping the
 * message in FLException; otherwise it calls onComplete. The task is started through the execute
 * methods inherited from FLAsyncTask.
 */
package com.velrono.android.basicarc.ui.activity.task;

import android.content.Context;

import com.velrono.android.basicarc.network.http.FLException;
import com.velrono.android.basicarc.network.http.VelronoMsg;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.io.VelronoApi;
import com.velrono.android.basicarc.network.io.RequestListener;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * api异步请求
 *
 */
@Deprecated
public class FLGenericTask2 extends FLAsyncTask<VelronoMsg> {

    protected HttpException cause;
    private Context ctx;
    private String url;
    private ArrayList<BasicNameValuePair> params;
    private RequestListener listener;
    /**
     * Left false by the four-argument constructor.
     */
    private boolean needAuth;

    /**
     * api请求方式
     */
    public FLGenericTask2(Context ctx, String url, ArrayList<BasicNameValuePair> params, RequestListener listener) {
        this.ctx = ctx;
        this.url = url;
        this.params = params;
        this.listener = listener;
    }

    public FLGenericTask2(Context ctx, String url, ArrayList<BasicNameValuePair> params, boolean needAuth, RequestListener listener) {
        this.ctx = ctx;
        this.url = url;
        this.params = params;
        this.listener = listener;
        this.needAuth = needAuth;
    }


    @Override
    protected VelronoMsg doInBackground(Void... params) {
        VelronoMsg msg = null;
        try {
            VelronoApi api = new VelronoApi(ctx);
            msg = api.request(ctx, url, this.params, needAuth);
            if (msg.statuscode == 1) {
                listener.onCompleteBackground(msg);
            }
        } catch (HttpException e) {
            e.printStackTrace();
            cause = e;
            msg = null;
        } catch (Exception e) {
            // Wraps any non-HTTP exception in HttpException so onPostExecute has one error path.
            cause = new HttpException(e);
            msg = null;
        }

        return msg;
    }

    @Override
    protected void onPostExecute(VelronoMsg result) {
        // Checked first because the result is null whenever cause is set.
        if (cause != null) {
            cause.printStackTrace();
            listener.onError(cause);
        } else if (result.statuscode != 1) {
            cause = new FLException(result.msg);
            listener.onError(cause);
        } else {
            listener.onComplete(result);
        }
    }

}
