package com.zalvarex.photo.config;

/**
 * The "status" values of the server's JSON replies. The backend uses the same numbers:
 * <ul>
 * <li>0 Api_OK: success.</li>
 * <li>10 Api_Not_Logined: the request needs a logged-in account (missing or stale accessKey).</li>
 * <li>20 Api_QQ_First_Login: a QQ account signs in for the first time and must be bound to a new
 * id.</li>
 * <li>30 Regist_Error_IP_Limit: too many registrations from this address; "content" holds the
 * number that the regist_ip_in text shows.</li>
 * </ul>
 * Any other non-zero value is a failure explained by "message" (the backend uses 1). -1 never comes
 * from the server: it marks a reply that could not be read, or the network error reply
 * {"api":"/error/network","status":-1} made by the http tasks.
 */
public class StatusCode {
	public static final int Api_OK = 0;
	public static final int Api_Not_Logined = 10;
	public static final int Api_QQ_First_Login = 20;
	public static final int Regist_Error_IP_Limit = 30;
}
