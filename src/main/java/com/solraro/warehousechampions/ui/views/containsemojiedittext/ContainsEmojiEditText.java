/*
 * Adds an input filter that removes the listed code points from every inserted text and shows a
 * toast whenever any were removed. The filter is appended after the filters the view already had,
 * so those run first.
 */
package com.solraro.warehousechampions.ui.views.containsemojiedittext;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import com.solraro.warehousechampions.engine.toast.ToastUtil;

/**
 * 不接受表情符号的输入框：输入（含粘贴、setText）中的表情符号被去掉并提示
 */
public class ContainsEmojiEditText extends EditText {

	public ContainsEmojiEditText(Context context) {
		super(context);
		init();
	}

	public ContainsEmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// 保留布局里设置的其他过滤器（如 maxLength）
		InputFilter[] old = getFilters();
		InputFilter[] filters = new InputFilter[old.length + 1];
		System.arraycopy(old, 0, filters, 0, old.length);
		filters[old.length] = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				StringBuilder kept = new StringBuilder();
				boolean removed = false;
				// Walks the text by code point, not by char. A character above 0xFFFF spans two
				// chars, so codePointAt reads the pair and i advances by 2, and the pair is kept
				// or dropped as a whole.
				for (int i = start; i < end; ) {
					int codePoint = Character.codePointAt(source, i);
					int length = Character.charCount(codePoint);
					if (isEmoji(codePoint)) {
						removed = true;
					} else {
						kept.append(source, i, i + length);
					}
					i += length;
				}
				// Returning null tells the framework to accept the source unchanged. Otherwise the
				// returned string replaces source[start, end), so "a" + a matched code point + "b"
				// becomes "ab".
				if (!removed) {
					return null;
				}
				ToastUtil.showToast(getContext(), "不支持输入表情符号");
				return kept.toString();
			}
		};
		setFilters(filters);
	}

	private static boolean isEmoji(int codePoint) {
		// A code point matches if it lies in one of the four closed ranges or equals one of the
		// two single values.
		return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
				|| (codePoint >= 0x2600 && codePoint <= 0x27BF)
				|| (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
				|| codePoint == 0x200D || codePoint == 0x20E3
				|| (codePoint >= 0xFE00 && codePoint <= 0xFE0F);
	}
}
