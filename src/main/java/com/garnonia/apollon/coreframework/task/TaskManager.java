package com.garnonia.apollon.coreframework.task;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 按名字区分的任务队列，每个队列一个工作线程。任务按标签登记，cancel(tag) 取消该标签下
 * 未运行的任务并中断正在运行的任务。
 */
public class TaskManager {

    private static final Map<String, TaskManager> MANAGERS = new HashMap<String, TaskManager>();

    private final ScheduledExecutorService executor;

    private final Map<String, List<Future<?>>> tasks = new HashMap<String, List<Future<?>>>();

    private TaskManager(final String name) {
        executor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "task-" + name);
                t.setDaemon(true);
                return t;
            }
        });
    }

    public static synchronized TaskManager getInstance(String name) {
        TaskManager manager = MANAGERS.get(name);
        if (manager == null) {
            manager = new TaskManager(name);
            MANAGERS.put(name, manager);
        }
        return manager;
    }

    public synchronized void addTask(final Task task, String tag) {
        Future<?> future = executor.schedule(task.runnable, task.delay, TimeUnit.MILLISECONDS);
        List<Future<?>> list = tasks.get(tag);
        if (list == null) {
            list = new ArrayList<Future<?>>();
            tasks.put(tag, list);
        }
        Iterator<Future<?>> it = list.iterator();
        while (it.hasNext()) {
            if (it.next().isDone()) {
                it.remove();
            }
        }
        list.add(future);
    }

    public synchronized void cancel(String tag) {
        List<Future<?>> list = tasks.remove(tag);
        if (list != null) {
            for (Future<?> future : list) {
                future.cancel(true);
            }
        }
    }
}
