/*
 * In-memory lookup of users seen in search results, held in one lazily created shared instance
 * with two maps, one keyed by user id and one by chat id.
 */
package com.zalvarex.photo.module.users;

import com.zalvarex.photo.api.ListItemUser;

import java.util.HashMap;

public class UsersCache {
	static UsersCache instance = null;

	HashMap<String, ListItemUser> hmap;
	HashMap<String, ListItemUser> voipMap;

	UsersCache() {
		hmap = new HashMap<String, ListItemUser>();
		voipMap = new HashMap<String, ListItemUser>();
	}

	public static UsersCache getInstance() {
		if (instance == null) {
			instance = new UsersCache();
		}
		return instance;
	}

	/**
	 * A null or empty id is skipped for its own map only, and a repeated id replaces the user
	 * stored earlier.
	 */
	public void addUser(ListItemUser user) {
		if (user != null) {
			String userId = user.getUserId();
			if (userId != null && !userId.equals("")) {
				hmap.put(userId, user);
			}
			String chatId = user.getChatId();
			if (chatId != null && !chatId.equals("")) {
				voipMap.put(chatId, user);
			}
		}
	}

	public ListItemUser getByUserId(String userId) {
		if (hmap.containsKey(userId)) {
			return hmap.get(userId);
		}
		else{
			return null;
		}
	}

}
