/*
 * Maps each result status to a fixed number and a localized message. Each constant looks up a
 * string resource id by a literal name through ResUtils. The constructor then turns that id into
 * text using the application context from ActivityMonitor, so every message is resolved together
 * when the enum class is first initialized. Callers compare getCode with a numeric status and show
 * getMessage. The enum has no number-to-constant lookup, so matching a status means checking
 * getCode across values().
 */
package com.garnonia.dsd.common;

import com.garnonia.apollon.coreframework.utils.ActivityMonitor;
import com.garnonia.apollon.coreframework.utils.ResUtils;

/**
 * Codes are grouped in numeric bands: low numbers for general and account input errors, 100s for
 * verification code and security checks, 1000s for user state, 1100s for identity card and bank
 * card, 1400s for version checks, 1500s for parameters and sign, 1600s for lock and verification,
 * and 1700 to 2200 for messages, credit, services, cities and gesture login. A few fall outside
 * these bands, such as 4103, 8334, 9999, 10001, 10006 and 20000. Each number is used by one
 * constant only.
 */
public enum ResultCode {

	/**
	 * Every argument expression runs during class initialization, in declaration order. If any
	 * lookup throws, initialization of the whole enum fails, and by Java's rules every later use
	 * of ResultCode then fails too rather than retrying. Because the resource name is a literal,
	 * renaming a constant does not change which string it shows.
	 */
	SUCCESS(0, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "success")),
	FAILURE(1, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "failure")),
	INVALID_PARAMS(2, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "invalid_params")),
	INVALID_SIGN(3, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "invalid_sign")),
	INNER_ERROR(9, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "inner_error")),
	INVALID_LOGIN_PWD(10, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "invalid_login_pwd")),
	INVALID_PAY_PWD(11, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "invalid_pay_pwd")),
	LOGIN_PASSWORD_ERROR_LIMIT(12, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "login_password_error_limit")),
	INVALID_REG_NAME(13, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "invalid_reg_name")),
	PHONE_EXIST(20, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "phone_exist")),
	PHONE_NOT_EXIST(21, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "phone_not_exist")),
	PHONE_INVALID(22, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "phone_invalid")),

	/**
	 * Codes jump from 22 to 25 here and from 113 to 115 below; numbers in those gaps have no
	 * constant, so a status such as 23 or 114 matches nothing in this enum.
	 */
	IDENTITYID_INVALID(25, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "identityid_invalid")),
	IDENTITYID_SHOULD_BE_SAME(26, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "identityid_should_be_same")),
	IDENTITYID_ILLEGAL(27, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "identityid_illegal")),

	VCODE_PHONE_OVER_LIMIT(100, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "vcode_phone_over_limit")),
	VCODE_IP_OVER_LIMIT(101, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "vcode_ip_over_limit")),
	VCODE_FAULT_OVER_LIMIT(102, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "vcode_fault_over_limit")),
	VCODE_TOO_MUCH(103, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "vcode_too_much")),
	VCODE_NOT_EXIST(104, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "vcode_not_exist")),
	VCODE_OVER_TIME(105, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "vcode_over_time")),
	VCODE_INCORRECT(106, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "vcode_incorrect")),
	VCODE_ERROR_MORE_THAN_MAX(107, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "vcode_error_more_than_max")),
	VCODE_SENDING_FAIL(108, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "vcode_sending_fail")),//短信发送失败

	SECURITY_CODE_ERROR(110, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "security_code_error")),//安全校验失败 code 110
	SECURITY_PWD_IRREGULAR(111, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "security_pwd_irregular")),//密码不合法 code 111
	SECURITY_NAME_IRREGULAR(112, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "security_name_irregular")),//名字不合法 code 112
	SECURITY_ANSWER_WRONG(113, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "security_answer_wrong")),//安全问题回答错误 code 113
	SECURITY_EXIST_PASSWORD(115, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "security_exist_password")),
	SECURITY_ILLEGEAL_JSON(116, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "security_illegal_json")),//非法json串 code 116

	USER_FROZEN(1000, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "user_frozen")),//用户被冻结 code 1000
	USER_NOT_EXIST(1001, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "user_not_exist")),//用户不存在 code 1001
	USER_EXIST(1002, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "user_exist")),//用户已经存在 code 1002
	USER_NOT_LOGIN(1003, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "user_not_login")),//用户未登陆 code 1003
	USER_DELETE(1004, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "user_delete")),//用户已注销 code 1004

	IDCARD_NAME_NOT_MATCH(1100, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "idcard_name_not_match")),//身份证号码姓名不匹配 code 1100
	IDCARD_EXIST(1101, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "idcard_exist")),//身份证号码已被绑定 code 1101
	IDCARD_INVALID_VALIDITY(1102, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "idcard_invalid_validity")),
	IDCARD_WAITING_VERIFY(1103, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "idcard_waiting_verify")),//等待实名认证 code 1103
	IDCARD_ACCOUNT_NOT_MATCH(1104, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "idcard_account_not_match")),//已绑定身份证号不匹配 code 1104
	IDCARD_INCORRECT(1105, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "idcard_incorrect")),//身份证号码不正确 code 1105
	IDCARD_UPLOAD_FAIL(1106, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "idcard_upload_fail")),//身份证上传失败 code 1106

	BANKCARD_INFO_INCORRECT(1110, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "bankcard_info_incorrect")),//银行卡信息不正确 code 1110
	BANKCARD_INVALID_CARDNO(1111, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "bankcard_invalid_cardno")),//非法卡号 code 1111
	BANKCARD_ACCOUNT_NOT_MATCH(1112, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "bankcard_account_not_match")),//已绑定银行卡号不匹配 code 1112
	BANKCARD_HAS_BEEN_BIND(1114, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "bankcard_has_been_bind")),//该银行卡已被其它账号绑定 code 1114

	ACCOUNT_LOCKED(1601, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "account_locked")),//账户被锁定 code 1601
	/**
	 * VCODE_ERROR is 1602, outside the 100 to 108 verification code band, so a range check on 100
	 * to 108 does not catch it.
	 */
	VCODE_ERROR(1602, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "vcode_error")),

	PHONE_IDENTITY_NOT_MATCH(1609, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "phone_identity_not_match")),//手机号和身份证是非匹配关系 code 1609

	VERSION_NEW(1400, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "version_new")),//已经是最新版本 code 1400
	VERSION_WITHOUT_OS_TYPE(1401, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "version_without_os_type")),//缺少osType参数 code 1401
	VERSION_WITHOUT_OLDVERSION(1402, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "version_without_oldversion")),//缺少oldVersion参数 code 1402

	PARAM_ERROR(1500, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "param_error")),//参数错误 code 1500
	PARAM_EMPTY_SIGN(1501, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "param_empty_sign")),//sign为空 code 1501
	PARAMS_ERROR_SIGN(1502, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "params_error_sign")),//sign错误 code 1502
	PARAMS_COMMON_LACK_OR_ILLEGAL(1503,
			ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "params_common_lack_or_illegal")),//通用参数缺失或不合法

	/**
	 * Listed as 1900, 1903, 1904, 1901, 1902, so ordinal(), compareTo and values() follow this
	 * listing, not numeric order; sort by getCode when numeric order matters.
	 */
	SERVICE_WITHOUT_ANY_SERVICE(1900, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "service_without_any_service")),//尚未开通任何服务 code 1900
	SERVICE_ERROR_RECHARGE_TYPE(1903, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "service_error_recharge_type")),//充值类型错误 code 1903
	SERVICE_ERROR_RECHARGE_Quota(1904,
			ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "service_error_recharge_quota")),//充值金额超过限制 code 1904
	SERVICE_ERROR_MMS_PARAM_ON(1901, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "service_error_mms_param_on")),
	DATA_UPDATE_FAIL(1902, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "data_update_fail")),//数据更新失败 code 1902

	MSG_CENTER_EMPTY(1701, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "msg_center_empty")),//消息列表为空 code 1701
	CREDIT_AUTH_EMPTY(1801, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "credit_auth_empty")),//未进行任何认证 code 1801
	CREDIT_QUATO_EMPTY(1810, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "credit_quato_empty")),//没有分配授信额度 code 1810
	COOPORATED_COMPANY_EMPTY(1299, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "cooporated_company_empty")),//暂无合作企业 code 1299

	RISK_RESULT(20000, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "risk_result")),

	COOPORATED_CITY_EMPTY(2101, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "cooporated_city_empty")),//无合作城市 code 2101

	CREDOO_NOT_EXSIT(2201, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "credoo_not_exsit")),//Credoo记录不存在 code 2201
	GESTURE_ILLEGAL_LOGINTOKEN(2200, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "gesture_illegal_logintoken")),//login token 非法 code 2200
	GESTURE_WRONG_LOGINTOKEN(2202, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "gesture_wrong_logintoken")),//手势登录中登录token失败 code 2202

	YYG_ERROR(10001, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "yyg_error")),
	/**
	 * END is 9999 yet sits between 10001 and 10006, another place where listing order and numbers
	 * diverge.
	 */
	END(9999, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "end")),
	FIND_USERINFO_FAILED(10006, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "find_userinfo_failed")),//查询用户信息失败

	BANK_CARD_NUM_ERROR(4103, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "bank_card_num_error")),//卡号格式错误
	BANK_CARD_BASE_INFO_ERROR(8334, ResUtils.getStringId(ActivityMonitor.getInstance().getAppContext(), "bank_card_base_info_error"));//银行卡信息错误

	/**
	 * Numeric status, set once in the constructor and not written anywhere else in the enum.
	 */
	private int code;

	/**
	 * Text read once in the constructor; since enum constants are created once per class load, it
	 * stays in the language active at that moment even if the device locale changes later.
	 */
	private String message;

	/**
	 * Receives the id already resolved by the constant's argument and reads the text immediately,
	 * so ActivityMonitor must hold an application context before ResultCode is first referenced.
	 */
	ResultCode(int code, int resId) {
		this.code = code;
		// getString uses the current application context, so the message comes from that context's
		// resources and configuration.
		this.message = ActivityMonitor.getInstance().getAppContext().getString(resId);
	}

	/**
	 * For example, USER_NOT_LOGIN returns 1003 and SUCCESS returns 0.
	 */
	public int getCode() {
		return code;
	}

	/**
	 * Returns the cached field; no resource access happens on this call.
	 */
	public String getMessage() {
		return message;
	}
}
