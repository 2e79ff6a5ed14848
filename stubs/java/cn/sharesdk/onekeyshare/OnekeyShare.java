// Stand-in for ShareSDK OnekeyShare (cn.sharesdk.onekeyshare), which no registry serves: collects
// what to share (title, text, link, image). The share service is not available here, so show() only
// logs what would have been shared.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

/**
 * One share request.
 */
public class OnekeyShare {
    private boolean disableSSO;
    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String imagePath;
    private String url;

    public void disableSSOWhenAuthorize() {
        disableSSO = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void show(Context context) {
        Log.i("OnekeyShare", "share service not available; title=" + title + " titleUrl=" + titleUrl
                + " text=" + text + " imageUrl=" + imageUrl + " imagePath=" + imagePath + " url=" + url
                + " sso=" + !disableSSO);
    }
}
