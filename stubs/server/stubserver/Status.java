// Stand-in for the app's backend server (not in this repo): the reply "status" numbers (same as the app's config.StatusCode).
package stubserver;

public final class Status {
	private Status() {
	}

	public static final int OK = 0;
	/** Any failure explained by the reply's "message". */
	public static final int FAIL = 1;
	/** Missing or stale userId/accessKey. */
	public static final int NOT_LOGINED = 10;
	/** A QQ openid that no account is bound to yet. */
	public static final int QQ_FIRST_LOGIN = 20;
	/** Too many registrations from one address; "content" holds the number. */
	public static final int REGIST_IP_LIMIT = 30;
}
