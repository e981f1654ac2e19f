package com.garnonia.dsd.http.response;

/**
 * 用户信息查询结果：与登录结果同一结构（data.user、data.loginToken），User 等嵌套类型继承自 LoginResponse
 */
public class UserInfoResponse extends LoginResponse {
}
