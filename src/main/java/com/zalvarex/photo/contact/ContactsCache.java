/*
 * Keeps one process-wide list of the current user's friends as pinyin-formatted ECContacts.
 * loadContacts answers from that list when it exists, or else fetches friends through
 * UserFriendApi, parses the JSON and passes it through load. load registers every user in
 * UsersCache, converts them to contacts, formats them with ContactLogic.pyFormatList and replaces
 * the cached list. addContact and removeContact edit the cached list in place and reformat it, so
 * they need a loaded list first.
 */
package com.zalvarex.photo.contact;

import android.text.TextUtils;

import com.zalvarex.photo.api.ListItemUser;
import com.zalvarex.photo.api.UserFriendApi;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.module.users.UserListJson;

import java.util.ArrayList;

public class ContactsCache {
    private static ContactsCache instance;

    private ArrayLists<ECContacts> contacts = null;

    private ContactsCache() {
    }

    public static ContactsCache getInstance() {
        if (instance == null) {
            instance = new ContactsCache();
        }
        return instance;
    }

    public interface OnContactLoadListener {
        public void onContactLoaded(ArrayLists<ECContacts> elist);
    }
    /**
     * Synchronized so that a load does not overlap a getContacts read. A null input returns a new
     * empty list and leaves the cached list unchanged; any other input replaces the cache, even
     * when it is empty.
     */
    public synchronized ArrayLists<ECContacts> load(ArrayList<ListItemUser> slist){
        ArrayLists<ECContacts> contactList=null;
        if(slist==null){
            contactList=new ArrayLists<ECContacts>();
        }else{
            for(int i=0;i<slist.size();i++){
                ListItemUser user=slist.get(i);
                // Users are registered by user id and chat id before conversion, so UsersCache
                // lookups work even for users skipped later.
                UsersCache.getInstance().addUser(user);
            }
            contactList=getContactList(slist);
            ContactLogic.pyFormatList(contactList);
            if(contactList!=null){
                contacts=contactList;
            }
        }
        return contactList;
    }
    /**
     * Null entries are dropped, so the result can be shorter than the input, e.g. 3 users with one
     * null give 2 contacts.
     */
    private ArrayLists<ECContacts> getContactList(ArrayList<ListItemUser> slist){
        ArrayLists< ECContacts>elist= new ArrayLists< ECContacts>();
        for(ListItemUser u: slist){
            if(u!=null) {
                ECContacts c = getContact(u);
                elist.add(c);
            }
        }
        return elist;
    }

    private ECContacts getContact(ListItemUser u) {
        ECContacts c=new ECContacts();

        String userId=u.getUserId();
        String chatId=u.getChatId();
        c.setUserId(userId);
        c.setChatId(chatId);
        String name=u.getName();
        // When the name is empty the nickname falls back to the user id, so every contact has a
        // nickname to sort and show.
        if(TextUtils.isEmpty(name)){
            c.setNickname(userId);
        }else {
            c.setNickname(name);
        }
        c.setPhoto(u.getPhotoImage());
        c.setChatId(u.getChatId());

        return c;
    }
    public void reload() {
        try {
            stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * When the cache is filled the listener is called at once on the caller's thread; otherwise it
     * is called from the network callback after load has replaced the cache.
     */
    public void loadContacts(final OnContactLoadListener onContactLoadListener) {
        if(contacts!=null){
            onContactLoadListener.onContactLoaded(contacts);
        }else {
            UserFriendApi.getInstance().getFriends(new OnTaskCompleted() {
                @Override
                public void onTaskCompleted(String result) {
                    ArrayList<ListItemUser> users = UserListJson.parse(result);
                    load(users);
                    onContactLoadListener.onContactLoaded(contacts);
                }
            });
        }
    }
    public void reloadContacts(){
    }
    /**
     * Requires contacts to be loaded, because getContactById iterates it directly. The list is
     * reformatted after a removal so its pinyin order stays current.
     */
    public void removeContact(String userId){
        ECContacts fcontact=getContactById(userId);
        if(fcontact!=null){
            contacts.remove(fcontact);
            ContactLogic.pyFormatList(contacts);
        }
    }
    public void stop(){
    }

    public synchronized ArrayLists<ECContacts> getContacts(){
        return contacts;
    }

    /**
     * Skips null entries and returns the first contact whose user id equals userId, or null when
     * the cache is empty or unloaded.
     */
    public ECContacts getByUserId(String userId) {
        if(contacts!=null){
            for (ECContacts contacts : this.contacts){
                if(contacts!=null) {
                    if (contacts.getUserId().equals(userId)) {
                        return contacts;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Adds a user only if no contact with the same user id exists, so duplicates are ignored; the
     * list must already be loaded.
     */
    public void addContact(ListItemUser user) {
        if(user!=null){
            String userId=user.getUserId();
            ECContacts fcontact=getContactById(userId);
            if(fcontact==null){
                ECContacts contact=getContact(user);
                contacts.add(contact);
                ContactLogic.pyFormatList(contacts);
            }
        }
    }
    /**
     * Unlike getByUserId, this calls getUserId on every element, so it expects the list to be
     * loaded and to contain no null entries.
     */
    private ECContacts getContactById(String userId) {
        ECContacts contact=null;
        for (int i = 0; i < this.contacts.size(); i++) {
            contact= this.contacts.get(i);
            if(contact.getUserId().equals(userId)){
                return contact;
            }
        }
        return null;
    }
    public final static String ACTION_ACCOUT_INIT_CONTACTS = "com.zalvarex.weshare.intent.ACCOUT_INIT_CONTACTS";
}
