package com.velrono.android.module.login.response;

import com.velrono.android.basicarc.model.bean.JsonDataObject;
import com.velrono.android.basicarc.network.http.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the mobile_infos array into CountryRegion entries. getCountries returns null until a
 * non-null object has been parsed.
 */
public class CountryRegionResponse extends JsonDataObject
{
  public static final String CACHE_KEY = "country_region_cache";
  private List<CountryRegion> countries;

  public CountryRegionResponse(String paramString)
    throws HttpException
  {
    super(paramString);
  }

  // Returns null when the array is missing or empty
  private List<CountryRegion> parseCountries(JSONArray paramJSONArray)
    throws HttpException
  {
    if (paramJSONArray == null)
      return null;
    ArrayList<CountryRegion> localArrayList = new ArrayList<CountryRegion>();
    int i = paramJSONArray.length();
    if (i == 0)
    {
      localArrayList = null;
      return localArrayList;
    }
    for (int k = 0; k < i; k++)
    {
      JSONObject localJSONObject = paramJSONArray.optJSONObject(k);
      // Entries that are not objects are skipped. The list can then be shorter than the array, and
      // empty rather than null if no entry is an object.
      if (localJSONObject == null)
        continue;
      CountryRegion localCountryRegion = new CountryRegion();
      // optString yields an empty string for missing keys, so these fields are never null.
      localCountryRegion.code = localJSONObject.optString("code");
      localCountryRegion.name = localJSONObject.optString("name");
      localCountryRegion.prefix = localJSONObject.optString("prefix");
      localCountryRegion.regex = localJSONObject.optString("regex");
      localArrayList.add(localCountryRegion);
    }
    return localArrayList;
  }

  public List<CountryRegion> getCountries()
  {
    return this.countries;
  }

  @Override
  public JsonDataObject initFromJsonObject(JSONObject paramJSONObject)
    throws HttpException
  {
    // A null object returns null and leaves countries as it was.
    if (paramJSONObject == null)
      return null;
    this.countries = parseCountries(paramJSONObject.optJSONArray("mobile_infos"));
    return this;
  }

  public static class CountryRegion
  {
    public String code;
    public String name;
    public String prefix;
    public String regex;
  }
}
