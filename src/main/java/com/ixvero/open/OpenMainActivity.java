/*
 * Shows one device's live status and sends it control commands over UDP, with each request paired
 * with a one-shot receiver thread whose reply comes back to the UI thread as a Message. Every
 * command is a query string that SunApplication.SendUDP sends. A Thread subclass then waits up to
 * five seconds for one datagram on the shared socket and posts its text, or "TimeOut", under its
 * own ConstantData code. The handler turns that text into a JSONArray, copies fields into
 * mDeviceVo and updates the views and flags. A status poll ("LNGNUM") runs on start, on resume and
 * once a minute through handler and mRunnable, and the flags and mPopSpeed it sets decide what the
 * next toggle or popup sends.
 */
package com.ixvero.open;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.ixvero.main.BaseActivity;
import com.ixvero.main.R;
import com.ixvero.thread.SunApplication;
import com.ixvero.utils.ConstantData;
import com.ixvero.utils.DialogUtil;
import com.ixvero.utils.MyProgressDialog;
import com.ixvero.utils.StringUtils;
import com.ixvero.utils.Utils;
import com.ixvero.vo.DeviceVo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreate reads the device code, binds the views and schedules the minute poll. onStart builds
 * mHandler and requests status, and onResume requests again and reschedules the poll. On a fresh
 * launch both onStart and onResume therefore send a status request.
 */
public class OpenMainActivity extends BaseActivity {
	private Context mContext = this;
	private ImageView mFengLi, mPoint, mSwitch, mSleep, mAuto, mKill, mLock,
			mTimer1, mTimer2;
	private TextView mSpeed, mPM25, mZhiLiang, mHour;
	private LinearLayout mLayoutXinXi, mLayout;

	/**
	 * The fan popup is rebuilt on every tap of mFengLi, so it always starts from the current
	 * mPopSpeed. The timer popup is built once and reused, so its gallery keeps its last position
	 * between openings.
	 */
	private PopupWindow mPopupWindowFengLi, mPopupWindowTimer;
	private SeekBar mSeekBar;
	private Gallery mGallery;
	private TimeAdapter mAdapter;

	/**
	 * Both initSpeed and initTimer load a new Animation into this field, so the fan and timer
	 * animations each keep their own duration even though they share the field.
	 */
	private Animation mAnimationSpeed;
	/**
	 * Holds the last status reply in converted JSON-array form, and mLayoutXinXi hands it to
	 * XinXiActivity. Only the NUMBER case writes this field; the control cases assign a local of
	 * the same name.
	 */
	private String response;
	/**
	 * The device code from the "Code" extra, sent as "A=" in every control command. A successful
	 * close passes the reply's A value on to OpenActivity.
	 */
	private String mCode;
	/**
	 * Replaced by every reply. After a control reply it holds only Success, A and the one field
	 * that command changed, so getters for the other fields are not filled from that reply.
	 */
	private DeviceVo mDeviceVo;

	/**
	 * These mirror the device state from the last status or control reply. The toggle listeners
	 * read them to choose the value to send. They change only when a reply arrives, never on the
	 * tap itself.
	 */
	private boolean isSleep, isAuto, isKill, isLock;

	/**
	 * Static so the receiver threads can reach it. It is replaced in every onStart, and receivers
	 * post to whichever instance is current when their reply arrives.
	 */
	private static Handler mHandler;

	/**
	 * Fan level from 1 to 4. It is seeded from P in each status reply, updated by the slider while
	 * the popup is open, and sent by setSpeed.
	 */
	private int mPopSpeed;
	/**
	 * Timer hours taken from the selected gallery item. It stays 0 until the user selects another
	 * item, and 0 is never sent.
	 */
	private int mPopTime;

	/**
	 * Both prefixes pick the model: a code starting with "380", or one whose first character is
	 * "4", uses the four-step slider and four colour bands.
	 */
	private String mCodeFirstThree;
	private String mCodeFirstChar;

	/**
	 * Minimum gap in milliseconds between two accepted taps on the same toggle button.
	 */
	private final static int MIN_CLICK_DELAY_TIME = 1000;

