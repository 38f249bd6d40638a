// Stand-in for the Baidu location SDK (a positioning service; not served by any registry):
// how a LocationClient asks for fixes.
package com.baidu.location;

public class LocationClientOption {

	boolean openGps = false;
	String coorType = "gcj02";
	int scanSpan = 0;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/** The coordinate system asked for; the stand-in hands the platform's coordinates as they are. */
	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** Milliseconds between fixes; below 1000 means one fix only. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
