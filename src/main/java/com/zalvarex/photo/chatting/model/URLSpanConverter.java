/*
 * Converts a URLSpan into a CustomClickableSpan that keeps the span's URL, as the SpanConverter
 * defined by RichTextUtils.
 */
package com.zalvarex.photo.chatting.model;

import android.text.style.URLSpan;

/**
 * 请选择合理的URLSpanConverter，判断条件包括：是否内部或者外部的URL，是否自己处理该类URL
 */
public class URLSpanConverter implements RichTextUtils.SpanConverter<URLSpan , CustomClickableSpan> {

    @Override
    public CustomClickableSpan convert(URLSpan span) {
        return new CustomClickableSpan(span.getURL(), new CustomClickableSpan.OnClickListener() {
            @Override
            public void onClick(String url) {
            }
        });
    }
}
