package com.zalvarex.photo.chat.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 语音消息的气泡: 显示声波符号, 播放时声波一格一格变化。setVoiceFrom 决定声波朝向
 * (收到的朝左, 发出的朝右)。
 */
public class VoiceAnimView extends TextView {

	private static final String[] FRAMES_FROM = {"◀ )", "◀ ))", "◀ )))"};
	private static final String[] FRAMES_TO = {"( ▶", "(( ▶", "((( ▶"};
	private static final int FRAME_MS = 300;

	private boolean fromOther = false;
	private boolean playing = false;
	private int frame = 2;

	private final Runnable animRunnable = new Runnable() {
		@Override
		public void run() {
			if (!playing) {
				return;
			}
			frame = (frame + 1) % 3;
			showFrame();
			postDelayed(this, FRAME_MS);
		}
	};

	public VoiceAnimView(Context context) {
		super(context);
		init();
	}

	public VoiceAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VoiceAnimView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setSingleLine(true);
		showFrame();
	}

	/**
	 * @param fromOther true: 收到的语音(朝左), false: 自己发的(朝右)
	 */
	public void setVoiceFrom(boolean fromOther) {
		this.fromOther = fromOther;
		setGravity((fromOther ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL);
		showFrame();
	}

	public void startVoiceAnim() {
		if (playing) {
			return;
		}
		playing = true;
		frame = 0;
		showFrame();
		postDelayed(animRunnable, FRAME_MS);
	}

	public void stopVoiceAnim() {
		playing = false;
		removeCallbacks(animRunnable);
		frame = 2;
		showFrame();
	}

	private void showFrame() {
		setText(fromOther ? FRAMES_FROM[frame] : FRAMES_TO[frame]);
	}

	@Override
	protected void onDetachedFromWindow() {
		playing = false;
		removeCallbacks(animRunnable);
		super.onDetachedFromWindow();
	}
}
