/*
 * Chooses the set of server and page URLs for one build environment. A single eagerly created
 * instance holds the base, H5, news and attachment URLs. The static PAY_URL and SHARE_URL are
 * shared. exchangeUrl overwrites all six values together from an environment key, and the instance
 * starts on the formal environment. isAllowChange is only a stored flag; exchangeUrl does not read
 * it.
 */
package com.zalsalix.civapalmpass.utils;

public class UrlUtils {
  /**
   * Static so code can read it without the instance. It is set to its formal value when the class
   * loads.
   */
  public static String PAY_URL = "";//支付地址

    public static String SHARE_URL = "";//分享地址

  /**
   * Both test keys are "debug", so each reaches the same case in exchangeUrl.
   */
  public static final String TYPE_TEST1 = "debug"; //本地
  public static final String TYPE_TEST  = "debug"; //测试环境
  public static final String TYPE_PRE = "pre"; //外网预上线环境
  public static final String TYPE_FORMAL = "release"; //外网正式环境
  public static final String TYPE_TEST98 = "spare"; //外网备用环境
  public static final String TYPE_TEST118 = "db118"; //外网备用环境

  /**
   * Static initialisers run in text order, so this constructor runs after PAY_URL and SHARE_URL
   * take their empty values and its formal values are kept. Moving those two fields below this
   * line would reset them to empty.
   */
  private static UrlUtils mUrlUtils = new UrlUtils();
  /**
   * Starts false. Callers read and set it; the switching code does not consult it.
   */
  private boolean isAllowChange = false;//是否允许切换链接

  public boolean isAllowChange() {
    return isAllowChange;
  }

  public void setAllowChange(boolean allowChange) {
    isAllowChange = allowChange;
  }

  /**
   * Instance field initialisers such as BaseUrl run before this body, so they cannot undo the
   * values exchangeUrl sets.
   */
  private UrlUtils(){
    exchangeUrl(TYPE_FORMAL);//默认是正式环境
  }

  public static UrlUtils getInstance(){
    return mUrlUtils;
  }

  private String BaseUrl = "";//Base地址
  private String H5Url = "";//视频或文章地址
  private String NewsUrl = "";//图文详情链接
  private String EmailUrl = "";//附件预览链接

  public String getBaseUrl() {
    return BaseUrl;
  }

  public void setBaseUrl(String baseUrl) {
    BaseUrl = baseUrl;
  }

  public String getH5Url() {
    return H5Url;
  }

  public void setH5Url(String h5Url) {
    H5Url = h5Url;
  }

  public String getNewsUrl() {
    return NewsUrl;
  }

  public void setNewsUrl(String newsUrl) {
    NewsUrl = newsUrl;
  }

  public String getEmailUrl() {
    return EmailUrl;
  }

  public void setEmailUrl(String emailUrl) {
    EmailUrl = emailUrl;
  }

  /**
   * 按环境类型切换各地址，未知类型按本地测试环境处理
   */
  public void exchangeUrl(String type){
    // A switch on a String calls hashCode on it, so a null type throws NullPointerException
    // instead of reaching default.
    switch (type){
        // Each case sets all six values, so the environments never mix. The H5, news and
        // attachment URLs are the base URL plus the fixed page paths that the suffix methods below
        // return.
        case TYPE_TEST118:
            setBaseUrl("http://203.0.113.10:8098/");
            setH5Url("http://203.0.113.10:8098/xzth5/#/?");
            setNewsUrl("http://203.0.113.10:8098/xzth5/#/Graphicdetails?");
            setEmailUrl("http://203.0.113.10:8098/xzth5/#/dloadattachment?");
            SHARE_URL = "http://203.0.113.10:8098/sharePage/indexline.html?";
            // Every environment except the formal one uses the same staging payment address.
            PAY_URL = "https://staging-pay.example/";
            break;
        case TYPE_TEST98:
            setBaseUrl("http://203.0.113.20:8098/");
            setH5Url("http://203.0.113.20:8098/xzth5/#/?");
            setNewsUrl("http://203.0.113.20:8098/xzth5/#/Graphicdetails?");
            setEmailUrl("http://203.0.113.20:8098/xzth5/#/dloadattachment?");
            SHARE_URL = "http://203.0.113.20:8098/sharePage/indexline.html?";
            PAY_URL = "https://staging-pay.example/";
            break;
        case TYPE_PRE:
            setBaseUrl("https://staging.example/");
            setH5Url("https://staging.example/xzth5/#/?");
            setNewsUrl("https://staging.example/xzth5/#/Graphicdetails?");
            setEmailUrl("https://staging.example/xzth5/#/dloadattachment?");
            SHARE_URL = "https://staging.example/sharePage/indexline.html?";
            PAY_URL = "https://staging-pay.example/";
            break;
        case TYPE_FORMAL:
            setBaseUrl("https://api.example/");
            setH5Url("https://api.example/xzth5/#/?");
            setNewsUrl("https://api.example/xzth5/#/Graphicdetails?");
            setEmailUrl("https://api.example/xzth5/#/dloadattachment?");
            SHARE_URL = "https://api.example/sharePage/indexline.html?";
            PAY_URL = "https://pay.example/";
            break;
        // Any key not listed, including "debug", ends up here.
        case TYPE_TEST:
        default:
            setBaseUrl("http://192.168.0.201:8086/");
            setH5Url("http://192.168.0.201:8086/xzth5/#/?");
            setNewsUrl("http://192.168.0.201:8086/xzth5/#/Graphicdetails?");
            setEmailUrl("http://192.168.0.201:8086/xzth5/#/dloadattachment?");
            SHARE_URL = "http://192.168.0.201:8086/sharePage/indexline.html?";
            PAY_URL = "https://staging-pay.example/";
            break;
    }
  }

    /**
     * 记录页后缀
     */
    private String getRecordSuffix() {
        // The same path that exchangeUrl appends to the base for the H5 URL.
        return "xzth5/#/?";
    }

    /**
     * 附件
     */
    private String getAttachSuffix() {
        // The same path used for the attachment preview URL.
        return "xzth5/#/dloadattachment?";
    }

    /**
     * 文章
     */
    private String getArticleSuffix() {
        // The same path used for the news detail URL.
        return "xzth5/#/Graphicdetails?";
    }

    /**
     * 分享
     */
    private String getShareSuffix() {
        // The same path used for SHARE_URL.
        return "sharePage/indexline.html?";
    }
}
