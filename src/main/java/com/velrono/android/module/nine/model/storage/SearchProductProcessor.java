/*
 * Turns a search-products response into a NineDotNineProductsBean, from either a protobuf body
 * (parseAsPb) or a JSON body (parseAsJson). Both check the API status first and pass failures to
 * NetworkUtils.dealApiException. They convert the payload only on success and leave the bean null
 * when there is no payload to convert.
 */
package com.velrono.android.module.nine.model.storage;

import android.content.Context;
import android.text.TextUtils;

import com.velrono.android.basicarc.model.DataProcessor;
import com.velrono.android.basicarc.model.bean.CommonResponseStruct2;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.http.NetworkUtils;
import com.velrono.android.basicarc.network.http.RequestWapper;
import com.velrono.android.basicarc.network.http.ResponseWrapper;
import com.velrono.android.module.nine.model.bean.NineDotNineProductsBean;
import com.velrono.android.module.nine.model.bean.pb.SearchProductBFVO;
import com.velrono.android.module.nine.model.bean.pb.SearchProductBFVOResponse;
import com.velrono.android.module.nine.model.protobuf.converter.SearchProductBFVOConverter;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SearchProductProcessor extends DataProcessor<NineDotNineProductsBean> {


    public SearchProductProcessor(Context context) {
        super(context);
    }

    /**
     * Returns null when the response or its bytes are missing. An HttpException from the API status
     * check is propagated; any other exception thrown inside the try is printed and dropped, and null is returned.
     */
    @Override
    public NineDotNineProductsBean parseAsPb(ResponseWrapper response, RequestWapper requestWapper) throws HttpException {
        NineDotNineProductsBean bean = null;
        if (response != null) {
            byte[] result = response.getContentBytes();
            if (result != null) {
                try {
                    SearchProductBFVOResponse resp = SearchProductBFVOResponse.parseFrom(result);
                    if (resp != null) {
                        // Status "1" means success; any other value, including a null status,
                        // sends the response info to dealApiException and leaves the bean null.
                        if (!"1".equals(resp.getStatus())) {
                            NetworkUtils.dealApiException(resp.getInfo());
                        } else {
                            SearchProductBFVO data = resp.getData();
                            // A success status that carries no data is handled the same way as a
                            // failure status.
                            if (data == null) {
                                NetworkUtils.dealApiException(resp.getInfo());
                            } else {
                                SearchProductBFVOConverter converter = new SearchProductBFVOConverter();
                                bean = converter.convertPb(data);
                            }
                        }
                    }
                } catch (HttpException e) {
                    // Rethrown separately so API errors reach the caller instead of being
                    // swallowed by the generic catch below.
                    throw e;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return bean;
    }


    @Override
    public NineDotNineProductsBean parseAsJson(ResponseWrapper response, RequestWapper requestWapper) throws HttpException {
        String result = response.getContent();
        // The raw content is wrapped so its success flag and its data string can be checked
        // separately before any JSON parsing.
        CommonResponseStruct2 responseStruct = new CommonResponseStruct2(result);
        NineDotNineProductsBean bean = null;
        JSONObject jsonObj;
        try {
            if (responseStruct.isSuccessful()) {
                String data = responseStruct.getData();
                // An empty data string on a successful response returns null without raising an
                // error.
                if (!TextUtils.isEmpty(data)) {
                    jsonObj = (JSONObject) new JSONTokener(data).nextValue();
                    bean = NineDotNineProductsBean.parseJson(jsonObj);
                }
            } else {
                NetworkUtils.dealApiException(responseStruct);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed data becomes an HttpException with the data-format message, unlike
            // parseAsPb, which logs parse failures and returns null.
            throw new HttpException(HttpException.MSG_DATA_FORMAT_ERROR);
        }

        return bean;
    }


}
