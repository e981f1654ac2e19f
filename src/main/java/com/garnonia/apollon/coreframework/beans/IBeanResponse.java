package com.garnonia.apollon.coreframework.beans;

import android.content.Context;

/**
 * 响应对象的校验与保存。
 */
public interface IBeanResponse {

    boolean checkResponseValidity();

    void storeResponse(Context context);
}
