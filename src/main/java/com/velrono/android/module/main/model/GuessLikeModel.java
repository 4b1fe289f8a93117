package com.velrono.android.module.main.model;

import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.model.bean.TitleBean;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.module.main.bean.FrogBean;
import com.velrono.android.module.main.presenter.RecycleModelContract;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * One page of the guess-you-like feed (gyl.htm): its entries (same form as the frog feed), the
 * page info and the title rows above and below the list.
 */
public class GuessLikeModel implements RecycleModelContract {

    /** Page number and whether more pages follow. */
    public static class PageBean {
        public int page;
        public boolean more;
    }

    private TitleBean mHeader;
    private TitleBean mFooter;
    private PageBean mPageBean = new PageBean();
    private List<FrogBean.FrogItem> mList;

    /** Parses a gyl.htm response body: {"data": {header, footer, page, more, list}}. */
    public static GuessLikeModel parse(String response) throws HttpException {
        GuessLikeModel model = new GuessLikeModel();
        try {
            JSONObject root = new JSONObject(response);
            JSONObject data = root.optJSONObject("data");
            if (data == null) {
                data = root;
            }
            model.mPageBean.page = data.optInt("page", 1);
            model.mPageBean.more = data.optBoolean("more", false);
            model.mHeader = parseTitle(data.optJSONObject("header"));
            model.mFooter = parseTitle(data.optJSONObject("footer"));
            model.mList = new FrogBean(data.toString()).getList();
        } catch (JSONException e) {
            throw new HttpException(HttpException.MSG_DATA_FORMAT_ERROR);
        }
        return model;
    }

    private static TitleBean parseTitle(JSONObject obj) throws HttpException {
        if (obj == null) {
            return null;
        }
        TitleBean bean = new TitleBean();
        bean.setTitle(obj.optString("title"));
        JSONObject action = obj.optJSONObject("action");
        if (action != null) {
            bean.setAction(new SuperfanActionBean(action));
        }
        return bean;
    }

    public TitleBean getHeader() {
        return mHeader;
    }

    public TitleBean getFooter() {
        return mFooter;
    }

    public PageBean getPageBean() {
        return mPageBean;
    }

    /** Empty header and footer rows for the given page. */
    public void resetHeaderAndFooter(PageBean pageBean) {
        if (pageBean != null) {
            mPageBean = pageBean;
        }
        mHeader = new TitleBean();
        mFooter = new TitleBean();
    }

    @Override
    public boolean isFirstPage() {
        return mPageBean.page <= 1;
    }

    @Override
    public List getCurrentProductsList() {
        return mList;
    }

    @Override
    public boolean hasMore() {
        return mPageBean.more;
    }
}
