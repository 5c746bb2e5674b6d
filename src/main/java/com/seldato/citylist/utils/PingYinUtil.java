/*
 * Turns a string into pinyin initials one character at a time, using pinyin4j with lowercase,
 * toneless output.
 */
package com.seldato.citylist.utils;

import com.seldato.mykitchen.support.utils.LogUtil;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音
 */
public class PingYinUtil {

    /**
     * 汉字转换为拼音首字母，非汉字原样保留
     */
    public static String converterToFirstSpell(String chines) {
        StringBuilder pinyinName = new StringBuilder();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (char c : chines.toCharArray()) {
            // Characters at or below 128 pass through unchanged. Above that, the first letter of
            // the first pinyin reading is used, so 北京A gives bjA, and a character with several
            // readings takes the first one.
            if (c > 128) {
                try {
                    String[] spells = PinyinHelper.toHanyuPinyinStringArray(c, defaultFormat);
                    if (spells != null && spells.length > 0) {
                        pinyinName.append(spells[0].charAt(0));
                    } else {
                        // A character that pinyin4j has no reading for is kept as it is.
                        pinyinName.append(c);
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    // On a format error the character is left out of the result and only logged.
                    LogUtil.log("PingYinUtil", e);
                }
            } else {
                pinyinName.append(c);
            }
        }
        return pinyinName.toString();
    }
}
