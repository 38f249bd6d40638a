package com.zalvarex.photo.chat.msg;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.chatting.ChattingActivity;
import com.zalvarex.photo.chatting.ECMessage;
import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.face.ExpressionUtil;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.utils.DateUtil;
import com.zalvarex.photo.utils.DialogUtil;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.ToastUtil;

/**
 * 消息列表的一行: 聊天对象的头像、名字, 最后一条消息, 时间, 未读数。点击打开与他的聊天,
 * 删除先确认, 再经服务器删除(/api/msg/user/remove), 成功后交给监听的 OnDeleteClick。
 */
public class MsgGridItemView extends LinearLayout {

	private static final int FACE_SIZE = 36;

	protected ImageView userImageView;
	protected TextView userNameView;
	protected TextView textView;
	protected TextView dateView;
	protected TextView unreadView;
	View deleteBtn = null;
	Dialog deleteDlg = null;

	String selectedTag = "";
	private String selectedUserId = "";
	NewItemListener newsItemListener = null;
	private MsgUserItem doc = null;

	public MsgGridItemView(Context context) {
		super(context);
		initViewItem(context);
	}

	/**
	 * type is not used; this builds the same view as the one-argument constructor.
	 */
	public MsgGridItemView(Context context, int type) {
		super(context);
		initViewItem(context);
	}

	private void initViewItem(Context context) {
		LayoutInflater.from(context).inflate(R.layout.msg_grid_item_view, this, true);
		userImageView = (ImageView) findViewById(R.id.msg_user_img);
		userNameView = (TextView) findViewById(R.id.msg_user_name);
		textView = (TextView) findViewById(R.id.msg_text);
		dateView = (TextView) findViewById(R.id.msg_date);
		unreadView = (TextView) findViewById(R.id.msg_unread);
		deleteBtn = findViewById(R.id.msg_btn_delete);

		findViewById(R.id.msg_item_layout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onMsgItemClick();
			}
		});
		deleteBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onMsgDeleteClick();
			}
		});
		initDocDeleteDlg();
	}

	private void initDocDeleteDlg() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View layout = inflater.inflate(R.layout.share_delete_layout, null);
		deleteDlg = DialogUtil.getMenuDialog(getContext(), layout);

		layout.findViewById(R.id.cancel_click).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				deleteDlg.dismiss();
			}
		});
		layout.findViewById(R.id.confirm_click).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onDeleteDoc();
			}
		});
	}

	/** Only shows the confirm dialog. The delete request is sent from onDeleteDoc. */
	protected void onMsgDeleteClick() {
		if (deleteDlg != null) {
			deleteDlg.show();
		}
	}

	private void onDeleteDoc() {
		if (doc != null && deleteDlg != null) {
			deleteDlg.dismiss();
			final MsgUserItem deleted = doc;
			MsgApi.removeMsgUser(deleted.getToUserId(), new OnTaskCompleted() {
				@Override
				public void onTaskCompleted(String response) {
					JSONCallRet ret = JSONResult.parseRet(response);
					if (ret != null && ret.status == StatusCode.Api_OK) {
						if (newsItemListener != null) {
							newsItemListener.OnDeleteClick(deleted);
						}
					} else {
						ToastUtil.showMessage(ret != null && !TextUtils.isEmpty(ret.message) ? ret.message : "删除失败");
					}
				}
			});
		}
	}

	/** 打开与这个对象的聊天; 他的未读数清零 */
	protected void onMsgItemClick() {
		if (doc == null) {
			return;
		}
		Intent intent = new Intent(getContext(), ChattingActivity.class);
		intent.putExtra(ChattingActivity.UserId, doc.getToUserId());
		intent.putExtra(ChattingActivity.UserName, doc.getToUserName());
		intent.putExtra(ChattingActivity.UserPhoto, doc.getToUserPhoto());
		intent.putExtra(ChattingActivity.ChatId, doc.getToChatId());
		getContext().startActivity(intent);
		doc.setUnread(0);
		showUnread(0);
		if (newsItemListener != null) {
			newsItemListener.OnNewsClick(doc);
		}
	}

	public void setSelectedTag(String selectedTag) {
		this.selectedTag = selectedTag;
	}

	public void setSelectedUserId(String selectedUserId) {
		this.selectedUserId = selectedUserId;
	}

	public void setNewsItemListener(NewItemListener newsItemListener) {
		this.newsItemListener = newsItemListener;
	}

	public void setDoc(MsgUserItem doc) {
		this.doc = doc;
		String name = doc.getToUserName();
		userNameView.setText(TextUtils.isEmpty(name) ? doc.getToUserId() : name);
		if (doc.getType() == ECMessage.Type.TXT) {
			textView.setText(ExpressionUtil.parse(getContext(), doc.getText(), FACE_SIZE, FACE_SIZE));
		} else {
			textView.setText(ECMessage.Type.getTypeDesc(doc.getType()));
		}
		long time = doc.getDate() == null ? 0 : doc.getDate().getTime();
		dateView.setText(time > 0 ? DateUtil.toHumanReadable(doc.getDate()) : "");
		showUnread(doc.getUnread());
		String photo = doc.getToUserPhoto();
		GlideUtil.displayImage(TextUtils.isEmpty(photo) ? ServerConfig.getUserAvatarDefault() : photo, userImageView);
	}

	private void showUnread(int unread) {
		if (unread > 0) {
			unreadView.setText(unread > 99 ? "99+" : String.valueOf(unread));
			unreadView.setVisibility(View.VISIBLE);
		} else {
			unreadView.setVisibility(View.GONE);
		}
	}

	public interface NewItemListener {
		void OnNewsClick(MsgUserItem doc);

		void OnNewsTagClick(MsgUserItem doc, String tag);

		void OnDeleteClick(MsgUserItem doc);
	}
}
