package com.zalvarex.photo.chatting.model;

/**
 * 富文本工具: 把一种文字样式(Span)换成另一种。
 */
public class RichTextUtils {

	public interface SpanConverter<A, B> {
		B convert(A span);
	}
}
