/*
 * Collects app-wide string constants in one static holder: server, document and payment URLs,
 * server response codes, field and key names, and a download directory path. Fields marked final
 * never change after loading. The rest are plain statics that any code can reassign, and every
 * later reader sees the change.
 */
package com.zalsalix.cclib;

import android.os.Environment;

public class Constant {
    /**
     * Not final, so it can be switched at runtime, and every later read picks up the new value.
     */
    public static String BASE_URL = "http://192.168.0.141:8096/organizationMsz/";

    public static final String PRIVACY_POLICY = "https://docs.example/v1.0.0/#/privacy";
    public static final String USE_PROTOCOL = "https://docs.example/v1.0.0/#/agreement";
    public static final String COPYRIGHT = "https://docs.example/v1.0.0/#/copyright";
    //支付相关
    public static final String WEIXIN_APPID = "YOUR_WEIXIN_APPID";
    public static final String PayUrl = "http://203.0.113.23:8083/";
    public static final String PAYURL_LOCAL = "http://192.168.0.172:8088/";
    public static final String PAYURL_PRE = "https://preuc.example/";
    public static final String PAYURL_ONLINE = "https://usercenter.example/";
    //登录相关
    public static final String SEX = "sex";
    public static final String MOBILE = "mobile";
    /**
     * Response codes are strings compared as text, so leading zeros matter.
     */
    public static final String HTTP_ERROR = "9999";
    /**
     * Compared as a string, not a number.
     */
    public static final String HTTP_SUCCESS = "0000";
    public static final String HTTP_EXIT = "0031";
    public static final String STATUS = "status";
    public static final String EXSTRING = "exstring";
    public static final String USERHEADIMG = "headimg";
    /**
     * Ends with a query parameter awaiting a value, so a file URL is concatenated directly after
     * it.
     */
    public static final String FILE_REVIEW_FILE = "http://ow365.cn/?i=YOUR_OW365_ID&del=1&n=2&furl=";
    public static final String ISFIRSTLOGIN = "isfirstlogin";
    public static final String IS_SHOW_RANKLIST = "is_show_ranklist";
    /**
     * Begins with an ampersand, so it must follow a URL that already has a query string.
     */
    public static final String URLCOMM = "&terminalType=android";
    public static final String MOBILETYPE = "android";
    public static final String SYSTEM_ERROR_CODE = "-9999";
    public static final String EMAIL_FOR_FILE = "email_for_file";
    //个人中心相关变量
    public static String ADDRESS = "address";
    public static String PHONENUM = "phonenum";
    public static String ORGNAME = "orgname";
    public static String EMAIL = "email";
    public static String TOKEN = "token";
    public static String ACCOUNTBALANCE = "accountbalance";
    public static String CARDNUM = "cardnum";
    public static String USERNAME = "username";
    public static String USERLEVEL = "userLevel";
    public static String PICURL = "picurl";
    public static String USERID = "userId";
    public static String PMDVAL = "pmdval";
    public static String LAWPERSON = "lawperson";
    /**
     * Ends with a question mark, so parameters are appended directly.
     */
    public static String COURSE_URL = "http://203.0.113.46:8099/springMVC/organizationMsz/textTeach.do?";

    public static final String SIGN_PIC = "sign_pic";
    public static final String SIGN_PIC_TEXT = "sign_pic_text";
    public static final String SIGN_SCHOOL_NAME = "sign_school_name";
    public static final String SIGN_SCHOOL_PIC = "sign_school_pic";
    //目标tab
    public static final String TARGETTAB = "target_tab";

    public static final String USER_LEVEL = "user_level";
    /**
     * Computed once, when the class is first loaded, from the external storage root; the trailing
     * slash lets a file name be appended directly.
     */
    public static String DOWNLOAD_PATH = Environment.getExternalStorageDirectory().toString()+"/mashangzhi/downloads/";
}
