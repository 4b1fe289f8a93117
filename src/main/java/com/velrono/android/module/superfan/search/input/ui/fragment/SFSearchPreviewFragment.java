/*
 * Shows the search preview screen: a list whose rows are PreviewUIItem sections for search history
 * and hot words, filled by a presenter through showHistory and showHotwords. setPresenter has to
 * be called before onActivityCreated, because only that step creates the data list and adapter and
 * calls the presenter's init. Each row binds a SearchInputItemView. A tag click logs an event and
 * then either runs the tag's hot-word action or a plain search through the presenter. The clear
 * button opens ConfirmDialog, which asks the presenter to clear history. Touching the list or root
 * view hides the keyboard.
 */
package com.velrono.android.module.superfan.search.input.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.velrono.android.basicarc.interfaces.OnClickListener;
import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.model.bean.SearchHotWordsBean;
import com.velrono.android.basicarc.model.bean.SearchResultBean;
import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.model.bean.actionlog.BtnEventParam;
import com.velrono.android.basicarc.model.bean.actionlog.DisplayEventParam;
import com.velrono.android.basicarc.ui.activity.base.BaseFragment;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockActivity;
import com.velrono.android.basicarc.ui.view.RoundTagGroup;
import com.velrono.android.basicarc.ui.view.SearchInputItemView;
import com.velrono.android.basicarc.ui.widget.dialog.BaseDialog;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;
import com.velrono.android.module.superfan.search.input.interfaces.SFSearchPreviewContract;
import com.velrono.android.module.superfan.search.input.ui.bean.PreviewUIItem;
import com.taobao.luaview.annotations.Nonnull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SFSearchPreviewFragment extends BaseFragment implements SFSearchPreviewContract.View {

    private ListView mListView;
    private SFSearchPreviewAdapter mAdapter;
    private Activity mHost;
    private SFSearchPreviewContract.Presenter mPresenter;
    private List<PreviewUIItem> mDatas;
    /**
     * Keyed by PreviewUIItem type. An entry means that section's display was already handled, so
     * getView, which runs on every rebind, logs it at most once per fragment instance.
     */
    private SparseArray<Boolean> mDisplayRecords = new SparseArray<>(2);

    public static SFSearchPreviewFragment newInstance(Bundle bundle) {
        SFSearchPreviewFragment preview = new SFSearchPreviewFragment();
        if (bundle != null) {
            preview.setArguments(bundle);
        }
        return preview;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sfsearch_input_preview, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.destory();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mHost = getActivity();
        // Both are created before initContentView binds the adapter and before init, so presenter
        // callbacks made during init find them ready.
        mDatas = new ArrayList<>();
        mAdapter = new SFSearchPreviewAdapter();

        initContentView();

        // If no presenter has been set by this point, nothing loads the sections.
        if (mPresenter != null) {
            mPresenter.init();
        }
    }

    private void initContentView() {
        View contentView = getView();
        if (contentView != null) {
            mListView = (ListView) contentView.findViewById(R.id.fragment_sfsearch_list_view);
            mListView.setAdapter(mAdapter);
            // The list and the root view both hide the keyboard on touch. hideSoftInput returns
            // false, so scrolling and tag taps still receive the event.
            mListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                @SuppressLint("ClickableViewAccessibility")
                public boolean onTouch(View v, MotionEvent event) {
                    return hideSoftInput();
                }
            });
            contentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                @SuppressLint("ClickableViewAccessibility")
                public boolean onTouch(View v, MotionEvent event) {
                    return hideSoftInput();
                }
            });
        }
    }

    // Hides the keyboard on touch; never consumes the touch event
    private boolean hideSoftInput() {
        // mHost is set in onActivityCreated before these touch listeners are attached. Hiding
        // needs both an active input method and a focused view to supply the window token.
        InputMethodManager imm = (InputMethodManager) mHost.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        View focus = mHost.getCurrentFocus();
        if (isOpen && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return false;
    }

    @Override
    public void showHistory(List<SearchResultBean> histories) {
        // A non-empty list appends a history section after the current rows. A null or empty list
        // removes the existing history section instead. Section order follows the order in which
        // the presenter calls showHistory and showHotwords.
        if (histories != null && histories.size() > 0) {
            mDatas.add(new PreviewUIItem(histories));
        } else {
            clearHistoryItem();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showHotwords(SearchHotWordsBean data) {
        // Null data, a null list or an empty list adds nothing and skips the refresh.
        if (data != null && data.getHotWord() != null && data.getHotWord().size() != 0) {
            mDatas.add(new PreviewUIItem(data));
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes only the first history section found. The break leaves the for-each loop right after
     * the removal, so the iterator is never advanced over the changed list.
     */
    private void clearHistoryItem() {
        if (mDatas != null) {
            for (PreviewUIItem item : mDatas) {
                if (item == null) {
                    continue;
                }
                if (item.getType() == PreviewUIItem.TYPE_HISTORY) {
                    mDatas.remove(item);
                    break;
                }
            }
        }
    }

    @Override
    public void setPresenter(@Nonnull SFSearchPreviewContract.Presenter presenter) {

        mPresenter = presenter;
    }

    private void recordDisplay(PreviewUIItem item) {
        // The type is marked before the ids are built. A section whose ids come out empty is
        // therefore marked and never logged on later binds.
        Boolean hasDisplay = mDisplayRecords.get(item.getType());
        if (hasDisplay == null) {
            mDisplayRecords.put(item.getType(), true);

            DisplayEventParam params = new DisplayEventParam();
            params.setSubEventId("sfsearchedit");
            String ids = getDisplayIds(item);
            params.setIds(ids);

            if (!TextUtils.isEmpty(ids)) {
                UserActLogCenter.onEvent(getActivity(), params);
            }
        }
    }

    /**
     * Joins tag texts, each followed by a per-type suffix and a comma. For example, history tags
     * "a" and "b" give "a:a,b:a", and the same hot-word tags give "a:p,b:p". Other types get no
     * suffix.
     */
    private String getDisplayIds(PreviewUIItem item) {
        String ids = "";
        List<RoundTagGroup.SimpleTag> tags = item.getTagList();
        if (tags != null && tags.size() != 0) {
            StringBuilder idsBuilder = new StringBuilder();
            String flag = "";
            if (item.getType() == PreviewUIItem.TYPE_HISTORY) {
                flag = ":a";
            } else if (item.getType() == PreviewUIItem.TYPE_HOTWORDS) {
                flag = ":p";
            }
            for (RoundTagGroup.SimpleTag tag : tags) {
                idsBuilder.append(tag.text);
                idsBuilder.append(flag);
                idsBuilder.append(",");
            }
            // Drops the trailing comma. The builder is never empty here, because the tag list had
            // at least one entry.
            if (idsBuilder.length() > 0) {
                ids = idsBuilder.substring(0, idsBuilder.length() - 1);
            }
        }
        return ids;
    }

    /**
     * True only when the item has an action list, the index lies inside it and the entry there is
     * non-null. It is always false for history items, whose action list is null.
     */
    private boolean isExistedAction(PreviewUIItem item, int index) {
        return item.getActionList() != null
                && index >= 0 && index < item.getActionList().size()
                && item.getActionList().get(index) != null;
    }

    private class SFSearchPreviewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One row per section, not per tag.
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final PreviewUIItem item = (PreviewUIItem) getItem(position);
            // Views are recycled, so every property below, including the click listener, is set
            // again for the current item.
            if (convertView == null) {
                convertView = new SearchInputItemView(mHost);
            }
            SearchInputItemView itemview = (SearchInputItemView) convertView;
            if (item != null) {

                itemview.setClearBtnVisibility(item.isShowClear());
                itemview.setRoundGroupMaxRow(item.getMaxLineNum());
                itemview.setTitle(item.getItemTitle());
                itemview.updateContent(item.getTagList());
                // The listener captures this row's item, so a recycled view acts on the item it
                // was last bound to.
                itemview.setOnSearchTagClickLinsener(new SearchInputItemView.OnSearchTagClickListener() {
                    @Override
                    public void onSearchTagClick(String tag, int tagIndex) {
                        // Empty tags and rapid repeat taps, as judged by Utils.isFastDoubleClick,
                        // are dropped before any logging.
                        if (TextUtils.isEmpty(tag) || Utils.isFastDoubleClick()) {
                            return;
                        }
                        onClickEvent(item.getType(), tag);
                        if (mPresenter != null) {
                            // Falls back to a plain search when the tag has no action or the action is not handled
                            if (!isExistedAction(item, tagIndex)
                                    || !mPresenter.doRecHotWordsAction(item.getActionList().get(tagIndex))) {
                                // Reached for history tags, tags without an action, or when
                                // doRecHotWordsAction returns false. The short-circuit means
                                // get(tagIndex) runs only after isExistedAction has checked the
                                // index.
                                mPresenter.doSearch(tag, item.getType());
                            }
                        }
                    }

                    @Override
                    public void onClearHistory() {
                        BtnEventParam param;

                        // The button event and a separate clean_history event are logged before
                        // asking. History is cleared only from the dialog's OK button.
                        param = new BtnEventParam();
                        param.setUuid(getActivityUuid());
                        param.setBtnName("sf_search_recycle");
                        UserActLogCenter.onEvent(SFSearchPreviewFragment.this.getContext(), param);

                        UserActLogCenter.onEvent(SFSearchPreviewFragment.this.getContext(), "clean_history");

                        ConfirmDialog dialog = new ConfirmDialog(mHost);
                        dialog.show();

                    }
                });

                // Runs on every bind; mDisplayRecords limits logging to the first bind of each
                // section type.
                recordDisplay(item);
            }

            return convertView;
        }

    }

    /**
     * Confirms clearing history. OK calls clearHistory on the presenter and closes, while cancel
     * and back only close. The list rows are not changed here.
     */
    public class ConfirmDialog extends BaseDialog {

        public ConfirmDialog(Context context) {
            super(context, null);
            setOnBackListener(new OnClickListener() {
                @Override
                public void onClick() {
                    dismissWithoutAnimation();
                }
            });
        }

        @Override
        protected void initViews(View view) {
            View ok = view.findViewById(R.id.tv_ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mPresenter != null) {
                        mPresenter.clearHistory();
                    }
                    dismissWithoutAnimation();
                }
            });
            View cancel = view.findViewById(R.id.tv_cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissWithoutAnimation();
                }
            });
        }

        @Override
        protected View getContentView() {
            // Inflated without a parent, using the dialog's context field.
            return LayoutInflater.from(context).inflate(R.layout.dialog_confirm_delete_history, null);
        }
    }

    /**
     * Returns null when the fragment is detached or the host is not a BaseSherlockActivity;
     * callers pass that null straight into the event params.
     */
    private String getActivityUuid() {
        Activity activity = getActivity();
        String uuid = null;
        if (activity != null) {
            if (activity instanceof BaseSherlockActivity) {
                uuid = ((BaseSherlockActivity) activity).getUUID();
            }
        }
        return uuid;
    }

    /**
     * Every tag click logs one button event carrying the tag as wd. History clicks also log
     * search_via_history with the same word. Other types log the event without setting a button
     * name.
     */
    private void onClickEvent(int itemType, String tag) {
        BtnEventParam param;
        param = new BtnEventParam();
        param.setUuid(getActivityUuid());
        param.put("wd", tag);

        if (itemType == PreviewUIItem.TYPE_HISTORY) {
            param.setBtnName("sf_search_his");

            HashMap<String, String> extraMap = new HashMap<>();
            extraMap.put("wd", tag);
            UserActLogCenter.onEvent(this.getContext(), "search_via_history", extraMap);
        } else if (itemType == PreviewUIItem.TYPE_HOTWORDS) {
            param.setBtnName("sf_search_hot");
        }
        UserActLogCenter.onEvent(mHost, param);
    }
}
