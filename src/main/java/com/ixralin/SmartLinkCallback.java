/*
 * Callback through which each replying device's IP, payload, size and user data are reported.
 */
package com.ixralin;

public interface SmartLinkCallback {

	public int linkSuccess(String ip, byte[] data,int size, long userInfo);
	
}
