/*
 * Sends the five bank-card values given at construction to the v1 "user/bankCard/add" path, with
 * the reply parsed as the plain BeanResponseBase. The constructor only stores the values.
 * getRequestParams reads them when asked, wraps the list in NameValueParams and returns whatever
 * its getParams yields. execute starts the call through sendRequest.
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

public class AddBankCardRequest extends BaseRequestBean<BeanResponseBase> {

    private String accountName;       //开户人

    private String bankDeposit;    //开户银行

    private String cardNo ;    //银行卡号

    private String provinceAndCity;  //省市

    private String subbranch;        //开户支行

    public AddBankCardRequest(Context context, String accountName,String bankDeposit,String cardNo,String provinceAndCity,String subbranch) {
        super(context);
        this.accountName = accountName;
        this.bankDeposit = bankDeposit;
        this.cardNo = cardNo;
        this.provinceAndCity = provinceAndCity;
        this.subbranch = subbranch;
    }

    @Override
    public int getRequestId() {
        // Fixed id 8, distinct from every other request class here.
        return 8;
    }

    @Override
    public List<NameValuePair> getRequestParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Keys match the field names one for one, and the pairs keep this order: accountName,
        // bankDeposit, cardNo, provinceAndCity, subbranch. Values are added as given, null
        // included.
        params.add(new BasicNameValuePair("accountName",accountName));
        params.add(new BasicNameValuePair("bankDeposit", bankDeposit));
        params.add(new BasicNameValuePair("cardNo", cardNo));
        params.add(new BasicNameValuePair("provinceAndCity",provinceAndCity));
        params.add(new BasicNameValuePair("subbranch",subbranch));

        NameValueParams requestParam = new NameValueParams(params);
        return requestParam.getParams();
    }



    @Override
    public String getUrl() {
        return UrlConfig.getV1BaseUrl() + "user/bankCard/add";
    }

    @Override
    public int getHttpMethod() {
        // Returns 1, the same method code as most request classes here; its meaning is decided by
        // BaseRequestBean.
        return 1;
    }

    public void execute() {
        sendRequest(BeanResponseBase.class);
    }
}
