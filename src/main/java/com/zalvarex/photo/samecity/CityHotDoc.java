/*
 * Holds one recommended document parsed from a JSON object. The constructor reads the id, type,
 * image, title, description, the two mark fields and vclass through JSONUtil, and the getters only
 * return those values.
 */
package com.zalvarex.photo.samecity;

import com.zalvarex.photo.config.ShareConfig;
import com.zalvarex.photo.utils.JSONUtil;

import org.json.JSONObject;

public class CityHotDoc
{
	private String img = "";
	private String title = "";
	private String desc = "";
	private String title_mark = ""; // 新，折扣等图标
	private String img_mark = ""; // 图片上的标签，认证
	private String id = "";
	/**
	 * The ShareVideo default is always replaced, because the constructor reads type from the JSON.
	 */
	private int type = ShareConfig.ShareVideo;// 任何APP的docType
	private String vclass = ""; // 显示为认证，折扣等标识

	/**
	 * What a missing key yields depends on JSONUtil; every field's initial value is overwritten
	 * here.
	 */
	public CityHotDoc(JSONObject docObj)
	{
		
		id = JSONUtil.getString(docObj, "id");
		type = JSONUtil.getInt(docObj, "type");

		img = JSONUtil.getString(docObj, "img");
		title = JSONUtil.getString(docObj, "title");
		desc = JSONUtil.getString(docObj, "desc");

		title_mark = JSONUtil.getString(docObj, "title_mark");
		img_mark = JSONUtil.getString(docObj, "img_mark");

		vclass = JSONUtil.getString(docObj, "vclass");

	}
	

	public String getVclass()
	{
		return vclass;
	}

	public String getImg()
    {
    	return img;
    }


	public String getTitle()
    {
    	return title;
    }


	public String getDesc()
    {
    	return desc;
    }


	public String getTitle_mark()
    {
    	return title_mark;
    }


	public String getImg_mark()
    {
    	return img_mark;
    }

	public String getId()
	{
		return id;
	}

	public int getType()
	{
		return type;
	}
}
