package com.zalvarex.photo.chatting;

/**
 * 聊天错误: 发送消息或录音时返回给界面的错误码。
 */
public class ECError {

	public int errorCode;

	public ECError(int errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * 错误码。编号与 strings 中 sendmsg_error_xxx 的编号一致。
	 */
	public static class ErrorCode {
		/** 被禁言, 不能发送文本 */
		public static final int SPEAK_LIMIT_TEXT = 15032;
		/** 被禁言, 不能发送文件 */
		public static final int SPEAK_LIMIT_FILE = 15033;
		/** 不是群组成员 */
		public static final int NON_GROUPMEMBER = 16072;
		/** 文本超过长度限制 */
		public static final int SDK_TEXT_LENGTH_LIMIT = 170001;
		/** 录音文件达到大小上限 */
		public static final int Voice_Max_Reach = 170002;
	}
}
