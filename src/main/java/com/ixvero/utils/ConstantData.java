/*
 * Holds shared constants: result and phone-number codes, version-check codes, network error codes,
 * the server base URL and device command codes. Values repeat across groups, for example
 * VERSION_CHECK and NO_NET are both 5. A code therefore only has meaning together with the group
 * its reader expects.
 */
package com.ixvero.utils;

public class ConstantData {
	
	/**
	 * 返回成功
	 * */
	public static final int SUCCESS=0;
	
	/**
	 * 返回失败
	 * */
	public static final int ERROR=1;
	
	/**
	 * 获取电话号码
	 * */
	public static final int GETDATA=2;
	
	/**
	 * 电话号码格式正确
	 * */
	public static final int NUMBER_SUCCESS=3;
	
	
	/**
	 * 电话号码格式错误
	 * */
	public static final int NUMBER_ERROR=4;
	
	/**
	 * 设置参数
	 * */
	public static final int VERSION_LOAD=0;
	
	/**
	 * 版本加载成功
	 * */
	public static final int VERSION_LOAD_SUCCESS=1;
	
	
	/**
	 * 版本加载失败
	 * */
	public static final int VERSION_LOAD_ERROR=2;
	
	/**
	 * 版本需要更新
	 * */
	public static final int VERSION_NEED_UPDATE=3;
	
	/**
	 * 不需要更新
	 * */
	public static final int VERSION_NO_UPDATE=4;
	

	/**
	 * 判断版本
	 * */
	public static final int VERSION_CHECK=5;

	/**
	 * 联网超时
	 * */
	public static final String TimeOut = "TimeOut";

	/**
	 * 无法连接服务器
	 * */
	public static final int NO_NET=5;

	/**
	 * 连接服务器超时
	 * */
	public static final int NETWORK_ERROR=500;

	/**
	 * 服务器URL
	 * */
	public static final String Server_URL="http://203.0.113.12:8080/CGWebService/";

	/**
	 * 开关控制
	 * */
	public static final int CLOSE = 1;// 开关
	/**
	 * Command codes run from 1 to 9 here and continue at 16; 10 to 15 are not defined.
	 */
	public static final int NUMBER = 2;// 状态查询
	public static final int HOUR = 3;// 小时
	public static final int SLEEP = 4;// 休眠
	public static final int AUTO = 5;// 自动
	public static final int KILL = 6;// 杀菌
	public static final int LOCK = 7;// 儿童锁
	public static final int SPEED = 8;// 风速
	public static final int TIMER = 9;// 定时
	
	public static final int DELETE = 16;// 删除
	public static final int REFRESH = 17;// 刷新
	public static final int RENAME = 18;// 重命名
}
