/*
 * Callback fired when an image node in rich text is clicked, giving the node and its position.
 */
package com.zalvarex.photo.richtext.viewer;

import com.zalvarex.photo.richtext.RichTextNode;

public interface OnRichImageListener {

    public void onImageClicked(RichTextNode node, int pos );
}
