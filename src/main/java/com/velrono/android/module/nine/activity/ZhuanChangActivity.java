package com.velrono.android.module.nine.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.velrono.android.basicarc.model.bean.BannerZc;
import com.velrono.android.lib.R;
import com.velrono.android.module.nine.ui.fragment.NewTHSListItemFragment;

/**
 * A 9.9 album (scheme name "album99"): the products of the album in "extra_banner_event",
 * titled with its name.
 */
public class ZhuanChangActivity extends BaseNineActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_nine);
        BannerZc album = (BannerZc) getIntent().getSerializableExtra("extra_banner_event");
        String title = album == null ? null : album.getZcName();
        updateTitleText(TextUtils.isEmpty(title) ? getString(R.string.nine_zhuanchang_title) : title);
        if (getSupportFragmentManager().findFragmentById(R.id.nine_fragment_container) == null) {
            NewTHSListItemFragment fragment = new NewTHSListItemFragment();
            Bundle args = new Bundle();
            if (album != null) {
                args.putString("aid", String.valueOf(album.getId()));
            }
            fragment.setArguments(args);
            fragment.setUserVisibleHint(true);
            getSupportFragmentManager().beginTransaction().add(R.id.nine_fragment_container, fragment).commit();
        }
    }
}
