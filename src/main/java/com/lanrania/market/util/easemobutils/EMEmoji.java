/*
 * Immutable pair of an emoji's message text and its icon; the icon is a plain Object, so callers
 * must check its type before using it.
 */
package com.lanrania.market.util.easemobutils;

/**
 * 一个表情：消息中的文字（如 "[微笑]"）和它的图片（drawable 资源 id、本地文件路径或网址）。
 */
public class EMEmoji {
    private final String emojiText;
    private final Object icon;

    public EMEmoji(String emojiText, Object icon) {
        this.emojiText = emojiText;
        this.icon = icon;
    }

    public String getEmojiText() {
        return emojiText;
    }

    public Object getIcon() {
        return icon;
    }
}
