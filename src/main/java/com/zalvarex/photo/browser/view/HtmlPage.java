package com.zalvarex.photo.browser.view;

import com.zalvarex.photo.richtext.RichTextNode;

import java.util.ArrayList;

/**
 * A web page as rich-text nodes (text, images, videos), handed from the browser to the page editor
 * and the page's video list. With setOnlyVideos(true) the node list keeps the video nodes alone.
 * The static helpers work on any node list.
 */
public class HtmlPage {

	private boolean onlyVideos = false;

	public HtmlPage() {
	}

	public String getUrl() {
		return "";
	}

	public String getTitle() {
		return "";
	}

	public ArrayList<RichTextNode> getRichTextNodeList() {
		return filterNodes(new ArrayList<RichTextNode>());
	}

	public void setOnlyVideos(boolean onlyVideos) {
		this.onlyVideos = onlyVideos;
	}

	public boolean isOnlyVideos() {
		return onlyVideos;
	}

	/**
	 * The nodes as this page shows them: all of them, or only the "video" nodes when
	 * setOnlyVideos(true) was called. The list given is not changed.
	 */
	protected ArrayList<RichTextNode> filterNodes(ArrayList<RichTextNode> nodes) {
		if (!onlyVideos || nodes == null) {
			return nodes;
		}
		ArrayList<RichTextNode> videos = new ArrayList<RichTextNode>();
		for (RichTextNode n : nodes) {
			if ("video".equals(n.getType())) {
				videos.add(n);
			}
		}
		return videos;
	}

	/**
	 * Every image of the nodes in order: the url of an "img" node, the urls of an "imgs" node.
	 */
	public static ArrayList<String> getImages(ArrayList<RichTextNode> nodes) {
		ArrayList<String> imgs = new ArrayList<String>();
		if (nodes == null) {
			return imgs;
		}
		for (RichTextNode n : nodes) {
			imgs.addAll(getNodeImages(n));
		}
		return imgs;
	}

	/**
	 * The position in getImages(nodes) of the first image of node: the number of images in the nodes
	 * before it. A node not in the list gives the total count.
	 */
	public static int getImageNodeStartIndex(ArrayList<RichTextNode> nodes, RichTextNode node) {
		int idx = 0;
		if (nodes == null) {
			return idx;
		}
		for (RichTextNode n : nodes) {
			if (n == node) {
				break;
			}
			idx += getNodeImages(n).size();
		}
		return idx;
	}

	private static ArrayList<String> getNodeImages(RichTextNode n) {
		ArrayList<String> imgs = new ArrayList<String>();
		if (n == null) {
			return imgs;
		}
		String t = n.getType();
		if ("img".equals(t)) {
			imgs.add(n.getUrl());
		} else if ("imgs".equals(t) && n.getUrls() != null) {
			imgs.addAll(n.getUrls());
		}
		return imgs;
	}
}
