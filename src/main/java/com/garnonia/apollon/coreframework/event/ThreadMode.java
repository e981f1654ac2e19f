package com.garnonia.apollon.coreframework.event;

/**
 * 事件投递线程。MainThread：在主线程调用订阅者。
 */
public enum ThreadMode {
    MainThread
}
