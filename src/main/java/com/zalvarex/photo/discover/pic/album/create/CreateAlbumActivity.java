/*
 * Collects an album name through a hosted fragment and asks the album-creation API to create it.
 * The top bar's right text button starts the request; on a successful status the name is broadcast
 * and the screen closes, otherwise a toast shows the failure. The left button closes without
 * creating anything. The listFragment field is set in onCreate and read both before the request
 * and again after the reply.
 */
package com.zalvarex.photo.discover.pic.album.create;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.zalvarex.photo.AppBaseActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.api.PicApi;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.utils.ToastUtil;

public class CreateAlbumActivity extends AppBaseActivity implements OnClickListener {

	/**
	 * Set on both branches of onCreate; createAlbumClick and onCreateFinish read it and depend on
	 * onCreate having run first.
	 */
	protected CreateAlbumFragment listFragment = null;
	 
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is added only on first creation. On a restore, the existing
        // fragment is looked up again.
        if (savedInstanceState == null) {
        	listFragment = new CreateAlbumFragment();

            getSupportFragmentManager().beginTransaction().add(R.id.container, listFragment)
                    .show(listFragment)
                    .commit();
        } else {
            listFragment = (CreateAlbumFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
            
        // Passing this as the listener routes the top bar's clicks to onClick below.
        getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt, 
        		R.drawable.btn_style_green,
        		null, getString(R.string.finish), 
        		getString(R.string.create_album), null, this );

	}
	
	private void createAlbumClick() {
        hideSoftKeyboard();
        
        String name = listFragment.getName();
        
        // The reply string goes straight to onCreateFinish, which parses it and decides whether to
        // close.
        PicApi.getInstance().createAlbum(name, new OnTaskCompleted() {
            
            @Override
            public void onTaskCompleted(String result) {
               
                onCreateFinish(result);
                
            }
        });
    }

    protected void onCreateFinish(String result) {
        // A refused album (no name) keeps the screen open with the server's message.
        JSONCallRet ret = JSONResult.parseRet(result);
        if (ret == null || ret.status != StatusCode.Api_OK) {
            // A null parse result shows the generic loading-fail text; otherwise the server's own
            // message is shown.
            ToastUtil.showMessage(ret == null ? getString(R.string.loading_fail) : ret.message);
            return;
        }
        String name = listFragment.getName();
        
        // The name is read from the fragment a second time.
        Intent intent = new Intent( "com.zalvarex.Intent_Action_Pic_Album_Create" );
        intent.putExtra("name", name );
        sendBroadcast(intent);
        
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_left:
            hideSoftKeyboard();
            finish();
            break;
        case R.id.text_right: 
            createAlbumClick();
            
            break;
        // Clicks from any other view id are ignored.
        default:
            break;
        }
    }
    

}
