/*
 * Turns a request's result code into a message and shows it in a dialog through DialogHelper,
 * using the application context from AppContext. showError walks one if/else chain in order. A
 * zero result with no error text and an HTTP 404 take their text from string resources looked up
 * by name. Each listed ResultCode constant supplies its own text through getMessage().
 * USER_NOT_LOGIN and the two GESTURE_ login-token codes call AppUtils.redirectToLogin(), and of
 * these only GESTURE_WRONG_LOGINTOKEN also sets a message. A result that matches no branch, or a
 * branch that sets no text, ends without a dialog.
 */
package com.garnonia.dsd.common;

import android.text.TextUtils;

import com.garnonia.apollon.coreframework.utils.AppContext;
import com.garnonia.apollon.coreframework.utils.DialogHelper;
import com.garnonia.apollon.coreframework.utils.ResUtils;
import com.garnonia.dsd.utils.AppUtils;

import java.net.HttpURLConnection;

/**
 * 
 * 错误统一处理
 *
 */
public class ErrorMessageHandler {

    private static ErrorMessageHandler instance;
    
    /**
     * Private so that handlers come only from getInstance().
     */
    private ErrorMessageHandler(){}
    
    /**
     * Returns the stored instance when one is set, and otherwise a newly built handler. The class
     * has no instance fields, so any handler behaves the same in showError().
     */
    public static ErrorMessageHandler getInstance() {
        if (null == instance) {
            return new  ErrorMessageHandler();
        }
        return instance;
    }
    
