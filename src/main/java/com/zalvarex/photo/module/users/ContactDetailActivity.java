/*
 * Shows one user's profile, identified by the UserId, UserName, UserPhoto and ChatId intent
 * extras, with a friend toggle in the menu and links to the user's pictures, circle, topics and
 * chat. The profile is drawn first from the extras, then from ContactsCache if the user is cached
 * there, or from AccountApi if not, and fillMissing fills in blank extras. Whether the user is in
 * ContactsCache decides if the single menu entry adds or deletes the friend. A successful
 * UserFriendApi reply updates the cache, sends a broadcast and rebuilds the menu.
 */
package com.zalvarex.photo.module.users;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.AccountApi;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.api.JSONUserInfo;
import com.zalvarex.photo.api.ListItemUser;
import com.zalvarex.photo.api.UserFriendApi;
import com.zalvarex.photo.chatting.ChattingActivity;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.contact.ContactsCache;
import com.zalvarex.photo.contact.ECContacts;
import com.zalvarex.photo.discover.circle.CircleUserActivity;
import com.zalvarex.photo.discover.pic.user.PicUserActivity;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.img.pager.ViewImageInfo;
import com.zalvarex.photo.img.view.ImageViewActivity;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.topic.detail.TopicListUserActivity;
import com.zalvarex.photo.ui.emoji.EmojiconTextView;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class ContactDetailActivity extends AppMenuActivity {
    /**
     * Set from ContactsCache membership each time the menu is built or clicked.
     */
    boolean isFriend = true;

    @Override
    public ArrayList<String> getMenuList() {
        ArrayList<String> menus = new ArrayList<>();

        // Read from the intent here instead of relying on initActivityState, so the result is the
        // same whichever of the two runs first.
        mUserId = getIntent().getStringExtra(UserId);

        ECContacts user = ContactsCache.getInstance().getByUserId(mUserId);

        // Visitors get no menu entries. Everyone else gets exactly one, at position 0, which
        // onMenuClick sends to onUserInfoClicked.
        if (!PreferenceUtils.isUserVisitor()) {
            if (user != null && user.getUserId().equals(mUserId)) {
                isFriend = true;
                menus.add(getString(R.string.del_friend));
            } else {
                isFriend = false;
                menus.add(getString(R.string.add_friend));
            }
        }
        return menus;
    }

    @Override
    protected void onMenuClick(int pos) {
        switch (pos) {
        case 0:
            onUserInfoClicked();
            break;
        }
    }

    /**
     * The cache is checked again at click time, so the action follows the cache's current state
     * even if the menu label was built earlier.
     */
    private void onUserInfoClicked() {
        mUserId = getIntent().getStringExtra(UserId);

        ECContacts user = ContactsCache.getInstance().getByUserId(mUserId);
        if (user != null && user.getUserId().equals(mUserId)) {
            isFriend = true;
            onDeleteFriend();
        } else {
            isFriend = false;
            onAddFriend();
        }
    }

    private void onAddFriend() {
        UserFriendApi.getInstance().addFriend(mUserId, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
                onAddFriendFinished(result);
            }
        });
    }

    /**
     * On success the cache entry is built from the intent extras (missing ones filled from the
     * loaded profile, see fillMissing), not from the add reply. reloadMenu
     * then switches the entry to "delete". On failure the server message is shown; if the result
     * cannot be parsed, nothing is shown.
     */
    protected void onAddFriendFinished(String result) {
        JSONCallRet jret = JSONResult.parseRet(result);
        if (jret != null && jret.status == StatusCode.Api_OK) {
            ToastUtil.showMessage(jret.message);

            ListItemUser userItem = new ListItemUser();
            userItem.setUserId(mUserId);
            userItem.setImg(mUserPhoto);
            userItem.setName(mUserName);
            userItem.setChatId(mChatId);

            ContactsCache.getInstance().addContact(userItem);

            // Sent after the cache is updated, so a receiver that reads ContactsCache already
            // finds the new contact.
            Intent intent = new Intent("com.zalvarex.Intent_Action_Add_Friend");
            sendBroadcast(intent);
            reloadMenu();
        } else if (jret != null) {
            ToastUtil.showMessage(jret.message);
        }
    }

    private void onDeleteFriend() {
        UserFriendApi.getInstance().removeFriend(mUserId, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
                onRemoveFriendFinished(result);
            }
        });
    }

    /**
     * Mirrors onAddFriendFinished: on success the contact leaves the cache before the broadcast
     * and menu rebuild. A failed reply shows its message, and an unparseable one shows nothing.
     */
    protected void onRemoveFriendFinished(String result) {
        JSONCallRet jret = JSONResult.parseRet(result);
        if (jret != null && jret.status == StatusCode.Api_OK) {
            ToastUtil.showMessage(jret.message);

            ContactsCache.getInstance().removeContact(mUserId);
            Intent intent = new Intent("com.zalvarex.Intent_Action_Remove_Friend");
            sendBroadcast(intent);
            reloadMenu();
        } else if (jret != null) {
            ToastUtil.showMessage(jret.message);
        }
    }

    private ImageView mPhotoView;
    private EmojiconTextView mUsername;
    private TextView mNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_contact_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView has to run first, because initActivityState writes into mUsername, mNumber and
        // mPhotoView, which stay null until initView looks them up.
        super.onCreate(savedInstanceState);

        initView();
        initActivityState(savedInstanceState);

        // The title prefers the display name, then the id; when both are null or empty, the top
        // bar keeps its default.
        if (mUserName != null && !mUserName.equals("")) {
            this.getTopBarView().setTitle(mUserName);
        } else if (mUserId != null && !mUserId.equals("")) {
            this.getTopBarView().setTitle(mUserId);
        }
    }

    /**
     * Intent extra keys that callers use to pass the user to this screen.
     */
    public static final String UserId = "UserId";
    public static final String UserName = "UserName";
    public static final String UserPhoto = "UserPhoto";
    public static final String ChatId = "ChatId";

    /**
     * These empty defaults are replaced in initActivityState by getStringExtra, which yields null
     * for any extra that was not sent.
     */
    String mUserId = "";
    String mUserName = "";
    String mUserPhoto = "";
    String mChatId = "";

    private void initActivityState(Bundle savedInstanceState) {
        mUserId = getIntent().getStringExtra(UserId);
        mUserName = getIntent().getStringExtra(UserName);
        mUserPhoto = getIntent().getStringExtra(UserPhoto);
        mChatId = getIntent().getStringExtra(ChatId);

        // Without a user id, nothing is shown or loaded and no click handlers are attached.
        if (mUserId != null) {
            mUsername.setText(mUserId);

            if (mUserName != null && !mUserName.equals("")) {
                mUsername.setText(mUserName);
            }
            mNumber.setText(getString(R.string.zalvarex_number) + mUserId);

            if (mUserPhoto != null) {
                if (mUserPhoto.indexOf("http") == 0) {
                    if (mPhotoView != null) {
                        GlideUtil.displayImage(mUserPhoto, mPhotoView);
                    }
                }
            }

            // May overwrite the name, number and photo just shown with cached or server values.
            loadUserInfo(mUserId);

            View picView = findViewById(R.id.pic_click);
            picView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPicClick(v);
                }
            });

            View view = findViewById(R.id.circle_click);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCircleClick(v);
                }
            });

            view = findViewById(R.id.topic_click);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTopicClick(v);
                }
            });

            mPhotoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPhotoClick(v);
                }
            });
        }
    }

    private void onPhotoClick(View v) {
        // Without an http photo URL the tap does nothing. Otherwise the viewer gets a one-image
        // list and starts at index 0.
        if (StringUtils.isHttp(mUserPhoto)) {
            String imgD = mUserPhoto;

            ArrayList<String> imgs = new ArrayList<String>();
            imgs.add(imgD);

            if (imgs != null) {
                ArrayList<ViewImageInfo> urls = new ArrayList<ViewImageInfo>();
                for (int i = 0; i < imgs.size(); i++) {
                    String img = imgs.get(i);

                    ViewImageInfo info = new ViewImageInfo(i, "", img);
                    urls.add(info);
                }

                Intent intent = new Intent(this, ImageViewActivity.class);
                intent.putExtra("com.nostra13.example.universalimageloader.FRAGMENT_INDEX", 2);

                Bundle bundle = new Bundle();
                bundle.putStringArrayList("imgs", imgs);

                bundle.putInt("index", 0);
                intent.putExtras(bundle);

                startActivity(intent);
            }
        }
    }

    private void onTopicClick(View v) {
        Intent intent = new Intent(this, TopicListUserActivity.class);
        // The three linked screens take the same user data under different extra keys: "name",
        // "id" and "photo" here, but "userName", "userId" and "userPhoto" for the circle and
        // picture screens.
        intent.putExtra("name", mUserName);
        intent.putExtra("id", mUserId);
        intent.putExtra("photo", mUserPhoto);

        startActivity(intent);
    }

    private void onCircleClick(View v) {
        Intent intent = new Intent(this, CircleUserActivity.class);
        intent.putExtra("userName", mUserName);
        intent.putExtra("userId", mUserId);
        intent.putExtra("userPhoto", mUserPhoto);

        startActivity(intent);
    }

    private void onPicClick(View v) {
        Intent intent = new Intent(this, PicUserActivity.class);
        intent.putExtra("userName", mUserName);
        intent.putExtra("userId", mUserId);
        intent.putExtra("userPhoto", mUserPhoto);

        startActivity(intent);
    }

    /**
     * A cached contact is used without any network call; only a cache miss asks AccountApi.
     */
    private void loadUserInfo(String userId) {
        ECContacts contacts = ContactsCache.getInstance().getByUserId(userId);
        if (contacts == null) {
            loadFromServer(userId);
        } else {
            loadFromCache(contacts);
        }
    }

    private void loadFromServer(String userId) {
        AccountApi.getInstance().userInfo(userId, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
                onLoadUserInfoCompleted(result);
            }
        });
    }

    /**
     * A failed or unparseable reply leaves the screen as initActivityState drew it. On success,
     * the number shown uses the id from the reply, not mUserId.
     */
    protected void onLoadUserInfoCompleted(String result) {
        JSONCallRet jret = JSONResult.parseRet(result);
        if (jret == null || jret.status != StatusCode.Api_OK) {
            return;
        }
        JSONUserInfo info = new JSONUserInfo(result);
        String userId = info.getUserId();
        String userName = info.getName();
        String photo = info.getPhoto();
        fillMissing(info.getChatId(), userName, photo);

        mUsername.setText(userId);
        if (userName != null && !userName.equals("")) {
            mUsername.setText(userName);
        }
        mNumber.setText(getString(R.string.zalvarex_number) + userId);

        if (photo != null) {
            if (photo.indexOf("http") == 0) {
                if (mPhotoView != null) {
                    GlideUtil.displayImage(photo, mPhotoView);
                }
            }
        }
    }

    /**
     * Uses the same display rules as onLoadUserInfoCompleted, but with the cached contact's
     * fields, and it also fills in blank extras first.
     */
    private void loadFromCache(ECContacts contacts) {
        String photo = contacts.getPhoto();
        String userId = contacts.getUserId();
        String userName = contacts.getUserName();
        fillMissing(contacts.getChatId(), userName, photo);

        if (photo != null) {
            if (photo.indexOf("http") == 0) {
                if (mPhotoView != null) {
                    GlideUtil.displayImage(photo, mPhotoView);
                }
            }
        }
        mUsername.setText(userId);
        if (userName != null && !userName.equals("")) {
            mUsername.setText(userName);
        }
        mNumber.setText(getString(R.string.zalvarex_number) + userId);

        if (photo != null) {
            if (photo.indexOf("http") == 0) {
                if (mPhotoView != null) {
                    GlideUtil.displayImage(photo, mPhotoView);
                }
            }
        }
    }

    /**
     * Chat id, name and photo that the intent did not carry come from the cached contact or the
     * server's profile, so that the chat and a cached new friend get them.
     */
    private void fillMissing(String chatId, String userName, String photo) {
        if (StringUtils.isEmpty(mChatId)) {
            mChatId = chatId;
        }
        if (StringUtils.isEmpty(mUserName)) {
            mUserName = userName;
        }
        if (StringUtils.isEmpty(mUserPhoto)) {
            mUserPhoto = photo;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the displayed drawable and the chat listener when the screen is destroyed.
        if (mPhotoView != null) {
            mPhotoView.setImageDrawable(null);
        }

        onClickListener = null;
    }

    private void initView() {
        mPhotoView = (ImageView) findViewById(R.id.desc);

        mUsername = (EmojiconTextView) findViewById(R.id.contact_nameTv);
        mNumber = (TextView) findViewById(R.id.contact_numer);

        View chatView = findViewById(R.id.entrance_chat);
        View chatVideoView = findViewById(R.id.video_chat);
        View chatVoiceView = findViewById(R.id.voice_chat);

        // Visitors get no chat entries. For everyone else only the text chat entry is shown,
        // because the two lines after this block hide video and voice chat in both cases.
        if (PreferenceUtils.isUserVisitor()) {
            chatView.setVisibility(View.GONE);
            chatVideoView.setVisibility(View.GONE);
            chatVoiceView.setVisibility(View.GONE);
        } else {
            chatView.setOnClickListener(onClickListener);
            chatVideoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doVideoChatClickd(v);
                }
            });

            chatView.setVisibility(View.VISIBLE);
        }
        chatVideoView.setVisibility(View.GONE);
        chatVoiceView.setVisibility(View.GONE);
    }

    private void doVideoChatClickd(View v) {
    }

    /**
     * Kept in a field so onDestroy can drop it; only the text chat entry uses it.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // CLEAR_TOP reuses a ChattingActivity already in the task by closing the activities
            // above it. This screen then reports RESULT_OK and finishes, so going back from the
            // chat does not return here.
            Intent intent = new Intent(ContactDetailActivity.this, ChattingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(ChattingActivity.ChatId, mChatId);
            intent.putExtra(ChattingActivity.UserName, mUserName);
            intent.putExtra(ChattingActivity.UserPhoto, mUserPhoto);
            intent.putExtra(ChattingActivity.UserId, mUserId);

            startActivity(intent);
            setResult(RESULT_OK);
            finish();
        }
    };

}
