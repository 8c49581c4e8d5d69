package app.session;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * The letter a name is filed under in A-Z lists: a Chinese character's pinyin initial, a Latin
 * letter itself, "#" for anything else.
 */
public class FirstLetterUtils {
    public static String getFirstLetter(String name) {
        if (name == null || name.trim().isEmpty()) return "#";
        char first = name.trim().charAt(0);
        if ((first >= 'a' && first <= 'z') || (first >= 'A' && first <= 'Z')) {
            return String.valueOf(first).toUpperCase();
        }
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(first);
        if (pinyin != null && pinyin.length > 0 && !pinyin[0].isEmpty()) {
            return String.valueOf(pinyin[0].charAt(0)).toUpperCase();
        }
        return "#";
    }
}
