/*
 * Holds one wallet-balance reply: api, status, message, accessKey and the numeric balance.
 * parseRet builds it from the reply JSON and reads the balance from the content key.
 */
package com.zalvarex.photo.my.wallet;

import com.zalvarex.photo.utils.JSONUtil;

import org.json.JSONObject;

public class WalletMoneyItem {
	
	public String getMessage() {
		return message;
	}

	String message = "";
	public int getStatus() {
		return status;
	}

	public String getApi() {
		return api;
	}

	public String getAccessKey() {
		return accessKey;
	}

	public double getCount() {
		return count;
	}

	public WalletMoneyItem(String api, int status, String message, String accessKey, double count) {
		this.api = api;
		this.status = status;
		this.message = message;
		this.accessKey = accessKey;
		this.count = count;
	}

	int status;
	String api, accessKey;
	double count;
	
    /**
     * Returns null when api or status is missing. When the text is not valid JSON or a read
     * throws, it returns a default item with empty strings, status 0 and count 0, so callers must
     * handle both outcomes.
     */
    public static WalletMoneyItem parseRet(String str) {
        try {
            JSONObject jsonResult = new JSONObject(str);
            if (!jsonResult.has("api")) {
                return null;
            }
            if (!jsonResult.has("status")) {
                return null;
            }
            
           String  api = JSONUtil.getString(jsonResult, "api");
           int  status = JSONUtil.getInt(jsonResult, "status");
           String  message = JSONUtil.getString(jsonResult, "message");
           String  accessKey = JSONUtil.getString(jsonResult, "accessKey");
           // The balance is read from the content key; nothing named count is read.
           double  count = JSONUtil.getDouble(jsonResult, "content");
            
            WalletMoneyItem item = new WalletMoneyItem(api,  status,  message,  accessKey,  count);
           
            return item;
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return new WalletMoneyItem("",0,"","",0);
    }
	
}
