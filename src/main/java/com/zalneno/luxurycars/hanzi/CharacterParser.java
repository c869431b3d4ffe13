/*
 * Turns Chinese text into pinyin for sorting and indexing. It goes one char at a time: each char
 * that has a reading is replaced by its first lower-case reading without tones, and every other
 * char is kept as it is. Only one shared instance is used, and it holds no state between calls.
 */
package com.zalneno.luxurycars.hanzi;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Chinese text to pinyin, through pinyin4j.
 */
public class CharacterParser {
    /**
     * The instance is created when the class is loaded, so getInstance needs no locking.
     */
    private static final CharacterParser instance = new CharacterParser();

    public static CharacterParser getInstance() {
        return instance;
    }

    /** The pinyin of each Chinese character in lower case without tones; other characters stay as they are. */
    public String getSelling(String chs) {
        // A new format is built on every call, which keeps calls from different threads apart.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder pinyin = new StringBuilder();
        for (char c : chs.toCharArray()) {
            // pinyin4j returns null for a char that is not Chinese, which sends that char to the
            // fallback below.
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // Lower case without tones is a valid combination, so this checked exception is
                // turned into an unchecked one.
                throw new IllegalStateException(e);
            }
            // Only the first reading of a char with several readings is used. For example, "宝马A"
            // gives "bao" + "ma" + "A" = "baomaA". A null chs throws before the loop starts.
            pinyin.append(readings == null || readings.length == 0 ? String.valueOf(c) : readings[0]);
        }
        return pinyin.toString();
    }
}
