/*
 * Makes an activity the listener of its own requests. The framework's success and failure
 * callbacks are forwarded unchanged to handleSuccess and handleFailure, with the request id passed
 * on as type so one handler can tell requests apart. Subclasses supply refresh and handleSuccess.
 */
package com.garnonia.dsd.base;

import com.garnonia.apollon.coreframework.BaseActivity;
import com.garnonia.apollon.coreframework.beans.BeanResponseCallback;
import com.garnonia.apollon.coreframework.utils.DialogHelper;
import com.garnonia.dsd.common.ErrorMessageHandler;

/**
 * 发请求的页面：作为请求回调，把结果交给 handleSuccess / handleFailure。
 * 默认的 handleFailure 用 ErrorMessageHandler 提示错误（会话失效时回到登录页）。
 */
public abstract class BaseBeanActivity extends BaseActivity implements BeanResponseCallback {

    public abstract void refresh();

    public abstract void handleSuccess(int type, Object body, String msg);

    /**
     * Overrides that skip super must close the loading dialog themselves, or it stays on screen
     * after a failed request.
     */
    public void handleFailure(int type, int code, Object body, String msg) {
        ErrorMessageHandler.getInstance().showError(type, code, body, msg);
        DialogHelper.dismissLoading(this, 0);
    }

    @Override
    public void onBeanExecSuccess(int beanId, Object body, String msg) {
        // Forwards the id unchanged so handleSuccess can switch on it.
        handleSuccess(beanId, body, msg);
    }

    @Override
    public void onBeanExecFailure(int beanId, int code, Object body, String msg) {
        handleFailure(beanId, code, body, msg);
    }
}
