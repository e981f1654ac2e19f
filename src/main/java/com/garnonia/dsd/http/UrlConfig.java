/*
 * Keeps mutable static endpoint settings and the signing prefix and secret read by the parameter
 * builders; reassigning baseUrl changes both getV1BaseUrl and which key getKeyForEnv returns.
 */
package com.garnonia.dsd.http;

import com.garnonia.dsd.utils.AesKeyStore;

public class UrlConfig {

    public static String separator = "&";
    public static String factoryName = "UrlFactory";
    static String signPrefix = "DSD_";
    static String signSecret = "_SIGN_SECRET_PLACEHOLDER";
    public static String baseUrl = "https://api.example/";

    public static String loginPath = "user/login";
    public static String gLoginPath = "user/gLogin";
    public static String registerPath = "user/reg/register";
    public static String getV1BaseUrl(){
        return baseUrl + "v1/";
    }
    /**
     * Compares baseUrl exactly with three literals, so a missing trailing slash or any other
     * value, null included, falls back to the dev key.
     */
    public static String getKeyForEnv(){
        if(UrlConfig.baseUrl != null){
            switch (UrlConfig.baseUrl) {
                case "https://api-stage.example/":
                    return AesKeyStore.getStgKey();
                case "https://api.example/":
                    return AesKeyStore.getPrdKey();
                case "http://203.0.113.10/web/":
                    return AesKeyStore.getDevKey();
            }
        }
        return AesKeyStore.getDevKey();
    }
}
