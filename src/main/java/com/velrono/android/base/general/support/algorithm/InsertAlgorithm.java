/*
 * Places extra items into a mixed list of data rows, at the 1-based row position each item asks
 * for. insert copies the caller's insert list and collects the rows that count as targets, noting
 * each row's index. It drops items that are invalid or point past the loaded rows while more pages
 * remain, then adds each item at its row's index, shifted by the items already added. insertOffset
 * and specialInsertCount persist between calls, so later calls on a growing list resume where the
 * last one stopped. In whole-line mode, special items may move one slot, or be preceded by a null,
 * to satisfy a parity check.
 */
package com.velrono.android.base.general.support.algorithm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 在原始列表相应的位置中插入数据组件
 */
public class InsertAlgorithm<T extends InsertAlgorithm.IInsertData> {

    /**
     * 保存当前显示的原始List，包括数据对象和用于插入的implements InsertData的组件
     */
    private List<Object> mTargetList;

    /**
     * 保存去掉一些不合格组件后的原始List，只包括数据对象
     */
    private List<ITargetData> mRealTargetList;

    /**
     * 实现算法的插入组件，外部自定义传入
     */
    private List<T> mInsertList;

    /**
     * 保存实际用于插入的组件，是传入的mInsertList的封装
     */
    private List<T> mInsertListTemp = new ArrayList<T>();

    /**
     * 原始数据的总数
     */
    private int totalCount;

    /**
     * 用于判断组件显示数据类型的标识
     */
    private int showType;

    /**
     * 已插入组件的偏移，下次插入时从这里开始
     */
    private int insertOffset = 0;

    /**
     * 特殊占位组件的插入数量
     */
    private int specialInsertCount = 0;

    /**
     * Keeps references to the caller's lists and adds to targetList in place; totalCount must be
     * positive or insert does nothing.
     */
    public InsertAlgorithm(List<Object> targetList, List<T> iDataList, int totalCount) {
        mTargetList = targetList;
        this.totalCount = totalCount;
        this.mInsertList = iDataList;
    }

    public void setShowType(int type) {
        this.showType = type;
    }

    /**
     * 根据组件的axis，把组件插入到target
     */
    public void insert() {
        insert(false);
    }

    public void insert(boolean needConsiderWholeLine) {
        // The working copy is rebuilt on every call, so filtering in removeInvalidInsertData never
        // removes anything from the caller's list.
        mInsertListTemp.clear();
        if (mInsertList != null && mInsertList.size() > 0) {
            this.mInsertListTemp.addAll(mInsertList);
        }

        if (!isValid() || mInsertListTemp == null || mInsertListTemp.size() == 0) {
            return;
        }
        // Must run before removeInvalidInsertData, which reads the size of mRealTargetList for its
        // bound check and for isLastPage.
        this.mRealTargetList = getRealTargetData(mTargetList);

        removeInvalidInsertData();

        int count = 0;
        // i starts at insertOffset while count starts at 0, so count is the number of items this
        // call has already placed.
        for (int i = insertOffset; i < mInsertListTemp.size(); i++) {
            T data = mInsertListTemp.get(i);
            insert(data, count, needConsiderWholeLine);
            
            // Incremented after the item is placed, so an item's parity check sees only the
            // special items placed before it.
            if (needConsiderWholeLine && data.specialPlaceHoderSize()) {
                specialInsertCount++;
            }
            count++;
        }

        // Records the size of the filtered list; the next call resumes at this index of its own
        // freshly filtered copy.
        insertOffset = mInsertListTemp.size();
    }

    /**
     * True when every row that totalCount reports is loaded, e.g. totalCount 20 with 20 target
     * rows.
     */
    private boolean isLastPage() {
        if (totalCount == mRealTargetList.size()) {
            return true;
        }
        return false;
    }

