/*
 * Contract for update tasks: getState reports progress through the State values, execute performs
 * the work and returns whether it succeeded, and finish cleans up afterward.
 */
package com.velrono.android.module.update.task;

/**
 * 任务接口
 *
 */
public interface Task {

    public static enum State {

        /**
         * 初始化
         */
        STATE_INIT,

        /**
         * 下载中
         */
        STATE_DOWNLOAD,

        /**
         * 校验中
         */
        STATE_VALIDATION,

        /**
         * 准备好了
         */
        STATE_READY
    }

    /**
     * 获取状态
     */
    State getState();

    /***
     * 执行
     */
    boolean execute();

    /**
     * 完成,清理工作
     */
    void finish();
}
