package com.zalvarex.photo.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Hanyu pinyin of Chinese text (lower case, no tones, ü written v). A character with several
 * readings takes its first one; any other character stays as it is.
 */
public class PinyinTool {

	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	public PinyinTool() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * The pinyin of one character, or null when it is not a Chinese character.
	 */
	private String charPinyin(char c) {
		try {
			String[] py = PinyinHelper.toHanyuPinyinStringArray(c, format);
			if (py != null && py.length > 0 && py[0] != null && py[0].length() > 0) {
				return py[0];
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The initial letter of each character's pinyin: "长沙" gives "cs". Other characters are kept
	 * (letters in lower case). null gives "".
	 */
	public String toPinYinHead(String str) {
		if (str == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			String py = charPinyin(c);
			if (py != null) {
				sb.append(py.charAt(0));
			} else {
				sb.append(Character.toLowerCase(c));
			}
		}
		return sb.toString();
	}

	/**
	 * The full pinyin of each character, one entry per character: "张三" gives {"zhang", "san"}.
	 * Other characters are kept as one-character entries (letters in lower case). null gives an
	 * empty array.
	 */
	public String[] toPinYin(String str) {
		if (str == null) {
			return new String[0];
		}
		String[] out = new String[str.length()];
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			String py = charPinyin(c);
			out[i] = (py != null) ? py : String.valueOf(Character.toLowerCase(c));
		}
		return out;
	}
}