	/**
	 * Runs after onCreate on the UI thread. The handler built here is bound to this thread's
	 * Looper, so handleMessage can touch views directly. getData then asks for a fresh status.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		mCode = getIntent().getStringExtra("Code");

		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Each receiver class stamps its own ConstantData code into msg.what, and that
				// code alone picks which branch parses the reply.
				switch (msg.what) {
				// The local `response` declared in this case is visible in every later case,
				// because a switch block is one scope. The SLEEP through TIMER cases assign this
				// local and not the field.
				case ConstantData.CLOSE:
					// 判断收到什么通知
					String response = (String) msg.obj;

					try {
						// Null or empty text and "TimeOut" both count as failure. Only other text
						// goes on to conversion and JSON parsing.
						if (response != null && !response.equals("")) {
							if (response.equals("TimeOut")) {
								Utils.showToast(mContext, "关闭失败");
								MyProgressDialog.hideLoadingDialog();
							} else {
								// String2JsonArray reshapes the raw datagram text before JSONArray
								// parses it. A parse failure jumps to the catch below, which hides
								// the dialog but shows no message.
								response = StringUtils
										.String2JsonArray(response);
								Log.e("JSON", response);
								JSONArray array = new JSONArray(response);
								int length = array.length();

								// Each pass replaces mDeviceVo, so only the last object in the
								// array counts. With an empty array mDeviceVo keeps its previous
								// object.
								for (int i = 0; i < length; i++) {
									JSONObject object = array.getJSONObject(i);
									mDeviceVo = new DeviceVo();
									mDeviceVo.setSuccesss(object
											.getString("Success"));
									mDeviceVo.setH(object.getString("H"));
									mDeviceVo.setA(object.getString("A"));
								}

								// The close counts as done only when Success is "Ok" and H is "0".
								// A reply with Success "Ok" but H "1" still shows the failure
								// message.
								if (mDeviceVo.getSuccesss() != null
										&& mDeviceVo.getSuccesss()
												.equals("Ok")
										&& mDeviceVo.getH().equals("0")) {
									MyProgressDialog.hideLoadingDialog();
									DialogUtil.showMsg(mContext, "关闭成功");

									Intent intent = new Intent(mContext,
											OpenActivity.class);

									// The A value from the reply becomes the code handed to
									// OpenActivity. finish() then removes this screen so the back
									// button does not return to it.
									mCode = mDeviceVo.getA();
									intent.putExtra("Code", mCode);
									startActivity(intent);
									finish();
								} else {
									MyProgressDialog.hideLoadingDialog();
									DialogUtil.showMsg(mContext, "关闭失败");
								}
							}
						} else {
							MyProgressDialog.hideLoadingDialog();
							DialogUtil.showMsg(mContext, "关闭失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						MyProgressDialog.hideLoadingDialog();
					}
					break;
				case ConstantData.NUMBER:
					// The raw reply is kept in the field first, so mLayoutXinXi can pass the
					// status text to XinXiActivity. The next assignment then replaces it with the
					// String2JsonArray result; a time-out puts back the last status.
					String last = OpenMainActivity.this.response;
					OpenMainActivity.this.response = (String) msg.obj;

					try {
						// An empty reply leaves the field as the empty string. mLayoutXinXi then
						// sends no extra, because it checks with TextUtils.isEmpty.
						if (OpenMainActivity.this.response != null
								&& !OpenMainActivity.this.response.equals("")) {
							if (OpenMainActivity.this.response.equals("TimeOut")) {
								OpenMainActivity.this.response = last;
								MyProgressDialog.hideLoadingDialog();
							} else {
								OpenMainActivity.this.response = StringUtils
										.String2JsonArray(OpenMainActivity.this.response);
								Log.e("JSON", OpenMainActivity.this.response);
								JSONArray array = new JSONArray(
										OpenMainActivity.this.response);
								int length = array.length();

								// getString throws JSONException for any missing key among A to T.
								// The update is then abandoned part-way, with mDeviceVo holding
								// only the fields set before that key.
								for (int i = 0; i < length; i++) {
									JSONObject object = array.getJSONObject(i);
									mDeviceVo = new DeviceVo();
									mDeviceVo.setA(object.getString("A"));
									mDeviceVo.setB(object.getString("B"));
									mDeviceVo.setC(object.getString("C"));
									mDeviceVo.setD(object.getString("D"));
									mDeviceVo.setE(object.getString("E"));
									mDeviceVo.setF(object.getString("F"));
									mDeviceVo.setG(object.getString("G"));
									mDeviceVo.setH(object.getString("H"));
									mDeviceVo.setI(object.getString("I"));
									mDeviceVo.setJ(object.getString("J"));
									mDeviceVo.setK(object.getString("K"));
									mDeviceVo.setL(object.getString("L"));
									mDeviceVo.setM(object.getString("M"));
									mDeviceVo.setN(object.getString("N"));
									mDeviceVo.setO(object.getString("O"));
									mDeviceVo.setP(object.getString("P"));
									mDeviceVo.setQ(object.getString("Q"));
									mDeviceVo.setR(object.getString("R"));
									mDeviceVo.setS(object.getString("S"));
									mDeviceVo.setT(object.getString("T"));
								}

								// J "1" means sleep on and "0" means off. Any other value leaves
								// isSleep unchanged, but the button is still refreshed from it.
								if (mDeviceVo.getJ().equals("1")) {
									isSleep = true;
								} else if (mDeviceVo.getJ().equals("0")) {
									isSleep = false;
								}
								mSleep.setSelected(isSleep);

								// K is inverted compared with the other flags: "0" means auto is
								// on and "1" means off.
								if (mDeviceVo.getK().equals("0")) {
									isAuto = true;
								} else if (mDeviceVo.getK().equals("1")) {
									isAuto = false;
								}
								mAuto.setSelected(isAuto);

								if (mDeviceVo.getN().equals("1")) {
									isKill = true;
								} else if (mDeviceVo.getN().equals("0")) {
									isKill = false;
								}
								mKill.setSelected(isKill);

								if (mDeviceVo.getI().equals("1")) {
									isLock = true;
								} else if (mDeviceVo.getI().equals("0")) {
									isLock = false;
								}
								mLock.setSelected(isLock);
								// Seeds the fan popup with the device's current level.
								// Integer.parseInt throws NumberFormatException for a non-numeric
								// P, and the JSONException catch below does not cover that.
								mPopSpeed = Integer.parseInt(mDeviceVo.getP());

								// F is shown as a plain integer and also picks the colour band
								// below.
								int F = Integer.parseInt(mDeviceVo.getF());
								mPM25.setText(F + "");

								// A code starting with "380" or "4" marks a four-step model,
								// which gets four colour bands: 0–60, 61–100, 101–150 and above
								// 150. Example: F = 120 lands in the third band here, but in the
								// second band in the else branch.
								if (mCodeFirstThree.equals("380") || mCodeFirstChar.equals("4")) {
									// The band tests are separate ifs whose ranges do not overlap,
									// so exactly one applies. Any F of 60 or less, negatives
									// included, takes the first band.
									if (F <= 60) {
										mLayout
												.setBackgroundResource(R.drawable.bg_best);
										mZhiLiang.setText("优秀");
										mFengLi
												.setImageResource(R.drawable.best_fan);
										mTimer1
												.setImageResource(R.drawable.best_time);
										mTimer2
												.setImageResource(R.drawable.best_time2);
										mSwitch
												.setImageResource(R.drawable.selector_best_close);
										mSpeed.setTextColor(Color
												.parseColor("#53BA6D"));
										mHour.setTextColor(Color
												.parseColor("#53BA6D"));
									}
									if (F > 60 && F <= 100) {
										mLayout
												.setBackgroundResource(R.drawable.bg_good);
										mZhiLiang.setText("良好");
										mFengLi
												.setImageResource(R.drawable.good_fan);
										mTimer1
												.setImageResource(R.drawable.good_timer);
										mTimer2
												.setImageResource(R.drawable.good_timer2);
										mSwitch
												.setImageResource(R.drawable.selector_good_close);
										mSpeed.setTextColor(Color
												.parseColor("#3B83D9"));
										mHour.setTextColor(Color
												.parseColor("#3B83D9"));
									}
									if (F > 100 && F <= 150) {
										mLayout
												.setBackgroundResource(R.drawable.bg_normal);
										mZhiLiang.setText("一般");
										mFengLi
												.setImageResource(R.drawable.normal_fan);
										mTimer1
												.setImageResource(R.drawable.normal_timer);
										mTimer2
												.setImageResource(R.drawable.normal_timer2);
										mSwitch
												.setImageResource(R.drawable.selector_normal_close);
										mSpeed.setTextColor(Color
												.parseColor("#8C4AB4"));
										mHour.setTextColor(Color
												.parseColor("#8C4AB4"));
									}
									if (F > 150) {
										mLayout
												.setBackgroundResource(R.drawable.bg_bad);
										mZhiLiang.setText("较差");
										mFengLi
												.setImageResource(R.drawable.bad_fan);
										mTimer1
												.setImageResource(R.drawable.bad_timer);
										mTimer2
												.setImageResource(R.drawable.bad_timer2);
										mSwitch
												.setImageResource(R.drawable.selector_bad_close);
										mSpeed.setTextColor(Color
												.parseColor("#FF5858"));
										mHour.setTextColor(Color
												.parseColor("#FF5858"));
									}

								} else {
									// Other models get three bands: up to 60, 61 to 150, and above
									// 150. Example: F = 40 uses bg_best but shows the label 良好,
									// where the four-step branch shows 优秀. F = 120 uses bg_good.
									if (F <= 60) {
										mLayout
												.setBackgroundResource(R.drawable.bg_best);
										mZhiLiang.setText("良好");
										mFengLi
												.setImageResource(R.drawable.best_fan);
										mTimer1
												.setImageResource(R.drawable.best_time);
										mTimer2
												.setImageResource(R.drawable.best_time2);
										mSwitch
												.setImageResource(R.drawable.selector_best_close);
										mSpeed.setTextColor(Color
												.parseColor("#53BA6D"));
										mHour.setTextColor(Color
												.parseColor("#53BA6D"));
									}
									if (F > 60 && F <= 150) {
										mLayout
												.setBackgroundResource(R.drawable.bg_good);
										mZhiLiang.setText("一般");
										mFengLi
												.setImageResource(R.drawable.good_fan);
										mTimer1
												.setImageResource(R.drawable.good_timer);
										mTimer2
												.setImageResource(R.drawable.good_timer2);
										mSwitch
												.setImageResource(R.drawable.selector_good_close);
										mSpeed.setTextColor(Color
												.parseColor("#3B83D9"));
										mHour.setTextColor(Color
												.parseColor("#3B83D9"));
									}
									if (F > 150) {
										mLayout
												.setBackgroundResource(R.drawable.bg_bad);
										mZhiLiang.setText("较差");
										mFengLi
												.setImageResource(R.drawable.bad_fan);
										mTimer1
												.setImageResource(R.drawable.bad_timer);
										mTimer2
												.setImageResource(R.drawable.bad_timer2);
										mSwitch
												.setImageResource(R.drawable.selector_bad_close);
										mSpeed.setTextColor(Color
												.parseColor("#FF5858"));
										mHour.setTextColor(Color
												.parseColor("#FF5858"));
									}
								}

								// Both read P and Q from the mDeviceVo filled just above, so they
								// must run after the parse loop.
								initSpeed();
								initTimer();
							}
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

					break;

				case ConstantData.SLEEP:
					// 判断收到什么通知
					response = (String) msg.obj;

					try {
						if (response != null && !response.equals("")) {
							if (response.equals("TimeOut")) {
								Utils.showToast(mContext, "操作失败");
								MyProgressDialog.hideLoadingDialog();
							} else {
								response = StringUtils
										.String2JsonArray(response);
								Log.e("JSON", response);
								JSONArray array = new JSONArray(response);
								int length = array.length();

								for (int i = 0; i < length; i++) {
									JSONObject object = array.getJSONObject(i);
									mDeviceVo = new DeviceVo();
									mDeviceVo.setSuccesss(object
											.getString("Success"));
									mDeviceVo.setJ(object.getString("J"));
									mDeviceVo.setA(object.getString("A"));
								}

								// The dialog is hidden on any "Ok" reply. A J value other than "0"
								// or "1" shows no message and keeps the old flag.
								if (mDeviceVo.getSuccesss() != null
										&& mDeviceVo.getSuccesss()
												.equals("Ok")) {
									MyProgressDialog.hideLoadingDialog();

									if (mDeviceVo.getJ().equals("0")) {
										DialogUtil.showMsg(mContext, "睡眠已关闭");
										isSleep = false;
									}

									if (mDeviceVo.getJ().equals("1")) {
										DialogUtil.showMsg(mContext, "睡眠已打开");
										isSleep = true;
									}

									mSleep.setSelected(isSleep);
								} else {
									MyProgressDialog.hideLoadingDialog();
									DialogUtil.showMsg(mContext, "操作失败");
								}
							}
						} else {
							MyProgressDialog.hideLoadingDialog();
							DialogUtil.showMsg(mContext, "操作失败");
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
						MyProgressDialog.hideLoadingDialog();
						DialogUtil.showMsg(mContext, "操作失败");
					}
					break;
				case ConstantData.AUTO:
					// 判断收到什么通知
					response = (String) msg.obj;

					try {
						if (response != null && !response.equals("")) {
							if (response.equals("TimeOut")) {
								Utils.showToast(mContext, "操作失败");
								MyProgressDialog.hideLoadingDialog();
							} else {
								response = StringUtils
										.String2JsonArray(response);
								Log.e("JSON", response);
								JSONArray array = new JSONArray(response);
								int length = array.length();

								for (int i = 0; i < length; i++) {
									JSONObject object = array.getJSONObject(i);
									mDeviceVo = new DeviceVo();
									mDeviceVo.setSuccesss(object
											.getString("Success"));
									mDeviceVo.setK(object.getString("K"));
									mDeviceVo.setA(object.getString("A"));
								}

								if (mDeviceVo.getSuccesss() != null
										&& mDeviceVo.getSuccesss()
												.equals("Ok")) {
									MyProgressDialog.hideLoadingDialog();

									if (mDeviceVo.getK().equals("1")) {
										DialogUtil.showMsg(mContext, "自动已关闭");
										isAuto = false;
									}

									if (mDeviceVo.getK().equals("0")) {
										DialogUtil.showMsg(mContext, "自动已打开");
										isAuto = true;
									}
									mAuto.setSelected(isAuto);
								} else {
									MyProgressDialog.hideLoadingDialog();
									DialogUtil.showMsg(mContext, "操作失败");
								}
							}

						} else {
							MyProgressDialog.hideLoadingDialog();
							DialogUtil.showMsg(mContext, "操作失败");
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
						MyProgressDialog.hideLoadingDialog();
						DialogUtil.showMsg(mContext, "操作失败");
					}
					break;
				case ConstantData.KILL:
					// 判断收到什么通知
					response = (String) msg.obj;

					try {
						if (response != null && !response.equals("")) {
							if (response.equals("TimeOut")) {
								Utils.showToast(mContext, "操作失败");
								MyProgressDialog.hideLoadingDialog();
							} else {
								response = StringUtils
										.String2JsonArray(response);
								Log.e("JSON", response);
								JSONArray array = new JSONArray(response);
								int length = array.length();

								for (int i = 0; i < length; i++) {
									JSONObject object = array.getJSONObject(i);
									mDeviceVo = new DeviceVo();
									mDeviceVo.setSuccesss(object
											.getString("Success"));
									mDeviceVo.setN(object.getString("N"));
									mDeviceVo.setA(object.getString("A"));
								}

								if (mDeviceVo.getSuccesss() != null
										&& mDeviceVo.getSuccesss()
												.equals("Ok")) {
									MyProgressDialog.hideLoadingDialog();

									if (mDeviceVo.getN().equals("0")) {
										DialogUtil.showMsg(mContext, "杀菌已关闭");
										isKill = false;
									}

									if (mDeviceVo.getN().equals("1")) {
										DialogUtil.showMsg(mContext, "杀菌已打开");
										isKill = true;
									}

									mKill.setSelected(isKill);
								} else {
									MyProgressDialog.hideLoadingDialog();
									DialogUtil.showMsg(mContext, "操作失败");
								}
							}

						} else {
							MyProgressDialog.hideLoadingDialog();
							DialogUtil.showMsg(mContext, "操作失败");
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
						MyProgressDialog.hideLoadingDialog();
						DialogUtil.showMsg(mContext, "操作失败");
					}
					break;
				case ConstantData.LOCK:
					// 判断收到什么通知
					response = (String) msg.obj;

					try {
						if (response != null && !response.equals("")) {
							if (response.equals("TimeOut")) {
								Utils.showToast(mContext, "操作失败");
								MyProgressDialog.hideLoadingDialog();
							} else {
								response = StringUtils
										.String2JsonArray(response);
								Log.e("JSON", response);
								JSONArray array = new JSONArray(response);
								int length = array.length();

								for (int i = 0; i < length; i++) {
									JSONObject object = array.getJSONObject(i);
									mDeviceVo = new DeviceVo();
									mDeviceVo.setSuccesss(object
											.getString("Success"));
									mDeviceVo.setI(object.getString("I"));
									mDeviceVo.setA(object.getString("A"));
								}

								if (mDeviceVo.getSuccesss() != null
										&& mDeviceVo.getSuccesss()
												.equals("Ok")) {
									MyProgressDialog.hideLoadingDialog();

									if (mDeviceVo.getI().equals("0")) {
										DialogUtil.showMsg(mContext, "儿童锁已关闭");
										isLock = false;
									}

									if (mDeviceVo.getI().equals("1")) {
										DialogUtil.showMsg(mContext, "儿童锁已打开");
										isLock = true;
									}
									mLock.setSelected(isLock);
								} else {
									MyProgressDialog.hideLoadingDialog();
									DialogUtil.showMsg(mContext, "操作失败");
								}
							}

						} else {
							MyProgressDialog.hideLoadingDialog();
							DialogUtil.showMsg(mContext, "操作失败");
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
						MyProgressDialog.hideLoadingDialog();
						DialogUtil.showMsg(mContext, "操作失败");
					}
					break;

				case ConstantData.SPEED:
					// 判断收到什么通知
					response = (String) msg.obj;

					try {
						if (response != null && !response.equals("")) {
							if (response.equals("TimeOut")) {
								Utils.showToast(mContext, "风速设置失败");
								MyProgressDialog.hideLoadingDialog();
							} else {
								response = StringUtils
										.String2JsonArray(response);
								Log.e("JSON", response);
								JSONArray array = new JSONArray(response);
								int length = array.length();

								for (int i = 0; i < length; i++) {
									JSONObject object = array.getJSONObject(i);
									mDeviceVo = new DeviceVo();
									mDeviceVo.setSuccesss(object
											.getString("Success"));
									mDeviceVo.setP(object.getString("P"));
									mDeviceVo.setA(object.getString("A"));
								}

								if (mDeviceVo.getSuccesss() != null
										&& mDeviceVo.getSuccesss()
												.equals("Ok")) {
									MyProgressDialog.hideLoadingDialog();
									DialogUtil.showMsg(mContext, "风速设置为:"
											+ mDeviceVo.getP() + "档");

									// 设置成功以后刷新显示
									mPopSpeed = Integer.parseInt(mDeviceVo.getP());
									initSpeed();
								} else {
									MyProgressDialog.hideLoadingDialog();
									DialogUtil.showMsg(mContext, "风速设置失败");
								}
							}

						} else {
							MyProgressDialog.hideLoadingDialog();
							DialogUtil.showMsg(mContext, "风速设置失败");
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
						MyProgressDialog.hideLoadingDialog();
						DialogUtil.showMsg(mContext, "风速设置失败");
					}
					break;

				case ConstantData.TIMER:
					// 判断收到什么通知
					response = (String) msg.obj;

					try {
						if (response != null && !response.equals("")) {
							if (response.equals("TimeOut")) {
								Utils.showToast(mContext, "定时设置失败");
								MyProgressDialog.hideLoadingDialog();
							} else {
								response = StringUtils
										.String2JsonArray(response);
								Log.e("JSON", response);
								JSONArray array = new JSONArray(response);
								int length = array.length();

								for (int i = 0; i < length; i++) {
									JSONObject object = array.getJSONObject(i);
									mDeviceVo = new DeviceVo();
									mDeviceVo.setSuccesss(object
											.getString("Success"));
									mDeviceVo.setQ(object.getString("Q"));
									mDeviceVo.setA(object.getString("A"));
								}

								if (mDeviceVo.getSuccesss() != null
										&& mDeviceVo.getSuccesss()
												.equals("Ok")) {
									MyProgressDialog.hideLoadingDialog();
									DialogUtil.showMsg(mContext, "定时设为:"
											+ mDeviceVo.getQ() + "小时");

									// initTimer reads Q from this reply's mDeviceVo to update the
									// hour text and animation.
									initTimer();
									// 设置定时图标高亮
									if (mDeviceVo.getQ().equals("0")) {
										mGallery.setSelection(0);
									}
									if (mDeviceVo.getQ().equals("1")) {
										mGallery.setSelection(1);
									}
									if (mDeviceVo.getQ().equals("2")) {
										mGallery.setSelection(2);
									}
									if (mDeviceVo.getQ().equals("4")) {
										mGallery.setSelection(3);
									}
									if (mDeviceVo.getQ().equals("6")) {
										mGallery.setSelection(4);
									}
									if (mDeviceVo.getQ().equals("8")) {
										mGallery.setSelection(5);
									}
								} else {
									MyProgressDialog.hideLoadingDialog();
									DialogUtil.showMsg(mContext, "定时设置失败");
								}
							}

						} else {
							MyProgressDialog.hideLoadingDialog();
							DialogUtil.showMsg(mContext, "定时设置失败");
						}
					} catch (JSONException e1) {
						// Unlike the other control cases, a parse failure here only hides the
						// dialog and shows no message.
						e1.printStackTrace();
						MyProgressDialog.hideLoadingDialog();
					}
					break;
				default:
					break;
				}
			}
		};
		// Runs on every start, including returns from another screen.
		getData();
	}

	/**
	 * Asks for full status. Unlike the "LNGXSD" commands, the code goes in without an "A=" key;
	 * for example code "380A1" gives "LNGNUM&380A1&". The reply comes back under NUMBER.
	 */
	private void getData() {
		String strGet = "LNGNUM&";
		strGet = strGet + mCode + "&";
		// Sent before the socket check. When the socket turns out closed, the request is sent a
		// second time on the new socket below.
		SunApplication.SendUDP(getApplicationContext(), strGet);

		// 访问网络时检测
		if (SunApplication.getSocket().isClosed()) {
			SunApplication.creatSocket();

			ReceiveUDP reveiveUDP = new ReceiveUDP();
			SunApplication.SendUDP(getApplicationContext(), strGet);
			reveiveUDP.setSocket(SunApplication.getSocket());
			reveiveUDP.setFlag(false);
			reveiveUDP.start();
		} else {
			ReceiveUDP reveiveUDP = new ReceiveUDP();
			reveiveUDP.setSocket(SunApplication.getSocket());
			reveiveUDP.setFlag(false);
			reveiveUDP.start();
		}
	}

