package com.garnonia.apollon.coreframework.event;

/**
 * 一条事件：发送它的总线、事件键和数据。
 */
public class EventMessage {

    public final EventBus source;

    public final String key;

    public final Object data;

    public EventMessage(EventBus source, String key, Object data) {
        this.source = source;
        this.key = key;
        this.data = data;
    }
}
