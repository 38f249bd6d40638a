/*
 * Chat bubble view that inflates a layout holding the image, a loading panel and a progress text.
 * loadImageItem shows an image through Glide and skips a URL that is already shown. setRegion and
 * setDefaultLayout size the image view. initImageItem2 handles a local name or URL: it wires
 * clicks to the OnImageClickHandler and downloads a remote image into the chat image directory
 * before display, showing progress as it goes.
 */
package com.zalvarex.photo.chatting;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.file.FileAccessor;
import com.zalvarex.photo.http.HttpDownloadTask;
import com.zalvarex.photo.http.HttpDownloadTaskInner;
import com.zalvarex.photo.utils.CryptUtil;
import com.zalvarex.photo.utils.GlideUtil;

import java.io.File;

public class ChattingImageView extends FrameLayout {

	private LinearLayout progressBar;
	private TextView mProgress;

	/**
	 * Receives click and long-click events only through the listeners set in initImageItem2.
	 */
	OnImageClickHandler imgClickHandler = null;  

	public interface OnImageClickHandler {
		void OnClick();
		 
		void OnLongClick();
	}

	private ImageView mImageView;

	public ImageView getImageView() {
		return mImageView;
	}

	/**
	 * Every constructor inflates the layout. setOnImageClickListener still allows for a null
	 * mImageView.
	 */
	public ChattingImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ChattingImageView(Context context) {
		this(context, null);
	}

