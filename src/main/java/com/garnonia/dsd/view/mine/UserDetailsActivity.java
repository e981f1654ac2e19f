/*
 * Profile screen that fills name, ID number, phone, industry, city and certificate-bond labels
 * from UserPreferences, and opens screens for the invite code, industry, city and image upload.
 * Choices made on those screens come back as EventBus messages on "user_info_event", registered in
 * onCreate and unregistered in onDestroy. onModuleEvent updates the matching label and preference,
 * then sends ChangeIndustryLivingRequest. The request's result only closes the progress dialog and
 * shows a toast or the base failure handling.
 */
package com.garnonia.dsd.view.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnonia.apollon.coreframework.beans.BeanResponseBase;
import com.garnonia.apollon.coreframework.event.EventBus;
import com.garnonia.apollon.coreframework.event.EventMessage;
import com.garnonia.apollon.coreframework.event.ThreadMode;
import com.garnonia.apollon.coreframework.utils.ActivityLauncher;
import com.garnonia.apollon.coreframework.utils.encode.Base64Utils;
import com.garnonia.apollon.coreframework.utils.DialogHelper;
import com.garnonia.apollon.coreframework.utils.Logger;
import com.garnonia.dsd.R;
import com.garnonia.dsd.base.BaseBeanActivity;
import com.garnonia.dsd.common.PwdValidator;
import com.garnonia.dsd.common.UserPreferences;
import com.garnonia.dsd.http.UrlConfig;
import com.garnonia.dsd.http.request.ChangeIndustryLivingRequest;
import com.garnonia.dsd.http.response.DictionaryResponse;
import com.garnonia.dsd.region.CityItem;
import com.garnonia.dsd.region.SelectItem;
import com.garnonia.dsd.utils.AesCipher;
import com.garnonia.dsd.view.Entering.UploadPhotoActivity;

