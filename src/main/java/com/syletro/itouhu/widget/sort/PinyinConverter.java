/*
 * Turns text into pinyin with pinyin4j, using a format set once in the constructor: lowercase, no
 * tone marks, and ü written as v. A character with several readings takes its first one, and a
 * character without a reading is copied as it is. getInstance creates one shared converter lazily
 * under the class lock, and convert behaves the same as toPinyin.
 */
package com.syletro.itouhu.widget.sort;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（pinyin4j）：每个汉字换成它的第一个读音，小写、不带声调；其他字符原样保留。
 * For example "同花顺2" gives "tonghuashun2".
 */
public final class PinyinConverter {

    private static PinyinConverter instance;

    private HanyuPinyinOutputFormat format;

    public PinyinConverter() {
        format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as "v", so 女 becomes "nv".
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static synchronized PinyinConverter getInstance() {
        if (instance == null) {
            instance = new PinyinConverter();
        }
        return instance;
    }

    public String toPinyin(String text) {
        StringBuilder builder = new StringBuilder();
        // Null text throws NullPointerException, and empty text gives an empty string.
        for (char c : text.toCharArray()) {
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // 上面的格式组合是合法的，不会走到这里
                e.printStackTrace();
            }
            // pinyin4j returns null for characters that are not Chinese, so letters, digits and
            // punctuation fall to the copy branch.
            if (pinyins != null && pinyins.length > 0) {
                builder.append(pinyins[0]);
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    public String convert(String text) {
        return toPinyin(text);
    }
}