	public ChattingImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.chatting_image_view, this, true);
		initViews(context);
	}

	public void setOnImageClickListener(OnClickListener l) {
		if (mImageView != null) {
			mImageView.setOnClickListener(l);
		}
	}

	/**
	 * Caps the image at 240 dp wide and 180 dp tall, with bounds adjusted to keep the aspect
	 * ratio.
	 */
	private void initViews(Context context) {

		mImageView = (ImageView) findViewById(R.id.image);
		mImageView.setAdjustViewBounds(true);
		mImageView.setMaxHeight(MainApp.getInstance().fromDPToPix(180));
		mImageView.setMaxWidth(MainApp.getInstance().fromDPToPix(240));
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		progressBar = (LinearLayout) findViewById(R.id.loading);
		mProgress = (TextView) findViewById(R.id.uploading_tv);
	}

	public void setImageClickHandler(OnImageClickHandler handler) {
		imgClickHandler = handler;
	}

	/**
	 * Fixed 140 dp height with wrap-content width; FIT_XY stretches the image to fill it.
	 */
	public void setDefaultLayout() {
		int size = MainApp.getInstance().fromDPToPix(140);
		LayoutParams mIvLp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, size);
		mImageView.setLayoutParams(mIvLp);
		mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
	}

	/**
	 * Starts empty, so the first non-empty image always loads.
	 */
	private String lastImg = "";

	public void loadImageItem(String img, boolean isGif) {
		if (!lastImg.equals(img)) {
			initImageItem(img, isGif); 
			lastImg = img;
		} 
	}

	private void initImageItem(String img, boolean isGif) {
		GlideUtil.displayImage(img, mImageView);
	}
	
	private void initImageItem2(String img, boolean isGif) {
		if (img != null && !TextUtils.isEmpty(img)) {
			// Any name that does not start with "http" is treated as a file in the chat image
			// directory.
			if (!img.startsWith("http")) {
				img = "file://" + FileAccessor.Chat_Image_DIR + "/" + img;
			}
		}
		boolean isGifImage = false;
		if (!isGif) {
			if (img.endsWith(".gif")) {
				isGifImage = true;
			}
		}

		if (Build.VERSION.SDK_INT >= 18) {
		}
		mImageView.setClickable(true);
		mImageView.setLongClickable(true);
		mImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (imgClickHandler != null) {
					imgClickHandler.OnClick();
				}

			}
		});

		mImageView.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (imgClickHandler != null) {
					imgClickHandler.OnLongClick();
				}

				// Returning true consumes the long press, so it does not also fire a click.
				return true;
			}
		});

		if (img.indexOf("file://") == 0) {
			displayImage( img);
		} else {
			// Downloads are cached under the MD5 hash of the URL, so a repeated URL displays the
			// cached file without downloading it again.
			String downloadPath = FileAccessor.Chat_Image_DIR + "/" + CryptUtil.md5Hash(img);
			File downloadTag = new File(downloadPath);
			if (downloadTag.exists()) {
				displayImage("file://" + downloadPath);
			} else {
				HttpDownloadTask.execute(new HttpDownloadTaskInner.DownloadListener() {
					
					@Override
					public void onPreExecute() {
						progressBar.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void onProgressUpdate(Integer... values) {
						int tmp1 = 0;
						int tmp2 = 1;
						if (values.length >= 2) {
							tmp1 = values[0];
							tmp2 = values[1];
						}
						
						// Progress is values[0] out of values[1] as a percentage, so 512 of 2048
						// shows "25 %". With fewer than two values it defaults to 0 of 1, giving
						// 0.
						int progress = (int) (tmp1 * 100.0f / tmp2);
						mProgress.setText(progress + " %");
					}
					
					@Override
					public void onPostExecute() {

						displayImage( "file://" + downloadPath);
					}
				}, img, downloadPath);
			}
		}

	}

	private void displayImage(String downpath) {
		GlideUtil.displayImage(downpath, mImageView);
	}

	/**
	 * Fits the image view to a source size, capping width and height at 240 dp. With a 480 px cap,
	 * 960 x 480 (ratio 2) becomes 480 x 240. A portrait 300 x 500 (ratio 0.6) becomes 288 x 480. A
	 * tall image with ratio at most 0.5 gets a fixed 240 x 480 centre-cropped box.
	 */
	public void setRegion(int width, int height) {
		final int moreThanhea = MainApp.getInstance().fromDPToPix(240);
		final int moderatelyhea = MainApp.getInstance().fromDPToPix(240);
		float ratio = (float) width / height;

		if (ratio >= 1) {
			if (width >=  moreThanhea) {
				width = moreThanhea;
				height = (int) (width / ratio);
			}
		} else if (ratio < 1 && ratio > 0.5) {
			if (height >=  moderatelyhea) {
				// 长宽比高度超过 最大值，那么
				height = moderatelyhea;
				width = (int) (height * ratio);
			}
		} else if (ratio <= 0.5) {
			if (height >=  moderatelyhea) {
				// 长宽比高度超过 最大值，那么
				LayoutParams mIvLp = new FrameLayout.LayoutParams((int) (moderatelyhea / 2.0), moderatelyhea);
				mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				mImageView.setLayoutParams(mIvLp);
				return;
			}
		}

		// A size that now fits both caps is used exactly and scaled with FIT_CENTER.
		if (width <= moreThanhea) {
			if (height <= moderatelyhea) {
				LayoutParams mIvLp2 = new FrameLayout.LayoutParams(width, height);
				mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				mImageView.setLayoutParams(mIvLp2);
			} else {
				int aWidth = width;
				LayoutParams mIvLp3 = new FrameLayout.LayoutParams(aWidth, moderatelyhea);
				mImageView.setLayoutParams(mIvLp3);
				mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}

		} else {
			if (height <= moderatelyhea) {
				int aHeight = height < moderatelyhea ? height : moderatelyhea;
				LayoutParams mIvLp4 = new FrameLayout.LayoutParams(moreThanhea, aHeight);
				mImageView.setLayoutParams(mIvLp4);
				mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			} else {
				height = moderatelyhea;
				LayoutParams mIvLp4 = new FrameLayout.LayoutParams(moreThanhea, height);
				mImageView.setLayoutParams(mIvLp4);
				mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}

			if (height <= moderatelyhea) {
				int aHeight = height < moderatelyhea ? height : moderatelyhea;
				LayoutParams mIvLp5 = new FrameLayout.LayoutParams(moreThanhea, aHeight);
				mImageView.setLayoutParams(mIvLp5);
				mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			} else {
				height = moderatelyhea;
				LayoutParams mIvLp6 = new FrameLayout.LayoutParams(moreThanhea, height);
				mImageView.setLayoutParams(mIvLp6);
				mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}

		}

	}
}
