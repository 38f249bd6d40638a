// Stand-in for the app's backend server (not in this repo): a failed call, answered as {"api","status","message","content"}.
package stubserver;

public class ApiError extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public final int status;
	public final Object content;

	public ApiError(int status, String message) {
		this(status, message, "");
	}

	public ApiError(int status, String message, Object content) {
		super(message);
		this.status = status;
		this.content = content;
	}
}
