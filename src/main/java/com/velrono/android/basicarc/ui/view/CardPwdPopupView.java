package com.velrono.android.basicarc.ui.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrono.android.lib.R;

/**
 * A strip over a shop page showing the card number and password the assistant has for it.
 */
public class CardPwdPopupView extends LinearLayout {

    private final TextView mCardId;
    private final TextView mCardPwd;

    public CardPwdPopupView(Context context) {
        super(context);
        inflate(context, R.layout.view_card_pwd_popup, this);
        mCardId = (TextView) findViewById(R.id.card_pwd_id);
        mCardPwd = (TextView) findViewById(R.id.card_pwd_pwd);
    }

    public void update(String cardId, String cardPwd) {
        mCardId.setText(getContext().getString(R.string.uibase_card_id, cardId == null ? "" : cardId));
        mCardPwd.setText(getContext().getString(R.string.uibase_card_pwd, cardPwd == null ? "" : cardPwd));
    }
}
