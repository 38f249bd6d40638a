package com.zalvarex.photo.contact;

import com.zalvarex.photo.pinyin.PinyinTool;

/**
 * 联系人拼音排序
 */
public class ContactLogic {

	/**
	 * Fills each contact's pinyin from its name, then sorts the list by PyComparator.
	 */
	public static void pyFormatList(ArrayLists<ECContacts> list) {
		if (list == null) {
			return;
		}
		PinyinTool pinyin = new PinyinTool();
		for (ECContacts c : list) {
			c.setQpName(pinyin.toPinYin(c.getUserName()));
		}
		list.sort();
	}
}
