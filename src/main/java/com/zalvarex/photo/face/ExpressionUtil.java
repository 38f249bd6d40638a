package com.zalvarex.photo.face;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.zalvarex.photo.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The chat expressions: each code such as "[微笑]" in a message text is shown as its picture. The
 * smiley panel inserts the same codes (EXPRESSION_CODES, pictures in EXPRESSION_RES at the same
 * index).
 */
public class ExpressionUtil {

	public static final String[] EXPRESSION_CODES = {
		"[微笑]", "[大笑]", "[害羞]", "[流泪]",
		"[发怒]", "[惊讶]", "[可爱]", "[得意]",
		"[难过]", "[睡觉]", "[疑问]", "[再见]",
		"[鼓掌]", "[爱心]", "[强]", "[玫瑰]",
	};

	public static final int[] EXPRESSION_RES = {
		R.drawable.face_weixiao, R.drawable.face_daxiao, R.drawable.face_haixiu, R.drawable.face_liulei,
		R.drawable.face_fanu, R.drawable.face_jingya, R.drawable.face_keai, R.drawable.face_deyi,
		R.drawable.face_nanguo, R.drawable.face_shuijiao, R.drawable.face_yiwen, R.drawable.face_zaijian,
		R.drawable.face_guzhang, R.drawable.face_aixin, R.drawable.face_qiang, R.drawable.face_meigui,
	};

	private static final Pattern Code_Pattern = Pattern.compile("\\[[^\\[\\]]{1,4}\\]");

	private static final HashMap<String, Integer> codeMap = new HashMap<String, Integer>();

	static {
		for (int i = 0; i < EXPRESSION_CODES.length; i++) {
			codeMap.put(EXPRESSION_CODES[i], EXPRESSION_RES[i]);
		}
	}

	/**
	 * The picture of a code, or 0 when the code is unknown.
	 */
	public static int getExpressionRes(String code) {
		Integer res = codeMap.get(code);
		return res == null ? 0 : res;
	}

	/**
	 * The text with every known code replaced by its picture, w by h pixels. Unknown bracketed
	 * text stays as it is. null gives an empty text.
	 */
	public static SpannableStringBuilder parse(Context context, String text, int w, int h) {
		SpannableStringBuilder sb = new SpannableStringBuilder(text == null ? "" : text);
		if (text == null || text.length() == 0) {
			return sb;
		}
		Matcher m = Code_Pattern.matcher(text);
		while (m.find()) {
			int res = getExpressionRes(m.group());
			if (res == 0) {
				continue;
			}
			Drawable d = context.getResources().getDrawable(res);
			if (d == null) {
				continue;
			}
			d.setBounds(0, 0, w, h);
			sb.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return sb;
	}
}
