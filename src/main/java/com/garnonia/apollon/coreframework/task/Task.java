package com.garnonia.apollon.coreframework.task;

/**
 * 交给 TaskManager 在工作线程执行的任务：delay 毫秒后运行。owner 标明提交任务的页面。
 */
public class Task {

    final long delay;

    final Runnable runnable;

    public Task(long delay, long period, boolean background, String owner, Runnable runnable) {
        this.delay = delay;
        this.runnable = runnable;
    }
}
