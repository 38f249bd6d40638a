/*
 * Handles the chat footer's callbacks for text sending and hold-to-record voice messages. A voice
 * recording starts in OnVoiceRcdInitReuqest, which sets the state to RECORD_ING, beeps and
 * vibrates, opens the record window and starts the chat manager's recording into a new voice
 * message. Amplitude callbacks pass through voiceRecordHandler to the footer display. A stop,
 * cancel or timeout goes through handleMotionEventActionUp and doVoiceRecordAction, whose listener
 * stores the duration and upload URL before doProcesOperationRecordOver resets the state and sends
 * or discards the message. The record state is guarded by mLock and the tone generator by
 * mToneGeneratorLock.
 */
package com.zalvarex.photo.chatting;

import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.widget.Toast;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.chat.ui.CCPChattingFooter;
import com.zalvarex.photo.file.FileAccessor;
import com.zalvarex.photo.ui.dialog.UAlertDialog;
import com.zalvarex.photo.utils.LogUtil;
import com.zalvarex.photo.utils.ToastUtil;

import java.io.File;

public class ChattingFooterImpl implements CCPChattingFooter.OnChattingFooterListener {

	CCPChattingFooter mChattingFooter = null;
	ChattingActivity mActivity;
	private ToneGenerator mToneGenerator;
	private Toast mRecordTipsToast;
 
	/**
	 * Voice message built when recording starts, filled in by the stop callbacks with the remote
	 * URL and duration, and sent by doProcesOperationRecordOver.
	 */
	private ECMessage mPreMessage;

	/** 录音等待状态 */
	public static final int RECORD_IDLE = 0;

	/** 录音中状态 */
	public static final int RECORD_ING = 1;

	/** 录音完成状态 */
	public static final int RECORD_DONE = 2;
	
	public int mRecordState = RECORD_IDLE;
	Object mLock = new Object();

	public static final int TONE_LENGTH_MS = 200;
	/** 提示音相对音量 */
	private static final float TONE_RELATIVE_VOLUME = 100.0F;

	/**
	 * Minimum length in milliseconds for a voice message; a 1500 ms recording finishes at once and
	 * is reported as too short.
	 */
	private static final int MIX_TIME = 2000;
	
	/**
	 * Path returned by startVoiceRecording; doProcesOperationRecordOver treats a missing file at
	 * this path as a too-short recording.
	 */
	String audioFilePath = "";
	/**
	 * Because onRecordingAmplitude calls dispatchMessage, handleMessage runs straight away on the
	 * calling thread, not through the queue.
	 */
	private Handler voiceRecordHandler = new Handler() {
		public void handleMessage(Message msg) {
			// arg1 carries the amplitude truncated to int, so 37.8 arrives as 37; updates are
			// dropped once the state leaves RECORD_ING.
			double b = msg.arg1;
			if (mChattingFooter != null && getRecordState() == RECORD_ING) {
				mChattingFooter.showVoiceRecording();
				mChattingFooter.displayAmplitude(b);
			}
		};
	};
	
	public ChattingFooterImpl(ChattingActivity ctx) {
		mActivity = ctx;
		mChattingFooter = mActivity.getChattingFooter();
	}


	public void OnVoiceRcdInitReuqest()
	{
		if (FileAccessor.getVoicePathName() == null) {
			ToastUtil.showMessage("音频存储目录不存在");
			return;
		}
		
		// The state check ignores a second start request while a recording is already running.
		if (getRecordState() != RECORD_ING) {
			setRecordState(RECORD_ING);
			readyOperation();
			
			// The window height is the chat background height minus the footer height, so a 1200
			// px background with a 150 px footer gives 1050.
			mChattingFooter.showVoiceRecordWindow(mActivity.findViewById(R.id.chatting_bg_ll).getHeight()- mChattingFooter.getHeight());

			startRecordVoice();
		}
	}
	
	private void startRecordVoice()
	{
		ECChatManager chatManager = MainApp.getInstance().getECChatManager();
		if (chatManager != null) {
			try {
				// The message is created before recording so that the stop path and callbacks have
				// a message to complete.
				mPreMessage = ECMessage.createVoiceSendMessage(mActivity.getPeerUserId(), mActivity.getChatId());
				audioFilePath = chatManager.startVoiceRecording(mPreMessage, new ECChatManager.OnRecordTimeoutListener() {
					@Override
					public void onComplete(ECError error) {
						// Only the maximum-size error is handled; it finishes the recording as a
						// send and then shows a toast.
						if (error != null && error.errorCode == ECError.ErrorCode.Voice_Max_Reach) {
							doProcesOperationRecordOver(false);
							ToastUtil.showMessage("录制声音文件过大");
						}
					}
					@Override
					public void onRecordingTimeOut(long duration) {
						// A timeout finishes the recording as a send, the same as a normal release:
						// the duration is taken and the file uploaded before the message goes out.
						handleMotionEventActionUp(false);
					}
					@Override
					public void onRecordingAmplitude(double amplitude) {
						Message m = new Message();
						m.what = 0;
						m.arg1 = (int) amplitude;
						voiceRecordHandler.dispatchMessage(m);
					}
				});
				
				
			} catch (Exception e) {
				ToastUtil.showMessage(mActivity.getString(R.string.check_recording));
				e.printStackTrace();
			}
			
		}
	}

