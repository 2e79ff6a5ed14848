package com.zalsalix.civapalmpass;

import com.zalsalix.backend.BackendServer;
import com.zalsalix.civapalmpass.net.RequestUtils;
import com.zalsalix.civapalmpass.utils.UrlUtils;

import java.io.IOException;

/**
 * Points the app at its backend: the server named by the setting -Dcivapalmpass.server=URL, or else
 * a fresh backend stand-in (stubs/server) started here on a free loopback port.
 */
public final class AppBackend {
    public static BackendServer server;

    private AppBackend() {
    }

    /** Returns the base URL the app now calls. */
    public static String start() throws IOException {
        String url = System.getProperty("civapalmpass.server");
        if (url == null) {
            if (server != null) {
                server.stop();
            }
            server = BackendServer.fromDataFile();
            url = server.start(0);
        }
        UrlUtils urls = UrlUtils.getInstance();
        urls.setBaseUrl(url);
        urls.setH5Url(url + "xzth5/#/?");
        urls.setNewsUrl(url + "xzth5/#/Graphicdetails?");
        urls.setEmailUrl(url + "xzth5/#/dloadattachment?");
        UrlUtils.SHARE_URL = url + "sharePage/indexline.html?";
        UrlUtils.PAY_URL = url;
        RequestUtils.changeApi(url);
        return url;
    }
}
