/*
 * Syncs mapping rules from the server, keyed by a version string kept in the "ifanlicv"
 * preference, and publishes them to VelronoApplication.ifanliMappings. getContent sends the stored
 * version, plus the user id when the OAuth session is valid. It then saves the returned version
 * and the "ifanli_open" flag. onSuccess replaces the global map with any non-empty rules, or
 * clears it when the version changed and no rules came back. onTaskFinished falls back to parsing
 * the cached "ifanli_mapping" string while the global map is still empty, then tells the optional
 * listener it finished.
 */
package com.velrono.android.module.asynctask;

import android.content.Context;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.model.bean.MappingRule;
import com.velrono.android.basicarc.model.bean.MappingRuleList;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.io.VelronoApi;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.basicarc.network.requestParam.GetMappingRuleParam;
import com.velrono.android.basicarc.ui.activity.task.FLAsyncTask;
import com.velrono.android.basicarc.ui.activity.task.FLGenericTask;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.basicarc.util.Utils;

import java.util.Map;

public class GetMappingRulesTask extends FLGenericTask<MappingRuleList> {
    private ITaskListener listener;
    /**
     * The version sent with the request. onSuccess compares it with the returned version. Starts
     * empty.
     */
    private String lastIfanlicv = "";

    public GetMappingRulesTask(Context ctx) {
        // Both constructors run at background thread priority. This one has no listener, so
        // onFinish is never sent.
        super(ctx, FLAsyncTask.THREAD_PRIORITY_BACKGROUND);
    }

    public GetMappingRulesTask(Context ctx, ITaskListener listener) {
        super(ctx, FLAsyncTask.THREAD_PRIORITY_BACKGROUND);
        this.listener = listener;
    }

    @Override
    protected MappingRuleList getContent() throws HttpException {
        GetMappingRuleParam param = new GetMappingRuleParam(ctx);
        param.setChnid(VelronoConfig.APP_MARKET_ID);
        String ifanlicv = VelronoPerference.getString(ctx, "ifanlicv","");
        param.setIfanlicv(ifanlicv);
        // Captured before the request, because the preference is overwritten below once rules
        // arrive.
        lastIfanlicv = ifanlicv;
        // The uid is added only for a valid session. Otherwise the request carries no user id.
        if (Utils.isUserOAuthValid()) {
            param.setUid("" + VelronoApplication.userAuthdata.id);
        }
        param.setApi("http://m.api.rebate.example/app/v1/protocol/imapping.htm");

        // Any exception from the call or the preference writes is swallowed, so the method returns
        // whatever rules holds at that point, possibly null.
        MappingRuleList rules = null;
        try {
            rules = VelronoApi.getInstance(ctx).getMappingRules(param);
            if (rules != null) {
                // Read before the returned version replaces it two lines down, so it still holds
                // the version that was sent.
                String lastCv = VelronoPerference.getString(ctx, "ifanlicv", "");
                Map<String, MappingRule> ruleMap = rules.getRules();
                VelronoPerference.saveString(ctx, "ifanlicv", rules.getIfanlicv());
                VelronoPerference.saveInt(ctx, "ifanli_open", rules.getOpen());
                // the cached mappings are cleared when the version changed and no rules came back
                if ((ruleMap == null || ruleMap.size() == 0) && !lastCv.equals(rules.getIfanlicv())) {
                    // For example, stored "3" with returned "4" and no rules clears the cache,
                    // while returned "3" with no rules keeps it.
                    VelronoPerference.saveString(ctx, "ifanli_mapping", "");
                }
            }
        } catch (Exception e) {
        }

        return rules;
    }

    @Override
    protected void onSuccess(MappingRuleList result) {
        if (result != null) {
            String lastCv = lastIfanlicv;
            Map<String, MappingRule> ruleMap = result.getRules();
            // Non-empty rules always replace the in-memory map.
            if (ruleMap != null && ruleMap.size() > 0)
                VelronoApplication.ifanliMappings = ruleMap;
            else {
                // For example, lastIfanlicv "3" with returned "3" and no rules leaves the current
                // map, while returned "4" sets it to null.
                if (!lastCv.equals(result.getIfanlicv()))
                    VelronoApplication.ifanliMappings = null;
            }
        }
    }

    @Override
    protected void onAnyError(int error, String errorMessage) {

    }

    @Override
    protected void onTaskBegin() {

    }

    @Override
    protected void onTaskFinished() {
        // With no rules in memory, the cached string is the fallback source.
        if (VelronoApplication.ifanliMappings == null || VelronoApplication.ifanliMappings.size() == 0) {
            String localStr = VelronoPerference.getString(ctx, "ifanli_mapping", "");
            if (!TextUtils.isEmpty(localStr)) {
                try {
                    // A parse failure is caught below and leaves ifanliMappings unchanged.
                    MappingRuleList local = MappingRuleList.streamParse(localStr);
                    VelronoApplication.ifanliMappings = local.getRules();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The listener is told only of finishing. Success and error are never forwarded to it.
        if (listener != null) {
            listener.onFinish();
        }
    }
}
