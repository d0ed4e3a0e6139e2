package com.ixvero.thread;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.net.DatagramSocket;
import java.net.SocketException;

public class SunApplication extends Application {

	public static SendUDP sendUDP;
	public static ReceiveUDP reveiveUDP;
	public static DatagramSocket socket;

	public void onCreate() {
		super.onCreate();
		creatSocket();
	}

	/**
	 * Replaces the shared socket. On SocketException the previous value is returned unchanged,
	 * which is null if no socket was ever created.
	 */
	public static DatagramSocket creatSocket() {
		try {
			socket = new DatagramSocket();
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return socket;
	}

	public static DatagramSocket getSocket() {
		return socket;
	}

	/**
	 * Each call starts a new thread that sends one datagram, and only the latest sender is kept in
	 * sendUDP. Each request goes out on a new socket, so the receiver that its caller then starts
	 * on getSocket() takes this request's reply and no other's.
	 */
	public static void SendUDP(Context context, String text) {

		creatSocket();
		if (SunApplication.getSocket().isClosed()) {
			creatSocket();
			sendUDP = new SendUDP(context, text);
			sendUDP.setSocket(SunApplication.getSocket());
			sendUDP.start();
		} else {
			sendUDP = new SendUDP(context, text);
			sendUDP.setSocket(SunApplication.getSocket());
			sendUDP.start();
		}
	}

	/**
	 * Each call starts another receive thread, and only the last one is kept. CloseSocket needs
	 * this to have run, or reveiveUDP is null.
	 */
	public static void ReceiveUDP() {

		if (SunApplication.getSocket().isClosed()) {
			creatSocket();
			reveiveUDP = new ReceiveUDP();
			reveiveUDP.setSocket(SunApplication.getSocket());
			reveiveUDP.setFlag(false);
			reveiveUDP.start();
		} else {
			reveiveUDP = new ReceiveUDP();
			reveiveUDP.setSocket(SunApplication.getSocket());
			reveiveUDP.setFlag(false);
			reveiveUDP.start();
		}
	}

	
	public static void CloseSocket()
	{
		// The flag alone does not unblock a pending receive: closing the receiver's socket does,
		// and the thread then ends.
		reveiveUDP.setFlag(true);
		Log.e("Sun", reveiveUDP.getState()+"");
		reveiveUDP.setCloseSoket();
		Log.e("Sun", "线程退出");
	}
}
