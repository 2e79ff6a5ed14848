// Stand-in for the Gensee live/VOD SDK (com.gensee.view.GSVideoView), which no registry serves: the
// surface a Gensee recording plays on. No video arrives here, so it stays an empty view.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Video surface for VODPlayer.
 */
public class GSVideoView extends View {
    public GSVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
