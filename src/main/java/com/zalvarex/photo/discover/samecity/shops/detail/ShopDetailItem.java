package com.zalvarex.photo.discover.samecity.shops.detail;

import com.zalvarex.photo.utils.JSONUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * One shop: name, image, address, phone, average price, place (city, district, business area),
 * categories, its scores (parallel lists of names and values) and photos of its environment.
 */
public class ShopDetailItem {

	private String id = "";
	private String name = "";
	private String img = "";
	private String address = "";
	private String tel = "";
	private double price = 0;
	private String city = "";
	private String region = "";
	private String region1 = "";
	private String category = "";
	private String category1 = "";
	private ArrayList<String> scoreNames = new ArrayList<String>();
	private ArrayList<String> scoreVals = new ArrayList<String>();
	private ArrayList<String> env = new ArrayList<String>();

	public ShopDetailItem() {
	}

	public ShopDetailItem(JSONObject obj) {
		id = JSONUtil.getString(obj, "_id");
		name = JSONUtil.getString(obj, "name");
		img = JSONUtil.getString(obj, "img");
		address = JSONUtil.getString(obj, "address");
		tel = JSONUtil.getString(obj, "tel");
		price = JSONUtil.getDouble(obj, "price");
		city = JSONUtil.getString(obj, "city");
		region = JSONUtil.getString(obj, "region");
		region1 = JSONUtil.getString(obj, "region1");
		category = JSONUtil.getString(obj, "category");
		category1 = JSONUtil.getString(obj, "category1");
		scoreNames = JSONUtil.getArrayStrList(obj, "scoreNames");
		scoreVals = JSONUtil.getArrayStrList(obj, "scoreVals");
		env = JSONUtil.getArrayStrList(obj, "env");
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImg() {
		return img;
	}

	public String getAddress() {
		return address;
	}

	public String getTel() {
		return tel;
	}

	/**
	 * The average spend per person.
	 */
	public double getPrice() {
		return price;
	}

	public String getCity() {
		return city;
	}

	public String getRegion() {
		return region;
	}

	public String getRegion1() {
		return region1;
	}

	public String getCategory() {
		return category;
	}

	public String getCategory1() {
		return category1;
	}

	public ArrayList<String> getScoreNames() {
		return scoreNames;
	}

	public ArrayList<String> getScoreVals() {
		return scoreVals;
	}

	/**
	 * Image URLs of the shop's environment.
	 */
	public ArrayList<String> getEnv() {
		return env;
	}
}