public class UserDetailsActivity extends BaseBeanActivity implements
		View.OnClickListener {

	private static final String TAG = UserDetailsActivity.class.getSimpleName();

	private TextView titleView, trueNameText, idCardText, phoneText, cityText,
			industryText,bondText;
	
	private RelativeLayout vcodeLayout,cityLayout, productLayout,imageLayout;

	/** 解密的身份证 **/
	private String idCardNo;

	/**
	 * 更新用户信息
	 * 
	 * @param value
	 * @param category
	 */
	private void updateUserInfo(String value, String category) {
		DialogHelper.showDialog(this, 0, "UserDetailsActivity");
		// The category tells the server what value is: "1" for the city text, "0" for the industry
		// dictionary key, and "2" for the upload text.
		ChangeIndustryLivingRequest request = new ChangeIndustryLivingRequest(
				this, value, category);
		request.setListener(this);
		request.execute();
	}

	/**
	 * 处理用户数据的信息
	 */
	private void setupUserInfo() {
		// 填充用户信息
		fillUserInfo();

	}

	/**
	 * 填充用户信息
	 */
	private void fillUserInfo() {
		String name = UserPreferences.getInstance().getUserName();
		String card = UserPreferences.getInstance().getCertNoCrypt();
		String phone = UserPreferences.getInstance().getLoginName();
		String industry = UserPreferences.getInstance().getIndustryValue();
		String city = UserPreferences.getInstance().getLivingArea();

		// Every label is filled only when the stored name passes isValidName. Otherwise all fields
		// keep their layout defaults.
		if (PwdValidator.getInstance().isValidName(name)) {
			trueNameText.setText(name);
			if (card != null) {
				try {
					// If decryption throws, idCardNo keeps its earlier value (null on the
					// first fill), so no number is shown.
					idCardNo = AesCipher.decrypt(
							Base64Utils.decode(card), UrlConfig.getKeyForEnv());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The number is decrypted from Base64 with the key for the current environment, then
			// shown through formatIdCardNo.
			if (idCardNo != null) {
				idCardText.setText(PwdValidator.getInstance().formatIdCardNo(
						idCardNo));
			}
			// 电话号码
			if (phone != null
					&& PwdValidator.getInstance().isValidPhone(phone)) {
				phoneText.setText(phone);
			}
			if (industry != null) {
				industryText.setText(industry);
			}
			if (city != null) {
				cityText.setText(city);
			}
			
			if(UserPreferences.getInstance().isUpCert()){
				bondText.setText(R.string.bonded);
			}else{
				bondText.setText(R.string.unbond);
			}
		}

	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.textView_title_content);
		titleView.setText(R.string.user_info);
		findViewById(R.id.layout_back).setVisibility(View.VISIBLE);

		// 用户真实信息的
		trueNameText = (TextView) findViewById(R.id.true_name);
		idCardText = (TextView) findViewById(R.id.id_card_num);
		phoneText = (TextView) findViewById(R.id.id_user_tel);
		industryText = (TextView) findViewById(R.id.input_industry_tv);
		cityText = (TextView) findViewById(R.id.input_city_tv);
		bondText=(TextView) findViewById(R.id.textview_iamge_bond);

		// 邀请码
		vcodeLayout = (RelativeLayout) findViewById(R.id.rl_vcode);
		productLayout = (RelativeLayout) findViewById(R.id.rl_product_root);
		cityLayout = (RelativeLayout) findViewById(R.id.rl_city_root);
		imageLayout=(RelativeLayout) findViewById(R.id.rl_image);

		vcodeLayout.setOnClickListener(this);
		productLayout.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
		imageLayout.setOnClickListener(this);
	}

	@Override
	public void refresh() {
	}

	@Override
	public void handleFailure(int reqType, int code, Object obj, String msg) {
		super.handleFailure(reqType, code, obj, msg);
		DialogHelper.dismissDialog(this, 0);
	}

	@Override
	public void handleSuccess(int reqType, Object obj, String msg) {
		DialogHelper.dismissDialog(this, 0);
		// The success toast appears for every request type, before the switch on reqType.
		DialogHelper.showToast(this, getString(R.string.update_succes));
		switch (reqType) {
		// 修改行业/居住地
		case 29:
			// obj is cast to BeanResponseBase here, so type 29 must deliver that type.
			Logger.log("Industry req code-------"
					+ ((BeanResponseBase) obj).getCode()
					+ "Industry req mag++++" + ((BeanResponseBase) obj).getMsg());
			break;
		}
	}

	@Override
	public void back(View v) {
		super.back(v);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rl_vcode:
			ActivityLauncher.startActivity(this, new Intent(
					this, ShowVcodeActivity.class));
			break;
		case R.id.rl_product_root:
			// 产品
			ActivityLauncher.startActivity(this, new Intent(
					this, ProductListActivity.class));
			break;
		case R.id.rl_city_root:
			ActivityLauncher.startActivity(this, new Intent(
					this, ProvinceListActivity.class));
			break;

		case R.id.rl_image:
			//影像件
			ActivityLauncher.startActivity(this, new Intent(
					this, UploadPhotoActivity.class));
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		// Events are delivered on the main thread, so onModuleEvent can set label text directly.
		EventBus.getInstance().register(this,"user_info_event", 0,
				ThreadMode.MainThread);
		initViews();
		setupUserInfo();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getInstance().unregister(this);

	}

	@Override
	public void onModuleEvent(EventMessage eventMessage) {
		// Events without data are ignored, and so is data that is not a SelectItem.
		if (eventMessage.data == null) {
			return;

		}
		if (eventMessage.data instanceof SelectItem) {
			SelectItem selection = (SelectItem) eventMessage.data;
			CityItem city = selection.getCity();
			DictionaryResponse.DictionaryItem industry = selection.getItem();
			// Read before the branches below, so the bond label shows the stored value from before
			// this event, or bonded once an uploaded image arrives.
			boolean hasUpLoadImage=UserPreferences.getInstance().isUpCert();
			// Only one branch runs per event, checked in the order city, industry, text. A
			// SelectItem that carries both a city and an industry updates only the city.
			if (city != null) {
				// Province and city names are joined with no separator, so "Guangdong" and
				// "Shenzhen" become "GuangdongShenzhen".
				String cty = city.getProvinceName() + city.getCityName();
				cityText.setText(cty);
				UserPreferences.getInstance().setLivingArea(cty);
				updateUserInfo(cty, "1");
			} else if (industry != null) {
				String value = industry.getDicValue();
				String key = industry.getDicKey();
				UserPreferences.getInstance().setIndustryValue(value);
				UserPreferences.getInstance().setIndustryCode(key);
				industryText.setText(value);
				// The display value is stored locally, but the server is sent the dictionary key.
				updateUserInfo(key, "0");
			} else if (selection.getText() != null) {
				UserPreferences.getInstance().setUpLoadImage(true); 
				hasUpLoadImage = true;
				updateUserInfo(selection.getText(),"2");
			}

			
			if(hasUpLoadImage){
				bondText.setText(R.string.bonded);
			}else{
				bondText.setText(R.string.unbond);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
