package com.velrono.android.basicarc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import com.velrono.android.basicarc.ui.activity.base.BaseSherlockSubActivity;
import com.velrono.android.basicarc.ui.adapter.SuggestionItemAdapter;
import com.velrono.android.lib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the bank for a cash withdrawal: typing a keyword lists the matching banks
 * (SuggestionItemAdapter); a tapped bank fills the keyword (fillKwd) and, when it names a bank,
 * is returned as "bank" with RESULT_OK.
 */
public class CashBankActivity extends BaseSherlockSubActivity {

    /** A bank that can be picked. */
    static class Bank {
        final String name;

        Bank(String name) {
            this.name = name;
        }
    }

    /** The banks listed now, in the order of the rows. */
    final List<Bank> list = new ArrayList<Bank>();
    private final List<Bank> mBanks = new ArrayList<Bank>();
    private final List<String> mSuggestions = new ArrayList<String>();
    private SuggestionItemAdapter mAdapter;
    private EditText mKwdTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_cash_bank);
        updateTitleText(getString(R.string.uibase_title_cash_bank));
        for (String name : getResources().getStringArray(R.array.uibase_banks)) {
            mBanks.add(new Bank(name));
        }
        mKwdTxt = (EditText) findViewById(R.id.cash_bank_kwd);
        ListView listView = (ListView) findViewById(R.id.cash_bank_list);
        mAdapter = new SuggestionItemAdapter(this, mSuggestions);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new CashBankActivityItemClickListener(this));
        mKwdTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString().trim());
            }
        });
        filter("");
    }

    private void filter(String kwd) {
        list.clear();
        mSuggestions.clear();
        for (Bank bank : mBanks) {
            if (bank.name.contains(kwd)) {
                list.add(bank);
                mSuggestions.add(bank.name);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the keyword with a bank name, from the bank at position or from a suggestion row (20).
     */
    public void fillKwd(String kwd, int position) {
        mKwdTxt.setText(kwd);
        mKwdTxt.setSelection(kwd.length());
        for (Bank bank : mBanks) {
            if (bank.name.equals(kwd)) {
                setResult(RESULT_OK, new Intent().putExtra("bank", kwd));
                finish();
                return;
            }
        }
    }
}
