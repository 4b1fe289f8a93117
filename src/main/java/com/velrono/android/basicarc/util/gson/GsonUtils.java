/*
 * Wraps the shared GsonHelper instance so that JSON parse and serialize failures are logged under
 * the "gson" tag and come back as a null result instead of being thrown. Callers must therefore
 * treat null as either a failed conversion or a real JSON null.
 */
package com.velrono.android.basicarc.util.gson;

import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.basicarc.util.exlibs.GsonHelper;

import java.lang.reflect.Type;

public class GsonUtils
{

    /**
     * Any exception during parsing is caught, so a malformed string and a literal JSON null both
     * give null to the caller.
     */
    public static <T> T fromJson(String json, Class<T> classOfT)
    {
        T result = null;
        try
        {
            result = GsonHelper.getInstance().fromJson(json, classOfT);
        }
        catch (Exception e)
        {
            VelronoLog.e("gson", e.getMessage(), e);
        }
        return result;
    }
    
    /**
     * Overload for targets that a plain Class cannot describe, such as parameterized types; errors
     * give null in the same way.
     */
    public static <T> T fromJson(String json, Type type)
    {
        T result = null;
        try
        {
            result = GsonHelper.getInstance().fromJson(json, type);
        }
        catch (Exception e)
        {
            VelronoLog.e("gson", e.getMessage(), e);
        }
        
        return result;
    }
    
    public static String toJson(Object src) 
    {
        String result = null;
        try
        {
            result = GsonHelper.getInstance().toJson(src);
        }
        catch (HttpException e)
        {
            VelronoLog.e("gson", e.getMessage(), e);
        }
        return result;
    }
    
    public String toJson(Object src, Type type)
    {
        String result = null;
        try
        {
            result = GsonHelper.getInstance().toJson(src, type);
        }
        catch (HttpException e)
        {
            VelronoLog.e("gson", e.getMessage(), e);
        }
        return result;
    }
}
