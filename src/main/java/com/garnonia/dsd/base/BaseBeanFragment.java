/*
 * Fragment counterpart of BaseBeanActivity: request results are forwarded to handleSuccess and
 * handleFailure with the id as type, but only while getActivity() is non-null. Results that arrive
 * after the fragment is detached are dropped, so the handlers may use the activity without a null
 * check. Subclasses supply refresh and handleSuccess.
 */
package com.garnonia.dsd.base;

import com.garnonia.apollon.coreframework.BaseFragment;
import com.garnonia.apollon.coreframework.beans.BeanResponseCallback;
import com.garnonia.apollon.coreframework.utils.DialogHelper;
import com.garnonia.dsd.common.ErrorMessageHandler;

/**
 * 发请求的 Fragment：与 BaseBeanActivity 相同的回调约定。
 */
public abstract class BaseBeanFragment extends BaseFragment implements BeanResponseCallback {

    public abstract void refresh();

    public abstract void handleSuccess(int type, Object body, String msg);

    public void handleFailure(int type, int code, Object body, String msg) {
        ErrorMessageHandler.getInstance().showError(type, code, body, msg);
        // Uses the host activity to close the loading dialog; when reached through the callbacks
        // below, it is non-null here.
        DialogHelper.dismissLoading(getActivity(), 0);
    }

    @Override
    public void onBeanExecSuccess(int beanId, Object body, String msg) {
        // 页面已离开时到达的结果不再处理
        if (getActivity() == null) {
            return;
        }
        handleSuccess(beanId, body, msg);
    }

    @Override
    public void onBeanExecFailure(int beanId, int code, Object body, String msg) {
        // Same guard as the success path, so a late failure neither shows an error nor touches a
        // missing activity.
        if (getActivity() == null) {
            return;
        }
        handleFailure(beanId, code, body, msg);
    }
}
