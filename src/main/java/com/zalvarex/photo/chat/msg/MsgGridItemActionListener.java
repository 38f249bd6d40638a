/*
 * Callbacks a conversation item reports for delete and the two share actions.
 */
package com.zalvarex.photo.chat.msg;

public interface MsgGridItemActionListener {
    void onDeleteDoc(MsgUserItem doc );
	void onShareLoveClick(MsgUserItem doc);
	void onShareCommentClick(MsgUserItem doc);
}
