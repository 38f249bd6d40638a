package com.zalvarex.photo.video;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.zalvarex.photo.AppBaseActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.ui.view.TopBarView;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.ToastUtil;

/**
 * Plays one video: "play" is an address (http, https, file, content) or a local file path, and
 * "title" is shown in the top bar. Playback starts as soon as the video is ready; the media
 * controller pauses, seeks and resumes it.
 */
public class VideoPlayerActivity extends AppBaseActivity {

	VideoView videoView = null;
	View progressBar = null;
	int position = 0;
	boolean prepared = false;
	boolean playOnPrepared = true;

	@Override
	protected int getLayoutId() {
		return R.layout.video_player;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String play = getIntent().getStringExtra("play");
		String title = getIntent().getStringExtra("title");

		TopBarView topBar = getTopBarView();
		if (topBar != null) {
			topBar.setTopBarToStatus(1, R.drawable.topbar_back_bt, -1, title, null);
		}

		videoView = (VideoView) findViewById(R.id.video_view);
		progressBar = findViewById(R.id.progressBar);

		if (StringUtils.isEmpty(play)) {
			progressBar.setVisibility(View.GONE);
			ToastUtil.showMessage("没有可播放的视频");
			return;
		}

		videoView.setMediaController(new MediaController(this));
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				progressBar.setVisibility(View.GONE);
				prepared = true;
				if (position > 0) {
					videoView.seekTo(position);
				}
				if (playOnPrepared) {
					videoView.start();
				}
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				progressBar.setVisibility(View.GONE);
				ToastUtil.showMessage("无法播放此视频");
				return true;
			}
		});

		if (play.contains("://")) {
			videoView.setVideoURI(Uri.parse(play));
		} else {
			videoView.setVideoPath(play);
		}
		videoView.requestFocus();
	}

	/**
	 * Keeps the position: when the screen comes back the video is prepared again and continues
	 * from there.
	 */
	@Override
	protected void onPause() {
		if (videoView != null && prepared) {
			position = videoView.getCurrentPosition();
			playOnPrepared = videoView.isPlaying();
			videoView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (videoView != null) {
			videoView.stopPlayback();
		}
		super.onDestroy();
	}
}
