/*
 * Keeps the app's user and login settings in one private SharedPreferences file, reached through a
 * lazily created shared instance. init must run with a Context before any save or get, since every
 * accessor uses the preferences that init opens. Each text save encodes the string's bytes in
 * Base64 and commits at once, and each get decodes what it finds; a missing key becomes an empty
 * string. Sex is kept as a raw int and the flags as raw booleans, each with its own default.
 */
package com.ixvero.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Base64;

public class UserPreferenceDao {

	/**
	 * The single shared instance, created on demand by getUserPreferenceDao.
	 */
	private static UserPreferenceDao userPreferenceDao = null;
	/**
	 * Null until init runs; every save and get reads it, so calling one before init throws a
	 * NullPointerException.
	 */
	private SharedPreferences sharedPreferences;

	/**
	 * Private, so instances come only from getUserPreferenceDao.
	 */
	private UserPreferenceDao() {
	}

	/**
	 * Builds the instance while the field is still null and returns the field. The instance holds
	 * no preferences until init is called on it.
	 */
	public static UserPreferenceDao getUserPreferenceDao() {
		if (userPreferenceDao == null) {
			synchronized (UserPreferenceDao.class) {
				userPreferenceDao = new UserPreferenceDao();
			}
		}
		return userPreferenceDao;
	}

	/**
	 * Name of the preferences file that init opens with MODE_PRIVATE; every key below is stored in
	 * it.
	 */
	private final String FILE_NAME = "userfile";

	/**
	 * Only the first call opens the file; later calls, even with another Context, keep the
	 * preferences already held.
	 */
	public void init(Context ctx) {
		if (sharedPreferences == null) {
			sharedPreferences = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		}
	}

	private final String REMBER_PW = "remember_pw";// 是否记住密码
	private final String REMBER_LAWYER = "remember_lawyer";// 是否记住律师登录
	private final String REMBER_VIP = "remember_vip";// 是否记住VIP专家登录
	private final String REMBER_VISITOR = "remember_visitor";// 是否记住游客
	private final String AUTO_LOGIN = "auto_login";// 自动登录

	private final String LEIBIE = "leibie";

	private final String SERVERIP = "serverIp";

	private final String ISLOGIN = "islogin";// 是否已经登录过
	private final String ISPUSH = "ispush";// 是否开启消息推送

	// 账号密码
	private final String USERNAME = "username";// 账号
	private final String PASSWORD = "password";// 密码
	private final String UID = "uid";// uid

	// 用户信息
	private final String YONGHUMINGCHENG = "yongHuMingCheng";// 用户名称
	private final String BUMENID = "buMenID";// 部门ID
	private final String BUMENMINGCHENG = "buMenMingCheng";// 部门名称
	private final String JUESEID = "jueSeID";// 角色ID
	private final String JUESEMINGCHENG = "jueSeMingCheng";// 角色名称
	private final String NICHENG = "niCheng";// 昵称
	private final String ZHIWU = "zhiWu";// 职务
	private final String JIAMIZIFU = "jiaMiZiFu";
	private final String SIGN = "sign";// 签名
	private final String SEX = "sex";// 性别
	private final String PHONE = "phone";// 电话
	private final String EMAIL = "email";// 邮箱
	private final String INAME = "iname";// 姓名
	private final String PHOTOURL = "photoUrl";// 头像URL
	private final String ISFIRST = "isfirst";// 是否第一次使用
	private final String CURRENTNAME = "currentName";// 当前用户名

	/**
	 * Default for getServerIp, kept already Base64-encoded so the getter decodes it the same way
	 * as a saved value.
	 */
	String serverIp = new String(Base64.encode("203.0.113.10".getBytes(), Base64.DEFAULT));

	// 设置/获取当前用户名
	public void saveCurrentName(String name) {
		Editor editor = sharedPreferences.edit();
		// Base64.DEFAULT appends a line break. For "ab" the stored value is "YWI=" plus a newline,
		// and decoding gives "ab" again. name must not be null, since getBytes is called on it.
		String bname = new String(Base64.encode(name.getBytes(), Base64.DEFAULT));
		editor.putString(CURRENTNAME, bname);
		// commit writes synchronously on the calling thread before returning, and its success flag
		// is ignored here and in every setter below.
		editor.commit();
	}