	public void OnVoiceRcdStartRequest()
	{
		mActivity.OnVoiceRcdStartRequest();
	}

	/**
	 * Cancel and stop both do nothing unless the state is RECORD_ING.
	 */
	public void OnVoiceRcdCancelRequest()
	{
		handleMotionEventActionUp(true);
	}

	public void OnVoiceRcdStopRequest()
	{
		handleMotionEventActionUp(false);
	}

	public void OnSendTextMessageRequest(CharSequence text)
	{
		handleSendTextMessage(text);
	}

	public void OnUpdateTextOutBoxRequest(CharSequence text) {

	}

	/**
	 * Null text is ignored, and text that trims to length 0, such as "   ", opens the
	 * empty-message dialog instead.
	 */
	private void handleSendTextMessage(CharSequence text) {
		if (text != null) {
			if (text.toString().trim().length() <= 0) {
				canotSendEmptyMessage();
			} else {
				ECMessage msg = ECMessage.createTextSendMessage(mActivity.getPeerUserId(), mActivity.getChatId(),
						text.toString());
				try {
					long rowID = IMChattingHelper.sendECMessage(msg);
					msg.setId(rowID);
					// Only a non-negative row id from sendECMessage adds the message to the list.
					if (rowID >= 0) {

						mActivity.notifyIMessageListView(msg);
					}
				} catch (Exception e) {
					ToastUtil.showMessage("消息发送失败");
					e.printStackTrace();
				}
				
			}
		}
	}
	
	
	/**
	 * Confirming the dialog clears the input box; a touch outside the dialog does not close it.
	 */
	private void canotSendEmptyMessage(){
		UAlertDialog alertDialog = UAlertDialog.buildAlert(mActivity, R.string.chatting_empty_message_cant_be_sent, R.string.dialog_btn_confim,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mChattingFooter.setEditTextNull();
					}
				}
				);
		alertDialog.setTitle(R.string.app_tip);
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}

	public void OnSendCustomEmojiRequest(int emojiid, String emojiName)
	{
	}
	
	public void OnEmojiDelRequest()
	{
	}

	/**
	 * Frees the tone generator under its lock and drops the activity and message references.
	 */
	public void release() 
	{
		synchronized (mToneGeneratorLock) {
			if (mToneGenerator != null) {
				mToneGenerator.release();
				mToneGenerator = null;
			}
		}
		mActivity = null;
		mPreMessage = null;
		mLock = null;
	}

	private void handleMotionEventActionUp(boolean doCancle)
	{
		if (getRecordState() == RECORD_ING) {
			doVoiceRecordAction(doCancle);
		}
	}
	
	/**
	 * 停止录制动作
	 * @param doCancle 是否取消发送
	 */
	private void doVoiceRecordAction(boolean doCancle)
	{
		ECChatManager mChatManager = MainApp.getInstance().getECChatManager();
		// On cancel, recording stops and the finish step runs with cancel set, so nothing is sent.
		if (doCancle) {
			mChatManager.stopVoiceRecording();
			doProcesOperationRecordOver(doCancle);
			return ;
		}else if (mChatManager != null) {
			mChatManager.stopVoiceRecording(new ECChatManager.OnStopVoiceRecordingListener() {
				@Override
				public void onUploadComplete(ImgUploadInfo info) {
					// At this point the duration is in milliseconds; doProcesOperationRecordOver
					// later replaces it with whole seconds, so 5300 becomes 5.
					mPreMessage.setRemoteUrl(info.getUploadedPath());
					// 播放时长
					mPreMessage.setDuration(mVoiceRecodeTime);
					// 关闭录制等待框并提示消息发送
					mActivity.getVoiceSendingDlg().dismiss();
					doProcesOperationRecordOver(doCancle);
				}
				
				@Override
				public void onUploadFail() {
					ToastUtil.showMessage("声音发送失败");
					mActivity.getVoiceSendingDlg().dismiss();
					// An upload failure finishes as a cancel, which discards the message and
					// resets the recorded time to 0.
					doProcesOperationRecordOver(true);
				}
				
				@Override
				public void onRecordingComplete(int duration) {
					// A duration under MIX_TIME, such as 1500, finishes at once; the too-short
					// check in doProcesOperationRecordOver then shows the too-short popup without
					// sending.
					mVoiceRecodeTime = duration;
					if (mVoiceRecodeTime < MIX_TIME) {
						doProcesOperationRecordOver(doCancle);
					} else {
						// doCancle is always false here because the cancel path returned earlier;
						// the sending dialog stays open until an upload callback dismisses it.
						if (!doCancle) {
							mChattingFooter.dismissPopuWindow();
							mActivity.getVoiceSendingDlg().show();
						}
					}
				}

				@Override
				public void onRecordConvertStart(ChattingVoiceRecorder recorder) {
					mChattingFooter.loadingPopuWindow();
					if (!doCancle) {
					}
				}

			});
		}
		return ;
	}
	
	/**
	 * Recorded length in milliseconds, written by onRecordingComplete and reset to 0 only on
	 * cancel.
	 */
	private int mVoiceRecodeTime = 0;
	
	/**
	 * 录制动作完成后的操作
	 * @param cancle 是否取消发送
	 */
	protected void doProcesOperationRecordOver(boolean cancle)
	{
		// Setting the state to idle below makes any later call for the same recording a no-op.
		if (getRecordState() == RECORD_ING) {
			boolean isVoiceToShort = false;
			File amrPathFile = new File(audioFilePath);
			if(amrPathFile.exists()){
				if(mVoiceRecodeTime < 2000){
					isVoiceToShort = true;
				}
				
				// Truncates to whole seconds, so 2999 ms gives 2.
				mPreMessage.setDuration((int)(mVoiceRecodeTime/1000.0));
			}else {
				isVoiceToShort = true;
			}
			
			setRecordState(RECORD_IDLE);
			
			if(mChattingFooter !=null){
				// A too-short recording that was not cancelled leaves the too-short popup showing
				// and is never sent.
				if(isVoiceToShort&&!cancle){
					mChattingFooter.tooShortPopuWindow();
					return ;
				}
				mChattingFooter.dismissPopuWindow();
				
			}
			
			if(!cancle){
				if(mPreMessage != null){
					try {
						// Unlike the text path, the list is refreshed whatever row id comes back.
						long rowID = IMChattingHelper.sendECMessage(mPreMessage);
						mPreMessage.setId(rowID);
						mPreMessage.setDuration((int)(mVoiceRecodeTime/1000.0));
						mActivity.notifyIMessageListView(mPreMessage);
					} catch (Exception e) {
						ToastUtil.showMessage("声音发送失败");
						e.printStackTrace();
					}
				}
			}else{
				mVoiceRecodeTime = 0;
			}
			
			return;
			
		}
	}


	public int getRecordState() {
		synchronized (mLock) {
			return mRecordState;
		}
	}

	public void setRecordState(int state) 
	{
		synchronized (mLock) {
			mRecordState = state;
		}
	}
	
	/**
	 * Resets per-recording values and beeps for TONE_LENGTH_MS; a runnable posted on the calling
	 * thread's looper stops the tone after the same delay; then it vibrates for 50 ms.
	 */
	protected void readyOperation()
	{
		computationTime = -1;
		mRecordTipsToast = null;
		playTone(ToneGenerator.TONE_PROP_BEEP, TONE_LENGTH_MS);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				stopTone();
			}
		}, TONE_LENGTH_MS);
		vibrate(50L);
	}
	
	public void stopTone()
	{
		if (mToneGenerator != null) {
			mToneGenerator.stopTone();
		}
	}
	  
	private Object mToneGeneratorLock = new Object();
	private long computationTime = -1;
	/**
	 * Creates the generator lazily, scaling the music stream volume: current 5 of maximum 15 gives
	 * (int)(100 * 5 / 15) = 33. On a RuntimeException the generator stays null, and playTone logs
	 * and returns.
	 */
	private void initToneGenerator() {
		AudioManager mAudioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
		if (mToneGenerator == null) {
			try { 
				int curVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				int toneVolume = (int)(TONE_RELATIVE_VOLUME * (curVolume / (float) maxVolume));
				mToneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, toneVolume);
			} catch (RuntimeException e) {
				LogUtil.d("Exception caught while creating local tone generator: " + e);
				mToneGenerator = null; 
			}
		}
	}

	public void playTone(int tone, int durationMs) {
		synchronized (mToneGeneratorLock) {
			initToneGenerator();
			if (mToneGenerator == null) {
				LogUtil.d("playTone: mToneGenerator == null, tone: " + tone);
				return;
			}
			mToneGenerator.startTone(tone, durationMs);
		}
	}
	public synchronized void vibrate(long milliseconds) {
		Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null ) { 
			vibrator.vibrate(milliseconds); 
		} 
	}


	/**
	 * Entering edit mode scrolls the message list to its last item.
	 */
	@Override
	public void OnInEditMode() {
		mActivity.scrollListViewToLast();
	}


	/**
	 * Pausing stops any voice playback in the activity.
	 */
	@Override
	public void onPause()
	{
		mActivity.stopPlayVoice();
	}


	@Override
	public void onResume()
	{
		
	}
}
