package com.velrono.android.module.scripts;

import com.velrono.android.basicarc.model.bean.JsonDataObject;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.module.dynamic.ScriptFiles;

import java.io.Serializable;

import org.json.JSONObject;

public class FixScript extends BaseScript implements Serializable {

    private static final long serialVersionUID1 = 404981997782768454L;
    private int revision;

    @Override
    public JsonDataObject initFromJsonObject(JSONObject object)
            throws HttpException {
        return fromJson(object);
    }

    public FixScript(JSONObject jsonObj) throws HttpException {
        super(jsonObj);
    }

    public FixScript(String jsonStr) throws HttpException {
        super(jsonStr);
    }


    public FixScript fromJson(JSONObject jsonObj) throws HttpException {
        super.initFromJsonObject(jsonObj);
        revision = jsonObj.optInt("e");
        return this;
    }

    public int getRevision() {
        return revision;
    }

    @Override
    void prepareFile() {
        String fileName = "dynamic.jar";
        setFileName(fileName);
    }

    @Override
    public BaseScript findUpdate() {
    	BaseScript finalScript = this;
        setDirKey("fix");
        FixScript oldFix = (FixScript) ScriptFiles.readObject(ScriptFiles.getScriptInfoPath("fix"));
        if (oldFix != null) {
            String oldFixV = oldFix.getVersion();
            String newFixV = getVersion();
            if (Utils.isStringEqual(oldFixV, newFixV)) {
                finalScript = null;
            }
        }
        return finalScript;
    }
}