	public String getCurrentName() {
		String bname = sharedPreferences.getString(CURRENTNAME, "");
		// A missing key yields "", which decodes to zero bytes and returns an empty string. A
		// stored value that is not valid Base64 makes decode throw IllegalArgumentException.
		return new String(Base64.decode(bname, Base64.DEFAULT));
	}

	// 设置/获取账号名称
	public void saveName(String name) {
		Editor editor = sharedPreferences.edit();
		// Uses the same encode-and-commit steps as saveCurrentName, under the username key.
		String bname = new String(Base64.encode(name.getBytes(), Base64.DEFAULT));
		editor.putString(USERNAME, bname);
		editor.commit();
	}

	public String getName() {
		String bname = sharedPreferences.getString(USERNAME, "");
		// Returns an empty string when no account name has been saved.
		return new String(Base64.decode(bname, Base64.DEFAULT));
	}

	// 设置/获取用户名称
	public void saveYongHuMingCheng(String name) {
		Editor editor = sharedPreferences.edit();
		String bname = new String(Base64.encode(name.getBytes(), Base64.DEFAULT));
		editor.putString(YONGHUMINGCHENG, bname);
		editor.commit();
	}

	public String getYongHuMingCheng() {
		String bname = sharedPreferences.getString(YONGHUMINGCHENG, "");
		return new String(Base64.decode(bname, Base64.DEFAULT));
	}

	// 部门ID
	public void saveBuMenID(String name) {
		Editor editor = sharedPreferences.edit();
		// The ID is kept as text, so it is stored exactly as the string bytes the caller passes.
		String bname = new String(Base64.encode(name.getBytes(), Base64.DEFAULT));
		editor.putString(BUMENID, bname);
		editor.commit();
	}

	public String getBuMenID() {
		String bname = sharedPreferences.getString(BUMENID, "");
		// Decoding uses the platform default charset, matching the getBytes call in saveBuMenID.
		return new String(Base64.decode(bname, Base64.DEFAULT));
	}

	// 部门名称
	public void saveBuMenMingCheng(String name) {
		Editor editor = sharedPreferences.edit();
		String bname = new String(Base64.encode(name.getBytes(), Base64.DEFAULT));
		editor.putString(BUMENMINGCHENG, bname);
		editor.commit();
	}

	public String getBuMenMingCheng() {
		String bname = sharedPreferences.getString(BUMENMINGCHENG, "");
		return new String(Base64.decode(bname, Base64.DEFAULT));
	}

	// 角色ID
	public void saveJueSeID(String name) {
		Editor editor = sharedPreferences.edit();
		String bname = new String(Base64.encode(name.getBytes(), Base64.DEFAULT));
		editor.putString(JUESEID, bname);
		editor.commit();
	}

	public String getJueSeID() {
		String bname = sharedPreferences.getString(JUESEID, "");
		return new String(Base64.decode(bname, Base64.DEFAULT));
	}

	// 角色名称
	public void saveJueSeMingCheng(String name) {
		Editor editor = sharedPreferences.edit();
		String bname = new String(Base64.encode(name.getBytes(), Base64.DEFAULT));
		editor.putString(JUESEMINGCHENG, bname);
		editor.commit();
	}

	public String getJueSeMingCheng() {
		String bname = sharedPreferences.getString(JUESEMINGCHENG, "");
		return new String(Base64.decode(bname, Base64.DEFAULT));
	}

	// 昵称
	public void saveNiCheng(String name) {
		Editor editor = sharedPreferences.edit();
		// Overwrites any earlier nickname; the key holds one value at a time.
		String bname = new String(Base64.encode(name.getBytes(), Base64.DEFAULT));
		editor.putString(NICHENG, bname);
		editor.commit();
	}

	public String getNiCheng() {
		String bname = sharedPreferences.getString(NICHENG, "");
		return new String(Base64.decode(bname, Base64.DEFAULT));
	}

	// 职务
	public void saveZhiWu(String name) {
		Editor editor = sharedPreferences.edit();
		String bname = new String(Base64.encode(name.getBytes(), Base64.DEFAULT));
		editor.putString(ZHIWU, bname);
		editor.commit();
	}

