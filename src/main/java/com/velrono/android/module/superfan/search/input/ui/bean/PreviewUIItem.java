/*
 * Turns either a list of past searches or a hot-word response into one section model for the
 * search preview list: a row of tags, a title, whether a clear button shows, and a row limit. The
 * history constructor builds plain tags, while the hot-word constructor builds each tag through
 * buildTag and fills actionList at the same time. Both constructors skip null elements, so list
 * position k in tagList and actionList refers to the same source element. Only hot-word items get
 * an action list; for history items getActionList returns null.
 */
package com.velrono.android.module.superfan.search.input.ui.bean;

import com.velrono.android.basicarc.model.bean.SearchHotWordsBean;
import com.velrono.android.basicarc.model.bean.SearchResultBean;
import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.ui.view.RoundTagGroup;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;

import java.util.ArrayList;
import java.util.List;

public class PreviewUIItem {

    /**
     * Section kinds; the two constructors set TYPE_HISTORY or TYPE_HOTWORDS, and the fragment
     * branches on these values for logging and click handling.
     */
    public static final int TYPE_INPUT = 0;
    public static final int TYPE_HISTORY = 1;
    public static final int TYPE_HOTWORDS = 2;

    private int type;
    private String itemTitle;
    private boolean bShowClear;
    private int maxLineNum;
    private List<RoundTagGroup.SimpleTag> tagList = new ArrayList<>();

    /**
     * One entry per added hot-word tag, holding the element's action for the customized style and
     * null otherwise; it stays null for history items.
     */
    private List<SuperfanActionBean> actionList;

    /**
     * Element type value that turns on a custom text color, a leading icon and an attached action.
     */
    private static final String TYPE_CUSTOMIZE_STYLE = "2";
    private static final int MAX_HISTORY_ROW = 2;
    private static final int MAX_HOTWORDS_ROW = 3;

    /**
     * histories must be non-null. Null beans are skipped, so the tag count can be smaller than
     * histories.size().
     */
    public PreviewUIItem(List<SearchResultBean> histories) {
        for (SearchResultBean bean : histories) {
            if (bean == null) {
                continue;
            }
            RoundTagGroup.SimpleTag tag = new RoundTagGroup.SimpleTag();
            tag.backgroundResource = R.drawable.shape_search_history_tag;
            tag.text = bean.getContent();
            tagList.add(tag);
        }
        type = TYPE_HISTORY;
        itemTitle = "历史搜索";
        bShowClear = true;
        maxLineNum = MAX_HISTORY_ROW;
    }

    /**
     * data.getHotWord() must be non-null, because it is read again on every pass of the loop.
     */
    public PreviewUIItem(SearchHotWordsBean data) {
        actionList = new ArrayList<>();
        for (int i = 0; i < data.getHotWord().size(); i++) {
            SearchHotWordsBean.HotWordsElement element = data.getHotWord().get(i);
            if (element == null) {
                continue;
            }
            tagList.add(buildTag(element, i));
            if (TYPE_CUSTOMIZE_STYLE.equals(element.getType())) {
                actionList.add(element.getAction());
            } else {
                // Adding null keeps actionList the same length as tagList, so a tag's list
                // position also finds its action.
                actionList.add(null);
            }
        }
        type = TYPE_HOTWORDS;
        itemTitle = "热门搜索";
        bShowClear = false;
        maxLineNum = MAX_HOTWORDS_ROW;
    }

    private RoundTagGroup.SimpleTag buildTag(SearchHotWordsBean.HotWordsElement element, int index) {
        RoundTagGroup.SimpleTag tag = new RoundTagGroup.SimpleTag();
        tag.backgroundResource = R.drawable.shape_search_history_tag;
        // index is the position in the source hot-word list, not in tagList. With elements [a,
        // null, b], b's tag lands at list position 1 but has index 2.
        tag.index = index;
        tag.text = element.getContent();

        if (TYPE_CUSTOMIZE_STYLE.equals(element.getType())) {
            if (element.getFontColor() != null) {
                try {
                    // If the result is 0, the tag keeps its default text color. If parsing throws,
                    // the bad value is logged and the default is kept as well.
                    int color = Utils.parseColor(element.getFontColor(), "ff");
                    if (color != 0) {
                        tag.textColor = color;
                    }
                } catch (Exception e) {
                    VelronoLog.e("SFSearch", "Illegal color:" + element.getFontColor());
                }
            }
            if (element.getIconImg() != null) {
                // The icon is drawn left of the text at 11 by 15 dp, converted to pixels, with 10
                // as the gap before the text.
                tag.drawablePadding = 10;
                RoundTagGroup.TagDrawable drawable = new RoundTagGroup.TagDrawable(element.getIconImg().getUrl(), Utils.dip2px(11), Utils.dip2px(15));
                tag.setTagDrawableLeft(drawable);
            }
        }

        return tag;
    }

    public List<RoundTagGroup.SimpleTag> getTagList() {
        return tagList;
    }

    public List<SuperfanActionBean> getActionList() {
        return actionList;
    }

    public int getType() {
        return type;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public boolean isShowClear() {
        return bShowClear;
    }

    public int getMaxLineNum() {
        return maxLineNum;
    }
}
