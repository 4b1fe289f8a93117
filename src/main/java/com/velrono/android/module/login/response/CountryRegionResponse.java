/*
 * Parses a JSON response listing country or region phone entries. initFromJsonObject reads the
 * "mobile_infos" array, and parseCountries turns each object in it into a CountryRegion holding
 * code, name, prefix and regex strings.
 */
package com.velrono.android.module.login.response;

import com.velrono.android.basicarc.model.bean.JsonDataObject;
import com.velrono.android.basicarc.network.http.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountryRegionResponse extends JsonDataObject
{
  public static final String CACHE_KEY = "country_region_cache";
  private List<CountryRegion> countries;

  public CountryRegionResponse(String json)
    throws HttpException
  {
    super(json);
  }

  // Returns null when the array is missing or empty
  private List<CountryRegion> parseCountries(JSONArray array)
    throws HttpException
  {
    if (array == null)
      return null;
    ArrayList<CountryRegion> regions = new ArrayList<CountryRegion>();
    int length = array.length();
    if (length == 0)
      return null;
    for (int i = 0; i < length; i++)
    {
      JSONObject item = array.optJSONObject(i);
      // Non-object entries are skipped, so an array made only of such entries yields an empty list
      // rather than null.
      if (item == null)
        continue;
      CountryRegion region = new CountryRegion();
      // optString yields "" for a missing key, so the parsed fields are never null.
      region.code = item.optString("code");
      region.name = item.optString("name");
      region.prefix = item.optString("prefix");
      region.regex = item.optString("regex");
      regions.add(region);
    }
    return regions;
  }

  public List<CountryRegion> getCountries()
  {
    return this.countries;
  }

  @Override
  public JsonDataObject initFromJsonObject(JSONObject json)
    throws HttpException
  {
    if (json == null)
      return null;
    // A missing or empty "mobile_infos" array leaves countries null, so callers of getCountries
    // must handle null as well as an empty list.
    this.countries = parseCountries(json.optJSONArray("mobile_infos"));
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
