/*
 * Holds the app's server endpoints in mutable static fields, filled by the static initializer and
 * again on each reSetUrl call. The host comes from the gpt.server system property when set,
 * otherwise from a fixed default chosen by the debug flag. Both servlet URLs are that host plus a
 * path.
 */
package com.prisatec.gpt.config;

public class HttpConfig {
    public static final String VERSION = "1.0.0";
    public static String SERVLET_URL;
    public static String NEW_SERVLET_URL;
    public static String IMAGE_PATH;
    public static String domain;
    public final static String PARAMS_KEY = "app_msg";
    public static boolean debug = false ;
    
    public static String EBODY_URI;
    /** System property that points the server at another host, e.g. http://127.0.0.1:8080/ */
    public static final String SERVER_SETTING = "gpt.server";

    static{
    	reSetUrl(null);
        EBODY_URI = "http://www.service.example/ebody.apk";
    }


    public static void reSetUrl(String resUrl){
        if (debug){
            domain = System.getProperty(SERVER_SETTING, "http://192.168.1.124:8080/");
            IMAGE_PATH = "http://192.168.1.242:8088/qkpx" ;
            SERVLET_URL = domain + "qkpx/token";
            NEW_SERVLET_URL = domain + "qkpx/appToken";
        }else{
            domain = System.getProperty(SERVER_SETTING, "http://api.service.example/");
            IMAGE_PATH = resUrl;
            SERVLET_URL = domain + "qkpx/token";
            NEW_SERVLET_URL = domain + "qkpx/appToken";
        }
    }


}
