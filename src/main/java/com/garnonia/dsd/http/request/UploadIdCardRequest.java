/*
 * Uploads one file to the v1 "user/handler/card/" path and parses the reply as UploadIdResponse.
 * Instead of name-value pairs, it supplies a file map through getFileParams under the key
 * "userCardFile", and getRequestParams returns null.
 */
package com.garnonia.dsd.http.request;

import android.content.Context;

import com.garnonia.apollon.coreframework.beans.BaseRequestBean;
import com.garnonia.dsd.http.RequestParams;
import com.garnonia.dsd.http.UrlConfig;
import com.garnonia.dsd.http.response.UploadIdResponse;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class UploadIdCardRequest extends BaseRequestBean<UploadIdResponse> {

    private File idCardFile;

    public UploadIdCardRequest(Context context, File idCardFile) {
        super(context);
        this.idCardFile = idCardFile;
        // The file is assigned first, so prepareUpload and anything it triggers see the stored
        // file rather than null.
        prepareUpload();
    }

    @Override
    public int getRequestId() {
        return 13;
    }

    @Override
    public List<NameValuePair> getRequestParams() {
        // Returns null rather than the empty list the parameterless requests return; the file map
        // is the only payload.
        return null;

    }

    @Override
    protected Map<String, Object> getFileParams() {
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("userCardFile", idCardFile);
        RequestParams requestParam = new RequestParams(params);
        return requestParam.getParams();
    }


    @Override
    public String getUrl() {
        return UrlConfig.getV1BaseUrl()+"user/handler/card/";
    }

    @Override
    public int getHttpMethod() {
        return 1;
    }

    public void execute() {
        sendRequest(UploadIdResponse.class);
    }
}
