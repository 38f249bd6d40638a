package com.zalvarex.photo.chatting;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalvarex.photo.chatting.holder.BaseHolder;
import com.zalvarex.photo.chatting.model.BaseChattingRow;
import com.zalvarex.photo.chatting.model.DescriptionLeftRow;
import com.zalvarex.photo.chatting.model.DescriptionRightRow;
import com.zalvarex.photo.chatting.model.IChattingRow;
import com.zalvarex.photo.chatting.model.ImageLeftRow;
import com.zalvarex.photo.chatting.model.ImageRightRow;
import com.zalvarex.photo.chatting.model.RedbagLeftRow;
import com.zalvarex.photo.chatting.model.RedbagRightRow;
import com.zalvarex.photo.chatting.model.VideoLeftRow;
import com.zalvarex.photo.chatting.model.VideoRightRow;
import com.zalvarex.photo.chatting.model.ViewHolderTag;
import com.zalvarex.photo.chatting.model.VoiceLeftRow;
import com.zalvarex.photo.chatting.model.VoiceRightRow;
import com.zalvarex.photo.chatting.storage.ConversationSqlManager;
import com.zalvarex.photo.chatting.storage.IMessageSqlManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 聊天记录列表: 按时间从早到晚, 每条消息按类型和方向选一种行(收到的在左, 发出的在右)。
 * 相隔五分钟以上的消息前显示时间。
 */
public class ChattingListAdapter extends BaseAdapter {

	/** 行的种类, 也是列表的 view type */
	static final int ROW_TEXT_LEFT = 0;
	static final int ROW_TEXT_RIGHT = 1;
	static final int ROW_IMAGE_LEFT = 2;
	static final int ROW_IMAGE_RIGHT = 3;
	static final int ROW_VOICE_LEFT = 4;
	static final int ROW_VOICE_RIGHT = 5;
	static final int ROW_VIDEO_LEFT = 6;
	static final int ROW_VIDEO_RIGHT = 7;
	static final int ROW_REDBAG_LEFT = 8;
	static final int ROW_REDBAG_RIGHT = 9;

	private static final long TIME_GAP = 5 * 60 * 1000L;

	private final ChattingActivity mActivity;
	private final LayoutInflater mInflater;
	private final IChattingRow[] mRows;
	private ArrayList<ECMessage> mList = new ArrayList<ECMessage>();

