/*
 * Shows the images passed in under the "img" extra in a grid, with a caption box, for confirmation
 * before sending. The finish button returns the same paths under "path" and the caption under
 * "text" as the result; the back button hides the keyboard and closes without a result.
 */
package com.zalvarex.photo.chatting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.zalvarex.photo.AppBaseActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.circle.ImageGridAdapter;
import com.zalvarex.photo.img.imagepicker.ImagePickerActivity;

import java.util.ArrayList;

/**
 * 选择图片发送
 */
public class ChattingImageActivity extends AppBaseActivity implements View.OnClickListener {

	private GridView mGirdView ;

	EditText textEdit = null;
	ArrayList<String> imgs = new ArrayList<String>();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_left:
				hideSoftKeyboard();// 点击返回 键盘消失
				finish();
				break;

			case R.id.text_right:
				publish_click();
				break;

			default:
				break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.chat_images_sending;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Views, grid and top bar are set up on every creation, including recreation with saved state.
		{

			textEdit = (EditText) findViewById(R.id.text_edit);
			mGirdView = (GridView) findViewById(R.id.id_gridView);

			// The list from the intent replaces the initial empty list and is returned unchanged
			// by publish_click.
			imgs = getIntent().getStringArrayListExtra("img");
			initGrid();
			hideSoftKeyboard();
			getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt, R.drawable.btn_style_green, null, getString(R.string.finish), getString(R.string.chat_send_img), null, this);
		} 
	}

	private void publish_click() {
		Intent data = new Intent(this, ImagePickerActivity.class);
		data.putStringArrayListExtra("path", imgs);
		String text = textEdit.getText().toString();
		data.putExtra("text", text);
		// -1 is Activity.RESULT_OK, so the caller receives the paths and caption as a successful
		// result.
		setResult(-1, data);
		finish();

	}

	private void initGrid() {
		ImageGridAdapter adapter = new ImageGridAdapter(getApplicationContext(), imgs, R.layout.grid_img_item, "/");
		adapter.clearSelections();
		mGirdView.setAdapter(adapter);
	}


}
