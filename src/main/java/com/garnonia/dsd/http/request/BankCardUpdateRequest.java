/*
 * Sends the edited details of one saved bank card to the server. A caller builds it with the six
 * card values and then calls execute, which calls sendRequest and names BeanResponseBase as the
 * reply type. The overrides below supply the request id, the parameters, HTTP method code 1 and
 * the URL.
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

/**
 * 修改银行卡请求
 */
public class BankCardUpdateRequest extends BaseRequestBean<BeanResponseBase> {
	private String	accountName;
	private String	bankDeposit;
	private String	cardNo;
	/**
	 * Identifies which saved card the other five values apply to.
	 * CheckBankcardResponse.BankcardInfo holds this id as an int, but this request takes it as a
	 * String.
	 */
	private String	userCardId;
	private String	provinceAndCity;
	private String	subbranch;

	public BankCardUpdateRequest(Context context, String accountName, String bankDeposit, String cardNo, String userCardId, String provinceAndCity, String subbranch) {
		super(context);
		this.accountName = accountName;
		this.bankDeposit = bankDeposit;
		this.cardNo = cardNo;
		this.userCardId = userCardId;
		this.provinceAndCity = provinceAndCity;
		this.subbranch = subbranch;
	}

	@Override
	public int getRequestId() {
		return 9;
	}

	@Override
	public List<NameValuePair> getRequestParams() {
		// Each constructor value goes out under a key equal to its field name, in constructor
		// order. The list is wrapped in NameValueParams, and its getParams result is what gets
		// returned.
		List<NameValuePair> list = new ArrayList<>();
		list.add(new BasicNameValuePair("accountName", accountName));
		list.add(new BasicNameValuePair("bankDeposit", bankDeposit));
		list.add(new BasicNameValuePair("cardNo", cardNo));
		list.add(new BasicNameValuePair("userCardId", userCardId));
		list.add(new BasicNameValuePair("provinceAndCity", provinceAndCity));
		list.add(new BasicNameValuePair("subbranch", subbranch));
		return new NameValueParams(list).getParams();
	}

	@Override
	public int getHttpMethod() {
		return 1;
	}

	@Override
	public String getUrl() {
		// The path is appended straight onto the v1 base URL, with no separator added here.
		return UrlConfig.getV1BaseUrl() + "user/bankCard/upd";
	}

	public void execute() {
		sendRequest(BeanResponseBase.class);
	}

}
