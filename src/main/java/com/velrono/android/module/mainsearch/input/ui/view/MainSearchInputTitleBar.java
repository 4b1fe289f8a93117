/*
 * Search title bar with a back icon, a search EditText, a clear icon and a search button, inflated
 * from a layout and wired to one OnSFSearchTitleBarClickListener. When a listener is set, it
 * receives text changes, focus changes, back, clear, and search. Search can come from the button
 * or the keyboard's search key, and both send trimmed text. The clear icon is visible only while
 * the field holds text. setTitle, requestEditFocus and emptying the field all refocus it and open
 * the keyboard after a 400 ms delay.
 */
package com.velrono.android.module.mainsearch.input.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.MetricAffectingSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrono.android.lib.R;

/**
 * custom titleBar for searchactivity
 */

public class MainSearchInputTitleBar extends RelativeLayout {

    private EditText mEtSearch;
    private ImageView mIvBack, mIvClear;
    private TextView mTvSearch;

    private OnSFSearchTitleBarClickListener mListener;

    /**
     * Kept to reach the input method service; the keyboard is shown only when this is an Activity.
     */
    private Context mContext;

    public MainSearchInputTitleBar(Context context) {
        super(context);
        initView(context);
    }

    public MainSearchInputTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MainSearchInputTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Inflates the layout into this view and finds the children, so it runs from every constructor
     * before any other method can be used.
     */
    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_mainsearch_input_titlebar, this);

        mEtSearch = (EditText) findViewById(R.id.et_search);
        mIvBack = (ImageView) findViewById(R.id.back_img);
        mTvSearch = (TextView) findViewById(R.id.tv_search);
        mIvClear = (ImageView) findViewById(R.id.iv_clear_btn);

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener hears every edit, including the setText calls this class makes
                // itself.
                if (null != mListener) {
                    mListener.onSearchTextChange(s);
                }
                // Emptying the field hides the clear icon while keeping its space, and puts focus
                // and the keyboard back on the field.
                if (TextUtils.isEmpty(s)) {
                    mIvClear.setVisibility(INVISIBLE);
                    requestEditFocus();
                } else {
                    mIvClear.setVisibility(VISIBLE);
                    // Strips spans that change text size or metrics, such as ones brought in by
                    // pasted text, so the field keeps its own style; the characters themselves are
                    // unchanged.
                    final CharacterStyle[] toBeRemovedSpans = s.getSpans(0, s.length(), MetricAffectingSpan.class);
                    if (toBeRemovedSpans != null) {
                        for (int i = 0; i < toBeRemovedSpans.length; ++i) {
                            s.removeSpan(toBeRemovedSpans[i]);
                        }
                    }
                }
            }
        });
        mTvSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                final String searchStr = mEtSearch.getText().toString().trim();
                if (null != mListener) {
                    mListener.onClickSearch(searchStr);
                }
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes the search key only when a listener handled it; otherwise it returns
                // false so the default editor handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    final String searchStr = v.getText().toString().trim();
                    if (null != mListener) {
                        mListener.onClickSearch(searchStr);
                        return true;
                    }
                }
                return false;
            }
        });

        mEtSearch.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (null != mListener) {
                    mListener.onFocusChange(hasFocus);
                }
            }
        });

        mIvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mListener) {
                    mListener.onClickBack();
                }
            }
        });

        mIvClear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Setting empty text first fires afterTextChanged, so the listener gets
                // onSearchTextChange with empty text before onTextClear.
                mEtSearch.setText("");
                mEtSearch.requestFocus();
                if (null != mListener) {
                    mListener.onTextClear();
                }
            }
        });

    }

    /**
     * Fills the field, focuses it, schedules the keyboard and moves the caret after the last
     * character.
     */
    public void setTitle(String title) {
        mEtSearch.setText(title);
        mEtSearch.requestFocus();
        showSoftInput(mEtSearch);
        setSelectionEnd();
    }

    public void setHint(String hint) {
        mEtSearch.setHint(hint);
    }

    /**
     * Returns the text as typed, untrimmed, unlike the text the search callbacks receive.
     */
    public String getTitle() {
        return String.valueOf(mEtSearch.getText());
    }

    public void requestEditFocus() {
        mEtSearch.requestFocus();
        showSoftInput(mEtSearch);
    }

    public void setSelectionEnd() {
        int textLength = mEtSearch.getText().toString().length();
        mEtSearch.setSelection(textLength);
    }

    /**
     * Posts the keyboard request on the view with a 400 ms delay, so it comes after the view is
     * laid out and focused. A null view or a context that is not an Activity does nothing.
     */
    private void showSoftInput(final View view) {
        if (view == null || !(mContext instanceof Activity)) {
            return;
        }
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) ((Activity) mContext).getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (inputManager != null)
                    inputManager.showSoftInput(view, 1);
            }
        }, 400);
    }

    public void setClickListener(OnSFSearchTitleBarClickListener listener) {
        mListener = listener;
    }

    public interface OnSFSearchTitleBarClickListener {
        void onClickBack();

        void onClickSearch(String searchStr);

        void onTextClear();

        void onSearchTextChange(CharSequence searchText);

        void onFocusChange(boolean isFoucsed);
    }
}
