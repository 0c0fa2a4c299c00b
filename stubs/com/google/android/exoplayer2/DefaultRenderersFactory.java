/** Stand-in for ExoPlayer 2.8 (not served): here it only carries the context the player's MediaPlayer needs. */
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {

    final Context context;

    public DefaultRenderersFactory(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
