/*
 * List adapter for conversations, holding one MsgUserItem per partner and binding each to a
 * MsgGridItemView. New messages arrive through onChanged, which updates the item whose toUserId
 * matches and moves it to the front. Received messages also raise that item's unread count, and a
 * message with no match adds a new item at the front. onChanged and removeMsg post their refresh
 * through a Handler, so notifyDataSetChanged runs on the thread that created the adapter.
 */
package com.zalvarex.photo.chat.msg;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalvarex.photo.chatting.ECMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MsgGridAdapter extends BaseAdapter implements MsgOnChange{
	public List<MsgUserItem> lists = new ArrayList<MsgUserItem>();
	MsgGridItemActionListener actionListener = null;
	HashMap<String,MsgGridItemView> viewMap = new HashMap<String,MsgGridItemView>();
	private int type = 0;
	private String tag;
	private String userId = "";
	
	public void appendList(List<MsgUserItem> list) {
		// A null or empty list, or one whose items are all present already (by equals), adds
		// nothing. A list with any new item is appended whole, including items already present.
		// The adapter is notified in every case.
		if(null == list || lists.containsAll(list)){
			
		}else{
			if (list.size() > 0) {
				lists.addAll(list);
			}
		}
		this.notifyDataSetChanged();
	}


	public void setActionListener(MsgGridItemActionListener l) {
		this.actionListener = l;
	}
	public void clear() {
		lists.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}
	public MsgUserItem getMsgItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MsgGridItemView newItemView;
		// type is passed only when a view is created, so setType does not affect recycled views.
		if (convertView == null) {
			newItemView = new MsgGridItemView(parent.getContext(),type);
		} else {
			newItemView = (MsgGridItemView) convertView;
		}
		newItemView = initView(newItemView,position);
		// A new listener is attached on every bind, and only delete does anything: it removes the
		// item locally without calling actionListener.
		newItemView.setNewsItemListener(new MsgGridItemView.NewItemListener() {
			@Override
			public void OnNewsClick(MsgUserItem doc) {
			}
			@Override
			public void OnNewsTagClick(MsgUserItem doc, String tag) {
			}

			@Override
			public void OnDeleteClick(MsgUserItem doc) {
				lists.remove(doc);
				MsgGridAdapter.this.notifyDataSetChanged();
			}
		});
		return newItemView;
	}
	MsgGridItemView initView(MsgGridItemView newItemView,int position) {
		MsgUserItem doc = lists.get(position);
		doc.getType();
		newItemView.setSelectedTag(tag);
		newItemView.setSelectedUserId(userId);
		newItemView.setDoc(doc);
		String docId = doc.getId();
		// Keeps the last view bound to each doc id, and a recycled view also stays mapped under
		// the ids it showed earlier.
		viewMap.put(docId, newItemView);
		return newItemView;
	}
	
	protected void onDeleteDoc(MsgUserItem doc) {
		if(actionListener != null){
			actionListener.onDeleteDoc(doc);
		}
	}


	public void onDeleteCompleted(String result, MsgUserItem doc) {
		lists.remove(doc);
		MsgGridAdapter.this.notifyDataSetChanged();
	}
	

	public MsgUserItem getDocById(String docId) {
		MsgUserItem doc = null;
		Iterator<MsgUserItem> it = this.lists.iterator();
		while(it.hasNext()){
			doc = it.next();
			String dic = doc.getId();
			// A null docId throws NullPointerException once the list is not empty.
			if(docId.equals(dic)){
				return doc;
			}
		}
		return null;
	}
	
	public void setType(int type) {
		this.type  = type;
	}
	public void setTag(String type) {
		this.tag  = type;
	}
	public void setUserId(String userId) {
		this.userId  = userId;
	}
	
	private Handler notifyHandler = new Handler();
	Runnable notifyChangeRunnable = new Runnable(){
        public void run(){
        	notifyChange_();
        }
};

	public void notifyChange() {
		notifyHandler.post(notifyChangeRunnable);
	}

	private void notifyChange_() {
		notifyDataSetChanged();
	}
	
	@Override
	public void onChanged(ECMessage msg) {
		if(msg != null){
			boolean onlist = false;
			MsgUserItem outItem = null;
			for (MsgUserItem msgItem : lists) {
				// msg is wrapped as a MsgUserItem to get its toUserId, type and text for comparing
				// with each existing item.
				MsgUserItem msgItem1 = new MsgUserItem(msg);

				String toUserId1 = msgItem1.getToUserId();
				String toUserId2 = msgItem.getToUserId();
				if(toUserId1.equals(toUserId2)){
					onlist = true;
					msgItem.setType(msgItem1.getType());
					msgItem.setText(msgItem1.getText());
					msgItem.setDate(new Date(msg.getMsgTime()));
					// A sent message resets unread to 0, while a received one adds one to the
					// stored count, so 3 becomes 4. Any other direction also gives 0.
					int unread = 0;
					if(msg.getDirection() == ECMessage.Direction.SEND ){
						
					}else if(msg.getDirection() == ECMessage.Direction.RECEIVE){
						unread = msgItem.getUnread();
						unread++;
					}
					msgItem.setUnread(unread);
					outItem = msgItem;
				}
			}
			// All matching items are updated, but only the last match is moved to index 0, which
			// keeps the latest conversation first.
			if(outItem != null){
				lists.remove(outItem);
				lists.add(0, outItem);
			}
			if(onlist == false){
				MsgUserItem msgItem = new MsgUserItem(msg);
				lists.add(0,msgItem);
			}
			notifyChange();
		}
	}
	/**
	 * Adds up unread across all items, and an empty list gives 0.
	 */
	public int getUnreadTotal(){
		int total = 0;
		for (MsgUserItem msgItem : lists) {
			int unread = msgItem.getUnread();
			total += unread;
		}
		return total;
	}
	/**
	 * Removal uses equals, and the refresh is posted even if msg was not in the list.
	 */
	public void removeMsg(MsgUserItem msg) {
		if(lists != null && lists.contains(msg)){
			lists.remove(msg);
		}
		notifyChange();
	}
}
