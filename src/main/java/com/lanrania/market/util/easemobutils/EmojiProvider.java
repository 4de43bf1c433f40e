/*
 * Fixed table of built-in emojis, exposed as one static array.
 */
package com.lanrania.market.util.easemobutils;

import com.lanrania.market.R;

/**
 * 内置表情：消息中的文字和它的 drawable。图片是纯色圆形占位图。
 */
public class EmojiProvider {
    private static final EMEmoji[] EMOJIS = new EMEmoji[]{
            new EMEmoji("[微笑]", R.drawable.emoji_smile),
            new EMEmoji("[大笑]", R.drawable.emoji_laugh),
            new EMEmoji("[难过]", R.drawable.emoji_sad),
            new EMEmoji("[爱心]", R.drawable.emoji_heart),
    };

    /**
     * Returns the shared array itself, so writing into it changes the table for every later
     * caller.
     */
    public static EMEmoji[] getEmojis() {
        return EMOJIS;
    }
}