    /**
     * 错误统一处理
     */
    public void showError(int cmdId, int result, Object errObj, String errMsg) {
        // Starts null and is set by at most one branch, so every isEmpty(msg) guard below sees
        // null and the branch's own text is always used.
        String msg = null;
        // TextUtils.isEmpty treats null and "" alike, so result 0 with a null or empty errMsg gets
        // the timeout text. Result 0 with a non-empty errMsg fails this test and falls through to
        // the 404 and ResultCode comparisons instead.
        if (0 == result && TextUtils.isEmpty(errMsg)) {
            if (TextUtils.isEmpty(msg)) {
                // ResUtils looks up the resource id by the name request_overtime, and it is
                // resolved against the application context, so this text comes from the app's
                // string resources and not from ResultCode.
                msg = AppContext.getInstance().getContext().getResources().getString(
                        ResUtils.getStringId(AppContext.getInstance().getContext(),"request_overtime"));
            }
        } else if (result == HttpURLConnection.HTTP_NOT_FOUND) {
            // Example: result 404 with errMsg "x" fails the first test because result is not 0. It
            // matches here and shows the request_error_404 resource string.
            if(TextUtils.isEmpty(msg)){
                msg = AppContext.getInstance().getContext().getResources().getString(
                		ResUtils.getStringId(AppContext.getInstance().getContext(),"request_error_404"));
            }
        } else if (result == ResultCode.FAILURE.getCode()) {
            // From here on the text comes from ResultCode.getMessage(). Branches are tested top to
            // bottom, so if two constants ever shared a code, only the earlier branch would run.
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.FAILURE.getMessage();
            }
        }else if (result == ResultCode.INVALID_PARAMS.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.INVALID_PARAMS.getMessage();
            }
        } else if (result == ResultCode.INVALID_SIGN.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.INVALID_SIGN.getMessage();
            }
        } else if (result == ResultCode.INNER_ERROR.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.INNER_ERROR.getMessage();
            }
        } else if (result == ResultCode.INVALID_PAY_PWD.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.INVALID_PAY_PWD.getMessage();
            }
        } else if (result == ResultCode.PHONE_EXIST.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.PHONE_EXIST.getMessage();
            }
        } else if (result == ResultCode.PHONE_NOT_EXIST.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.PHONE_NOT_EXIST.getMessage();
            }
        } else if (result == ResultCode.PHONE_INVALID.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.PHONE_INVALID.getMessage();
            }
        } else if (result == ResultCode.VCODE_PHONE_OVER_LIMIT.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.VCODE_PHONE_OVER_LIMIT.getMessage();
            }
        } else if (result == ResultCode.VCODE_IP_OVER_LIMIT.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.VCODE_IP_OVER_LIMIT.getMessage();
            }
        } else if (result == ResultCode.VCODE_FAULT_OVER_LIMIT.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.VCODE_FAULT_OVER_LIMIT.getMessage();
            }
        } else if (result == ResultCode.VCODE_TOO_MUCH.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.VCODE_TOO_MUCH.getMessage();
            }
        } else if (result == ResultCode.VCODE_NOT_EXIST.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.VCODE_NOT_EXIST.getMessage();
            }
        } else if (result == ResultCode.VCODE_OVER_TIME.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.VCODE_OVER_TIME.getMessage();
            }
        } else if (result == ResultCode.VCODE_INCORRECT.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.VCODE_INCORRECT.getMessage();
            }
        } else if (result == ResultCode.SECURITY_CODE_ERROR.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.SECURITY_CODE_ERROR.getMessage();
            }
        } else if (result == ResultCode.SECURITY_PWD_IRREGULAR.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.SECURITY_PWD_IRREGULAR.getMessage();
            }
        } else if (result == ResultCode.SECURITY_NAME_IRREGULAR.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.SECURITY_NAME_IRREGULAR.getMessage();
            }
        } else if (result == ResultCode.USER_FROZEN.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.USER_FROZEN.getMessage();
            }
        } else if (result == ResultCode.USER_NOT_EXIST.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.USER_NOT_EXIST.getMessage();
            }
        } else if (result == ResultCode.USER_EXIST.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.USER_EXIST.getMessage();
            }
        } else if (result == ResultCode.USER_NOT_LOGIN.getCode()) {
            // Redirects without setting msg, so no dialog follows for this code.
            AppUtils.redirectToLogin();
        } else if (result == ResultCode.USER_DELETE.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.USER_DELETE.getMessage();
            }
        } else if (result == ResultCode.IDCARD_NAME_NOT_MATCH.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.IDCARD_NAME_NOT_MATCH.getMessage();
            }
        } else if (result == ResultCode.IDCARD_EXIST.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.IDCARD_EXIST.getMessage();
            }
        } else if (result == ResultCode.IDCARD_INVALID_VALIDITY.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.IDCARD_INVALID_VALIDITY.getMessage();
            }
        } else if (result == ResultCode.IDCARD_WAITING_VERIFY.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.IDCARD_WAITING_VERIFY.getMessage();
            }
        } else if (result == ResultCode.IDCARD_ACCOUNT_NOT_MATCH.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.IDCARD_ACCOUNT_NOT_MATCH.getMessage();
            }
        } else if (result == ResultCode.IDCARD_INCORRECT.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.IDCARD_INCORRECT.getMessage();
            }
        } else if (result == ResultCode.BANKCARD_INFO_INCORRECT.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.BANKCARD_INFO_INCORRECT.getMessage();
            }
        } else if (result == ResultCode.BANKCARD_INVALID_CARDNO.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.BANKCARD_INVALID_CARDNO.getMessage();
            }
        } else if (result == ResultCode.BANKCARD_ACCOUNT_NOT_MATCH.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.BANKCARD_ACCOUNT_NOT_MATCH.getMessage();
            }
        } else if (result == ResultCode.PHONE_IDENTITY_NOT_MATCH.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.PHONE_IDENTITY_NOT_MATCH.getMessage();
            }
        } else if (result == ResultCode.VCODE_ERROR.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.VCODE_ERROR.getMessage();
            }
        } else if (result == ResultCode.ACCOUNT_LOCKED.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.ACCOUNT_LOCKED.getMessage();
            }
        } else if (result ==ResultCode.LOGIN_PASSWORD_ERROR_LIMIT.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.LOGIN_PASSWORD_ERROR_LIMIT.getMessage();
            }
        } else if (result == ResultCode.INVALID_REG_NAME.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.INVALID_REG_NAME.getMessage();
            }
        }else if(result == ResultCode.IDENTITYID_INVALID.getCode()){

            if(TextUtils.isEmpty(msg)){
                msg = ResultCode.IDENTITYID_INVALID.getMessage();
            }

        }else if(result == ResultCode.IDENTITYID_SHOULD_BE_SAME.getCode()){

            if(TextUtils.isEmpty(msg)){
                msg = ResultCode.IDENTITYID_SHOULD_BE_SAME.getMessage();
            }

        }else if(result == ResultCode.IDENTITYID_ILLEGAL.getCode()){

            if(TextUtils.isEmpty(msg)){
                msg = ResultCode.IDENTITYID_ILLEGAL.getMessage();
            }

        }else if(result == ResultCode.VCODE_ERROR_MORE_THAN_MAX.getCode()){

            if(TextUtils.isEmpty(msg)){
                msg = ResultCode.VCODE_ERROR_MORE_THAN_MAX.getMessage();
            }

        }else if (result == ResultCode.SECURITY_ANSWER_WRONG.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.SECURITY_ANSWER_WRONG.getMessage();
            }
        } else if (result == ResultCode.SECURITY_EXIST_PASSWORD.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.SECURITY_EXIST_PASSWORD.getMessage();
            }
        } else if (result == ResultCode.IDCARD_UPLOAD_FAIL.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.IDCARD_UPLOAD_FAIL.getMessage();
            }
        } else if (result == ResultCode.VERSION_NEW.getCode()) {
            // VERSION_NEW goes through the same path as the failure codes above: its message is
            // shown in the same dialog.
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.VERSION_NEW.getMessage();
            }
        } else if (result == ResultCode.VERSION_WITHOUT_OS_TYPE.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.VERSION_WITHOUT_OS_TYPE.getMessage();
            }
        } else if (result == ResultCode.VERSION_WITHOUT_OLDVERSION.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.VERSION_WITHOUT_OLDVERSION.getMessage();
            }
        } else if (result == ResultCode.PARAM_ERROR.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.PARAM_ERROR.getMessage();
            }
        } else if (result == ResultCode.PARAM_EMPTY_SIGN.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.PARAM_EMPTY_SIGN.getMessage();
            }
        } else if (result == ResultCode.PARAMS_ERROR_SIGN.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.PARAMS_ERROR_SIGN.getMessage();
            }
        } else if (result == ResultCode.PARAMS_COMMON_LACK_OR_ILLEGAL.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.PARAMS_COMMON_LACK_OR_ILLEGAL.getMessage();
            }
        } else if (result == ResultCode.SERVICE_WITHOUT_ANY_SERVICE.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.SERVICE_WITHOUT_ANY_SERVICE.getMessage();
            }
        } else if (result == ResultCode.SERVICE_ERROR_RECHARGE_TYPE.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.SERVICE_ERROR_RECHARGE_TYPE.getMessage();
            }
        } else if (result == ResultCode.SERVICE_ERROR_RECHARGE_Quota.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.SERVICE_ERROR_RECHARGE_Quota.getMessage();
            }
        } else if (result == ResultCode.SERVICE_ERROR_MMS_PARAM_ON.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.SERVICE_ERROR_MMS_PARAM_ON.getMessage();
            }
        } else if (result == ResultCode.DATA_UPDATE_FAIL.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.DATA_UPDATE_FAIL.getMessage();
            }
        } else if (result == ResultCode.MSG_CENTER_EMPTY.getCode()) {
            // Codes for empty results are handled like errors too: they end in a dialog with their
            // message.
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.MSG_CENTER_EMPTY.getMessage();
            }
        } else if (result == ResultCode.CREDIT_AUTH_EMPTY.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.CREDIT_AUTH_EMPTY.getMessage();
            }
        } else if (result == ResultCode.CREDIT_QUATO_EMPTY.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.CREDIT_QUATO_EMPTY.getMessage();
            }
        } else if (result == ResultCode.COOPORATED_COMPANY_EMPTY.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.COOPORATED_COMPANY_EMPTY.getMessage();
            }
        } else if (result == ResultCode.COOPORATED_CITY_EMPTY.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.COOPORATED_CITY_EMPTY.getMessage();
            }
        } else if (result == ResultCode.CREDOO_NOT_EXSIT.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.CREDOO_NOT_EXSIT.getMessage();
            }
        } else if (result == ResultCode.GESTURE_ILLEGAL_LOGINTOKEN.getCode()) {
            // Same as USER_NOT_LOGIN: it redirects only and shows no message.
            AppUtils.redirectToLogin();
        } else if (result == ResultCode.GESTURE_WRONG_LOGINTOKEN.getCode()){
            if(TextUtils.isEmpty(msg)){
                msg = ResultCode.GESTURE_WRONG_LOGINTOKEN.getMessage();
            }
            // Called after msg is set, so redirectToLogin() runs before the dialog at the end of
            // the method. This is the one code that both redirects and shows text.
            AppUtils.redirectToLogin();
        } else if (result == ResultCode.YYG_ERROR.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.YYG_ERROR.getMessage();
            }
        } else if (result == ResultCode.FIND_USERINFO_FAILED.getCode()) {
            if (TextUtils.isEmpty(msg)) {
                msg = ResultCode.FIND_USERINFO_FAILED.getMessage();
            }
        } else if (result == ResultCode.END.getCode()) {

        }
        
        // Only a non-empty msg produces a dialog. Unmatched codes, END and the redirect-only codes
        // end here with nothing shown.
        if(!TextUtils.isEmpty(msg)){
            DialogHelper.show(AppContext.getInstance().getContext(), msg);
        }

    }

}
