package com.zalvarex.photo.chat.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.chatting.ECMessage;
import com.zalvarex.photo.chatting.model.Conversation;
import com.zalvarex.photo.chatting.storage.ConversationSqlManager;
import com.zalvarex.photo.chatting.storage.IMessageSqlManager;
import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.face.ExpressionUtil;
import com.zalvarex.photo.utils.DateUtil;
import com.zalvarex.photo.utils.GlideUtil;

import java.util.Date;
import java.util.List;

/**
 * 会话列表: 本地会话表的每个聊天对象一行(头像、名字、最后一条消息、时间、未读数),
 * 最近的在前。注册为消息观察者(IMessageSqlManager.registerMsgObserver)后, 消息变化时自动刷新。
 */
public class ConversationAdapter extends CCPListAdapter<Conversation> implements IMessageSqlManager.OnMessageChangeListener {

	private static final int FACE_SIZE = 36;

	public ConversationAdapter(Context context, OnListAdapterCallBackListener listener) {
		super(context, listener);
		mData = loadData();
	}

	@Override
	protected List<Conversation> loadData() {
		return ConversationSqlManager.queryConversations();
	}

	@Override
	public void onMessageChanged() {
		notifyChange();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.conversation_item, parent, false);
			holder = new ViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.conversation_avatar_iv);
			holder.name = (TextView) convertView.findViewById(R.id.conversation_name_tv);
			holder.time = (TextView) convertView.findViewById(R.id.conversation_time_tv);
			holder.text = (TextView) convertView.findViewById(R.id.conversation_text_tv);
			holder.unread = (TextView) convertView.findViewById(R.id.conversation_unread_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Conversation conv = (Conversation) getItem(position);
		if (conv == null) {
			return convertView;
		}
		String name = conv.getUsername();
		holder.name.setText(TextUtils.isEmpty(name) ? conv.getUserId() : name);
		holder.time.setText(conv.getDate() > 0 ? DateUtil.toHumanReadableSimple(new Date(conv.getDate())) : "");

		if (conv.getType() == ECMessage.Type.TXT) {
			holder.text.setText(ExpressionUtil.parse(mContext, conv.getText(), FACE_SIZE, FACE_SIZE));
		} else {
			holder.text.setText(ECMessage.Type.getTypeDesc(conv.getType()));
		}

		int unread = conv.getUnread();
		if (unread > 0) {
			holder.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
			holder.unread.setVisibility(View.VISIBLE);
		} else {
			holder.unread.setVisibility(View.GONE);
		}

		String photo = conv.getUserPhoto();
		GlideUtil.displayImage(TextUtils.isEmpty(photo) ? ServerConfig.getUserAvatarDefault() : photo, holder.avatar);
		return convertView;
	}

	static class ViewHolder {
		ImageView avatar;
		TextView name;
		TextView time;
		TextView text;
		TextView unread;
	}
}
