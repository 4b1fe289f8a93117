package com.velrono.android.module.nine.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.velrono.android.lib.R;
import com.velrono.android.module.nine.ui.fragment.NewTHSListItemFragment;

/**
 * The 9.9 search result (scheme name "sasearchresult"): the products matching "extra_keyword",
 * titled with "showtxt" or the keyword.
 */
public class NineSearchResultActivity extends BaseNineActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_nine);
        String keyword = getIntent().getStringExtra("extra_keyword");
        String showtxt = getIntent().getStringExtra("showtxt");
        updateTitleText(TextUtils.isEmpty(showtxt) ? keyword : showtxt);
        if (getSupportFragmentManager().findFragmentById(R.id.nine_fragment_container) == null) {
            NewTHSListItemFragment fragment = new NewTHSListItemFragment();
            fragment.setArguments(intentToFragmentArguments(getIntent()));
            fragment.setUserVisibleHint(true);
            getSupportFragmentManager().beginTransaction().add(R.id.nine_fragment_container, fragment).commit();
        }
    }
}
