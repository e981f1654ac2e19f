package com.garnonia.apollon.coreframework.event;

import android.os.Handler;
import android.os.Looper;

import com.garnonia.apollon.coreframework.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 按事件键分发的事件总线。一个订阅者可订阅多个键；重复注册、重复注销都无副作用。
 * post 把事件交给该键的每个订阅者的 onModuleEvent（优先级高者先收到）；ThreadMode 只有 MainThread，
 * 所以总在主线程投递。
 */
public class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Map<String, List<Subscription>> subscriptions = new HashMap<String, List<Subscription>>();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public synchronized void register(BaseActivity subscriber, String key, int priority, ThreadMode mode) {
        List<Subscription> list = subscriptions.get(key);
        if (list == null) {
            list = new ArrayList<Subscription>();
            subscriptions.put(key, list);
        }
        for (Subscription s : list) {
            if (s.subscriber == subscriber) {
                return;
            }
        }
        int i = 0;
        while (i < list.size() && list.get(i).priority >= priority) {
            i++;
        }
        list.add(i, new Subscription(subscriber, priority));
    }

    public synchronized void unregister(Object subscriber) {
        for (List<Subscription> list : subscriptions.values()) {
            Iterator<Subscription> it = list.iterator();
            while (it.hasNext()) {
                if (it.next().subscriber == subscriber) {
                    it.remove();
                }
            }
        }
    }

    public void post(final EventMessage message) {
        List<Subscription> targets;
        synchronized (this) {
            List<Subscription> list = subscriptions.get(message.key);
            if (list == null) {
                return;
            }
            targets = new ArrayList<Subscription>(list);
        }
        for (final Subscription s : targets) {
            // ThreadMode.MainThread：在主线程直接调用，其它线程则转到主线程
            if (Looper.myLooper() == Looper.getMainLooper()) {
                s.subscriber.onModuleEvent(message);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        s.subscriber.onModuleEvent(message);
                    }
                });
            }
        }
    }

    private static class Subscription {
        final BaseActivity subscriber;
        final int priority;

        Subscription(BaseActivity subscriber, int priority) {
            this.subscriber = subscriber;
            this.priority = priority;
        }
    }
}
