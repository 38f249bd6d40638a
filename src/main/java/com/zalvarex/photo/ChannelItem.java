package com.zalvarex.photo;

/**
 * One channel tab: new ChannelItem(icon, id, name, orderId, selected). The name is the tab's label
 * and the key that initFragment and the GridTabFragment handlers receive. The id may repeat
 * between channels; selected is 1 for channels the user shows, 0 for the rest, and a few tables
 * use other flag values.
 */
public class ChannelItem {
	private String icon;
	private String id;
	private String name;
	private int orderId;
	private int selected;

	public ChannelItem(String icon, String id, String name, int orderId, int selected) {
		this.icon = icon;
		this.id = id;
		this.name = name;
		this.orderId = orderId;
		this.selected = selected;
	}

	public String getIcon() {
		return icon;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getOrderId() {
		return orderId;
	}

	public int getSelected() {
		return selected;
	}

	@Override
	public String toString() {
		return name;
	}
}