	private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 点发送失败的状态图标: 重发
			if (!(v.getTag() instanceof ViewHolderTag)) {
				return;
			}
			ViewHolderTag tag = (ViewHolderTag) v.getTag();
			ECMessage msg = tag.detail;
			if (tag.type == ViewHolderTag.TAG_STATE && msg != null
					&& msg.getMsgStatus() == ECMessage.MessageStatus.FAILED) {
				IMChattingHelper.resendECMessage(msg);
				notifyDataSetChanged();
			}
		}
	};

	private final View.OnLongClickListener mOnLongClickListener;

	public ChattingListAdapter(ChattingActivity activity) {
		mActivity = activity;
		mInflater = LayoutInflater.from(activity);
		mOnLongClickListener = new ChattingListLongClickListener(activity, activity.getUserName());
		mRows = new IChattingRow[]{
				new DescriptionLeftRow(ROW_TEXT_LEFT),
				new DescriptionRightRow(ROW_TEXT_RIGHT),
				new ImageLeftRow(ROW_IMAGE_LEFT),
				new ImageRightRow(ROW_IMAGE_RIGHT),
				new VoiceLeftRow(ROW_VOICE_LEFT),
				new VoiceRightRow(ROW_VOICE_RIGHT),
				new VideoLeftRow(ROW_VIDEO_LEFT),
				new VideoRightRow(ROW_VIDEO_RIGHT),
				new RedbagLeftRow(ROW_REDBAG_LEFT),
				new RedbagRightRow(ROW_REDBAG_RIGHT),
		};
	}

	public View.OnClickListener getOnClickListener() {
		return mOnClickListener;
	}

	public View.OnLongClickListener getOnLongClickListener() {
		return mOnLongClickListener;
	}

	/** 换成 list(例如服务器上最近的一页); null 时清空 */
	public void setData(ArrayList<ECMessage> list) {
		mList = new ArrayList<ECMessage>();
		if (list != null) {
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	/** 加在最后(刚发出的消息) */
	public void insertData(ECMessage msg) {
		if (msg != null) {
			mList.add(msg);
		}
		notifyDataSetChanged();
	}

	/** 更早的消息, 加在最前 */
	public void insertDataArrays(ArrayList<ECMessage> list) {
		if (list != null && list.size() > 0) {
			ArrayList<ECMessage> older = new ArrayList<ECMessage>();
			for (ECMessage m : list) {
				if (!contains(m)) {
					older.add(m);
				}
			}
			mList.addAll(0, older);
		}
		notifyDataSetChanged();
	}

	/** 收到的新消息, 加在最后; 正在看着, 所以会话已读 */
	public void insertDataArraysAfter(List<ECMessage> list) {
		if (list != null) {
			for (ECMessage m : list) {
				if (!contains(m)) {
					mList.add(m);
				}
			}
		}
		ConversationSqlManager.setSessionRead(mActivity.getPeerUserId());
		notifyDataSetChanged();
	}

	private boolean contains(ECMessage msg) {
		String id = msg.getMsgId();
		if (TextUtils.isEmpty(id)) {
			return false;
		}
		for (ECMessage m : mList) {
			if (id.equals(m.getMsgId())) {
				return true;
			}
		}
		return false;
	}

	/** 红包 targetId 已领取 */
	public void setRedbagReceived(String targetId) {
		if (TextUtils.isEmpty(targetId)) {
			return;
		}
		for (ECMessage m : mList) {
			if (m.getType() == ECMessage.Type.Redbag && targetId.equals(m.getTargetId())) {
				m.setOpened(1);
			}
		}
		IMessageSqlManager.updateRedbagOpened(targetId, 1);
		notifyDataSetChanged();
	}

	/** 界面回到前台: 这个会话正在看, 本地未读清零, 不再为它发通知 */
	public void onResume() {
		String userId = mActivity.getPeerUserId();
		IMChattingHelper.setViewingUserId(userId);
		ConversationSqlManager.setSessionRead(userId);
		notifyDataSetChanged();
	}

	public void onDestory() {
		String userId = mActivity.getPeerUserId();
		if (userId != null && userId.equals(IMChattingHelper.getViewingUserId())) {
			IMChattingHelper.setViewingUserId(null);
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return position >= 0 && position < mList.size() ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return mRows.length;
	}

	@Override
	public int getItemViewType(int position) {
		ECMessage msg = (ECMessage) getItem(position);
		return msg == null ? ROW_TEXT_LEFT : getRowIndex(msg);
	}

	static int getRowIndex(ECMessage msg) {
		boolean left = msg.getDirection() == ECMessage.Direction.RECEIVE;
		ECMessage.Type type = msg.getType();
		if (type == ECMessage.Type.IMAGE) {
			return left ? ROW_IMAGE_LEFT : ROW_IMAGE_RIGHT;
		} else if (type == ECMessage.Type.VOICE) {
			return left ? ROW_VOICE_LEFT : ROW_VOICE_RIGHT;
		} else if (type == ECMessage.Type.VIDEO) {
			return left ? ROW_VIDEO_LEFT : ROW_VIDEO_RIGHT;
		} else if (type == ECMessage.Type.Redbag) {
			return left ? ROW_REDBAG_LEFT : ROW_REDBAG_RIGHT;
		}
		return left ? ROW_TEXT_LEFT : ROW_TEXT_RIGHT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ECMessage msg = (ECMessage) getItem(position);
		IChattingRow row = mRows[getItemViewType(position)];
		View view = row.buildChatView(mInflater, convertView);
		BaseHolder holder = (BaseHolder) view.getTag();
		row.buildChattingBaseData(mActivity, holder, msg, position);

		if (holder.getChattingTime() != null) {
			ECMessage prev = (ECMessage) getItem(position - 1);
			if (msg != null && (prev == null || msg.getMsgTime() - prev.getMsgTime() > TIME_GAP)) {
				holder.getChattingTime().setText(formatTime(msg.getMsgTime()));
				holder.getChattingTime().setVisibility(View.VISIBLE);
			} else {
				holder.getChattingTime().setVisibility(View.GONE);
			}
		}
		// 单聊不显示名字
		BaseChattingRow.setDisplayName(holder, null);
		return view;
	}

	static String formatTime(long time) {
		Calendar now = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		String pattern;
		if (now.get(Calendar.YEAR) != c.get(Calendar.YEAR)) {
			pattern = "yyyy-MM-dd HH:mm";
		} else if (now.get(Calendar.DAY_OF_YEAR) != c.get(Calendar.DAY_OF_YEAR)) {
			pattern = "MM-dd HH:mm";
		} else {
			pattern = "HH:mm";
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}
}
