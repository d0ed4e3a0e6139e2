/*
 * Runs a thread that reads datagrams from a socket set before start and logs each one as text. It
 * stops when the flag is set or the socket closes. Each datagram goes into a fresh 1024-byte
 * buffer, so a longer one is cut to 1024 bytes.
 */
package com.ixvero.thread;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class ReceiveUDP extends Thread{

	private DatagramSocket socket;
	private DatagramPacket packet;
	private byte[] data;

	 private volatile boolean Flag;//用于结束服务的标志
	
	public void setSocket(DatagramSocket socket)
	{
		this.socket=socket;
	}
	
      public void setCloseSoket(){
		   socket.close();
	   }
	
	   public void setFlag(boolean Flag)
	   {
		   this.Flag=Flag;
	   }
	
	public void run()
	{
		super.run();
		
		try {
			while(!Flag)
			{
			data=new byte[1024];
			packet=new DatagramPacket(data,data.length);
			socket.receive(packet);
			String info=new String(packet.getData(),packet.getOffset(),packet.getLength());
			Log.e("Sun", "接受的内容为: "+info);
			}
			

		} catch (Exception e) {
            // Closing the socket during a blocked receive lands here, which is how the loop ends.
            e.printStackTrace();
		}
	}

}
