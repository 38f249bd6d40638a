package com.zalvarex.photo.chatting.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.chat.ui.VoiceAnimView;
import com.zalvarex.photo.chatting.ChattingActivity;
import com.zalvarex.photo.chatting.ECMessage;
import com.zalvarex.photo.utils.MediaPlayTools;
import com.zalvarex.photo.utils.ToastUtil;

import java.io.File;

/**
 * 语音消息行的控件: 声波气泡(voiceAnim)、时长、发送中的进度(voiceSending)。
 * 点击气泡播放语音, 再点停止。
 */
public class VoiceRowViewHolder extends BaseHolder {

	/** 气泡最短宽度和每秒加长的宽度(dp) */
	private static final int MIN_WIDTH_DP = 70;
	private static final int WIDTH_PER_SECOND_DP = 3;
	private static final int MAX_SECONDS = 60;

	public VoiceAnimView voiceAnim;
	public View voiceSending;
	public TextView durationText;

	public VoiceRowViewHolder(int type) {
		super(type);
	}

	@Override
	public BaseHolder initBaseHolder(View baseView, boolean receive) {
		super.initBaseHolder(baseView, receive);
		voiceAnim = (VoiceAnimView) baseView.findViewById(R.id.chatting_voice_anim);
		voiceSending = baseView.findViewById(R.id.chatting_voice_sending);
		durationText = (TextView) baseView.findViewById(R.id.chatting_content_itv);
		type = receive ? 1 : 2;
		return this;
	}

	/** 语音的播放地址: 本地录音文件还在时用它, 否则用上传后的地址 */
	static String getPlayUrl(ECMessage msg) {
		String local = msg.getLocalUrl();
		if (local != null && local.length() > 0 && new File(local).exists()) {
			return local;
		}
		return msg.getRemoteUrl();
	}

	/**
	 * 显示时长、按时长定气泡宽度、按播放状态显示声波, 并设置点击播放。
	 */
	public static void initVoiceRow(final VoiceRowViewHolder holder, final ECMessage msg, int position,
									final ChattingActivity activity, boolean isReceive) {
		holder.voiceAnim.setVoiceFrom(isReceive);

		int seconds = msg.getDuration();
		if (seconds < 0) {
			seconds = 0;
		}
		if (holder.durationText != null) {
			holder.durationText.setText(seconds + "″");
		}
		ViewGroup.LayoutParams lp = holder.voiceAnim.getLayoutParams();
		if (lp != null) {
			lp.width = MainApp.getInstance().fromDPToPix(MIN_WIDTH_DP + Math.min(seconds, MAX_SECONDS) * WIDTH_PER_SECOND_DP);
			holder.voiceAnim.setLayoutParams(lp);
		}

		final String url = getPlayUrl(msg);
		final MediaPlayTools player = MediaPlayTools.getInstance();
		if (url != null && url.equals(player.getPlayingUrl())) {
			holder.voiceAnim.startVoiceAnim();
		} else {
			holder.voiceAnim.stopVoiceAnim();
		}

		View.OnClickListener playListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (url == null || url.length() == 0) {
					ToastUtil.showMessage("语音文件不存在");
					return;
				}
				if (url.equals(player.getPlayingUrl())) {
					player.stop();
					holder.voiceAnim.stopVoiceAnim();
					return;
				}
				player.setOnVoicePlayCompletionListener(new MediaPlayTools.OnVoicePlayCompletionListener() {
					@Override
					public void onVoicePlayCompletion(String playedUrl) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (activity.getChattingAdapter() != null) {
									activity.getChattingAdapter().notifyDataSetChanged();
								}
							}
						});
					}
				});
				if (player.play(url)) {
					// 其他行的声波由刷新列表停下
					if (activity.getChattingAdapter() != null) {
						activity.getChattingAdapter().notifyDataSetChanged();
					}
					holder.voiceAnim.startVoiceAnim();
				} else {
					ToastUtil.showMessage("语音播放失败");
				}
			}
		};
		holder.voiceAnim.setOnClickListener(playListener);
		if (holder.durationText != null) {
			holder.durationText.setOnClickListener(playListener);
		}
	}
}
