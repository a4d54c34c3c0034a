package com.jalretix.ui2.voicephonebook;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Chinese to pinyin on pinyin4j: lowercase, no tones, the first reading of a polyphone. Other
 * characters are lowercased and passed through; null gives "".
 */
public class PinyinUtils {
	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();
	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	// 首字母, 如 "取消" -> "qx"
	public static String getInitials(String s) {
		return convert(s, true);
	}

	// 全拼, 如 "取消" -> "quxiao"
	public static String getPinyin(String s) {
		return convert(s, false);
	}

	private static String convert(String s, boolean initials) {
		StringBuilder sb = new StringBuilder();
		if (s == null) {
			return "";
		}
		for (char c : s.toCharArray()) {
			String[] py = null;
			try {
				py = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (py != null && py.length > 0) {
				sb.append(initials ? py[0].substring(0, 1) : py[0]);
			} else {
				sb.append(Character.toLowerCase(c));
			}
		}
		return sb.toString();
	}
}
