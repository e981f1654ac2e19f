/*
 * Static registry and dispatcher. init stores the target; call takes a snapshot of it and posts a
 * reflective invocation to a Handler on the main Looper. As a result, JsBridge calls arriving on
 * WebView threads reach the target on the UI thread.
 */
package com.garnonia.dsd.webview;

import android.os.Handler;
import android.os.Looper;

import com.garnonia.apollon.coreframework.utils.Logger;

import java.lang.reflect.InvocationTargetException;

/**
 * Holds the object whose public methods the page may call (the latest one registered wins) and
 * runs each call on the main thread, looking the method up by name.
 */
public class NativeCallServer {

    /**
     * Static, so one target serves every HyWebView. It stays referenced until init replaces it.
     */
    private static Object target;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(Object nativeCall) {
        target = nativeCall;
    }

    static void call(final String method, final String arg) {
        // Read once into a local, so the posted task uses the target that was current at call time
        // even if init changes it before the task runs.
        final Object t = target;
        if (t == null) {
            // With no target registered, calls are dropped without any log.
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // getMethod finds only public methods, inherited ones included, that take
                    // exactly one String.
                    t.getClass().getMethod(method, String.class).invoke(t, arg);
                } catch (InvocationTargetException e) {
                    // An exception thrown inside the target method is rethrown on the main thread
                    // with its own cause, not logged.
                    throw new RuntimeException(e.getCause());
                } catch (NoSuchMethodException e) {
                    // A name with no matching public method is only logged, and the page gets no
                    // signal.
                    Logger.error("NativeCallServer", method, e);
                } catch (IllegalAccessException e) {
                    Logger.error("NativeCallServer", method, e);
                }
            }
        });
    }
}
