package com.zalvarex.photo.chatting;

import com.zalvarex.photo.chat.service.IMService;
import com.zalvarex.photo.file.FileAccessor;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.packet.Message;

import java.io.File;
import java.io.IOException;

/**
 * 聊天管理: 保存界面注册的连接监听、连接状态监听和收消息监听(IMService 的连接会话使用它们),
 * 并负责语音消息的录制与上传。由 MainApp.getECChatManager() 取得。
 */
public class ECChatManager {

	private static ECChatManager instance = null;

	public static synchronized ECChatManager getInstance() {
		if (instance == null) {
			instance = new ECChatManager();
		}
		return instance;
	}

	private ECChatManager() {
	}

	/** 收到聊天消息 */
	public interface OnChatReceiveListener {
		void onChatReceive(Message message);
	}

	/** 录音过程回调 */
	public interface OnRecordTimeoutListener {
		/** 录音异常结束, 例如文件达到上限(ErrorCode.Voice_Max_Reach) */
		void onComplete(ECError error);

		/** 达到最长录音时间, duration 毫秒 */
		void onRecordingTimeOut(long duration);

		/** 录音音量 */
		void onRecordingAmplitude(double amplitude);
	}

	/** 结束录音后的回调 */
	public interface OnStopVoiceRecordingListener {
		void onUploadComplete(ImgUploadInfo info);

		void onUploadFail();

		/** 录音结束, duration 毫秒 */
		void onRecordingComplete(int duration);

		void onRecordConvertStart(ChattingVoiceRecorder recorder);
	}

	/** 短于此时长(毫秒)的录音不上传 */
	public static final int MIN_VOICE_DURATION = 2000;

	private ConnectionListener connectionListener;
	private IMService.ChatConnectStateChangeListener stateListener;
	private OnChatReceiveListener receiveListener;

	private ChattingVoiceRecorder voiceRecorder;

	public void setConnectionListener(ConnectionListener listener) {
		this.connectionListener = listener;
	}

	public ConnectionListener getConnectionListener() {
		return connectionListener;
	}

	public void setStateListener(IMService.ChatConnectStateChangeListener listener) {
		this.stateListener = listener;
	}

	public IMService.ChatConnectStateChangeListener getStateListener() {
		return stateListener;
	}

	public void setOnChatReceiveListener(OnChatReceiveListener listener) {
		this.receiveListener = listener;
	}

	public OnChatReceiveListener getOnChatReceiveListener() {
		return receiveListener;
	}

	/**
	 * 开始录制语音消息, 录音文件放在语音目录下, 返回文件路径。
	 */
	public String startVoiceRecording(ECMessage message, OnRecordTimeoutListener listener) throws IOException {
		if (voiceRecorder != null) {
			voiceRecorder.cancel();
			voiceRecorder = null;
		}
		String fileName = message.getMsgId() + ".amr";
		File file = new File(FileAccessor.getVoicePathName(), fileName);
		String path = file.getAbsolutePath();

		ChattingVoiceRecorder recorder = new ChattingVoiceRecorder(path, listener);
		recorder.start();
		voiceRecorder = recorder;

		message.setFileName(fileName);
		message.setLocalUrl(path);
		message.setFile(file);
		return path;
	}

	/**
	 * 取消录音, 不发送。
	 */
	public void stopVoiceRecording() {
		ChattingVoiceRecorder recorder = voiceRecorder;
		voiceRecorder = null;
		if (recorder != null) {
			recorder.cancel();
		}
	}

	/**
	 * 结束录音: 报告时长, 够长的录音上传后通过 onUploadComplete 返回上传路径。
	 */
	public void stopVoiceRecording(OnStopVoiceRecordingListener listener) {
		ChattingVoiceRecorder recorder = voiceRecorder;
		voiceRecorder = null;
		if (recorder == null) {
			return;
		}
		listener.onRecordConvertStart(recorder);
		int duration = recorder.stop();
		listener.onRecordingComplete(duration);
		if (duration >= MIN_VOICE_DURATION) {
			recorder.upload(listener);
		}
	}
}
