package com.velrono.android.basicarc.ui.widget.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.basicarc.model.bean.ConfigTaobaoSearch;
import com.velrono.android.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Mall picker: the popup lists the malls, sizes itself to them, and a tapped row hands
 * its mall to the listener.
 */
@RunWith(BackendTestRunner.class)
public class ShopListSelectPopupTest {

    @Test
    public void tappedMallIsHandedOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigTaobaoSearch.MallSearchBean taobao = mall("712", "Taobao");
        ConfigTaobaoSearch.MallSearchBean jd = mall("544", "JD");
        ShopListSelectPopup popup = new ShopListSelectPopup(activity);
        final List<ConfigTaobaoSearch.MallSearchBean> picked = new ArrayList<ConfigTaobaoSearch.MallSearchBean>();
        popup.setSelectedListener(picked::add);
        popup.updateViews(Arrays.asList(taobao, jd), true);
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(2 * 51 * density + 10 * density), popup.getHeight(), 2);

        ListView list = popup.getContentView().findViewById(R.id.shop_content_list);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("JD", ((TextView) row.findViewById(R.id.select_item_shop_name)).getText().toString());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.select_list_devider).getVisibility());
        row.performClick();
        assertSame(jd, picked.get(0));
    }

    private static ConfigTaobaoSearch.MallSearchBean mall(String id, String name) {
        ConfigTaobaoSearch.MallSearchBean bean = new ConfigTaobaoSearch.MallSearchBean();
        bean.setShopid(id);
        bean.setName(name);
        return bean;
    }
}