	public String getZhiWu() {
		String bname = sharedPreferences.getString(ZHIWU, "");
		return new String(Base64.decode(bname, Base64.DEFAULT));
	}

	public void saveJiaMiZiFu(String name) {
		Editor editor = sharedPreferences.edit();
		// Stored under the jiaMiZiFu key with the same Base64 step as the other text fields.
		String bname = new String(Base64.encode(name.getBytes(), Base64.DEFAULT));
		editor.putString(JIAMIZIFU, bname);
		editor.commit();
	}

	public String getJiaMiZiFu() {
		String bname = sharedPreferences.getString(JIAMIZIFU, "");
		return new String(Base64.decode(bname, Base64.DEFAULT));
	}

	// 姓名
	public void saveIname(String name) {
		Editor editor = sharedPreferences.edit();
		String bname = new String(Base64.encode(name.getBytes(), Base64.DEFAULT));
		editor.putString(INAME, bname);
		editor.commit();
	}

	public String getIname() {
		String bname = sharedPreferences.getString(INAME, "");
		return new String(Base64.decode(bname, Base64.DEFAULT));
	}

	// 头像URL
	public void savePhotoUrl(String url) {
		Editor editor = sharedPreferences.edit();
		// The URL is encoded whole; getPhotoUrl returns it unchanged, or an empty string if none
		// was saved.
		String burl = new String(Base64.encode(url.getBytes(), Base64.DEFAULT));
		editor.putString(PHOTOURL, burl);
		editor.commit();
	}

	public String getPhotoUrl() {
		String bname = sharedPreferences.getString(PHOTOURL, "");
		return new String(Base64.decode(bname, Base64.DEFAULT));
	}

	// 邮箱
	public void saveEmail(String name) {
		Editor editor = sharedPreferences.edit();
		String bname = new String(Base64.encode(name.getBytes(), Base64.DEFAULT));
		editor.putString(EMAIL, bname);
		editor.commit();
	}

	public String getEmail() {
		String bname = sharedPreferences.getString(EMAIL, "");
		return new String(Base64.decode(bname, Base64.DEFAULT));
	}

	// 电话
	public void savePhone(String name) {
		Editor editor = sharedPreferences.edit();
		String bname = new String(Base64.encode(name.getBytes(), Base64.DEFAULT));
		editor.putString(PHONE, bname);
		editor.commit();
	}

	public String getPhone() {
		String bname = sharedPreferences.getString(PHONE, "");
		return new String(Base64.decode(bname, Base64.DEFAULT));
	}

	// 性别
	public void saveSex(int sex) {
		Editor editor = sharedPreferences.edit();
		// Stored as a plain int with no Base64 step, unlike the text fields.
		editor.putInt(SEX, sex);
		editor.commit();
	}

	public int getSex() {
		// Returns 2 when no sex has been saved.
		return sharedPreferences.getInt(SEX, 2);
	}

	// 签名
	public void saveSign(String name) {
		Editor editor = sharedPreferences.edit();
		String bname = new String(Base64.encode(name.getBytes(), Base64.DEFAULT));
		editor.putString(SIGN, bname);
		editor.commit();
	}

	public String getSign() {
		String bname = sharedPreferences.getString(SIGN, "");
		return new String(Base64.decode(bname, Base64.DEFAULT));
	}

	// 设置/获取UID
	public void saveUid(String uid) {
		Editor editor = sharedPreferences.edit();
		// The uid is encoded like the other text fields, and getUid returns "" before any save.
		String codeuid = new String(Base64.encode(uid.getBytes(), Base64.DEFAULT));
		editor.putString(UID, codeuid);
		editor.commit();
	}

	public String getUid() {
		String uid = sharedPreferences.getString(UID, "");
		return new String(Base64.decode(uid, Base64.DEFAULT));
	}

	// 设置/获取密码
	public void savePW(String pw) {
		Editor editor = sharedPreferences.edit();
		// Base64 is reversible, so getPW returns exactly the text saved here.
		String bpw = new String(Base64.encode(pw.getBytes(), Base64.DEFAULT));
		editor.putString(PASSWORD, bpw);
		editor.commit();
	}

