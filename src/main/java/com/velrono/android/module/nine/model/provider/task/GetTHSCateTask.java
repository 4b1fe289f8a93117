/*
 * Loads the 9.9 product categories for a callback adapter. getContent requests the category list
 * from the API and maps each catalog bean to a ThsCate, and onSuccess hands that list to the
 * adapter. onAnyError falls back to a category list parsed from a JSON string kept in preferences.
 * The adapter is held only weakly and is re-read in every hook, so requestStart, requestSuccess
 * and requestEnd are skipped once it has been collected. getThsCatsFromCache is static and can
 * also be used without a task.
 */
package com.velrono.android.module.nine.model.provider.task;

import android.text.TextUtils;
import android.widget.Toast;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.controller.AbstractController;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.io.VelronoApi;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.basicarc.network.requestParam.NineDotNineCatlogParam;
import com.velrono.android.basicarc.ui.activity.task.FLGenericTask;
import com.velrono.android.module.nine.model.bean.NineDotNineCatlogBean;
import com.velrono.android.module.nine.model.bean.ThsCate;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 获取9.9的商品分类
 */
@NBSInstrumented
public class GetTHSCateTask extends FLGenericTask<List<ThsCate>> {


    /**
     * Weak so a running task does not keep the adapter alive; every use must null-check get() and
     * drop the notification when it returns null.
     */
    private WeakReference<AbstractController.IAdapter> cbReference;

    public GetTHSCateTask(
            AbstractController.IAdapter cb) {
        super(VelronoApplication.instance);
        this.cbReference = new WeakReference<AbstractController.IAdapter>(cb);
    }

    @Override
    protected void onTaskBegin() {
        AbstractController.IAdapter callback = cbReference.get();
        if (callback != null) {
            callback.requestStart();
        }
    }

    @Override
    protected List<ThsCate> getContent() throws HttpException {
        NineDotNineCatlogParam param = new NineDotNineCatlogParam(ctx);
        param.setApi("http://m.api.deals.example/app/v1/9/cats.htm");
        List<NineDotNineCatlogBean> list = VelronoApi.getInstance(ctx).getNineDotNineCatolog(param);

        List<ThsCate> thsCateList = new ArrayList<ThsCate>();

        // A null list from the API still yields an empty list rather than null, so onSuccess
        // always receives a list.
        if (list != null) {
            for (NineDotNineCatlogBean bean : list) {
                thsCateList.add(ThsCate.thsCateAdapter(bean));
            }
        }
        return thsCateList;
    }

    @Override
    protected void onSuccess(List<ThsCate> result) {
        AbstractController.IAdapter callback = cbReference.get();
        if (callback != null) {
            callback.requestSuccess(result);
        }
    }

    @Override
    public void onAnyError(int code, String msg) { //请求失败，则直接取缓存中的分类商品
        // getThsCatsFromCache returns a list on every path, so the adapter gets requestSuccess
        // even when nothing is cached, just with an empty list. msg is passed along so the cache
        // reader can toast it when the fallback turns out empty.
        List<ThsCate> cache = getThsCatsFromCache(msg);
        if (cache != null) {
            AbstractController.IAdapter callback = cbReference.get();
            if (callback != null) {
                callback.requestSuccess(cache);
            }
        }
    }

    @Override
    protected void onTaskFinished() {
        AbstractController.IAdapter callback = cbReference.get();
        if (callback != null) {
            callback.requestEnd();
        }

    }

    /**
     * Reads the stored categories string, expecting a JSON object with a "cats" array, and maps
     * each entry to ThsCate. Returns an empty list, never null, when nothing is stored or parsing
     * fails, so callers need no null check.
     */
    public static List<ThsCate> getThsCatsFromCache(String msg) {
        String catsStr = VelronoPerference.getString(VelronoApplication.instance, "null_nullCatsCache", "");
        List<ThsCate> output = new ArrayList<ThsCate>();
        if (!TextUtils.isEmpty(catsStr)) {
            JSONObject jsonObject;
            try {
                jsonObject = NBSJSONObjectInstrumentation.init(catsStr);
                List<NineDotNineCatlogBean> cateList = NineDotNineCatlogBean
                        .parseArray(jsonObject.optJSONArray("cats"));
                if (cateList != null) {
                    for (NineDotNineCatlogBean bean : cateList) {
                        output.add(ThsCate.thsCateAdapter(bean));
                    }
                }
                // A stored string with no usable categories, for example {"cats":[]}, leaves
                // output empty, so the error message is shown to the user instead.
                if (output.size() == 0) {
                    if (!TextUtils.isEmpty(msg)) {
                        Toast.makeText(VelronoApplication.instance,msg, Toast.LENGTH_LONG).show();
                    }
                }
            } catch (HttpException e) {
                e.printStackTrace();
                if (!TextUtils.isEmpty(msg)) {
                    Toast.makeText(VelronoApplication.instance,msg, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                // Malformed stored JSON is only logged: no toast is shown and the empty list is
                // returned.
                e.printStackTrace();
            }
        }
        return output;
    }

}
