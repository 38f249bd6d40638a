/*
 * Keeps a static registry of activities per group id, so that the screens opened for one group can
 * be finished together with close.
 */
package com.zalvarex.photo.group;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupActivityMgr {

	private static GroupActivityMgr mInstance = null;
	
	public GroupActivityMgr() {
	}
	
	public static GroupActivityMgr getInstance() {
		
		if (mInstance == null) {
			mInstance = new GroupActivityMgr();
		}
		
		return mInstance;
	}
	
	
	HashMap<String, ArrayList<Activity> > map = new HashMap<String, ArrayList<Activity>>();
	
	/**
	 * A null activity still creates an empty list for the group, and the same activity added twice
	 * is stored twice.
	 */
	public void addActivity(String groupId, Activity activity) {
		
		if (!map.containsKey(groupId)) {
			map.put(groupId, new ArrayList<Activity>());
		}
		
		ArrayList<Activity> list = map.get(groupId);
		
		if (activity != null) {
			list.add(activity);
		}
	}
	
	/**
	 * Unknown ids do nothing; after its activities are finished, the group's entry is removed.
	 */
	public void close(String groupId) {
		
		if (map.containsKey(groupId)) {
			ArrayList<Activity> list = map.get(groupId);
			
			for (Activity act : list) {
				if (act != null) {
					act.finish();
				}
			}
			
			map.remove(groupId);
		}
	}
}
