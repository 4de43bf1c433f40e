/*
 * Turns emoji text codes inside a Spannable into inline images. A static table maps each code to
 * either a drawable resource id or a local image file path. The table is filled at class load,
 * first from EmojiProvider and then from the EmojiConfigLoader config, and addPattern can extend
 * it later. applyEmojiSpans finds every occurrence of each code and asks shouldSetSpan whether the
 * range is free before it attaches an ImageSpan. buildEmojiSpannable first wraps a plain
 * CharSequence in a new Spannable.
 */
package com.lanrania.market.util.easemobutils;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.style.ImageSpan;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtils {
    private static final Spannable.Factory spanFactory = Spannable.Factory
            .getInstance();

    /**
     * Keys are Pattern objects, which compare by identity, so adding the same text twice keeps two
     * entries rather than replacing one.
     */
    private static final Map<Pattern, Object> emojiPatterns = new HashMap<Pattern, Object>();
    static {

        EMEmoji[] emEmojis = EmojiProvider.getEmojis();
        for (int i = 0; i < emEmojis.length; i++) {
            addPattern(emEmojis[i].getEmojiText(), emEmojis[i].getIcon());
        }

        // Runs after the built-in list; a null config or a null map leaves only the provider
        // emojis in the table.
        EmojiConfigLoader.EmojiConfig cfg = EmojiConfigLoader.getInstance().getConfig();
        if (cfg != null && cfg.getEmojiMap() != null) {
            for (Map.Entry<String, Object> entry : cfg.getEmojiMap().entrySet()) {
                addPattern(entry.getKey(), entry.getValue());
            }
        }
    }


    /**
     * 添加自定义表情
     */
    public static void addPattern(String emojiText, Object emojiId) {
        // Pattern.quote makes the code match literally, so codes that contain regex characters
        // such as brackets or dots need no escaping.
        emojiPatterns.put(Pattern.compile(Pattern.quote(emojiText)), emojiId);
    }
    /**
     * 处理消息中的表情符号
    * @return 是否设置了表情
    */
    public static boolean applyEmojiSpans(Context context, Spannable emojiText) {
        boolean hasChanges = false;
        for (Map.Entry<Pattern, Object> entry : emojiPatterns.entrySet()) {
            Matcher matcher = entry.getKey().matcher(emojiText);
            while (matcher.find()) {
                if (shouldSetSpan(emojiText, matcher.start(), matcher.end())) {
                    Object res = entry.getValue();
                    // A String value not starting with "http" is read as a local file path. An
                    // Integer value goes to the resource-id branch; other values are skipped.
                    if (res instanceof String
                            && !((String) res).startsWith("http")) {
                        File file = new File((String) res);
                        if (file.exists()
                                && !file.isDirectory()) {
                            emojiText.setSpan(new ImageSpan(context,
                                            Uri.fromFile(file)), matcher.start(),
                                    matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            hasChanges = true;
                        } else {
                            // If the file is missing or is a directory, the whole call returns
                            // false at once and skips the remaining matches; spans already
                            // attached stay on the text.
                            return false;
                        }
                    } else if (res instanceof Integer) {
                        emojiText
                                .setSpan(
                                        new ImageSpan(context, (Integer)res),
                                        matcher.start(), matcher.end(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        hasChanges = true;
                    }
                }
            }
        }
        return hasChanges;
    }

    /**
     * Allows a span on start..end only if every ImageSpan found there lies inside that range, and
     * it removes those inner spans as it goes. Example: for a match on 2..6, an existing span on
     * 3..5 is removed; a span on 1..4 makes it return false.
     */
    private static boolean shouldSetSpan(Spannable spannable, int start, int end) {
        for (ImageSpan span : spannable.getSpans(start, end, ImageSpan.class)) {
            int spanStart = spannable.getSpanStart(span);
            int spanEnd = spannable.getSpanEnd(span);
            if (spanStart >= start && spanEnd <= end) {
                spannable.removeSpan(span);
            } else {
                return false;
            }
        }
        return true;
    }

    public static Spannable buildEmojiSpannable(Context context,
                                                CharSequence text){
        Spannable emojiText = spanFactory.newSpannable(text);
        // The boolean result is ignored; the spannable is returned whether or not any emoji was
        // found.
        EmojiUtils.applyEmojiSpans(context, emojiText);
        return emojiText;

    }
}
