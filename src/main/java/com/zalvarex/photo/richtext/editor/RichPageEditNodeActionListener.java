package com.zalvarex.photo.richtext.editor;

import android.view.View;

/**
 * Callbacks an editor node view sends to its host: selection, close, long press, text changes, and
 * a request to add images to a RichImageSetEditView.
 */
public interface RichPageEditNodeActionListener{
	public void OnSelected(RichTextEditNode htmlNodeEditView,View editview);
	public void OnClose(RichTextEditNode htmlNodeEditView,View editview);
	public void OnLongClick(RichTextEditNode htmlNodeEditView,View editview);
	public void addImageSet(RichTextEditNode htmlNodeEditView,RichImageSetEditView imgSetView);
	public void onTextChanged(RichTextEditNode htmlNodeEditView,View editView,String text,String tag);
}
