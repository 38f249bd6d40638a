package com.zalvarex.photo.chat.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.face.ExpressionUtil;

/**
 * 聊天界面的底栏: 文字输入和发送, 按住说话录音(带录音提示窗), 表情面板, 附件面板
 * (图片、视频、红包)。输入和录音动作交给 OnChattingFooterListener, 附件交给
 * OnChattingPanelClickListener。
 */
public class CCPChattingFooter extends LinearLayout {

	/** 底栏的输入和录音动作 */
	public interface OnChattingFooterListener {
		/** 按下说话键: 准备并开始录音 */
		void OnVoiceRcdInitReuqest();

		/** 录音开始计时 */
		void OnVoiceRcdStartRequest();

		/** 上滑松手: 取消录音 */
		void OnVoiceRcdCancelRequest();

		/** 松手: 结束录音并发送 */
		void OnVoiceRcdStopRequest();

		void OnSendTextMessageRequest(CharSequence text);

		void OnUpdateTextOutBoxRequest(CharSequence text);

		void OnSendCustomEmojiRequest(int emojiid, String emojiName);

		void OnEmojiDelRequest();

		/** 开始输入文字 */
		void OnInEditMode();

		/** 底栏不可见了 */
		void onPause();

		/** 底栏重新可见 */
		void onResume();
	}

	/** 附件面板的按钮 */
	public interface OnChattingPanelClickListener {
		void OnTakingPictureRequest();

		void OnSelectImageReuqest();

		void OnSelectVideoClick();

		void OnSelectRedbagClick();

		void OnSelectFileRequest();
	}

	/** 上滑超过这个距离(dp)松手就取消录音 */
	private static final int CANCEL_DISTANCE_DP = 50;
	private static final int TOO_SHORT_SHOW_MS = 600;
	private static final int FACE_SIZE_DP = 20;

	private EditText editText;
	private Button modeBtn;
	private Button voiceBtn;
	private Button smileyBtn;
	private Button attachBtn;
	private Button sendBtn;
	private View bottomPanel;
	private SmileyPanel smileyPanel;
	private View appPanel;

	private PopupWindow voicePopup;
	private ProgressBar rcdAmplitude;
	private ProgressBar rcdLoading;
	private TextView rcdTip;

	private boolean voiceMode = false;
	private boolean rcdCancelling = false;
	private boolean smileyInited = false;
	private String panelName = SmileyPanel.APP_PANEL_NAME_DEFAULT;

	private OnChattingFooterListener footerListener;
	private OnChattingPanelClickListener panelListener;

	private final Runnable dismissRunnable = new Runnable() {
		@Override
		public void run() {
			dismissPopuWindow();
		}
	};

	public CCPChattingFooter(Context context) {
		super(context);
		init(context);
	}

