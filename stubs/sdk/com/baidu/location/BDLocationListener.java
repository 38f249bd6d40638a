// Stand-in for the Baidu location SDK (a positioning service; not served by any registry):
// hears each fix of a LocationClient.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
