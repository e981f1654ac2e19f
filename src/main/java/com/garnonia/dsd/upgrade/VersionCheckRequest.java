/*
 * Request bean for the version check. It sends osType and oldVersion through NameValueParams, uses
 * request id 32 and overrides getHttpMethod, and has the body parsed into its nested
 * VersionResponse. The data of that response is the VersionInfo that UpdateManager reads.
 */
package com.garnonia.dsd.upgrade;

import android.content.Context;

import com.garnonia.apollon.coreframework.beans.BaseRequestBean;
import com.garnonia.apollon.coreframework.beans.BeanResponseBase;
import com.garnonia.dsd.http.NameValueParams;
import com.garnonia.dsd.http.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 检查新版本. Code 0 with a VersionInfo when a newer version exists, 1400 when this one is the
 * latest (1401/1402: osType/oldVersion missing).
 */
public class VersionCheckRequest extends BaseRequestBean<VersionCheckRequest.VersionResponse> {

    /**
     * The version name that UpdateManager passes in, sent unchanged as oldVersion.
     */
    private String oldVersion;

    public VersionCheckRequest(Context context, String oldVersion) {
        super(context);
        this.oldVersion = oldVersion;
    }

    @Override
    public int getRequestId() {
        return 32;
    }

    @Override
    public List<NameValuePair> getRequestParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Always "Android"; only oldVersion varies between calls.
        params.add(new BasicNameValuePair("osType", "Android"));
        params.add(new BasicNameValuePair("oldVersion", oldVersion));
        return new NameValueParams(params).getParams();
    }

    @Override
    public String getUrl() {
        return UrlConfig.getV1BaseUrl() + "version/check";
    }

    @Override
    public int getHttpMethod() {
        return 1;
    }

    public void execute() {
        // Names the class the body is parsed into; UpdateManager casts the success body to it.
        sendRequest(VersionResponse.class);
    }

    public static class VersionResponse extends BeanResponseBase {
        /**
         * The VersionInfo sits directly under data, with no further wrapper.
         */
        private VersionInfo data;

        public VersionInfo getData() {
            return data;
        }
    }
}