	/**
	 * Shorter durations make the fan animation run faster. P "1" runs it over 4000 ms and P "4"
	 * over 1000 ms. Any other P leaves both the animation and the speed text unchanged.
	 */
	private void initSpeed() {
		mAnimationSpeed = AnimationUtils.loadAnimation(mContext,
				R.anim.fengli_animation);

		if (mDeviceVo.getP().equals("1")) {
			mAnimationSpeed.setDuration(4000);
			mFengLi.startAnimation(mAnimationSpeed);
			mSpeed.setText("风力1");
		}
		if (mDeviceVo.getP().equals("2")) {
			mAnimationSpeed.setDuration(3000);
			mFengLi.startAnimation(mAnimationSpeed);
			mSpeed.setText("风力2");
		}
		if (mDeviceVo.getP().equals("3")) {
			mAnimationSpeed.setDuration(2000);
			mFengLi.startAnimation(mAnimationSpeed);
			mSpeed.setText("风力3");
		}
		if (mDeviceVo.getP().equals("4")) {
			mAnimationSpeed.setDuration(1000);
			mFengLi.startAnimation(mAnimationSpeed);
			mSpeed.setText("风力4");
		}
	}

	/**
	 * Any nonzero Q from the allowed set starts the 5000 ms animation on mTimer2. Q "0" only sets
	 * the text, and an unlisted value changes nothing.
	 */
	private void initTimer() {
		mAnimationSpeed = AnimationUtils.loadAnimation(mContext,
				R.anim.fengli_animation);
		mAnimationSpeed.setDuration(5000);
		if (mDeviceVo.getQ().equals("0")) {
			mHour.setText("0小时");
		}
		if (mDeviceVo.getQ().equals("1")) {
			mTimer2.startAnimation(mAnimationSpeed);
			mHour.setText("1小时");
		}
		if (mDeviceVo.getQ().equals("2")) {
			mTimer2.startAnimation(mAnimationSpeed);
			mHour.setText("2小时");
		}
		if (mDeviceVo.getQ().equals("4")) {
			mTimer2.startAnimation(mAnimationSpeed);
			mHour.setText("4小时");
		}
		if (mDeviceVo.getQ().equals("6")) {
			mTimer2.startAnimation(mAnimationSpeed);
			mHour.setText("6小时");
		}
		if (mDeviceVo.getQ().equals("8")) {
			mTimer2.startAnimation(mAnimationSpeed);
			mHour.setText("8小时");
		}
	}

