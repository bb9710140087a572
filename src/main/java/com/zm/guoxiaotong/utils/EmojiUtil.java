/*
 * Wraps the emoji-map library in both directions: encoderEmoji swaps Unicode emoji for their
 * cheat-sheet codes, and decodingEmoji turns those codes back into emoji.
 */
package com.zm.guoxiaotong.utils;

import com.hall.emojimap.EmojiMapUtil;

public class EmojiUtil {

    /**
     * 对表情进行编码
     *
     * @param parkValue 传入未编码的表情字符串
     */
    public static String encoderEmoji(String parkValue) {
        return EmojiMapUtil.replaceUnicodeEmojis(parkValue);
    }

    /**
     * 对编码后的字符解码
     *
     * @return 还原原来的表情字符串
     */
    public static String decodingEmoji(String parkValue) {

        return EmojiMapUtil.replaceCheatSheetEmojis(parkValue);

    }

}
