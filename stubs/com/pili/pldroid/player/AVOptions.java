/* Stand-in for PLDroidPlayer 2.1.x (com.pili.pldroid.player.AVOptions), which no registry serves:
 * the player's option bag. It only keeps what was set; the stand-in PLVideoView decodes nothing, so
 * no option changes what it does. */
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {
    /** Value of the "mediacodec" option: decode in software. */
    public static final int MEDIA_CODEC_SW_DECODE = 0;

    private final Map<String, Object> options = new HashMap<>();

    public void setInteger(String key, int value) {
        options.put(key, value);
    }

    public void setStringArray(String key, String[] value) {
        options.put(key, value == null ? null : value.clone());
    }
}
