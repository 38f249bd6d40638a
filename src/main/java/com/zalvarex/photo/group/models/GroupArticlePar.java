/*
 * One page of an article: index, text, image source, caption and size, with the size defaulting to
 * 400 by 400.
 */
package com.zalvarex.photo.group.models;

public class GroupArticlePar {
	public int idx = 0;
	public String text = "";
	public String img = "";
	public String t = "p";

	public String imgDesc = "";// 图片描述

	public int width = 400;
	public int height = 400;

}
