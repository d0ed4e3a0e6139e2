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
	 * Each call starts a new thread that sends one datagram. A closed shared socket is recreated
	 * first, and only the latest sender is kept in sendUDP.
	 */
	public static void SendUDP(Context paramContext, String text) {

		if (SunApplication.getSocket().isClosed()) {
			creatSocket();
			sendUDP = new SendUDP(paramContext, text);
			sendUDP.setSocket(SunApplication.getSocket());
			sendUDP.start();
		} else {
			sendUDP = new SendUDP(paramContext, text);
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
		// The flag alone does not unblock a pending receive. The socket is closed here only if the
		// receive thread has already ended.
		reveiveUDP.setFlag(true);
		Log.e("Sun", reveiveUDP.getState()+"");
		if(reveiveUDP.getState() == Thread.State.TERMINATED)
		{
			socket.close();
			Log.e("Sun", "线程退出");
		}
	}
}
