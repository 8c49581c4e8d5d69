/*
 * Turns chat text containing bracketed emoji tokens into styled text where each token is drawn as
 * an image. A static initializer fills the shared emoji table and compiles the token pattern once
 * when the class loads. toEmojiText then scans text with that pattern, resolves each match through
 * findEmoji and lays an image span over the matched range. The table is a public mutable list, so
 * anything that reorders or clears it changes which emoji findEmoji falls back to.
 */
package app.session;

import android.text.SpannableString;
import android.text.Spanned;

import com.os.soft.lztapp.bean.LztEmoji;
import com.os.soft.lztapp.ui.view.IsoheightImageSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtil {
    /**
     * Filled in the static block below. This field initializer runs first in textual order, so the
     * list exists before the adds. Entry order matters because index 0 is the fallback in
     * findEmoji.
     */
    public static List<LztEmoji> emojis = new ArrayList<>();
    /**
     * Assigned once at the end of the static block. It matches an opening bracket, then one or
     * more CJK ideographs or word characters taken reluctantly, then a closing bracket, so tokens
     * like [OK] and [bye] match as well as the Chinese ones.
     */
    public final static Pattern emojiPattern;

    /**
     * Returns the live shared list, not a copy, so edits by callers affect every later lookup.
     */
    public static List<LztEmoji> getEmojis() {
        return emojis;
    }
    /**
     * Linear, case-insensitive scan by name, so [ok] resolves the same as [OK]. When nothing
     * matches, for example [abc], which fits the pattern but is not in the table, the first entry
     * is returned, so every pattern match still gets an image.
     */
    public static LztEmoji findEmoji(String name){
        for (LztEmoji emoji : emojis) {
            if (emoji.name.equalsIgnoreCase(name))
                return emoji;
        }
        return emojis.get(0);
    }

    public static CharSequence toEmojiText(String content){
        // Pads the text with a space on each side before matching. The matcher offsets are
        // positions in this padded string, which is the same string the SpannableString wraps, so
        // start and end apply directly.
        content = " "+content+" ";
        Matcher mather = emojiPattern.matcher(content);
        SpannableString ss = new SpannableString(content);
        while (mather.find()) {
            int start = mather.start(), end = mather.end();
            LztEmoji emoji = findEmoji(content.substring(start, end));
            IsoheightImageSpan imageSpan = new IsoheightImageSpan(emoji.getDrawable());
            // Exclusive-exclusive spans do not grow to cover text inserted at either edge of a
            // token.
            ss.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Cuts off only the leading pad character, and span offsets shift down by one along with
        // the text. The trailing pad stays in the returned text.
        return ss.subSequence(1,ss.length());
    }

    static {
        // The order of these adds is the table order: the first one becomes findEmoji's fallback,
        // and getEmojis hands this order to callers.
        emojis.add(new LztEmoji("182", "[点赞]","182.gif"));
        emojis.add(new LztEmoji("184", "[握手]","184.gif"));
        emojis.add(new LztEmoji("185", "[比耶]","185.gif"));
        emojis.add(new LztEmoji("186", "[抱拳]","186.gif"));
        emojis.add(new LztEmoji("187", "[勾手指]","187.gif"));
        emojis.add(new LztEmoji("188", "[拳头]","188.gif"));
        emojis.add(new LztEmoji("189", "[小拇指]","189.gif"));
        emojis.add(new LztEmoji("191", "[摇手指]","191.gif"));
        emojis.add(new LztEmoji("192", "[OK]","192.gif"));
        emojis.add(new LztEmoji("190", "[拥抱]","190.gif"));
        emojis.add(new LztEmoji("2", "[斜眼笑]","2.gif"));
        emojis.add(new LztEmoji("3", "[托下巴]","3.gif"));
        emojis.add(new LztEmoji("4", "[抱歉]","4.gif"));
        emojis.add(new LztEmoji("5", "[哭笑]","5.gif"));
        emojis.add(new LztEmoji("6", "[吐血]","6.gif"));
        emojis.add(new LztEmoji("25", "[鄙视]","25.gif"));
        emojis.add(new LztEmoji("38", "[坏笑]","38.gif"));
        emojis.add(new LztEmoji("39", "[疑问]","39.gif"));
        emojis.add(new LztEmoji("43", "[犹豫]","43.gif"));
        emojis.add(new LztEmoji("47", "[挖鼻孔]","47.gif"));
        emojis.add(new LztEmoji("58", "[亲亲]","58.gif"));
        emojis.add(new LztEmoji("62", "[伤心]","62.gif"));
        emojis.add(new LztEmoji("63", "[不好意思]","63.gif"));
        emojis.add(new LztEmoji("66", "[咧嘴笑]","66.gif"));
        emojis.add(new LztEmoji("100", "[微笑]","100.gif"));
        emojis.add(new LztEmoji("101", "[撇嘴]","101.gif"));
        emojis.add(new LztEmoji("102", "[美女]","102.gif"));
        emojis.add(new LztEmoji("103", "[发呆]","103.gif"));
        emojis.add(new LztEmoji("104", "[墨镜]","104.gif"));
        emojis.add(new LztEmoji("105", "[哭]","105.gif"));
        emojis.add(new LztEmoji("106", "[羞]","106.gif"));
        emojis.add(new LztEmoji("107", "[哑]","107.gif"));
        emojis.add(new LztEmoji("108", "[睡]","108.gif"));
        emojis.add(new LztEmoji("109", "[大哭]","109.gif"));
        emojis.add(new LztEmoji("110", "[囧]","110.gif"));
        emojis.add(new LztEmoji("111", "[怒]","111.gif"));
        emojis.add(new LztEmoji("112", "[调皮]","112.gif"));
        emojis.add(new LztEmoji("113", "[笑]","113.gif"));
        emojis.add(new LztEmoji("114", "[惊讶]","114.gif"));
        emojis.add(new LztEmoji("115", "[难过]","115.gif"));
        emojis.add(new LztEmoji("116", "[酷]","116.gif"));
        emojis.add(new LztEmoji("117", "[尴尬]","117.gif"));
        emojis.add(new LztEmoji("118", "[抓狂]","118.gif"));
        emojis.add(new LztEmoji("119", "[吐]","119.gif"));
        emojis.add(new LztEmoji("120", "[偷笑]","120.gif"));
        emojis.add(new LztEmoji("121", "[快乐]","121.gif"));
        emojis.add(new LztEmoji("122", "[奇]","122.gif"));
        emojis.add(new LztEmoji("123", "[傲]","123.gif"));
        emojis.add(new LztEmoji("124", "[饿]","124.gif"));
        emojis.add(new LztEmoji("125", "[累]","125.gif"));
        emojis.add(new LztEmoji("126", "[惊恐]","126.gif"));
        emojis.add(new LztEmoji("127", "[汗]","127.gif"));
        emojis.add(new LztEmoji("128", "[高兴]","128.gif"));
        emojis.add(new LztEmoji("129", "[闲]","129.gif"));
        emojis.add(new LztEmoji("130", "[努力]","130.gif"));
        emojis.add(new LztEmoji("131", "[骂]","131.gif"));
        emojis.add(new LztEmoji("133", "[秘密]","133.gif"));
        emojis.add(new LztEmoji("134", "[乱]","134.gif"));
        emojis.add(new LztEmoji("135", "[疯]","135.gif"));
        emojis.add(new LztEmoji("136", "[衰]","136.gif"));
        emojis.add(new LztEmoji("137", "[鬼]","137.gif"));
        emojis.add(new LztEmoji("138", "[打击]","138.gif"));
        emojis.add(new LztEmoji("139", "[bye]","139.gif"));
        emojis.add(new LztEmoji("142", "[鼓掌]","142.gif"));
        emojis.add(new LztEmoji("145", "[什么]","145.gif"));
        emojis.add(new LztEmoji("147", "[哈欠]","147.gif"));
        emojis.add(new LztEmoji("153", "[吓]","153.gif"));
        emojis.add(new LztEmoji("155", "[刀]","155.gif"));
        emojis.add(new LztEmoji("69", "[雨水]","69.gif"));
        emojis.add(new LztEmoji("82", "[太阳]","82.gif"));
        emojis.add(new LztEmoji("31", "[枯萎]","31.gif"));
        emojis.add(new LztEmoji("32", "[玫瑰花]","32.gif"));
        emojis.add(new LztEmoji("200", "[庆祝]","200.gif"));
        emojis.add(new LztEmoji("201", "[飞机]","201.gif"));
        emojis.add(new LztEmoji("202", "[火车]","202.gif"));
        emojis.add(new LztEmoji("203", "[汽车]","203.gif"));
        emojis.add(new LztEmoji("140", "[闹钟]","140.gif"));
        emojis.add(new LztEmoji("204", "[信]","204.gif"));
        emojis.add(new LztEmoji("144", "[伞]","144.gif"));
        emojis.add(new LztEmoji("156", "[水果]","156.gif"));
        emojis.add(new LztEmoji("157", "[酒]","157.gif"));
        emojis.add(new LztEmoji("158", "[篮球]","158.gif"));
        emojis.add(new LztEmoji("159", "[乒乓]","159.gif"));
        emojis.add(new LztEmoji("195", "[鞭炮]","195.gif"));
        emojis.add(new LztEmoji("160", "[咖啡]","160.gif"));

        emojiPattern = Pattern.compile("\\[(([\\u4e00-\\u9fff])|\\w)+?]");
    }
}
