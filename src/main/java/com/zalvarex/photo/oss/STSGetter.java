package com.zalvarex.photo.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.utils.URLUtil;

import java.util.HashMap;

/**
 * 从STS服务取临时上传凭证(AccessKeyId, AccessKeySecret, SecurityToken, Expiration).
 * 请求带上当前用户的 userId 和 accessKey, 服务只给登录用户发凭证. 凭证属于取它的用户:
 * 换了登录用户, 或凭证5分钟内过期时, 重新取.
 */
public class STSGetter extends OSSAuthCredentialsProvider {

	private final String stsServer;
	private OSSFederationToken token = null;
	private String tokenUserId = null;

	/**
	 * 使用 ServerConfig.STS_Server
	 */
	public STSGetter() {
		this(ServerConfig.STS_Server);
	}

	public STSGetter(String stsServer) {
		super(stsServer);
		this.stsServer = stsServer;
	}

	@Override
	public synchronized OSSFederationToken getValidFederationToken() throws ClientException {
		String userId = PreferenceUtils.getUserId() == null ? "" : PreferenceUtils.getUserId();
		if (token == null || !userId.equals(tokenUserId)
				|| token.getExpiration() - System.currentTimeMillis() / 1000 < 5 * 60) {
			token = getFederationToken();
			tokenUserId = userId;
		}
		return token;
	}

	@Override
	public OSSFederationToken getFederationToken() throws ClientException {
		HashMap<String, String> query = new HashMap<String, String>();
		query.put("userId", PreferenceUtils.getUserId());
		query.put("accessKey", PreferenceUtils.getAccessKey());
		String sep = stsServer.contains("?") ? "&" : "?";
		setAuthServerUrl(URLUtil.addQueryMap(query, stsServer + sep));
		return super.getFederationToken();
	}
}
