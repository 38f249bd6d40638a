/*
 * Process-wide lookup of ListItemUser objects by user id and by chat id, filled by addUser as
 * friend lists are loaded. A user can appear in either map or both.
 */
package com.zalvarex.photo.contact;

import com.zalvarex.photo.api.ListItemUser;

import java.util.HashMap;

public class UsersCache {
    static UsersCache instance=null;
    /**
     * Keyed by user id.
     */
    HashMap<String, ListItemUser> hmap=new HashMap<String, ListItemUser>();
    /**
     * Keyed by chat id.
     */
    HashMap<String, ListItemUser> chatIdMap=new HashMap<String, ListItemUser>();
    UsersCache(){

    }
    public static UsersCache getInstance(){
        if(instance==null){
            instance=new UsersCache();
        }
        return instance;
    }
    /**
     * Null or empty ids are not indexed, and a later user with the same id replaces the earlier
     * one.
     */
    public void addUser(ListItemUser user){
        if(user!=null) {
            String userId=user.getUserId();
            if(userId!=null&&!userId.equals("")){
                hmap.put(userId, user);
            }
            String chatId=user.getChatId();
            if(chatId!=null&&!chatId.equals("")){
                chatIdMap.put(chatId, user);
            }

        }
    }
    /**
     * The argument is looked up in the chat id map, and the method returns null when it is absent.
     */
    public ListItemUser getUserByVoipId(String voipId){

        if(chatIdMap.containsKey(voipId)){
            return chatIdMap.get(voipId);
        }
        return null;
    }
    public ListItemUser getUserById(String userId){

        if(hmap.containsKey(userId)){
            return hmap.get(userId);
        }
        return null;
    }
}
