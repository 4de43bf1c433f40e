package com.lanrania.market.util.easemobutils;

/**
 * 内置表情。应用没有自带表情图片，所以内置表情为空，表情只来自 EmojiConfigLoader 的配置。
 */
public class EmojiProvider {
    private static final EMEmoji[] EMOJIS = new EMEmoji[0];

    public static EMEmoji[] getEmojis() {
        return EMOJIS;
    }
}