	public String getPW() {
		String bpw = sharedPreferences.getString(PASSWORD, "");
		return new String(Base64.decode(bpw, Base64.DEFAULT));
	}

	// 设置/获取类别
	public void saveLB(String lb) {
		Editor editor = sharedPreferences.edit();
		// Uses the same Base64 handling as the other text fields, under the leibie key.
		String bpw = new String(Base64.encode(lb.getBytes(), Base64.DEFAULT));
		editor.putString(LEIBIE, bpw);
		editor.commit();
	}

	public String getLB() {
		String lb = sharedPreferences.getString(LEIBIE, "");
		return new String(Base64.decode(lb, Base64.DEFAULT));
	}

	// 设置/获取服务器IP
	public void saveServerIp(String ip) {
		Editor editor = sharedPreferences.edit();
		String bpw = new String(Base64.encode(ip.getBytes(), Base64.DEFAULT));
		editor.putString(SERVERIP, bpw);
		editor.commit();
	}

	public String getServerIp() {
		// With nothing saved, the encoded default in serverIp is decoded back to the built-in
		// address text; a value saved by saveServerIp replaces it.
		String lb = sharedPreferences.getString(SERVERIP, serverIp);
		return new String(Base64.decode(lb, Base64.DEFAULT));
	}

	// 设置/获取自动登录
	public void setAutoLogin(boolean autoLogin) {
		Editor editor = sharedPreferences.edit();
		// Booleans are written directly, with no Base64 step.
		editor.putBoolean(AUTO_LOGIN, autoLogin);
		editor.commit();
	}

	public Boolean getAutoLogin() {
		// Returns false until setAutoLogin(true) is saved, as a boxed Boolean.
		return sharedPreferences.getBoolean(AUTO_LOGIN, false);
	}

	// 设置/获取是否第一次使用
	public void setIsFirst(boolean autoLogin) {
		Editor editor = sharedPreferences.edit();
		// The parameter is named autoLogin but is written to the isfirst key.
		editor.putBoolean(ISFIRST, autoLogin);
		editor.commit();
	}

	public Boolean getIsFirst() {
		// Defaults to true, unlike the other flags, so first use is reported until
		// setIsFirst(false) is saved.
		return sharedPreferences.getBoolean(ISFIRST, true);
	}

	// 设置/获取是否已经登录过
	public void setIsLogin(boolean isLogin) {
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(ISLOGIN, isLogin);
		editor.commit();
	}

	public Boolean getIsLogin() {
		// Returns false before any login state has been saved.
		return sharedPreferences.getBoolean(ISLOGIN, false);
	}

	// 设置/获取是否开启消息推送
	public void setIsPush(boolean isPush) {
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(ISPUSH, isPush);
		editor.commit();
	}

	public Boolean getIsPush() {
		// Push stays reported as off until setIsPush(true) is saved.
		return sharedPreferences.getBoolean(ISPUSH, false);
	}

	// 设置/获取是否记住密码
	public void setRemberPW(boolean rember_password) {
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(REMBER_PW, rember_password);
		editor.commit();
	}

	public Boolean getRemberPW() {
		// Returns false when the remember-password flag was never written.
		return sharedPreferences.getBoolean(REMBER_PW, false);
	}

	// 设置/获取是否记住律师登录
	public void setRemberLawyer(boolean rember_Lawyer) {
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(REMBER_LAWYER, rember_Lawyer);
		editor.commit();
	}

	public Boolean getRemberLawyer() {
		// Returns false until the lawyer flag is set.
		return sharedPreferences.getBoolean(REMBER_LAWYER, false);
	}

	// 设置/获取是否VIP专家登录
	public void setRemberVip(boolean rember_Vip) {
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(REMBER_VIP, rember_Vip);
		editor.commit();
	}

	public Boolean getRemberVip() {
		// Returns false until the VIP flag is set.
		return sharedPreferences.getBoolean(REMBER_VIP, false);
	}

	// 设置/获取游客
	public void setRemberVisitor(boolean rember_Visitor) {
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(REMBER_VISITOR, rember_Visitor);
		editor.commit();
	}

	public Boolean getRemberVisitor() {
		// Returns false when the visitor flag was never saved.
		return sharedPreferences.getBoolean(REMBER_VISITOR, false);
	}

}
