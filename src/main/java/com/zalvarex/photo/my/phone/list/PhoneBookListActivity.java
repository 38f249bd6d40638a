package com.zalvarex.photo.my.phone.list;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.my.invite.InviteSendSmsActivity;
import com.zalvarex.photo.utils.StringUtils;

import java.util.ArrayList;

/**
 * 手机通讯录: 列出联系人的姓名和号码, 点击一位联系人就给他发送邀请短信(InviteSendSmsActivity, 带 name 和 phone).
 */
public class PhoneBookListActivity extends AppMenuActivity {

	ListView listView = null;
	TextView emptyView = null;
	PhoneBookAdapter listAdapter = null;

	@Override
	protected int getLayoutId() {
		return R.layout.phone_book_list;
	}

	@Override
	public String getTitleString() {
		return getString(R.string.phone_book);
	}

	@Override
	public boolean hasMenu() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = (ListView) findViewById(R.id.listview);
		emptyView = (TextView) findViewById(R.id.empty_text);
		listAdapter = new PhoneBookAdapter();
		listView.setAdapter(listAdapter);
		listView.setEmptyView(emptyView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onContactClick(listAdapter.getItem(position));
			}
		});
		loadContacts();
	}

	/**
	 * 读取通讯录中的电话号码, 按姓名排序; 同一号码只列一次.
	 */
	private void loadContacts() {
		ArrayList<PhoneContact> list = new ArrayList<PhoneContact>();
		ArrayList<String> phones = new ArrayList<String>();
		Cursor cursor = null;
		try {
			ContentResolver resolver = getContentResolver();
			cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER },
					null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
			while (cursor != null && cursor.moveToNext()) {
				String name = cursor.getString(0);
				String phone = cursor.getString(1);
				if (StringUtils.isEmpty(phone)) {
					continue;
				}
				phone = phone.replace(" ", "").replace("-", "");
				if (phones.contains(phone)) {
					continue;
				}
				phones.add(phone);
				list.add(new PhoneContact(name == null ? "" : name, phone));
			}
		} catch (SecurityException e) {
			// 没有读取通讯录的权限
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		listAdapter.setList(list);
	}

	private void onContactClick(PhoneContact contact) {
		if (contact == null) {
			return;
		}
		Intent intent = new Intent(this, InviteSendSmsActivity.class);
		intent.putExtra("name", contact.name);
		intent.putExtra("phone", contact.phone);
		startActivity(intent);
	}

	static class PhoneContact {
		String name;
		String phone;

		PhoneContact(String name, String phone) {
			this.name = name;
			this.phone = phone;
		}
	}

	class PhoneBookAdapter extends BaseAdapter {

		ArrayList<PhoneContact> list = new ArrayList<PhoneContact>();

		void setList(ArrayList<PhoneContact> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public PhoneContact getItem(int position) {
			if (position < 0 || position >= list.size()) {
				return null;
			}
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				v = getLayoutInflater().inflate(R.layout.phone_book_list_item, parent, false);
			}
			PhoneContact c = list.get(position);
			((TextView) v.findViewById(R.id.title)).setText(c.name);
			((TextView) v.findViewById(R.id.phone)).setText(c.phone);
			return v;
		}
	}
}