    private void insert(T data, int count, boolean needConsiderWholeLine) {
        // getPos is 1-based, so position 1 maps to index 0, the first target row.
        int pos = data.getPos() - 1;

        /* insert之前需要判断列表是否已经显示完所有数据，如果比实际显示出来的数可以挂载的位置多的话，直接加入到最后 */
        if (pos >= mRealTargetList.size()) {
            // When appending, the row count stands in for a list index in the parity check.
            int fillCount = mRealTargetList.size();
            if (needConsiderWholeLine && data.specialPlaceHoderSize()) {
                boolean needChangeAxis = true;
                // needChangeAxis is true exactly when fillCount + count + specialInsertCount is
                // odd; e.g. 5 rows, count 0 and no earlier special items give 5, so a null is
                // added first.
                if (specialInsertCount % 2 == 0) {
                    needChangeAxis = (fillCount + count) % 2 == 0 ? false : true;
                } else {
                    needChangeAxis = (fillCount + count) % 2 == 0 ? true : false;
                }
                if (needChangeAxis) {
                    mTargetList.add(null);
                }
                mTargetList.add(data);
            } else {
                mTargetList.add(data);
            }
            return;
        }

        ITargetData targetData = mRealTargetList.get(pos);
        // Switches from row number to the row's index in mTargetList, which also counts non-target
        // entries. count is added because posInList was captured before this call's insertions.
        pos = targetData.getPosInList();
        if (needConsiderWholeLine && data.specialPlaceHoderSize()) {
            boolean needChangeAxis = true;
            // Same parity rule: with specialInsertCount 0, pos 3 and count 0, the sum 3 is odd, so
            // the item goes one slot later, at index 4.
            if (specialInsertCount % 2 == 0) {
                needChangeAxis = (pos + count) % 2 == 0 ? false : true;
            } else {
                needChangeAxis = (pos + count) % 2 == 0 ? true : false;
            }

            if (needChangeAxis) {
                // A shifted index past the end would be out of range for add(index, item), so the
                // item is appended instead.
                if (pos + count + 1 >= mTargetList.size()) {
                    mTargetList.add(data);
                } else {
                    mTargetList.add(pos + count + 1, data);
                }
            } else {
                mTargetList.add(pos + count, data);
            }
        } else {
            mTargetList.add(pos + count, data);
        }
    }

    private void removeInvalidInsertData() {
        if (mInsertListTemp == null || mInsertListTemp.size() == 0) {
            return;
        }
        Iterator<T> iterator = mInsertListTemp.iterator();
        while (iterator.hasNext()) {
            T data = iterator.next();
            int axis = data.getPos();
            // Positions below 1 and items rejected for the current showType are always dropped.
            // While more pages remain, positions beyond the loaded rows plus one are dropped too:
            // with 10 rows, 11 stays and 12 goes.
            if (axis < 1 || !data.isValid(showType)) {
                iterator.remove();
            } else if (!isLastPage()) {
                if (axis > mRealTargetList.size() + 1) {
                    iterator.remove();
                }
            }
        }
    }

    private void resetTargetData() {
        Iterator<Object> iterator = mTargetList.iterator();
        while (iterator.hasNext()) {
            Object data = iterator.next();
            if (data instanceof IInsertData) {
                iterator.remove();
            }
        }
    }

    /**
     * Only the target list and totalCount are checked; the insert list is checked separately in
     * insert.
     */
    private boolean isValid() {
        return mTargetList != null && totalCount > 0;
    }

    /**
     * Keeps entries that implement ITargetData and report isTargetData, storing each one's index
     * in the full list on the entry itself. Null entries fail the instanceof test and are skipped.
     */
    private List<ITargetData> getRealTargetData(List<?> targetData) {
        if (targetData == null) {
            return null;
        } else {
            List<ITargetData> realTargetList = new ArrayList<ITargetData>();
            for (int i = 0; i < targetData.size(); i++) {
                if (targetData.get(i) instanceof ITargetData) {
                    ITargetData data = (ITargetData) targetData.get(i);
                    if (data.isTargetData()) {
                        data.setPosInList(i);
                        realTargetList.add(data);
                    }
                }
            }
            return realTargetList;
        }
    }

    /**
     * getPos is the 1-based target row. isValid filters by the current showType.
     * specialPlaceHoderSize marks the items that the whole-line parity rule applies to.
     */
    public interface IInsertData {

        public int getPos();

        public boolean isValid(int showType);
        
        public boolean specialPlaceHoderSize();

    }

    /**
     * posInList is written by getRealTargetData on every insert call, and is read back to turn a
     * row number into a list index.
     */
    public interface ITargetData {

        public int getPosInList();

        public void setPosInList(int index);

        public boolean isTargetData();

    }

}
