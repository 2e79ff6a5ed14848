// Stand-in for the Gensee live/VOD SDK (com.gensee.fastsdk.core.GSFastConfig), which no registry
// serves: how the Gensee live room UI is opened (publishing or watching, screen mode).
package com.gensee.fastsdk.core;

/**
 * Live room options.
 */
public class GSFastConfig {
    private boolean publish;
    private int watchScreenMode;

    public void setPublish(boolean publish) {
        this.publish = publish;
    }

    public void setWatchScreenMode(int watchScreenMode) {
        this.watchScreenMode = watchScreenMode;
    }

    @Override
    public String toString() {
        return "GSFastConfig{publish=" + publish + ", watchScreenMode=" + watchScreenMode + "}";
    }
}
