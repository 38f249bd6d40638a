/*
 * Shows the device's videos in a grid, one folder at a time, and hands the picked paths to the
 * next screen. Which screen that is depends on the "type" intent extra. onCreate shows a progress
 * dialog and calls VideoLocalFS.getImages(mHandler); when that handler receives its message, it
 * dismisses the dialog, fills the grid for the current folder through data2View and builds the
 * folder popup. VideoPickerAdapter reports taps, selection changes and long presses back through
 * VideoPickerSelectedListener: a tap may leave at once, while the top-bar finish button dispatches
 * the whole selection. The chat type also passes through onActivityResult before returning to its
 * caller.
 */
package com.zalvarex.photo.video.picker;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvarex.photo.AppBaseActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.browser.edit.BrowseHtmlEditActivity;
import com.zalvarex.photo.chatting.ChattingActivity;
import com.zalvarex.photo.chatting.ChattingImageActivity;
import com.zalvarex.photo.cloud.disk.CloudVideoUploadActivity;
import com.zalvarex.photo.discover.circle.SharePublishActivity;
import com.zalvarex.photo.discover.creative.imageset.ImageSetUploadActivity;
import com.zalvarex.photo.discover.pic.upload.PicUploadMultipleActivity;
import com.zalvarex.photo.discover.site.SiteCreateActivity;
import com.zalvarex.photo.my.detail.PhotoUploadActivity;
import com.zalvarex.photo.topic.add.TopicAddActivity;
import com.zalvarex.photo.topic.circle.create.TopicCircleAddActivity;
import com.zalvarex.photo.topic.reply.TopicReplyActivity;
import com.zalvarex.photo.ui.dialog.UListDialog;
import com.zalvarex.photo.utils.FileUtil;
import com.zalvarex.photo.utils.ToastUtil;
import com.zalvarex.photo.video.VideoPlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoPickerActivity extends AppBaseActivity implements
		VideoDirPopupWindow.OnImageDirSelected, View.OnClickListener {

	/**
	 * Mode codes compared against the "type" intent extra in onCreate, imageViewClick and
	 * finish_img_pick; codes that are not handled in a given branch fall through to its default or
	 * do nothing.
	 */
	public static int Type_Cloud_Upload = 0;
	public static int Type_Photo_Upload = 1;
	public static int Type_Upload_Circle = 2;
	public static int Type_Upload_Pic = 3;
	public static int Type_Topic_Circle_Add = 4;
	public static int Type_Topic_Add = 5;
	public static int Type_Topic_Reply = 6;
	public static int Type_Chat_Image = 7;
	public static int Type_Article_Image = 8;
	public static int Type_Site_Create_Image = 9;
	public static int Type_Add_Single_Image = 10;
	public static int Type_Add_Multiple_Image = 11;
	public static int Type_Upload_Creative_Pic = 12;

	private TextView mImageCount;
	/**
	 * Overwritten in onCreate from the "type" extra, with 0 (Type_Cloud_Upload) as the default
	 * when the extra is absent.
	 */
	int type = Type_Photo_Upload;
	/**
	 * Caller-supplied target id, forwarded as the "id" extra to the circle, topic-add and
	 * topic-reply screens.
	 */
	private String id = "";

	public static final int Request_Chat_Image = 1;
	/**
	 * Selection cap passed to every VideoPickerAdapter; it also appears in the max-reached toast
	 * and the finish button label.
	 */
	public static final int Max = 9;

	public static interface OnUploadCompletedHandler {
		public void OnCompleted();
	}

	public static OnUploadCompletedHandler handler = null;

	HashMap<String, VideoFolder> folderMap = new HashMap<String, VideoFolder>();

	private ProgressDialog mProgressDialog;
	/**
	 * Receives the message sent once the media scan is done; any message triggers the same grid
	 * and popup setup.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// When the dialog is null (onDestroy has run), the grid is not built, so no views are
			// touched after teardown.
			if (mProgressDialog == null) {
				return;
			}
			mProgressDialog.dismiss();
			data2View();
			// The folder popup is only built here, after the scan, because it takes
			// VideoLocalFS.getImageFolders() as its list.
			initListDirPopupWindw();
		}
	};

	private GridView mGirdView;
	private VideoPickerAdapter mAdapter;

	/**
	 * 底部的Layout
	 */
	private RelativeLayout mBottomLy;

	private TextView mChooseDir;

	/* 记录屏幕的高度 */
	private int mScreenHeight;

	private VideoDirPopupWindow mListImageDirPopupWindow;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_left:
			hideSoftKeyboard();
			finish();
			break;
		case R.id.text_right:
			finish_img_pick();
			break;

		}

	}

	@Override
	protected int getLayoutId() {
		return R.layout.image_picker;
	}

	/**
	 * 为View绑定数据
	 */
	private void data2View() {
		// Reads the current folder chosen by the scan; with none, the grid, count and folder name
		// stay as inflated.
		if (VideoLocalFS.getCurrentFolder() != null) {
			ArrayList<String> mImgs = VideoLocalFS.getCurrentFolder().getImgs();

			// A fresh adapter is built on each bind; the listener below routes every adapter event
			// to this activity's own methods.
			mAdapter = new VideoPickerAdapter(getApplicationContext(), mImgs,
					R.layout.grid_item, Max, type);
			mAdapter.setSelectedListener(new VideoPickerSelectedListener() {
				@Override
				public void onImageSelected(List<String> imgs) {
					selectImgs(imgs);
				}

				@Override
				public void onMaxUploadReach() {
					maxImgsReach();
				}

				@Override
				public void imageClick(String path, int pos) {
					imageViewClick(path, pos);
				}

				@Override
				public void onImageLongClick(int pos) {
					VideoPickerActivity.this.onImageItemLongClicked(pos);
				}
			});
			mGirdView.setAdapter(mAdapter);
			int cnt = 0;
			if (VideoLocalFS.getCurrentFolder() != null) {
				cnt = VideoLocalFS.getCurrentFolder().getCount();
			}
			mImageCount.setText(String.valueOf(cnt));
			mChooseDir.setText(VideoLocalFS.getCurrentFolder().getName());
		}
	}

	/**
	 * Grid position of the item last long-pressed, kept so the menu callback knows which file to
	 * delete.
	 */
	private int longClickedPos = 0;
	UListDialog imageMenuDlg = null;

	private void onImageItemLongClicked(int position) {
		longClickedPos = position;
		getImageMenuDialog().show();
	}

	/**
	 * Tapping a thumbnail goes straight to the next step for the single-item modes, skipping the
	 * finish button.
	 */
	protected void imageViewClick(String path, int pos) {
		VideoLocalFS.viewImage(path);

		if (type == Type_Photo_Upload) {
			Intent intent = new Intent(VideoPickerActivity.this,
					PhotoUploadActivity.class);
			intent.putExtra("img", path);
			startActivity(intent);
			finish();
		} else if (type == Type_Cloud_Upload) {
			Intent intent = new Intent(VideoPickerActivity.this,
					CloudVideoUploadActivity.class);
			intent.putExtra("video", path);
			startActivity(intent);
			finish();
		} else if (type == Type_Site_Create_Image) {
			Intent intent = new Intent(VideoPickerActivity.this,
					SiteCreateActivity.class);
			intent.putExtra("img", path);
			startActivity(intent);
			finish();
		} else if (type == Type_Add_Single_Image) {
			Intent intent = new Intent();
			intent.putExtra("img", path);
			setResult(RESULT_OK, intent);
			finish();
		} else if (type == Type_Topic_Circle_Add) {
			Intent intent = new Intent(VideoPickerActivity.this,
					TopicCircleAddActivity.class);
			intent.putExtra("img", path);
			startActivity(intent);
			finish();
		} else {
			Intent intent = new Intent(VideoPickerActivity.this,
					VideoPlayerActivity.class);
			intent.putExtra("play", path);
			startActivity(intent);
		}
	}

	protected void maxImgsReach() {
		ToastUtil.showMessage("您最多只能上传" + Max + "张图片");
	}

	private void initListDirPopupWindw() {

		// The popup is full width and 70% of the screen height, for example 1920 px becomes 1344
		// px.
		mListImageDirPopupWindow = new VideoDirPopupWindow(
				WindowManager.LayoutParams.MATCH_PARENT, (int) (mScreenHeight * 0.7),
				VideoLocalFS.getImageFolders(), LayoutInflater.from(
						getApplicationContext()).inflate(R.layout.list_dir,
						null));

		mListImageDirPopupWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						// Restores full opacity after the dim applied in initEvent when the popup
						// is shown.
						WindowManager.LayoutParams lp = getWindow()
								.getAttributes();
						lp.alpha = 1.0f;
						getWindow().setAttributes(lp);
					}
				});
		// 选择文件夹的回调
		mListImageDirPopupWindow.setOnImageDirSelected(this);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The selection list is static and shared by all adapter instances, so it is emptied on
		// each new picker.
		VideoPickerAdapter.clear();
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		mScreenHeight = outMetrics.heightPixels;
		initView();
		getImages();
		initEvent();

		// type and id are read only after the scan has started; data2View, which passes type to
		// the adapter, runs later from the handler message.
		id = this.getIntent().getStringExtra("id");
		type = this.getIntent().getIntExtra("type", 0);

		// The finish button stays disabled until selectImgs receives a non-empty selection.
		getTopBarView().setRightBtnEnable(false);

		// Cloud upload gets a back button and a title only, with no finish button, so it can only
		// leave through a tap in imageViewClick.
		if (type == Type_Cloud_Upload) {
			getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt, -1,
					R.string.video, this);
		} else {
			String title = getString(R.string.video_upload);
			if (type == Type_Upload_Circle) {
				title = getString(R.string.share_circle);
			}
			getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt,
					R.drawable.btn_style_green, null,
					getString(R.string.finish), title, null, this);

		}

	}

	private void getImages() {

		// 显示进度条
		mProgressDialog = ProgressDialog.show(this, null, "正在加载...");

		// The scan reports back through mHandler; the grid is not populated until that message
		// arrives.
		VideoLocalFS.getImages(mHandler);

	}

	/**
	 * 初始化View
	 */
	private void initView() {
		mGirdView = (GridView) findViewById(R.id.id_gridView);
		mChooseDir = (TextView) findViewById(R.id.id_choose_dir);
		mImageCount = (TextView) findViewById(R.id.id_total_count);
		mBottomLy = (RelativeLayout) findViewById(R.id.id_bottom_ly);
	}

	public void back_click(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Drops any pending scan message so handleMessage does not run on a destroyed activity,
		// then closes the dialog.
		mHandler.removeCallbacksAndMessages(null);
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		super.onDestroy();
	}

	/**
	 * Called from the top-bar finish button; an empty or absent selection only shows a toast and
	 * keeps the picker open.
	 */
	private void finish_img_pick() {
		if (selectedImgs == null) {
			ToastUtil.showMessage("你必须选择至少一张图片");
		} else {
			int size = selectedImgs.size();
			if (size == 0) {
				ToastUtil.showMessage("你必须选择至少一张图片");
			} else {

				// Copies the selection into an ArrayList, because putStringArrayListExtra needs
				// one and the adapter keeps changing the original list.
				ArrayList<String> outImgs = new ArrayList<String>();

				for (String str : selectedImgs) {
					outImgs.add(str);
				}

				if (type == Type_Upload_Circle) {
					Intent intent = new Intent(VideoPickerActivity.this,
							SharePublishActivity.class);
					intent.putExtra("id", id);
					intent.putStringArrayListExtra("img", outImgs);
					startActivity(intent);
					finish();
				} else if (type == Type_Upload_Pic) {
					Intent intent = new Intent(VideoPickerActivity.this,
							PicUploadMultipleActivity.class);
					intent.putStringArrayListExtra("img", outImgs);
					startActivity(intent);
					finish();
				} else if (type == Type_Upload_Creative_Pic) {
					// Reads "id" straight from the intent here, not from the cached field.
					String docId = getIntent().getStringExtra("id");
					Intent intent = new Intent(VideoPickerActivity.this,
							ImageSetUploadActivity.class);
					intent.putExtra("id", docId);
					intent.putStringArrayListExtra("img", outImgs);
					startActivity(intent);
					finish();
				} else if (type == Type_Topic_Circle_Add) {
					Intent intent = new Intent(VideoPickerActivity.this,
							TopicCircleAddActivity.class);
					intent.putStringArrayListExtra("img", outImgs);
					startActivity(intent);
					finish();
				} else if (type == Type_Topic_Add) {
					Intent intent = new Intent(VideoPickerActivity.this,
							TopicAddActivity.class);
					intent.putExtra("id", id);
					intent.putStringArrayListExtra("img", outImgs);
					startActivity(intent);
					finish();
				} else if (type == Type_Topic_Reply) {
					Intent intent = new Intent(VideoPickerActivity.this,
							TopicReplyActivity.class);
					intent.putExtra("id", id);
					intent.putStringArrayListExtra("img", outImgs);
					startActivity(intent);
					finish();
				} else if (type == Type_Chat_Image) {
					Intent intent = new Intent(VideoPickerActivity.this,
							ChattingImageActivity.class);
					intent.putStringArrayListExtra("img", outImgs);
					// Chat mode waits for ChattingImageActivity's result instead of finishing;
					// onActivityResult completes the return.
					startActivityForResult(intent, Request_Chat_Image);
				} else if (type == Type_Article_Image) {
					Intent intent = new Intent(VideoPickerActivity.this,
							BrowseHtmlEditActivity.class);
					// Article mode returns the paths under "path" as this activity's result; the
					// intent's component is not started.
					intent.putStringArrayListExtra("path", outImgs);
					setResult(RESULT_OK, intent);
					finish();
				}

			}
		}
	}

	protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Forwards the chat screen's "path" list and "text" to this picker's caller as its result,
		// then closes. A null data intent (for example when that screen is backed out of) leaves
		// the picker open.
		if (requestCode == Request_Chat_Image && data != null) {
			ArrayList<String> uploadPath = data
					.getStringArrayListExtra("path");
			String text = data.getStringExtra("text");
			Intent intent = new Intent(VideoPickerActivity.this,
					ChattingActivity.class);
			intent.putStringArrayListExtra("path", uploadPath);
			intent.putExtra("text", text);
			this.setResult(RESULT_OK, intent);
			finish();
		}
	};

	private void initEvent() {
		/**
		 * 为底部的布局设置点击事件，弹出popupWindow
		 */
		mBottomLy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mListImageDirPopupWindow
						.setAnimationStyle(R.style.anim_popup_dir);
				mListImageDirPopupWindow.showAsDropDown(mBottomLy, 0, 0);
				// 设置背景颜色变暗
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = .2f;
				getWindow().setAttributes(lp);
			}
		});

	}

	/**
	 * 选择了文件夹
	 */
	@Override
	public void selected(VideoFolder folder) {

		// Called by the popup when a folder is chosen. It records the folder as current, so
		// long-press deletion indexes the same folder, then rebuilds the grid like data2View does.
		VideoLocalFS.setCurrentFolder(folder);
		List<String> mImgs = folder.getImgs();
		mAdapter = new VideoPickerAdapter(getApplicationContext(), mImgs,
				R.layout.grid_item, Max, type);
		mAdapter.setSelectedListener(new VideoPickerSelectedListener() {
			@Override
			public void onImageSelected(List<String> imgs) {
				selectImgs(imgs);
			}

			@Override
			public void onMaxUploadReach() {
				maxImgsReach();
			}

			@Override
			public void imageClick(String path, int pos) {
				imageViewClick(path, pos);
			}

			@Override
			public void onImageLongClick(int pos) {
				VideoPickerActivity.this.onImageItemLongClicked(pos);
			}
		});
		mGirdView.setAdapter(mAdapter);

		mImageCount.setText(String.valueOf(folder.getCount()));
		mChooseDir.setText(folder.getName());
		// Closing the popup also fires its dismiss listener, which restores the window's opacity.
		mListImageDirPopupWindow.dismiss();

	}

	/**
	 * The menu is created once and reused for every long press; longClickedPos tells it which item
	 * is meant.
	 */
	private UListDialog getImageMenuDialog() {
		if (imageMenuDlg != null) {
			return imageMenuDlg;
		}
		// 弹出图片菜单
		imageMenuDlg = new UListDialog(VideoPickerActivity.this,
				R.array.fs_video_actions);
		imageMenuDlg.setTitle(getString(R.string.video));

		imageMenuDlg
				.setOnDialogItemClickListener(new UListDialog.OnDialogItemClickListener() {
					@Override
					public void onDialogItemClick(Dialog d, int position) {
						VideoPickerActivity.this.onImageMenuClicked(d,
								position);
					}

				});

		return imageMenuDlg;
	}

	private void onImageMenuClicked(Dialog d, int position) {
		switch (position) {
		// Item 0 of the fs_video_actions menu deletes the file; other positions are ignored.
		case 0:
			deleteLongClickedImage();
			break;
		}

	}

	private void deleteLongClickedImage() {
		ArrayList<String> allImgs = VideoLocalFS.getCurrentFolder().getImgs();
		// The bounds check guards against a position that no longer matches the current folder's
		// list.
		if (longClickedPos >= 0 && longClickedPos < allImgs.size()) {
			String img = allImgs.get(longClickedPos);
			// Removes the item from the grid's data and refreshes it before the file itself is
			// deleted from disk.
			mAdapter.remove(longClickedPos);
			mAdapter.notifyDataSetChanged();

			// selectedImgs is the adapter's shared static list, so removing here also un-selects
			// the item in the grid.
			if (selectedImgs != null) {
				selectedImgs.remove(img);
			}

			FileUtil.deleteFile(img);
		}

	}

	/**
	 * Holds the very list the adapter passes to onImageSelected, not a copy, so it tracks later
	 * adapter changes.
	 */
	private List<String> selectedImgs = null;

	protected void selectImgs(List<String> imgs) {
		if (imgs == null)
			return;
		int size = imgs.size();
		// An empty list still replaces the reference, so finish_img_pick sees size 0 and refuses
		// to continue.
		selectedImgs = imgs;
		if (size == 0) {
			getTopBarView().setRightBtnEnable(false);
			getTopBarView().setRightButtonText("完成");
		} else {
			getTopBarView().setRightBtnEnable(true);
			// The label shows the count against the cap, for example three picks gives "完成(3/9)".
			getTopBarView().setRightButtonText("完成(" + size + "/" + Max + ")");
		}
	}

}
