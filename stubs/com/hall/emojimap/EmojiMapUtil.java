/*
 * Stand-in for the emoji map library (com.hall.emojimap.EmojiMapUtil): converts between the cheat-sheet
 * codes (":smile:") that the server keeps and the unicode emoji shown on screen, for the small table
 * below. Codes not in the table, and text without emoji, pass unchanged.
 */
package com.hall.emojimap;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiMapUtil {

    private static final Map<String, String> CHEAT_SHEET = new LinkedHashMap<String, String>();
    private static final Map<String, String> UNICODE = new LinkedHashMap<String, String>();
    private static final Pattern CODE = Pattern.compile(":([a-z0-9_+\\-]+):");

    static {
        String[][] table = {
                {"smile", "\uD83D\uDE04"}, {"smiley", "\uD83D\uDE03"}, {"grin", "\uD83D\uDE01"},
                {"laughing", "\uD83D\uDE06"}, {"sweat_smile", "\uD83D\uDE05"}, {"joy", "\uD83D\uDE02"},
                {"wink", "\uD83D\uDE09"}, {"blush", "\uD83D\uDE0A"}, {"innocent", "\uD83D\uDE07"},
                {"heart_eyes", "\uD83D\uDE0D"}, {"kissing_heart", "\uD83D\uDE18"}, {"smirk", "\uD83D\uDE0F"},
                {"stuck_out_tongue", "\uD83D\uDE1B"}, {"sunglasses", "\uD83D\uDE0E"}, {"flushed", "\uD83D\uDE33"},
                {"sleeping", "\uD83D\uDE34"}, {"cry", "\uD83D\uDE22"}, {"sob", "\uD83D\uDE2D"},
                {"scream", "\uD83D\uDE31"}, {"angry", "\uD83D\uDE20"}, {"rage", "\uD83D\uDE21"},
                {"see_no_evil", "\uD83D\uDE48"}, {"+1", "\uD83D\uDC4D"}, {"thumbsup", "\uD83D\uDC4D"},
                {"-1", "\uD83D\uDC4E"}, {"thumbsdown", "\uD83D\uDC4E"}, {"ok_hand", "\uD83D\uDC4C"},
                {"clap", "\uD83D\uDC4F"}, {"pray", "\uD83D\uDE4F"}, {"muscle", "\uD83D\uDCAA"},
                {"heart", "\u2764\uFE0F"}, {"broken_heart", "\uD83D\uDC94"}, {"fire", "\uD83D\uDD25"},
                {"100", "\uD83D\uDCAF"}, {"star", "\u2B50"}, {"rose", "\uD83C\uDF39"},
                {"tada", "\uD83C\uDF89"}, {"gift", "\uD83C\uDF81"}, {"birthday", "\uD83C\uDF82"},
        };
        for (String[] row : table) {
            CHEAT_SHEET.put(row[0], row[1]);
            if (!UNICODE.containsKey(row[1])) {
                UNICODE.put(row[1], row[0]);
            }
        }
    }

    /** ":smile:" and the other codes of the table become their emoji. */
    public static String replaceCheatSheetEmojis(String text) {
        Matcher matcher = CODE.matcher(text);
        StringBuilder sb = new StringBuilder();
        int copied = 0;
        int from = 0;
        while (matcher.find(from)) {
            String emoji = CHEAT_SHEET.get(matcher.group(1));
            if (emoji != null) {
                sb.append(text, copied, matcher.start()).append(emoji);
                copied = from = matcher.end();
            } else {
                // not a code of the table: its closing colon may open the next one
                from = matcher.end() - 1;
            }
        }
        return sb.append(text.substring(copied)).toString();
    }

    /** The emoji of the table become their codes, e.g. ":smile:". */
    public static String replaceUnicodeEmojis(String text) {
        for (Map.Entry<String, String> entry : UNICODE.entrySet()) {
            text = text.replace(entry.getKey(), ":" + entry.getValue() + ":");
        }
        return text;
    }
}