	/**
	 * Sets up a full-screen window with no title bar, which requestWindowFeature needs before
	 * setContentView. It then reads the code, binds the views and listeners, and starts the minute
	 * poll.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_open_main);
		mCode = getIntent().getStringExtra("Code");
		// The "Code" extra must be at least three characters long; a shorter code makes substring
		// throw StringIndexOutOfBoundsException. For example, "4123" gives "412" and "4", which
		// selects the four-step model.
		mCodeFirstThree = mCode.substring(0, 3);
		mCodeFirstChar = mCode.substring(0, 1);
		Log.e("Code", mCodeFirstThree);
		initViews();
		initEvents();
		// The poll runs on a plain Handler on the UI thread. The runnable requests status and then
		// reposts itself, giving one request every 60000 ms until a lifecycle method removes it.
		handler = new Handler();
		mRunnable = new Runnable() {
			@Override
			public void run() {
				getData();
				handler.postDelayed(mRunnable, 1 * 60 * 1000);
			}
		};
		handler.postDelayed(mRunnable, 1 * 60 * 1000);
	}

	/**
	 * Wires every tap on the main screen, and starts the looping animation on mPoint once.
	 */
	private void initEvents() {
		Animation mAnimation = AnimationUtils.loadAnimation(mContext,
				R.anim.open_point_animation);
		mPoint.startAnimation(mAnimation);

		mFengLi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup layout follows the model: four steps for "380" or "4" codes and three
				// otherwise.
				if (mCodeFirstThree.equals("380") || mCodeFirstChar.equals("4")) {
					initFengLi4PopupWindow();
				} else {
					initFengLi3PopupWindow();
				}

				// While auto mode is on, the popup is still built but not shown, and a message
				// asks to turn auto off first.
				if (isAuto) {
					DialogUtil.showMsg(mContext, "请先关闭自动,再调节风速");
				} else {
					mPopupWindowFengLi.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				}
			}
		});

		mTimer2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Built on first use only, so the gallery keeps its selection between openings.
				if (mPopupWindowTimer == null) {
					initTimePopupWindow();
				}
				mPopupWindowTimer.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
		});

		mLayoutXinXi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, XinXiActivity.class);
				// The extra is left out while no status has arrived yet.
				if (!TextUtils.isEmpty(response)) {
					intent.putExtra("response", response);
				}
				startActivity(intent);
			}
		});

		mSwitch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CloseSystem();
			}
		});

		// Each toggle listener keeps its own lastClickTime, so the throttle applies per button.
		// The first tap always passes because lastClickTime starts at 0. Taps at 0 ms and 800 ms
		// reject the second; a tap at 1200 ms is accepted.
		mSleep.setOnClickListener(new OnClickListener() {
			private long lastClickTime = 0;

			@Override
			public void onClick(View v) {
				long currentTime = System.currentTimeMillis();
				if ((currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
					int code;
					// Sends the opposite of the current state: 0 to turn sleep off when it is on,
					// 1 to turn it on.
					if (isSleep) {
						code = 0;
					} else {
						code = 1;
					}
					setSleep(code);
					lastClickTime = currentTime;
				} else {
					DialogUtil.showMsg(mContext, "操作太频繁");
				}
			}
		});

		mAuto.setOnClickListener(new OnClickListener() {
			private long lastClickTime = 0;

			@Override
			public void onClick(View v) {
				long currentTime = System.currentTimeMillis();
				if ((currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
					int code;
					// Inverted like the K field: when auto is on, 1 is sent to turn it off, and 0
					// turns it on.
					if (isAuto) {
						code = 1;
					} else {
						code = 0;
					}
					setAuto(code);
					lastClickTime = currentTime;
				} else {
					DialogUtil.showMsg(mContext, "操作太频繁");
				}
			}
		});

		mKill.setOnClickListener(new OnClickListener() {
			private long lastClickTime = 0;

			@Override
			public void onClick(View v) {
				long currentTime = System.currentTimeMillis();
				if ((currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
					int code;
					// Sends N=0 when sterilise is on and N=1 when it is off.
					if (isKill) {
						code = 0;
					} else {
						code = 1;
					}

					setKill(code);
					lastClickTime = currentTime;
				} else {
					DialogUtil.showMsg(mContext, "操作太频繁");
				}
			}
		});

		mLock.setOnClickListener(new OnClickListener() {
			private long lastClickTime = 0;

			@Override
			public void onClick(View v) {
				long currentTime = System.currentTimeMillis();
				if ((currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
					int code;
					// Sends I=0 when the lock is on and I=1 when it is off.
					if (isLock) {
						code = 0;
					} else {
						code = 1;
					}

					setLock(code);
					lastClickTime = currentTime;
				} else {
					DialogUtil.showMsg(mContext, "操作太频繁");
				}
			}
		});
	}

	/**
	 * Must run before onStart's first request, because the reply handler writes into these views.
	 */
	private void initViews() {
		mFengLi = findViewById(R.id.open_feng);
		mSpeed = findViewById(R.id.open_speed);
		mPoint = findViewById(R.id.open_point);

		mSwitch = findViewById(R.id.open_switch);
		mSleep = findViewById(R.id.open_silence);
		mAuto = findViewById(R.id.open_auto);
		mKill = findViewById(R.id.open_kill);
		mLock = findViewById(R.id.open_lock);
		mTimer1 = findViewById(R.id.open_hour_iv1);
		mTimer2 = findViewById(R.id.open_hour_iv2);
		mLayoutXinXi = findViewById(R.id.open_xinxiLayout);
		mLayout = findViewById(R.id.open_layout);

		mZhiLiang = findViewById(R.id.open_zhiliang);
		mPM25 = findViewById(R.id.open_pm2_5);
		mHour = findViewById(R.id.open_hour);
	}

	/************************************* 三挡 ********************************************/
	private void initFengLi3PopupWindow() {
		// Builds the three-step speed popup. The slider snaps to 0, 50 or 100, which stand for
		// levels 1, 2 and 3, and the confirm button sends the chosen level through setSpeed.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.popup_3seekbar, null);
		TextView mSetting = view.findViewById(R.id.popup_setting);
		TextView mCancle = view.findViewById(R.id.popup_cancle);
		mSeekBar = view.findViewById(R.id.popup_seekbar);
		final ImageView mPoint1 = view.findViewById(R.id.popup_point1);
		final ImageView mPoint2 = view.findViewById(R.id.popup_point2);
		final ImageView mPoint3 = view.findViewById(R.id.popup_point3);

		mPopupWindowFengLi = new PopupWindow(view,
				ActionBar.LayoutParams.FILL_PARENT,
				ActionBar.LayoutParams.WRAP_CONTENT);

		mPopupWindowFengLi.setFocusable(true);
		mPopupWindowFengLi.setAnimationStyle(R.style.PopupAnimation);

		// A level outside 1 to 3, such as 4 or the initial 0, leaves the slider at its default
		// position.
		if (mPopSpeed == 1) {
			mSeekBar.setProgress(0);
		} else if (mPopSpeed == 2) {
			mSeekBar.setProgress(50);
		} else if (mPopSpeed == 3) {
			mSeekBar.setProgress(100);
		}

		mSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Snaps to the nearest step using the midpoints 25 and 75, and sets mPopSpeed to
				// match. Example: a release at 60 snaps to 50 and sets level 2. Calling
				// setProgress triggers onProgressChanged again, which redraws the dots.
				if (seekBar.getProgress() >= 25) {
					if (seekBar.getProgress() < 75) {
						seekBar.setProgress(50);
						mPopSpeed = 2;
					} else {
						seekBar.setProgress(100);
						mPopSpeed = 3;
					}
				} else {
					seekBar.setProgress(0);
					mPopSpeed = 1;
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Lights the dots cumulatively: level 2 lights the first two dots and level 3
				// lights all three.
				if (progress >= 25) {
					if (progress < 75) {
						mPoint1.setSelected(true);
						mPoint2.setSelected(true);
						mPoint3.setSelected(false);
					} else {
						mPoint1.setSelected(true);
						mPoint2.setSelected(true);
						mPoint3.setSelected(true);
					}
				} else {
					mPoint1.setSelected(true);
					mPoint2.setSelected(false);
					mPoint3.setSelected(false);
				}
			}
		});

		// Closes the popup, then sends whatever level the slider last snapped to.
		mSetting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPopupWindowFengLi != null && mPopupWindowFengLi.isShowing()) {
					mPopupWindowFengLi.dismiss();
				}

				setSpeed();
			}
		});

		mCancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPopupWindowFengLi != null && mPopupWindowFengLi.isShowing()) {
					mPopupWindowFengLi.dismiss();
				}
			}
		});
	}

	/**
	 * Builds "LNGXSD&A=<code>&P=<level>&"; for example level 2 gives a string ending in "&P=2&".
	 * The reply arrives under SPEED.
	 */
	private void setSpeed() {
		String strDeviceCode = "A=";
		strDeviceCode = strDeviceCode + mCode + "&";
		String strF = "P=";
		strF = strF + mPopSpeed + "&";
		String strGet = "LNGXSD&";
		strGet = strGet + strDeviceCode + strF;
		SunApplication.SendUDP(getApplicationContext(), strGet);

		// 访问网络时检测
		if (SunApplication.getSocket().isClosed()) {
			SunApplication.creatSocket();

			ReceiveSpeedUDP reveiveUDP = new ReceiveSpeedUDP();
			SunApplication.SendUDP(getApplicationContext(), strGet);
			reveiveUDP.setSocket(SunApplication.getSocket());
			reveiveUDP.setFlag(false);
			reveiveUDP.start();
		} else {
			ReceiveSpeedUDP reveiveUDP = new ReceiveSpeedUDP();
			reveiveUDP.setSocket(SunApplication.getSocket());
			reveiveUDP.setFlag(false);
			reveiveUDP.start();
		}
	}

	/********************************* 四挡 *********************************************/
	private void initFengLi4PopupWindow() {
		// Builds the four-step speed popup. The slider snaps to 0, 33, 67 or 100, which stand for
		// levels 1 to 4.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.popup_4seekbar, null);
		TextView mSetting = view.findViewById(R.id.popup_setting);
		TextView mCancle = view.findViewById(R.id.popup_cancle);
		mSeekBar = view.findViewById(R.id.popup_seekbar);
		final ImageView mPoint1 = view.findViewById(R.id.popup_point1);
		final ImageView mPoint2 = view.findViewById(R.id.popup_point2);
		final ImageView mPoint3 = view.findViewById(R.id.popup_point3);
		final ImageView mPoint4 = view.findViewById(R.id.popup_point4);

		mPopupWindowFengLi = new PopupWindow(view,
				ActionBar.LayoutParams.FILL_PARENT,
				ActionBar.LayoutParams.WRAP_CONTENT);

		mPopupWindowFengLi.setFocusable(true);
		mPopupWindowFengLi.setAnimationStyle(R.style.PopupAnimation);

		// Any other mPopSpeed, such as 0 before the first status reply, leaves the slider at its
		// default position.
		if (mPopSpeed == 1) {
			mSeekBar.setProgress(0);
		} else if (mPopSpeed == 2) {
			mSeekBar.setProgress(33);
		} else if (mPopSpeed == 3) {
			mSeekBar.setProgress(67);
		} else if (mPopSpeed == 4) {
			mSeekBar.setProgress(100);
		}

		mSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The midpoints between steps are 17, 50 and 83. Example: a release at 60 snaps to
				// 67 and sets level 3, and a release at 90 snaps to 100 and sets level 4.
				if (seekBar.getProgress() >= 17) {
					if (seekBar.getProgress() < 50) {
						seekBar.setProgress(33);
						mPopSpeed = 2;
					} else if (seekBar.getProgress() < 83) {
						seekBar.setProgress(67);
						mPopSpeed = 3;
					} else {
						seekBar.setProgress(100);
						mPopSpeed = 4;
					}
				} else {
					seekBar.setProgress(0);
					mPopSpeed = 1;
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Lights the first n dots for level n, using the same thresholds as the snapping
				// above.
				if (progress >= 17) {
					if (progress < 50) {
						mPoint1.setSelected(true);
						mPoint2.setSelected(true);
						mPoint3.setSelected(false);
						mPoint4.setSelected(false);
					} else if (progress < 83) {
						mPoint1.setSelected(true);
						mPoint2.setSelected(true);
						mPoint3.setSelected(true);
						mPoint4.setSelected(false);
					} else {
						mPoint1.setSelected(true);
						mPoint2.setSelected(true);
						mPoint3.setSelected(true);
						mPoint4.setSelected(true);
					}
				} else {
					mPoint1.setSelected(true);
					mPoint2.setSelected(false);
					mPoint3.setSelected(false);
					mPoint4.setSelected(false);
				}
			}
		});

		mSetting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPopupWindowFengLi != null && mPopupWindowFengLi.isShowing()) {
					mPopupWindowFengLi.dismiss();
				}

				setSpeed();
			}
		});

		mCancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPopupWindowFengLi != null && mPopupWindowFengLi.isShowing()) {
					mPopupWindowFengLi.dismiss();
				}
			}
		});
	}

	/**
	 * Builds the timer popup, a Gallery of hour values with arrow buttons. The confirm button
	 * sends the selected hours through setTimer.
	 */
	private void initTimePopupWindow() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.popup_timer,
				null);
		TextView mSetting = view.findViewById(R.id.popup_setting_timer);
		TextView mCancle = view.findViewById(R.id.popup_cancle_timer);
		mGallery = view.findViewById(R.id.popup_gallery);

		ImageView mLeft = view.findViewById(R.id.popup_left);
		ImageView mRight = view.findViewById(R.id.popup_right);

		mPopupWindowTimer = new PopupWindow(view,
				ActionBar.LayoutParams.FILL_PARENT,
				ActionBar.LayoutParams.WRAP_CONTENT);

		mPopupWindowTimer.setFocusable(true);
		mPopupWindowTimer.setAnimationStyle(R.style.PopupAnimation);

		// The adapter lists "0", "1", "2", "4", "6" and "8" in that order; the TIMER case relies
		// on this order when it maps Q back to a position.
		mAdapter = new TimeAdapter(mContext, R.layout.item_timer);
		mGallery.setAdapter(mAdapter);
		mGallery.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Highlights the centred item and parses its text into mPopTime; for example,
				// position 3 gives 4 hours.
				mAdapter.setSelectItem(position);
				mPopTime = Integer.parseInt(mAdapter.getItem(position)
						.toString());
				Log.e("Time", String.valueOf(mPopTime));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Moving left stops at the first item.
		mLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = mGallery.getSelectedItemPosition();
				if (position > 0) {
					mGallery.setSelection(position - 1);
				}
			}
		});

		mRight.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				int position = mGallery.getSelectedItemPosition();
				int count = mAdapter.getCount();
				// Moving right stops at the last item.
				if (position < count - 1) {
					mGallery.setSelection(position + 1);
				}
			}
		});

		mSetting.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (mPopupWindowTimer != null && mPopupWindowTimer.isShowing()) {
					mPopupWindowTimer.dismiss();
				}

				// Choosing "0" closes the popup without sending anything.
				if (mPopTime != 0) {
					setTimer();
				}
			}
		});

		mCancle.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (mPopupWindowTimer != null && mPopupWindowTimer.isShowing()) {
					mPopupWindowTimer.dismiss();
				}
			}
		});
	}

	/**
	 * Builds "LNGXSD&A=<code>&Q=<hours>&", for example "...&Q=6&" for six hours. The reply arrives
	 * under TIMER.
	 */
	protected void setTimer() {
		String strDeviceCode = "A=";
		strDeviceCode = strDeviceCode + mCode + "&";
		String strF = "Q=";
		strF = strF + mPopTime + "&";
		String strGet = "LNGXSD&";
		strGet = strGet + strDeviceCode + strF;
		SunApplication.SendUDP(getApplicationContext(), strGet);

		// 访问网络时检测
		if (SunApplication.getSocket().isClosed()) {
			SunApplication.creatSocket();

			ReceiveTimerUDP reveiveUDP = new ReceiveTimerUDP();
			SunApplication.SendUDP(getApplicationContext(), strGet);
			reveiveUDP.setSocket(SunApplication.getSocket());
			reveiveUDP.setFlag(false);
			reveiveUDP.start();
		} else {
			ReceiveTimerUDP reveiveUDP = new ReceiveTimerUDP();
			reveiveUDP.setSocket(SunApplication.getSocket());
			reveiveUDP.setFlag(false);
			reveiveUDP.start();
		}
	}

	/**
	 * Sends H=0. The loading dialog is opened before the send and is closed by the CLOSE case,
	 * whatever the outcome.
	 */
	protected void CloseSystem() {
		String strDeviceCode = "A=";
		strDeviceCode = strDeviceCode + mCode + "&";
		String strF = "H=0&";
		String strGet = "LNGXSD&";
		strGet = strGet + strDeviceCode + strF;

		MyProgressDialog.createLoadingDialog(mContext, "正在关闭...");
		SunApplication.SendUDP(getApplicationContext(), strGet);
		// 访问网络时检测
		if (SunApplication.getSocket().isClosed()) {
			SunApplication.creatSocket();

			ReceiveCloseUDP reveiveUDP = new ReceiveCloseUDP();
			SunApplication.SendUDP(getApplicationContext(), strGet);
			reveiveUDP.setSocket(SunApplication.getSocket());
			reveiveUDP.setFlag(false);
			reveiveUDP.start();
		} else {
			ReceiveCloseUDP reveiveUDP = new ReceiveCloseUDP();
			reveiveUDP.setSocket(SunApplication.getSocket());
			reveiveUDP.setFlag(false);
			reveiveUDP.start();
		}
	}

	/**
	 * Sends J with the given value. The reply arrives under SLEEP, and only that reply changes
	 * isSleep.
	 */
	private void setSleep(int code) {
		String strDeviceCode = "A=";
		strDeviceCode = strDeviceCode + mCode + "&";
		String strF = "J=";
		strF = strF + code + "&";
		String strGet = "LNGXSD&";
		strGet = strGet + strDeviceCode + strF;

		SunApplication.SendUDP(getApplicationContext(), strGet);
		// 访问网络时检测
		if (SunApplication.getSocket().isClosed()) {
			SunApplication.creatSocket();

			ReceiveSleepUDP reveiveUDP = new ReceiveSleepUDP();
			SunApplication.SendUDP(getApplicationContext(), strGet);
			reveiveUDP.setSocket(SunApplication.getSocket());
			reveiveUDP.setFlag(false);
			reveiveUDP.start();
		} else {
			ReceiveSleepUDP reveiveUDP = new ReceiveSleepUDP();
			reveiveUDP.setSocket(SunApplication.getSocket());
			reveiveUDP.setFlag(false);
			reveiveUDP.start();
		}
	}

	/**
	 * Sends K with the given value. The reply arrives under AUTO.
	 */
	private void setAuto(int code) {
		String strDeviceCode = "A=";
		strDeviceCode = strDeviceCode + mCode + "&";
		String strF = "K=";
		strF = strF + code + "&";
		String strGet = "LNGXSD&";
		strGet = strGet + strDeviceCode + strF;

		SunApplication.SendUDP(getApplicationContext(), strGet);
		// 访问网络时检测
		if (SunApplication.getSocket().isClosed()) {
			SunApplication.creatSocket();

			ReceiveAutoUDP reveiveUDP = new ReceiveAutoUDP();
			SunApplication.SendUDP(getApplicationContext(), strGet);
			reveiveUDP.setSocket(SunApplication.getSocket());
			reveiveUDP.setFlag(false);
			reveiveUDP.start();
		} else {
			ReceiveAutoUDP reveiveUDP = new ReceiveAutoUDP();
			reveiveUDP.setSocket(SunApplication.getSocket());
			reveiveUDP.setFlag(false);
			reveiveUDP.start();
		}
	}

	/**
	 * Sends N with the given value. The reply arrives under KILL.
	 */
	private void setKill(int code) {
		String strDeviceCode = "A=";
		strDeviceCode = strDeviceCode + mCode + "&";
		String strF = "N=";
		strF = strF + code + "&";
		String strGet = "LNGXSD&";

		strGet = strGet + strDeviceCode + strF;
		SunApplication.SendUDP(getApplicationContext(), strGet);
		// 访问网络时检测
		if (SunApplication.getSocket().isClosed()) {
			SunApplication.creatSocket();

			ReceiveKillUDP reveiveUDP = new ReceiveKillUDP();
			SunApplication.SendUDP(getApplicationContext(), strGet);
			reveiveUDP.setSocket(SunApplication.getSocket());
			reveiveUDP.setFlag(false);
			reveiveUDP.start();
		} else {
			ReceiveKillUDP reveiveUDP = new ReceiveKillUDP();
			reveiveUDP.setSocket(SunApplication.getSocket());
			reveiveUDP.setFlag(false);
			reveiveUDP.start();
		}
	}

	private void setLock(int code) {
		String strDeviceCode = "A=";
		strDeviceCode = strDeviceCode + mCode + "&";
		String strF = "I=";
		strF = strF + code + "&";
		String strGet = "LNGXSD&";
		strGet = strGet + strDeviceCode + strF;
		SunApplication.SendUDP(getApplicationContext(), strGet);

		// 访问网络时检测
		if (SunApplication.getSocket().isClosed()) {
			SunApplication.creatSocket();

			ReceiveLockUDP reveiveUDP = new ReceiveLockUDP();
			SunApplication.SendUDP(getApplicationContext(), strGet);
			reveiveUDP.setSocket(SunApplication.getSocket());
			reveiveUDP.setFlag(false);
			reveiveUDP.start();
		} else {
			ReceiveLockUDP reveiveUDP = new ReceiveLockUDP();
			reveiveUDP.setSocket(SunApplication.getSocket());
			reveiveUDP.setFlag(false);
			reveiveUDP.start();
		}
	}

	/**
	 * Supplies the timer gallery's fixed hour list and draws the selected item larger and green,
	 * the rest smaller and grey.
	 */
	class TimeAdapter extends BaseAdapter {
		private ArrayList<String> mTimeList = new ArrayList<String>();
		private LayoutInflater mInflater;
		private Context mContext;
		/**
		 * mSelection starts at 0, so the "0" item is drawn as selected before any selection event.
		 */
		private int mLayoutId, mSelection;

		public TimeAdapter(Context context, int layoutId) {
			this.mContext = context;
			this.mInflater = LayoutInflater.from(context);
			this.mLayoutId = layoutId;
			mTimeList.add("0");
			mTimeList.add("1");
			mTimeList.add("2");
			mTimeList.add("4");
			mTimeList.add("6");
			mTimeList.add("8");
		}

		@Override
		public int getCount() {
			return mTimeList.size();
		}

		@Override
		public Object getItem(int position) {
			return mTimeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView through the ViewHolder tag when one is given. Styling is set on both
		 * branches because a recycled view may carry the other style.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(this.mLayoutId, null);
				holder.textView = convertView.findViewById(R.id.timer_hour);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.textView.setText(this.mTimeList.get(position));
			if (this.mSelection == position) {
				holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
				holder.textView.setTextColor(Color.parseColor("#00AC4D"));
			} else {
				holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				holder.textView.setTextColor(Color.parseColor("#C3C3C3"));
			}
			return convertView;
		}

		/**
		 * Redraws only when the selection really changes, so repeated events for the same position
		 * cost nothing.
		 */
		public void setSelectItem(int selectItem) {
			if (this.mSelection != selectItem) {
				this.mSelection = selectItem;
				notifyDataSetChanged();
			}
		}

		class ViewHolder {
			public TextView textView;
		}
	}

	/**
	 * Waits once for a status reply on the shared socket and forwards it to mHandler under NUMBER.
	 * It reads exactly one datagram per thread and then ends.
	 */
	class ReceiveUDP extends Thread {
		private DatagramSocket socket;
		private DatagramPacket packet;
		private volatile boolean Flag;
		private byte[] data;

		public ReceiveUDP() {

		}

		public void setSocket(DatagramSocket socket) {
			this.socket = socket;
		}

		public void setCloseSoket() {
			socket.close();
		}

		public void setFlag(boolean Flag) {
			this.Flag = Flag;
		}

		@Override
		public void run() {
			super.run();
			Looper.prepare();
			// The same Message carries either the reply or "TimeOut", so exactly one message is
			// sent per thread.
			Message message = Message.obtain();
			try {
				// A 1024-byte buffer; DatagramSocket drops any bytes of a longer datagram beyond
				// that.
				data = new byte[1024];
				packet = new DatagramPacket(data, data.length);
				// The five-second timeout is set on the shared socket itself, so it also applies
				// to any other receive running on that socket.
				socket.setSoTimeout(5000);
				socket.receive(packet);

				// The bytes are decoded with the platform default charset.
				String info = new String(packet.getData(), packet.getOffset(),
						packet.getLength());
				Log.e("Sun", "接收的内容为: " + info);

				// 向主线程发送消息
				message.obj = info;
				message.what = ConstantData.NUMBER;
				mHandler.sendMessage(message);

			} catch (Exception e) {
				e.printStackTrace();

				// 发送消息告知请求超时
				message.obj = "TimeOut";
				message.what = ConstantData.NUMBER;
				mHandler.sendMessage(message);
			}
		}

	}

	/**
	 * Same receive as ReceiveUDP, but the reply goes to the CLOSE case.
	 */
	class ReceiveCloseUDP extends Thread {
		private DatagramSocket socket;
		private DatagramPacket packet;
		private volatile boolean Flag;
		private byte[] data;

		public ReceiveCloseUDP() {

		}

		public void setSocket(DatagramSocket socket) {
			this.socket = socket;
		}

		public void setCloseSoket() {
			socket.close();
		}

		public void setFlag(boolean Flag) {
			this.Flag = Flag;
		}

		@Override
		public void run() {
			super.run();
			Looper.prepare();
			Message message = Message.obtain();
			try {
				data = new byte[1024];
				packet = new DatagramPacket(data, data.length);
				socket.setSoTimeout(5000);
				socket.receive(packet);

				String info = new String(packet.getData(), packet.getOffset(),
						packet.getLength());
				Log.e("Sun", "接收的内容为: " + info);

				// 向主线程发送消息
				message.obj = info;
				message.what = ConstantData.CLOSE;
				mHandler.sendMessage(message);

			} catch (Exception e) {
				e.printStackTrace();

				// 发送消息告知请求超时
				message.obj = "TimeOut";
				message.what = ConstantData.CLOSE;
				mHandler.sendMessage(message);
			}
		}
	}

	/**
	 * Same receive as ReceiveUDP, but the reply goes to the SLEEP case.
	 */
	class ReceiveSleepUDP extends Thread {
		private DatagramSocket socket;
		private DatagramPacket packet;
		private volatile boolean Flag;
		private byte[] data;

		public ReceiveSleepUDP() {

		}

		public void setSocket(DatagramSocket socket) {
			this.socket = socket;
		}

		public void setCloseSoket() {
			socket.close();
		}

		public void setFlag(boolean Flag) {
			this.Flag = Flag;
		}

		@Override
		public void run() {
			super.run();
			Looper.prepare();
			Message message = Message.obtain();
			try {
				data = new byte[1024];
				packet = new DatagramPacket(data, data.length);
				socket.setSoTimeout(5000);
				socket.receive(packet);

				String info = new String(packet.getData(), packet.getOffset(),
						packet.getLength());
				Log.e("Sun", "接收的内容为: " + info);

				// 向主线程发送消息
				message.obj = info;
				message.what = ConstantData.SLEEP;
				mHandler.sendMessage(message);

			} catch (Exception e) {
				e.printStackTrace();

				// 发送消息告知请求超时
				message.obj = "TimeOut";
				message.what = ConstantData.SLEEP;
				mHandler.sendMessage(message);
			}
		}
	}

	/**
	 * Same receive as ReceiveUDP, but the reply goes to the AUTO case.
	 */
	class ReceiveAutoUDP extends Thread {
		private DatagramSocket socket;
		private DatagramPacket packet;
		private volatile boolean Flag;
		private byte[] data;

		public ReceiveAutoUDP() {

		}

		public void setSocket(DatagramSocket socket) {
			this.socket = socket;
		}

		public void setCloseSoket() {
			socket.close();
		}

		public void setFlag(boolean Flag) {
			this.Flag = Flag;
		}

		@Override
		public void run() {
			super.run();
			Looper.prepare();
			Message message = Message.obtain();
			try {
				data = new byte[1024];
				packet = new DatagramPacket(data, data.length);
				socket.setSoTimeout(5000);
				socket.receive(packet);

				String info = new String(packet.getData(), packet.getOffset(),
						packet.getLength());
				Log.e("Sun", "接收的内容为: " + info);

				// 向主线程发送消息
				message.obj = info;
				message.what = ConstantData.AUTO;
				mHandler.sendMessage(message);

			} catch (Exception e) {
				e.printStackTrace();

				// 发送消息告知请求超时
				message.obj = "TimeOut";
				message.what = ConstantData.AUTO;
				mHandler.sendMessage(message);
			}
		}
	}

	/**
	 * Same receive as ReceiveUDP, but the reply goes to the KILL case.
	 */
	class ReceiveKillUDP extends Thread {
		private DatagramSocket socket;
		private DatagramPacket packet;
		private volatile boolean Flag;
		private byte[] data;

		public ReceiveKillUDP() {

		}

		public void setSocket(DatagramSocket socket) {
			this.socket = socket;
		}

		public void setCloseSoket() {
			socket.close();
		}

		public void setFlag(boolean Flag) {
			this.Flag = Flag;
		}

		@Override
		public void run() {
			super.run();
			Looper.prepare();
			Message message = Message.obtain();
			try {
				data = new byte[1024];
				packet = new DatagramPacket(data, data.length);
				socket.setSoTimeout(5000);
				socket.receive(packet);

				String info = new String(packet.getData(), packet.getOffset(),
						packet.getLength());
				Log.e("Sun", "接收的内容为: " + info);

				// 向主线程发送消息
				message.obj = info;
				message.what = ConstantData.KILL;
				mHandler.sendMessage(message);

			} catch (Exception e) {
				e.printStackTrace();

				// 发送消息告知请求超时
				message.obj = "TimeOut";
				message.what = ConstantData.KILL;
				mHandler.sendMessage(message);
			}
		}
	}

	/**
	 * Same receive as ReceiveUDP, but the reply goes to the LOCK case.
	 */
	class ReceiveLockUDP extends Thread {
		private DatagramSocket socket;
		private DatagramPacket packet;
		private volatile boolean Flag;
		private byte[] data;

		public ReceiveLockUDP() {

		}

		public void setSocket(DatagramSocket socket) {
			this.socket = socket;
		}

		public void setCloseSoket() {
			socket.close();
		}

		public void setFlag(boolean Flag) {
			this.Flag = Flag;
		}

		@Override
		public void run() {
			super.run();
			Looper.prepare();
			Message message = Message.obtain();
			try {
				data = new byte[1024];
				packet = new DatagramPacket(data, data.length);
				socket.setSoTimeout(5000);
				socket.receive(packet);

				String info = new String(packet.getData(), packet.getOffset(),
						packet.getLength());
				Log.e("Sun", "接收的内容为: " + info);

				// 向主线程发送消息
				message.obj = info;
				message.what = ConstantData.LOCK;
				mHandler.sendMessage(message);

			} catch (Exception e) {
				e.printStackTrace();

				// 发送消息告知请求超时
				message.obj = "TimeOut";
				message.what = ConstantData.LOCK;
				mHandler.sendMessage(message);
			}
		}
	}

	/**
	 * Same receive as ReceiveUDP, but the reply goes to the SPEED case.
	 */
	class ReceiveSpeedUDP extends Thread {
		private DatagramSocket socket;
		private DatagramPacket packet;
		private volatile boolean Flag;
		private byte[] data;

		public ReceiveSpeedUDP() {

		}

		public void setSocket(DatagramSocket socket) {
			this.socket = socket;
		}

		public void setCloseSoket() {
			socket.close();
		}

		public void setFlag(boolean Flag) {
			this.Flag = Flag;
		}

		@Override
		public void run() {
			super.run();
			Looper.prepare();
			Message message = Message.obtain();
			try {
				data = new byte[1024];
				packet = new DatagramPacket(data, data.length);
				socket.setSoTimeout(5000);
				socket.receive(packet);

				String info = new String(packet.getData(), packet.getOffset(),
						packet.getLength());
				Log.e("Sun", "接收的内容为: " + info);

				// 向主线程发送消息
				message.obj = info;
				message.what = ConstantData.SPEED;
				mHandler.sendMessage(message);

			} catch (Exception e) {
				e.printStackTrace();

				// 发送消息告知请求超时
				message.obj = "TimeOut";
				message.what = ConstantData.SPEED;
				mHandler.sendMessage(message);
			}
		}
	}

	/**
	 * Same receive as ReceiveUDP, but the reply goes to the TIMER case.
	 */
	class ReceiveTimerUDP extends Thread {
		private DatagramSocket socket;
		private DatagramPacket packet;
		private volatile boolean Flag;
		private byte[] data;

		public ReceiveTimerUDP() {

		}

		public void setSocket(DatagramSocket socket) {
			this.socket = socket;
		}

		public void setCloseSoket() {
			socket.close();
		}

		public void setFlag(boolean Flag) {
			this.Flag = Flag;
		}

		@Override
		public void run() {
			super.run();
			Looper.prepare();
			Message message = Message.obtain();
			try {
				data = new byte[1024];
				packet = new DatagramPacket(data, data.length);
				socket.setSoTimeout(5000);
				socket.receive(packet);

				String info = new String(packet.getData(), packet.getOffset(),
						packet.getLength());
				Log.e("Sun", "接收的内容为: " + info);

				// 向主线程发送消息
				message.obj = info;
				message.what = ConstantData.TIMER;
				mHandler.sendMessage(message);

			} catch (Exception e) {
				e.printStackTrace();

				// 发送消息告知请求超时
				message.obj = "TimeOut";
				message.what = ConstantData.TIMER;
				mHandler.sendMessage(message);
			}
		}
	}

	/**
	 * Requests status and posts a poll. onStart and onResume follow, so the status is requested
	 * twice more, and onResume replaces this pending poll with its own.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		getData();
		handler.postDelayed(mRunnable, 1 * 60 * 1000);
	}

	/**
	 * Requests status immediately on each resume and schedules the next poll one minute later, in
	 * place of any poll that onCreate or onRestart scheduled. onPause removes the pending poll again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getData();
		handler.removeCallbacks(mRunnable);
		handler.postDelayed(mRunnable, 1 * 60 * 1000);
	}

	/**
	 * Removes the pending poll so no status requests are sent while the screen is paused.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(mRunnable);
	}

	/**
	 * Removes the poll again in case one was posted after onPause.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		handler.removeCallbacks(mRunnable);
	}

	/**
	 * Clears any pending poll so the runnable does not run after the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(mRunnable);
	}

	/**
	 * The poll handler is created in onCreate. Being static, it is shared by every instance of
	 * this activity.
	 */
	private static Handler handler;
	/**
	 * Posts itself again after each run. removeCallbacks clears every pending post of it, which is
	 * what lets onResume keep exactly one poll scheduled.
	 */
	private Runnable mRunnable;
}
