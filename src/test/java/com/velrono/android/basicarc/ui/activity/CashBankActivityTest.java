package com.velrono.android.basicarc.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * Bank picker: a typed keyword narrows the banks; a tapped bank row (through
 * CashBankActivityItemClickListener) is handed back as "bank".
 */
@RunWith(BackendTestRunner.class)
public class CashBankActivityTest {

    @Test
    public void keywordNarrowsAndTappedBankIsReturned() {
        CashBankActivity activity = Robolectric.buildActivity(CashBankActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.cash_bank_kwd)).setText("Merchants");
        ListView list = activity.findViewById(R.id.cash_bank_list);
        assertEquals(1, list.getAdapter().getCount());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("China Merchants Bank", shadowOf(activity).getResultIntent().getStringExtra("bank"));
    }
}
