package com.garnonia.apollon.coreframework.task;

/**
 * 交给 TaskManager 执行的任务：delay 毫秒后运行，period > 0 时按该间隔重复；
 * background 为 false 时在主线程运行。owner 标明提交任务的页面。
 */
public class Task {

    final long delay;

    final long period;

    final boolean background;

    final String owner;

    final Runnable runnable;

    public Task(long delay, long period, boolean background, String owner, Runnable runnable) {
        this.delay = delay;
        this.period = period;
        this.background = background;
        this.owner = owner;
        this.runnable = runnable;
    }
}
