package com.zalvarex.photo.chatting;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zalvarex.photo.api.AccountApi;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.http.OnUploadTaskHandler;
import com.zalvarex.photo.img.imagepicker.FileUploadRet;
import com.zalvarex.photo.img.imagepicker.FileUploadedRet;
import com.zalvarex.photo.utils.CryptUtil;
import com.zalvarex.photo.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 语音录制: 用 MediaRecorder 录 AMR 到一个文件, 录制中定时报告音量, 超过最长时间或文件上限时结束,
 * 录完后把文件上传到服务器(先按 sha1 查是否已上传)。回调都在主线程执行。
 */
public class ChattingVoiceRecorder {

	/** 最长录音时间(毫秒) */
	public static final int MAX_DURATION = 60 * 1000;
	/** 录音文件上限(字节) */
	public static final long MAX_FILE_SIZE = 1024 * 1024;
	/** 音量报告间隔(毫秒) */
	private static final int AMPLITUDE_INTERVAL = 100;

	private final String filePath;
	private final ECChatManager.OnRecordTimeoutListener recordListener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private MediaRecorder recorder;
	private long startTime = 0;
	private int duration = 0;

	public ChattingVoiceRecorder(String filePath, ECChatManager.OnRecordTimeoutListener listener) {
		this.filePath = filePath;
		this.recordListener = listener;
	}

	public String getFilePath() {
		return filePath;
	}

	/** 录音时长(毫秒), 录制结束后有效 */
	public int getDuration() {
		return duration;
	}

	public boolean isRecording() {
		return recorder != null;
	}

	public void start() throws IOException {
		File file = new File(filePath);
		if (file.getParentFile() != null && !file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		MediaRecorder mr = new MediaRecorder();
		mr.setAudioSource(MediaRecorder.AudioSource.MIC);
		mr.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mr.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mr.setOutputFile(filePath);
		mr.setMaxDuration(MAX_DURATION);
		mr.setMaxFileSize(MAX_FILE_SIZE);
		mr.setOnInfoListener(new MediaRecorder.OnInfoListener() {
			@Override
			public void onInfo(MediaRecorder mr, int what, int extra) {
				if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
					stop();
					if (recordListener != null) {
						recordListener.onRecordingTimeOut(duration);
					}
				} else if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
					stop();
					if (recordListener != null) {
						recordListener.onComplete(new ECError(ECError.ErrorCode.Voice_Max_Reach));
					}
				}
			}
		});
		try {
			mr.prepare();
			mr.start();
		} catch (IOException e) {
			mr.release();
			throw e;
		} catch (RuntimeException e) {
			mr.release();
			throw e;
		}
		recorder = mr;
		startTime = SystemClock.elapsedRealtime();
		handler.postDelayed(amplitudeRunnable, AMPLITUDE_INTERVAL);
	}

	private Runnable amplitudeRunnable = new Runnable() {
		@Override
		public void run() {
			MediaRecorder mr = recorder;
			if (mr == null) {
				return;
			}
			if (recordListener != null) {
				// MediaRecorder 给出的最大振幅: 0 - 32767
				recordListener.onRecordingAmplitude(mr.getMaxAmplitude());
			}
			handler.postDelayed(this, AMPLITUDE_INTERVAL);
		}
	};

	/**
	 * 结束录音, 返回录音时长(毫秒)。
	 */
	public int stop() {
		handler.removeCallbacks(amplitudeRunnable);
		MediaRecorder mr = recorder;
		if (mr == null) {
			return duration;
		}
		recorder = null;
		duration = (int) (SystemClock.elapsedRealtime() - startTime);
		try {
			mr.stop();
		} catch (RuntimeException e) {
			// 录音时间太短时 stop 会抛出异常, 文件无效
			e.printStackTrace();
			duration = 0;
		}
		mr.release();
		return duration;
	}

	/**
	 * 取消录音并删除录音文件。
	 */
	public void cancel() {
		stop();
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * 上传录音文件: 先按 sha1 询问服务器是否已有该文件, 没有再上传内容。
	 */
	public void upload(final ECChatManager.OnStopVoiceRecordingListener listener) {
		final ImgUploadInfo info = new ImgUploadInfo();
		final byte[] bytes;
		try {
			bytes = readFile(filePath);
		} catch (IOException e) {
			e.printStackTrace();
			onUploadFail(listener);
			return;
		}
		info.setLocalPath(filePath);
		info.setBytes(bytes);
		info.setFileSize(bytes.length);
		info.setSha1(CryptUtil.getUploadSha1(bytes));

		AccountApi.getInstance().isFileUploaded(info.getSha1(), new OnTaskCompleted() {
			@Override
			public void onTaskCompleted(String result) {
				FileUploadedRet ret = new FileUploadedRet(result);
				if (ret.isStatus() && !StringUtils.isEmpty(ret.getPath())) {
					onUploaded(listener, info, ret.getPath());
				} else {
					AccountApi.getInstance().uploadFileBytes(bytes, new OnUploadTaskHandler() {
						@Override
						public void onTaskCompleted(String result) {
							FileUploadRet ret = new FileUploadRet(result);
							if (ret.isInited() && !StringUtils.isEmpty(ret.getPath())) {
								onUploaded(listener, info, ret.getPath());
							} else {
								onUploadFail(listener);
							}
						}

						@Override
						public void onUploadError() {
							onUploadFail(listener);
						}

						@Override
						public void onUploadeBytes(int position, int count) {
						}
					});
				}
			}
		});
	}

	private void onUploaded(final ECChatManager.OnStopVoiceRecordingListener listener, final ImgUploadInfo info,
			String path) {
		info.setUploaded(true);
		info.setUploadedPath(path);
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onUploadComplete(info);
			}
		});
	}

	private void onUploadFail(final ECChatManager.OnStopVoiceRecordingListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onUploadFail();
			}
		});
	}

	private static byte[] readFile(String path) throws IOException {
		File file = new File(path);
		byte[] bytes = new byte[(int) file.length()];
		FileInputStream in = new FileInputStream(file);
		try {
			int off = 0;
			while (off < bytes.length) {
				int n = in.read(bytes, off, bytes.length - off);
				if (n < 0) {
					break;
				}
				off += n;
			}
		} finally {
			in.close();
		}
		return bytes;
	}
}
