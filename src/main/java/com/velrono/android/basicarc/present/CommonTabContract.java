package com.velrono.android.basicarc.present;

import com.velrono.android.basicarc.model.bean.CommonTabBean;
import com.velrono.android.basicarc.model.bean.SuperInfoBean;

import java.util.List;

/**
 * 多主题tab  mvp协议接口
 */
public interface CommonTabContract {

    /**
     * The presenter calls updateAllViews before setSelectIndex, so the new layout exists before an
     * index is chosen.
     */
    interface View {
        /**
         * 初始化所有的tab布局
         *
         * @param tabBeanList
         */
        void updateAllViews(List<CommonTabBean> tabBeanList);

        /**
         * 只更新新消息红点 不刷新tab布局
         *
         * @param tabBean
         * @param updateBean 有可能响应网络请求时导致tab发生改变，此处指更新bean信息，理论上可能会出现不一致崩溃隐患
         */
        void updateNewView(CommonTabBean tabBean, SuperInfoBean updateBean);

        /**
         * 设置当前index 同时自适应tab变化情况
         *
         * @param index
         * @param hasAnim true 则表示有切换过渡动画
         */
        void setSelectIndex(int index, boolean hasAnim);
    }

    /**
     * A presenter may issue network loads whose callbacks reach the View later, possibly after the
     * tab list has changed.
     */
    interface Presenter {

        /**
         * 处理tab变化情况
         *
         * @param newTabBeanList  最新tab bean数据
         * @param oldTabBeanList  之前tab bean 列表
         * @param lastCurrentIndex
         */
        void getTabDataAndSeletedIndex(List<CommonTabBean> newTabBeanList, List<CommonTabBean> oldTabBeanList, int lastCurrentIndex);

        /**
         * 加载最新tab数据 检查小红点
         * @param tab
         */
        void loadNewTabData(CommonTabBean tab);

        /**
         * Called when the host goes away, so the presenter can release its data provider.
         */
        void destroy();
    }
}
