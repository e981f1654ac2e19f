/*
 * Shows the user's invitation QR code with their name and masked phone number, plus a share panel
 * with five platforms. onCreate builds the views, the three-dot share button and the share items,
 * then requests the code. handleSuccess stores regUrl and turns the hex string into a bitmap,
 * while a failure hides the dots. The share listener classes in this package read the
 * package-visible regUrl, shareDialog and shareListener fields and call checkAppInstalled. regUrl
 * stays null until a type-21 request succeeds. onActivityResult forwards results to the share SDK.
 */
package com.garnonia.dsd.view.mine;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnonia.apollon.coreframework.utils.DialogHelper;
import com.garnonia.dsd.R;
import com.garnonia.dsd.base.BaseBeanActivity;
import com.garnonia.dsd.common.UserPreferences;
import com.garnonia.dsd.http.request.QrCodeRequest;
import com.garnonia.dsd.http.response.QrCodeResponse;
import com.garnonia.dsd.utils.AesCipher;
import com.garnonia.dsd.widget.ShareDialogBuilder;
import com.garnonia.dsd.widget.ShareGroup;
import com.garnonia.dsd.widget.ShareItem;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class ShowVcodeActivity extends BaseBeanActivity{

	private TextView titleView,phoneText,nameText;

	//邀请链接字符串
	String regUrl;

	private ImageView qrCodeImage;
	/**
	 * Each share listener dismisses this dialog before it starts a share.
	 */
	Dialog shareDialog;

	private LinearLayout pointsContainer;

	// 分享
	ShareDialogBuilder sharePanel;

	private List<ShareGroup> shareGroups;

	/** 分享回调函数 **/
	UMShareListener shareListener = new ShareResultListener(this);

	/**
	 * 显示二维码
	 * @param response
	 */
	private void showQrCode(QrCodeResponse response){
		
		// The server sends the image as a hex string. decodeHex turns it into raw bytes, for
		// example "0aff" becomes the two bytes 0x0a and 0xff.
		String encodeCode=response.getData().getQrCode();
		
		// A decode error is only printed and the image view keeps its previous content. If the
		// bytes are not an image, BitmapFactory returns null and the view is cleared.
		try {
			
			//解码
			byte[] bytesCode=AesCipher.decodeHex(encodeCode);
			//根据解码后的字节生成Bitmap
			Bitmap bitmap=BitmapFactory.decodeByteArray(bytesCode, 0, bytesCode.length);
			//显示二维码
			qrCodeImage.setImageBitmap(bitmap);
			
			
		} catch (Exception e) {
			
			//解码错误打印
			e.printStackTrace();
		} 
		
		
		
	}

	/**
	 * 供分享点击监听调用的安装检测
	 */
	static boolean checkAppInstalled(ShowVcodeActivity activity, SHARE_MEDIA media) {
		// This static bridge lets the package's share listeners use the private install check.
		return activity.isAppInstalled(media);
	}


	/**
	 * 检测是否安装了所选平台的app
	 *
	 * @param media
	 *            选择的平台 对应的platForm
	 * @return 是否已安装
	 */
	private boolean isAppInstalled(SHARE_MEDIA media) {
		// Asks the share SDK whether the client app for the chosen platform is present on the
		// device.
		return UMShareAPI.get(this).isInstall(this, media);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding the result lets the share SDK complete flows that return through an activity
		// result and then fire shareListener.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	
	
	

	/**
	 * 初始化
	 */
	private void initViews(){
		
		titleView = (TextView) findViewById(R.id.textView_title_content);
		titleView.setText(R.string.app_name);
		
		//初始化重刷三个小圆点
		initPoints();

		// This line must run after initPoints, because initPoints is what assigns pointsContainer.
		pointsContainer.setOnClickListener(new SharePanelClickListener(this));

		// 后退按钮
		findViewById(R.id.layout_back).setVisibility(View.VISIBLE);


		//二维码
		qrCodeImage=(ImageView) findViewById(R.id.iv_qrcode);
		//手机号和用户名
		phoneText=(TextView) findViewById(R.id.tv_mine_tel_number);
		nameText=(TextView) findViewById(R.id.tv_mine_name);
		
		String loginName=UserPreferences.getInstance().getLoginName();
		// Both fields are filled only if a user name or a login name is stored. The phone line is
		// masked to keep the first 3 and last 4 characters, so "13812345678" is shown as
		// "138****5678".
		if(UserPreferences.getInstance().getUserName()!=null||loginName!=null){
			nameText.setText(UserPreferences.getInstance().getUserName());
			if(loginName!=null){
				phoneText.setText(loginName.substring(0, 3)+"****"+loginName.substring(loginName.length()-4));
			}
		}

		// 初始化分享的对话框
		initShareDialog();

	}


	/**
	 *  初始化三个圆形加载点
	 */
	private void initPoints() {
		pointsContainer = (LinearLayout) findViewById(R.id.point_containt);
		pointsContainer.setGravity(android.view.Gravity.CENTER_VERTICAL);
		View leftDot = new View(this);
		View middleDot = new View(this);
		View rightDot = new View(this);
		// The dot size and margins are in raw pixels, because LinearLayout.LayoutParams takes
		// pixels. This gives 10×10 dots with 5 px on each side, so they look smaller on denser
		// screens.
		LinearLayout.LayoutParams dotParams=new LinearLayout.LayoutParams(10,10);
		dotParams.setMargins(5,0,5,0);
		leftDot.setLayoutParams(dotParams);
		leftDot.setBackgroundResource(R.drawable.three_circle);

		middleDot.setLayoutParams(dotParams);
		middleDot.setBackgroundResource(R.drawable.three_circle);

		rightDot.setLayoutParams(dotParams);
		rightDot.setBackgroundResource(R.drawable.three_circle);

		pointsContainer.addView(leftDot);
		pointsContainer.addView(middleDot);
		pointsContainer.addView(rightDot);
	}

	/**
	 * 初始化分享
	 */
	private void initShareDialog(){

		// These are static share SDK settings: SDK logging off, SDK toasts off, and this screen's
		// loading dialog shown during a share.
		com.umeng.socialize.utils.Log.LOG=false;

		//关闭Toast提示
		Config.IsToastTip=false;

		//设置分享时的加载框
		Config.dialog = getLoadingDialog(getActivity(),null);

		String title = getString(R.string.share_title);

		String content =getString(R.string.share_content);

		UMImage logo = new UMImage(getActivity(), R.mipmap.share_icom);

		// The Sina listener gets no title. WeixinCircleShareListener takes content before title,
		// while the WeChat, QQ and QZone listeners take title before content.
		ShareItem sinaItem = new ShareItem(R.mipmap.sina_weibo,
				R.string.sina_weibo,new SinaShareListener(this, logo, content));

		ShareItem mWxItem = new ShareItem(R.mipmap.wx, R.string.wx,new WeixinShareListener(this, logo, title, content));

		ShareItem mWxCircleItem = new ShareItem(R.mipmap.wx_circle,
				R.string.wx_circle,new WeixinCircleShareListener(this, logo, content, title));

		ShareItem mQQItem = new ShareItem(R.mipmap.qq, R.string.qq,new QqShareClickListener(this, logo, title, content));

		ShareItem mQZone = new ShareItem(R.mipmap.qq_zone, R.string.qq_zone,
				new QzoneShareClickListener(this, logo, title, content));

		// 第一行
		List<ShareItem> firstRowItems = new ArrayList<ShareItem>();
		// The first row holds Sina, WeChat, WeChat Moments and QQ, and the second row holds only
		// QZone.
		firstRowItems.add(sinaItem);
		firstRowItems.add(mWxItem);
		firstRowItems.add(mWxCircleItem);
		firstRowItems.add(mQQItem);

		ShareGroup firstGroup = new ShareGroup(firstRowItems);

		// 第二排
		List<ShareItem> secondRowItems = new ArrayList<ShareItem>();
		secondRowItems.add(mQZone);

		ShareGroup secondGroup = new ShareGroup(secondRowItems);

		shareGroups =new ArrayList<ShareGroup>();

		shareGroups.add(firstGroup);
		shareGroups.add(secondGroup);

		sharePanel = ShareDialogBuilder.with(this).setGroups(shareGroups,true,true);

	}

	/**
	 * 请求二维码的内容
	 */
	private void requestVcode() {
		// Progress dialog 0 is closed by both handleSuccess and handleFailure.
		DialogHelper.showDialog(this, 0, "getVcodeApi...");
		QrCodeRequest request = new QrCodeRequest(getActivity());
		request.setListener(this);
		request.execute();
	}


	@Override
	public void refresh() {
		// 重刷从新请求二维码
		requestVcode();
	}


	@Override
	public void handleFailure(int reqType, int code, Object obj, String msg) {
		super.handleFailure(reqType, code, obj, msg);
		DialogHelper.dismissDialog(this, 0);
		// Hiding the dots after a failure removes the way into the share panel when no code was
		// loaded.
		pointsContainer.setVisibility(View.GONE);
	}

	@Override
	public void handleSuccess(int reqType, Object obj, String msg) {
		DialogHelper.dismissDialog(this, 0);
		// 21: 获取二维码
		if (reqType == 21) {
			QrCodeResponse response=(QrCodeResponse) obj;
			regUrl=response.getData().getRegUrl();
			// 显示二维码
			showQrCode(response);
		}
		// The dots are shown after any successful request, not only after type 21.
		pointsContainer.setVisibility(View.VISIBLE);
	}


	@Override
	public void back(View v) {
		super.back(v);
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_vcode);
		initViews();
		// The request is sent after initViews, because the result handlers use qrCodeImage and
		// pointsContainer.
		requestVcode();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
