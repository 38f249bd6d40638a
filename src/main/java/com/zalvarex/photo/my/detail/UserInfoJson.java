/*
 * Builds a UserInfoItem from the "content" object of a response string. Returns null when that key
 * is missing, and also when parsing or the constructor throws, because item is still null at that
 * point.
 */
package com.zalvarex.photo.my.detail;

import org.json.JSONObject;

public class UserInfoJson {
    
    public static UserInfoItem parse(String jsonstr)
    {
        UserInfoItem item = null;
        try 
        {
            JSONObject jsonResult = new JSONObject(jsonstr);
            if ( !jsonResult.has("content") )
            {
                return null;
            }
            
            JSONObject c = jsonResult.getJSONObject("content");
            item = new UserInfoItem(c);
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        return item;
    }
}
