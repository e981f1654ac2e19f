package com.garnonia.apollon.coreframework.beans;

/**
 * 请求结果回调，在主线程调用。
 */
public interface BeanResponseCallback {

    /**
     * 服务器返回 code == 0。body 为解析后的响应对象。
     */
    void onBeanExecSuccess(int beanId, Object body, String msg);

    /**
     * code 为服务器返回的业务码，HTTP 404 时为 404，无应答或无法解析时为 0（msg 为空）。
     */
    void onBeanExecFailure(int beanId, int code, Object body, String msg);
}
