/*
 * Receives a device's reply from a native smart-link service, turns the XML in it into a map of
 * device attributes, and posts that map to the WIFIActivity handler. The native open, close, start
 * and stop methods drive the link. When a device answers, linkSuccess is called through
 * SmartLinkCallback with the sender's IP and the payload. linkSuccess passes the bytes to
 * parseDevice, which fills a fresh map. It then wraps the map in a Message with what set to 0 for
 * the UI thread.
 */
package com.ixralin;

import android.os.Message;
import android.util.Log;

import com.ixvero.wifi.WIFIActivity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

//
// This class is used to do the smart config feature.
//
public class SmartConfig implements SmartLinkCallback
{
	//
	// Define native interface for wlan module.
	//
	
	//
	// Open smart link service.
	// tokenStr	- a payload include user token to complete bind devices
	public native int smartLink_open(String tokenStr, long userData);
	//
	// Close smart link service.
	//
	public native int smartLink_close();
	//
	// Start smart link by ssid and password.
	//
	public native int smartLink_start(String ssid, String passwd, String authStr, int timeout);
	//
	// Stop smart link.
	//
	public native int smartLink_stop();
	
	/**
	 * Holds the latest parsed reply; parseDevice writes into it and the Message carries it to the
	 * UI.
	 */
	private HashMap<String,Object> devParams;
	/**
	 * Target of every linkSuccess Message; it is set only when the constructor gets a non-null
	 * object.
	 */
	private WIFIActivity mActivity;
	
	/**
	 * A non-null uiobj must be a WIFIActivity, or the cast throws ClassCastException. With null,
	 * mActivity stays null and linkSuccess fails when it reaches mActivity.handler.
	 */
	public SmartConfig(Object uiobj) {
		if(uiobj!=null)
			mActivity = (WIFIActivity)uiobj;
		devParams = new HashMap<String,Object>();
	}
	//
	// A device has receive and decoded the response frame, get a callback.
	// Report the device info to the UI.
	//
	
	@Override
	public int linkSuccess(String remoteIP,byte[] pDatBuf, int datLen, long userData)
	{
		// datLen is used only in this log line; the logged text is built from the whole pDatBuf in
		// the platform default charset.
		Log.w("SmartLink", "ip: " + remoteIP + "\ndata[" + datLen + "]: " + new String(pDatBuf));
		// A new map for each reply: the UI thread may still be reading the last one.
		devParams = new HashMap<String,Object>();
		parseDevice(pDatBuf,devParams,remoteIP);
		// The Message delivers the map to the thread that owns the activity's handler, and the
		// callback then returns 0.
		Message msg = new Message();
		msg.what = 0;
		msg.obj = devParams;
		mActivity.handler.sendMessage(msg);
		return 0;
	}
	
	
	//
	// Parse the payload and return a device params map.
	//
	public static int parseDevice(byte[] data, HashMap<String,Object>devParams, String remoteAddr)
	{
		// Always returns 0; the result is the entries added to devParams, and entries already
		// there with the same names are overwritten.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = null;
		
		try {
			builder = factory.newDocumentBuilder();
			// Never resolve external entities from the received payload.
			builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} 
		
		Document document = null;
		try 
		{
			// Malformed XML or a read error is printed and returns 0, leaving devParams with only
			// what it held before.
			document = builder.parse(new ByteArrayInputStream(data));
		} catch (SAXException e) {
			e.printStackTrace();
			return 0;
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
		
		Element rootElement = document.getDocumentElement();
		Node nodeAttribute;
		NamedNodeMap nameMap;
		
		//
		// Get root element attributes.
		if(rootElement.hasAttributes())
		{
			// Root attributes go in first, so the device's attributes below can replace any with
			// the same name.
			nameMap = rootElement.getAttributes();
			for (int i=0; i<nameMap.getLength(); i++) 
			{   
				nodeAttribute = nameMap.item(i);
				devParams.put(nodeAttribute.getNodeName(), nodeAttribute.getNodeValue());
			}
		}
		
		//
		// Get body element.
		NodeList bodyNode = rootElement.getElementsByTagName("body");
		if(bodyNode == null)
			return 0;
		
		// Only the first body element at any depth under the root is used, because
		// getElementsByTagName searches all descendants in document order.
		Element bodyElement = (Element)bodyNode.item(0);
		// A reply with no body or no device returns here, after the root attributes are stored but
		// before ipaddr is added.
		if(bodyElement == null)
			return 0;
		
		NodeList deviceNode = bodyElement.getElementsByTagName("device");
		if(deviceNode == null)
			return 0;

		// Only the first device under that body is read, and any further devices are ignored.
		Element deviceElement = (Element)deviceNode.item(0);
		if(deviceElement == null)
			return 0;
		
		if(deviceElement.hasAttributes())
		{
			// Example: for <r v="1"><body><device v="2" id="x"/></body></r> the map ends as v=2,
			// id=x, plus ipaddr, which is put last and so overrides any attribute of that name.
			nameMap = deviceElement.getAttributes();
			for (int i=0; i<nameMap.getLength(); i++) 
			{   
				nodeAttribute = nameMap.item(i);
				devParams.put(nodeAttribute.getNodeName(), nodeAttribute.getNodeValue());
			}
		}
		
		//
		// Put the remote address.
		devParams.put("ipaddr", remoteAddr);
		
		return 0;
	}
	

}
