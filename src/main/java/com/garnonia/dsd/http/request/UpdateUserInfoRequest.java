/*
 * Sends five profile values to the v1 "user/updateUserInfo" path, with the reply parsed as
 * BeanResponseBase. The constructor stores them, and getRequestParams maps them to request keys,
 * two of which differ from the field names.
 */
package com.garnonia.dsd.http.request;

import android.content.Context;

import com.garnonia.apollon.coreframework.beans.BaseRequestBean;
import com.garnonia.apollon.coreframework.beans.BeanResponseBase;
import com.garnonia.dsd.http.NameValueParams;
import com.garnonia.dsd.http.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UpdateUserInfoRequest extends BaseRequestBean<BeanResponseBase> {

    private String userName;  //用户名

    private String certNo;    //身份证号

    /**
     * Sent unchanged under the "userCardPath" key.
     */
    private String userCardPath ;

    private String industryCode;  //行业代码

    private String livingProvinceCity;        //居住省市

    public UpdateUserInfoRequest(Context context, String userName,String certNo,String userCardPath,String industryCode,String livingProvinceCity) {
        super(context);
        // Assignment order differs from parameter order but has no effect; only the order of the
        // adds in getRequestParams sets the pair order.
        this.userCardPath = userCardPath;
        this.userName = userName;
        this.certNo = certNo;
        this.industryCode = industryCode;
        this.livingProvinceCity = livingProvinceCity;

    }

    @Override
    public int getRequestId() {
        return 14;
    }

    @Override
    public List<NameValuePair> getRequestParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userName", userName));
        // certNo goes out under "certNoCrypt" and livingProvinceCity under "livingProAndCity",
        // with the values themselves untouched here. Renaming a field does not change the key
        // sent, but editing these literals does.
        params.add(new BasicNameValuePair("certNoCrypt", certNo));
        params.add(new BasicNameValuePair("userCardPath",userCardPath));
        params.add(new BasicNameValuePair("industryCode",industryCode));
        params.add(new BasicNameValuePair("livingProAndCity",livingProvinceCity));

        NameValueParams requestParam = new NameValueParams(params);
        return requestParam.getParams();
    }



    @Override
    public String getUrl() {
        return UrlConfig.getV1BaseUrl() + "user/updateUserInfo";
    }

    @Override
    public int getHttpMethod() {
        return 1;
    }

    public void execute() {
        sendRequest(BeanResponseBase.class);
    }
}