	public CCPChattingFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.chatting_footer, this, true);
		editText = (EditText) findViewById(R.id.chatting_content_et);
		modeBtn = (Button) findViewById(R.id.chatting_mode_btn);
		voiceBtn = (Button) findViewById(R.id.chatting_voice_btn);
		smileyBtn = (Button) findViewById(R.id.chatting_smiley_btn);
		attachBtn = (Button) findViewById(R.id.chatting_attach_btn);
		sendBtn = (Button) findViewById(R.id.chatting_send_btn);
		bottomPanel = findViewById(R.id.chatting_bottom_panel);
		smileyPanel = (SmileyPanel) findViewById(R.id.chatting_smiley_panel);
		appPanel = findViewById(R.id.chatting_app_panel);

		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				boolean hasText = s.length() > 0;
				sendBtn.setVisibility(hasText ? View.VISIBLE : View.GONE);
				attachBtn.setVisibility(hasText ? View.GONE : View.VISIBLE);
				if (footerListener != null) {
					footerListener.OnUpdateTextOutBoxRequest(s);
				}
			}
		});
		editText.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					hideBottomPanel();
					if (footerListener != null) {
						footerListener.OnInEditMode();
					}
				}
				return false;
			}
		});
		sendBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CharSequence text = editText.getText().toString();
				if (footerListener != null) {
					footerListener.OnSendTextMessageRequest(text);
				}
				if (text.toString().trim().length() > 0) {
					setEditTextNull();
				}
			}
		});
		modeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setVoiceMode(!voiceMode);
			}
		});
		smileyBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				togglePanel(true);
			}
		});
		attachBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				togglePanel(false);
			}
		});
		voiceBtn.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				onVoiceButtonTouch(event);
				return true;
			}
		});

		findViewById(R.id.chatting_app_image).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (panelListener != null) {
					panelListener.OnSelectImageReuqest();
				}
			}
		});
		findViewById(R.id.chatting_app_video).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (panelListener != null) {
					panelListener.OnSelectVideoClick();
				}
			}
		});
		findViewById(R.id.chatting_app_redbag).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (panelListener != null) {
					panelListener.OnSelectRedbagClick();
				}
			}
		});
	}

	private int dp(int v) {
		return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setOnChattingFooterLinstener(OnChattingFooterListener l) {
		this.footerListener = l;
	}

	public void setOnChattingPanelClickListener(OnChattingPanelClickListener l) {
		this.panelListener = l;
	}

	public void addTextChangedListener(TextWatcher watcher) {
		editText.addTextChangedListener(watcher);
	}

	public void setEditTextNull() {
		editText.setText("");
	}

	/** 表情面板显示名为 name 的表情组 */
	public void switchChattingPanel(String name) {
		panelName = name == null ? SmileyPanel.APP_PANEL_NAME_DEFAULT : name;
		if (smileyInited) {
			smileyPanel.setPanel(panelName);
		}
	}

	/** 准备表情面板: 点表情插进输入框, 点删除删掉光标前的一个表情或字 */
	public void initSmileyPanel() {
		if (smileyInited) {
			return;
		}
		smileyPanel.setPanel(panelName);
		smileyPanel.setOnSmileyPanelListener(new SmileyPanel.OnSmileyPanelListener() {
			@Override
			public void onSmileySelected(String code) {
				insertSmiley(code);
			}

			@Override
			public void onSmileyDelete() {
				deleteBeforeCursor();
				if (footerListener != null) {
					footerListener.OnEmojiDelRequest();
				}
			}
		});
		smileyInited = true;
	}

	private void insertSmiley(String code) {
		Editable e = editText.getText();
		int start = Math.max(editText.getSelectionStart(), 0);
		int end = Math.max(editText.getSelectionEnd(), 0);
		int size = dp(FACE_SIZE_DP);
		e.replace(Math.min(start, end), Math.max(start, end), ExpressionUtil.parse(getContext(), code, size, size));
	}

	private void deleteBeforeCursor() {
		Editable e = editText.getText();
		int cursor = editText.getSelectionStart();
		if (cursor <= 0) {
			return;
		}
		int from = cursor - 1;
		if (e.charAt(from) == ']') {
			int open = e.toString().lastIndexOf('[', from);
			if (open >= 0 && ExpressionUtil.getExpressionRes(e.subSequence(open, cursor).toString()) != 0) {
				from = open;
			}
		}
		e.delete(from, cursor);
	}

	private void setVoiceMode(boolean voice) {
		voiceMode = voice;
		hideBottomPanel();
		if (voice) {
			hideSoftInput();
			editText.setVisibility(View.GONE);
			voiceBtn.setVisibility(View.VISIBLE);
			sendBtn.setVisibility(View.GONE);
			attachBtn.setVisibility(View.VISIBLE);
			modeBtn.setText("键盘");
		} else {
			voiceBtn.setVisibility(View.GONE);
			editText.setVisibility(View.VISIBLE);
			boolean hasText = editText.getText().length() > 0;
			sendBtn.setVisibility(hasText ? View.VISIBLE : View.GONE);
			attachBtn.setVisibility(hasText ? View.GONE : View.VISIBLE);
			modeBtn.setText("语音");
			editText.requestFocus();
		}
	}

	/** smiley: true 表情面板, false 附件面板; 同一面板再点一次收起 */
	private void togglePanel(boolean smiley) {
		View show = smiley ? smileyPanel : appPanel;
		View hide = smiley ? appPanel : smileyPanel;
		if (bottomPanel.getVisibility() == View.VISIBLE && show.getVisibility() == View.VISIBLE) {
			hideBottomPanel();
			return;
		}
		if (smiley) {
			initSmileyPanel();
			if (voiceMode) {
				setVoiceMode(false);
			}
		}
		hideSoftInput();
		hide.setVisibility(View.GONE);
		show.setVisibility(View.VISIBLE);
		bottomPanel.setVisibility(View.VISIBLE);
	}

	public void hideBottomPanel() {
		bottomPanel.setVisibility(View.GONE);
		smileyPanel.setVisibility(View.GONE);
		appPanel.setVisibility(View.GONE);
	}

	private void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	private void onVoiceButtonTouch(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				rcdCancelling = false;
				voiceBtn.setText("松开 结束");
				if (footerListener != null) {
					footerListener.OnVoiceRcdInitReuqest();
					footerListener.OnVoiceRcdStartRequest();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				boolean cancel = event.getY() < -dp(CANCEL_DISTANCE_DP);
				if (cancel != rcdCancelling) {
					rcdCancelling = cancel;
					if (rcdTip != null && rcdLoading != null && rcdLoading.getVisibility() != View.VISIBLE) {
						rcdTip.setText(cancel ? "松开手指, 取消发送" : "手指上滑, 取消发送");
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				voiceBtn.setText("按住 说话");
				if (footerListener != null) {
					if (rcdCancelling) {
						footerListener.OnVoiceRcdCancelRequest();
					} else {
						footerListener.OnVoiceRcdStopRequest();
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				voiceBtn.setText("按住 说话");
				if (footerListener != null) {
					footerListener.OnVoiceRcdCancelRequest();
				}
				break;
			default:
				break;
		}
	}

	/** 在聊天区域(高 height)上显示录音提示窗 */
	public void showVoiceRecordWindow(int height) {
		removeCallbacks(dismissRunnable);
		if (voicePopup == null) {
			View v = LayoutInflater.from(getContext()).inflate(R.layout.chatting_voice_rcd_popup, null);
			rcdAmplitude = (ProgressBar) v.findViewById(R.id.voice_rcd_amplitude);
			rcdLoading = (ProgressBar) v.findViewById(R.id.voice_rcd_loading);
			rcdTip = (TextView) v.findViewById(R.id.voice_rcd_tip);
			voicePopup = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, Math.max(height, dp(200)));
			voicePopup.setFocusable(false);
			voicePopup.setTouchable(false);
		}
		voicePopup.setHeight(Math.max(height, dp(200)));
		showVoiceRecording();
		if (!voicePopup.isShowing() && getWindowToken() != null) {
			int[] loc = new int[2];
			getLocationInWindow(loc);
			voicePopup.showAtLocation(this, Gravity.TOP | Gravity.LEFT, 0, Math.max(loc[1] - voicePopup.getHeight(), 0));
		}
	}

	/** 提示窗显示录音中: 音量和上滑取消的提示 */
	public void showVoiceRecording() {
		if (voicePopup == null) {
			return;
		}
		rcdAmplitude.setVisibility(View.VISIBLE);
		rcdLoading.setVisibility(View.GONE);
		rcdTip.setText(rcdCancelling ? "松开手指, 取消发送" : "手指上滑, 取消发送");
	}

	/** 音量: MediaRecorder 的最大振幅(0 - 32767) */
	public void displayAmplitude(double amplitude) {
		if (rcdAmplitude == null) {
			return;
		}
		int level = (int) Math.min(100, Math.max(0, amplitude * 100 / 32767));
		rcdAmplitude.setProgress(level);
	}

	/** 提示窗显示正在处理录音 */
	public void loadingPopuWindow() {
		if (voicePopup == null) {
			return;
		}
		rcdAmplitude.setVisibility(View.GONE);
		rcdLoading.setVisibility(View.VISIBLE);
		rcdTip.setText("正在处理...");
	}

	/** 提示窗显示说话时间太短, 稍后关闭 */
	public void tooShortPopuWindow() {
		if (voicePopup == null) {
			return;
		}
		rcdAmplitude.setVisibility(View.GONE);
		rcdLoading.setVisibility(View.GONE);
		rcdTip.setText("说话时间太短");
		removeCallbacks(dismissRunnable);
		postDelayed(dismissRunnable, TOO_SHORT_SHOW_MS);
	}

	public void dismissPopuWindow() {
		removeCallbacks(dismissRunnable);
		if (voicePopup != null && voicePopup.isShowing()) {
			voicePopup.dismiss();
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (footerListener == null) {
			return;
		}
		if (visibility == View.VISIBLE) {
			footerListener.onResume();
		} else {
			footerListener.onPause();
		}
	}

	public void onDestory() {
		dismissPopuWindow();
		voicePopup = null;
		footerListener = null;
		panelListener = null;
		smileyPanel.setOnSmileyPanelListener(null);
	}
}
