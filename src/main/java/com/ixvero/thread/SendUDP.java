/*
 * Sends a text string as one datagram to the server host stored in user preferences, always on
 * port 8081, through a socket that setSocket must supply first. start sends the constructor's text
 * on a new thread. sendMsg replaces the text and sends it on the caller's own thread.
 */
package com.ixvero.thread;

import android.content.Context;
import android.util.Log;

import com.ixvero.dao.UserPreferenceDao;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class SendUDP extends Thread{

	private InetAddress address;//服务器地址
	private DatagramSocket socket;//发送的套接字
	private DatagramPacket packet;//数据包
	private String Server_Url="";//服务器地址
	private int Server_Port;//服务器端口
	private byte[] data;//发送的数据
	private Context mContext;
	
	private UserPreferenceDao userPreferenceDao;

	private String mText;
	private SendUDP sendUDP;
	

	public SendUDP(Context context,String text)
	{
		mContext=context;
		userPreferenceDao=UserPreferenceDao.getUserPreferenceDao();
		userPreferenceDao.init(mContext);
		Server_Url=userPreferenceDao.getServerIp();
		Server_Port=8081;
		mText=text;
	}
	


    public void setSocket(DatagramSocket socket)
    {
          this.socket=socket;
    } 
    
    public void sendMsg(String text)
    {
    	mText=text;
    	data=mText.getBytes();
    	// run() is called directly, not start(), so the caller blocks until the datagram is sent.
    	run();
    }
    
    
	   public void run()
	   {
		   super.run();
		  
		   try {
			   // The host is looked up on every send; if lookup or sending fails, the exception is
			   // printed and nothing is sent.
			   address=InetAddress.getByName(Server_Url);
			   data=mText.getBytes();
			   
			 
			   packet=new DatagramPacket(data, data.length,address,Server_Port);
			   socket.send(packet);
			   String text=new String(packet.getData(),packet.getOffset(),packet.getLength()); 
			   Log.e("Sun", "发送的内容为: "+text);
			   
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	   }

}
