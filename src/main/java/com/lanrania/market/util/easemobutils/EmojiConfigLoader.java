/*
 * Eagerly created singleton that hands out one shared EmojiConfig reference; because the instance
 * is built when the class loads, getInstance needs no locking.
 */
package com.lanrania.market.util.easemobutils;

import java.util.Map;

/**
 * 配置的表情（文字 -> 图片）。没有配置时 getConfig() 返回 null。
 */
public class EmojiConfigLoader {
    private static final EmojiConfigLoader INSTANCE = new EmojiConfigLoader();
    private EmojiConfig config;

    public static EmojiConfigLoader getInstance() {
        return INSTANCE;
    }

    public EmojiConfig getConfig() {
        return config;
    }

    public static class EmojiConfig {
        /**
         * Maps emoji text to its icon, in the same Object form as EMEmoji's icon; it may be null.
         */
        private Map<String, Object> emojiMap;

        public Map<String, Object> getEmojiMap() {
            return emojiMap;
        }
    }
}
