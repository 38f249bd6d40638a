package com.zalvarex.photo.discover.book;

import com.zalvarex.photo.utils.JSONUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One catalogue book: cover, title, description, properties (author, publisher …) and the shops
 * that sell it (parallel arrays of link, shop name and price).
 */
public class BookDetailItem {

	private String id = "";
	private String title = "";
	private String img = "";
	private String text = "";
	private ArrayList<String> props = new ArrayList<String>();
	private String[] lkIds = new String[0];
	private String[] lkNames = new String[0];
	private double[] lkPrices = new double[0];

	public BookDetailItem() {
	}

	public BookDetailItem(JSONObject obj) {
		id = JSONUtil.getString(obj, "_id");
		title = JSONUtil.getString(obj, "title");
		img = JSONUtil.getString(obj, "img");
		text = JSONUtil.getString(obj, "text");
		props = JSONUtil.getArrayStrList(obj, "props");

		String[] ids = JSONUtil.getArrayString(obj, "lkIds");
		String[] names = JSONUtil.getArrayString(obj, "lkNames");
		JSONArray prices = JSONUtil.getJSONArray(obj, "lkPrices");
		// A link without a name or price keeps the arrays parallel: "" and 0.
		lkIds = ids;
		lkNames = new String[ids.length];
		lkPrices = new double[ids.length];
		for (int i = 0; i < ids.length; i++) {
			lkNames[i] = i < names.length ? names[i] : "";
			lkPrices[i] = prices != null && i < prices.length() ? prices.optDouble(i, 0) : 0;
			if (Double.isNaN(lkPrices[i])) {
				lkPrices[i] = 0;
			}
		}
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImg() {
		return img;
	}

	/**
	 * Never null; may hold HTML.
	 */
	public String getText() {
		return text;
	}

	/**
	 * The properties, one a line.
	 */
	public String getPropText() {
		String out = "";
		for (String s : props) {
			if (out.length() > 0) {
				out += "\n";
			}
			out += s;
		}
		return out;
	}

	public String[] getLkIds() {
		return lkIds;
	}

	public String[] getLkNames() {
		return lkNames;
	}

	public double[] getLkPrices() {
		return lkPrices;
	}
}
