package com.garnonia.apollon.coreframework.beans;

import android.content.Context;

import com.garnonia.apollon.coreframework.NoProguard;

/**
 * 响应外壳 {"code":int,"msg":String,"data":{...}}，data 由子类声明。
 */
public class BeanResponseBase implements NoProguard {

    private int code;

    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean checkResponseValidity() {
        return true;
    }

    public void storeResponse(Context context) {
    }
}
