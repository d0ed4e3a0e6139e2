/*
 * Stand-in for the Esptouch library's IEsptouchResult: only the members WIFIActivity calls.
 */
package com.espressif.iot.esptouch;

import java.net.InetAddress;

public interface IEsptouchResult {

	boolean isSuc();

	boolean isCancelled();

	String getBssid();

	InetAddress getInetAddress();
}
