/*
 * Shows the user's device list and lets them open, rename or delete a device, talking to a server
 * over UDP through the socket held by SunApplication. Each request method (list, delete, rename)
 * builds an ampersand-joined command from stored preferences, sends it, then starts a one-shot
 * receiver thread that waits up to five seconds for one reply datagram on that same socket. The
 * thread posts the reply text, or TimeOut on any failure, to the static mHandler with a what code
 * naming the request, so every result is handled on the main thread in one switch. onStart must
 * run before any request because it creates mHandler, and a 30-second timer re-sends the list
 * request while the activity is resumed.
 */
package com.ixvero.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvero.adapter.DeviceListAdapter;
import com.ixvero.dao.UserPreferenceDao;
import com.ixvero.open.OpenActivity;
import com.ixvero.open.OpenMainActivity;
import com.ixvero.thread.SunApplication;
import com.ixvero.utils.ConstantData;
import com.ixvero.utils.DialogUtil;
import com.ixvero.utils.MyProgressDialog;
import com.ixvero.utils.StringUtils;
import com.ixvero.utils.Utils;
import com.ixvero.vo.DeviceVo;

import java.lang.reflect.Type;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

	/**
	 * Static and replaced on every onStart, so a receiver thread that finishes later posts to
	 * whichever handler was created most recently.
	 */
	private static Handler mHandler; // 接收UDP结果的Handler
	private SunDeleteListView mListView;
	private LinearLayout mFooterLayout;
	private UserPreferenceDao userPreferenceDao;
	/**
	 * Backs the adapter and the click handlers; setAdapter replaces it with a new list, and the
	 * delete callback removes rows from it directly.
	 */
	private List<DeviceVo> mList = new ArrayList<DeviceVo>();
	private DeviceListAdapter mAdapter;
	private Context mContext = MainActivity.this;
	private static Runnable mTimer; // 计时器
	/**
	 * Carries only the refresh timer; each lifecycle method removes pending callbacks so at most
	 * one copy of mTimer stays queued.
	 */
	private static Handler handler = new Handler(); // 计时器的Handler
	/**
	 * Holds the last list reply, rewritten into JSON array text before setAdapter parses it.
	 */
	private String response; // 查询响应

	@Override
	protected void onStart() {
		super.onStart();
		userPreferenceDao = UserPreferenceDao.getUserPreferenceDao();
		userPreferenceDao.init(mContext);
		// Created before the getListData call at the end of onStart, so the first reply already
		// has a handler to reach.
		mHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case ConstantData.REFRESH:// 查询
					response = (String) msg.obj;
					// An empty reply only hides the spinner and leaves the current list as it was.
					if (response == null || response.equals("")) {
						MyProgressDialog.hideLoadingDialog();
						return;
					} else if (response.equals("TimeOut")) {
						MyProgressDialog.hideLoadingDialog();
						return;
					} else if (response.endsWith("0") || response.endsWith("1")) {
						DialogUtil.showMsg(mContext, "您还没有添加设备");
						MyProgressDialog.hideLoadingDialog();
						return;
					}
					// If conversion yields empty text the message is shown, but setAdapter still
					// runs and simply skips the empty response.
					response = StringUtils.String2JsonArray(response);
					if (TextUtils.isEmpty(response)) {
						DialogUtil.showMsg(mContext, "您还没有添加设备");
					}
					setAdapter();
					MyProgressDialog.hideLoadingDialog();
					break;

				// On every failure path getListData re-fetches the list, which brings back the row
				// that onDelete already removed from mList.
				case ConstantData.DELETE:// 删除
					String response = (String) msg.obj;
					try {
						if (response == null || response.equals("")) {
							MyProgressDialog.hideLoadingDialog();
							DialogUtil.showMsg(mContext, "删除失败");
							getListData();// 恢复列表
						} else if (response.equals("TimeOut")) {
							Utils.showToast(mContext, "删除失败");
							MyProgressDialog.hideLoadingDialog();
							getListData();// 恢复列表
							return;
						} else {
							response = StringUtils.StringToJsonArray(response);
							DeviceVo vo = null;
							JSONArray array = new JSONArray(response);
							// Each pass makes a new DeviceVo, so only the last element's Delete
							// value counts; for [{"Delete":"1"},{"Delete":"2"}] the result is "2".
							for (int i = 0; i < array.length(); i++) {
								JSONObject object = array.getJSONObject(i);
								vo = new DeviceVo();
								vo.setDelete(object.getString("Delete"));
							}
							if (vo.getDelete().equals("2")) {
								MyProgressDialog.hideLoadingDialog();
								DialogUtil.showMsg(mContext, "删除失败");
								getListData();// 恢复列表
							} else if (vo.getDelete().equals("1")) {
								MyProgressDialog.hideLoadingDialog();
								DialogUtil.showMsg(mContext, "删除成功");
								// The row was already removed from mList in onDelete, so notifying
								// the adapter is enough to redraw without a new query.
								mAdapter.notifyDataSetChanged();
							} else if (vo.getDelete().equals("3")) {
								MyProgressDialog.hideLoadingDialog();
								DialogUtil.showMsg(mContext, "设备不存在");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						MyProgressDialog.hideLoadingDialog();
						DialogUtil.showMsg(mContext, "删除失败");
						getListData();// 恢复列表
					}
					break;
				// Unlike delete, a failed rename does not re-query, because the list was never
				// changed locally.
				case ConstantData.RENAME:// 更新
					String response1 = (String) msg.obj;
					try {
						if (response1 == null || response1.equals("")) {
							MyProgressDialog.hideLoadingDialog();
							DialogUtil.showMsg(mContext, "更新失败");
						} else if (response1.equals("TimeOut")) {
							Utils.showToast(mContext, "更新失败");
							MyProgressDialog.hideLoadingDialog();
							return;
						} else {
							response1 = StringUtils
									.StringToJsonArray(response1);
							DeviceVo vo = null;
							JSONArray array = new JSONArray(response1);
							// As in the delete case, only the last element's rename value survives
							// the loop.
							for (int i = 0; i < array.length(); i++) {
								JSONObject object = array.getJSONObject(i);
								vo = new DeviceVo();
								vo.setReName(object.getString("rename"));
							}
							if (vo.getReName().equals("2")) {
								MyProgressDialog.hideLoadingDialog();
								DialogUtil.showMsg(mContext, "更新失败");
							} else if (vo.getReName().equals("1")) {
								MyProgressDialog.hideLoadingDialog();
								DialogUtil.showMsg(mContext, "更新成功");
								// Success re-queries so the list shows the new name from the
								// server.
								getListData();// 查询设备
							} else if (vo.getReName().equals("3")) {
								MyProgressDialog.hideLoadingDialog();
								DialogUtil.showMsg(mContext, "设备不存在");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						MyProgressDialog.hideLoadingDialog();
						DialogUtil.showMsg(mContext, "更新失败");
					}
					break;
				default:
					break;
				}
			}
		};
		getListData();// 查询设备
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so these two calls stay above
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		/*
		 * 计时器
		 */
		mTimer = new Runnable() {
			@Override
			public void run() {
				getListData();// 查询设备
				handler.postDelayed(this, 30000);
			}
		};
		handler.postDelayed(mTimer, 30000);
		mListView = findViewById(R.id.main_listview);
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The value from getH chooses the screen: "1" opens OpenMainActivity, "0" opens
				// OpenActivity, anything else opens nothing; both screens receive getA as the Code
				// extra.
				String state = mList.get(position).getOnLine();
				String open = mList.get(position).getH();
				String code = mList.get(position).getA();
				if (open != null && open.equals("1")) {
					Intent intent = new Intent(mContext,
							OpenMainActivity.class);
					intent.putExtra("Code", code);
					startActivity(intent);
				} else if (open != null && open.equals("0")) {
					Intent intent = new Intent(mContext, OpenActivity.class);
					intent.putExtra("Code", code);
					startActivity(intent);
				}
				// Runs independently of the branch above, so the offline message appears whenever
				// getOnLine is non-empty, even if a screen was just started.
				if (state != null && !state.equals("")) {
					DialogUtil.showMsg(mContext, "机器不在线");
				}
			}
		});
		mListView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				View v = LayoutInflater.from(mContext).inflate(
						R.layout.popup_name, parent, false);
				// Declared final so the button listener can read the typed name when it is
				// clicked.
				final EditText mName = v.findViewById(R.id.rename_et);
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage(
						"是否重命名设备:" + mList.get(position).getA())
						.setCancelable(false)
						.setView(v)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// A blank name only shows a prompt and sends nothing.
										if (TextUtils.isEmpty(mName.getText()
												.toString())) {
											DialogUtil.showMsg(mContext, "请输入新的名称");
										} else {
											reNameCode(mList.get(position)
													.getA(), mName.getText()
													.toString());
										}
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
				AlertDialog dialog = builder.create();
				dialog.show();
				// Returning true consumes the long press, so no normal item click follows it.
				return true;
			}
		});
		mListView
				.setOnItemDeleteCallback(new SunDeleteListView.OnDeleteCallback() {

					@Override
					public void onDelete(AdapterView<?> parent,
							int deletePosition) {
						Log.e("ListViwe", mList.size() + "");
						Log.e("deletePosition", deletePosition + "");
						// 调用删除设备
						String code = mList.get(deletePosition).getA();
						mList.remove(deletePosition);
						removeCode(code);
					}

				});
		mFooterLayout = findViewById(R.id.main_footer);
		mFooterLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The footer opens the capture screen, MipcaActivityCapture.
				Intent intent = new Intent(mContext, MipcaActivityCapture.class);
				startActivity(intent);
			}
		});
	}

	private void setAdapter() {
		if (response == null || response.equals("")) {
		} else {
			Log.e("response", response);
			// A TypeToken is needed because the generic element type of List is erased at runtime,
			// and Gson needs it to build DeviceVo objects.
			Gson gson = new Gson();
			Type type = new TypeToken<List<DeviceVo>>() {
			}.getType();
			mList = gson.fromJson(response, type);
			// A new adapter is built on every refresh rather than updating the old one, and mList
			// now points at the parsed list used by the click handlers.
			mAdapter = new DeviceListAdapter(mContext, mList,
					R.layout.item_main_list);
			mListView.setAdapter(mAdapter);
		}
	}

	/*
	 * 获取UDP内容设备信息
	 */
	private void getListData() {
		userPreferenceDao = UserPreferenceDao.getUserPreferenceDao();
		userPreferenceDao.init(mContext);
		// Command format is LNGALL&name&password, taken from the stored preferences.
		String string = "LNGALL" + "&" + userPreferenceDao.getName() + "&"
				+ userPreferenceDao.getPW();
		SunApplication.SendUDP(mContext, string);
		// The command is sent first; if the socket turns out to be closed, a new one is created
		// and the command is sent again on it so the receiver reads from the socket that carried
		// the request.
		if (SunApplication.getSocket().isClosed()) {
			SunApplication.creatSocket();
			ReceiveUDP reveiveUDP = new ReceiveUDP();
			SunApplication.SendUDP(mContext, string);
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
	 * Waits for a single datagram and reports it as a REFRESH message; it is started once per
	 * request and ends after one reply or timeout.
	 */
	class ReceiveUDP extends Thread {
		private DatagramSocket socket;
		private DatagramPacket packet;
		private byte[] data;
		private volatile boolean Flag;

		public ReceiveUDP() {
		}

		public void setSocket(DatagramSocket socket) {
			this.socket = socket;
		}

		public void setCloseSoket() {
			socket.close();
		}

		public void setFlag(boolean flag) {
			this.Flag = flag;
		}

		@Override
		public void run() {
			super.run();
			// The looper is prepared but never looped, so the thread still ends right after
			// posting its message.
			Looper.prepare();
			Message message = Message.obtain();
			try {
				// A reply longer than 1024 bytes is cut to this buffer's length by receive.
				data = new byte[1024];
				packet = new DatagramPacket(data, data.length);
				// After 5000 ms with no datagram, receive throws and the catch below reports
				// TimeOut.
				socket.setSoTimeout(5000);
				socket.receive(packet);
				// Only the received length is decoded, using the platform default charset.
				String string = new String(packet.getData(),
						packet.getOffset(), packet.getLength());
				Log.e("Sun", "接收的内容为: " + string);
				message.obj = string;
				message.what = ConstantData.REFRESH;
				mHandler.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				message.obj = "TimeOut";
				message.what = ConstantData.REFRESH;
				mHandler.sendMessage(message);
			}
		}
	}

	/*
	 * 
	 * 删除设备
	 */
	private void removeCode(String code) {
		userPreferenceDao = UserPreferenceDao.getUserPreferenceDao();
		userPreferenceDao.init(mContext);
		// Command format is LNGDEL&name&code& with a trailing ampersand.
		String string = "LNGDEL" + "&" + userPreferenceDao.getName() + "&"
				+ code + "&";
		SunApplication.SendUDP(mContext, string);
		if (SunApplication.getSocket().isClosed()) {
			SunApplication.creatSocket();
			ReceiveDeleteUDP reveiveUDP = new ReceiveDeleteUDP();
			SunApplication.SendUDP(mContext, string);
			reveiveUDP.setSocket(SunApplication.getSocket());
			reveiveUDP.setFlag(false);
			reveiveUDP.start();
		} else {
			ReceiveDeleteUDP reveiveUDP = new ReceiveDeleteUDP();
			reveiveUDP.setSocket(SunApplication.getSocket());
			reveiveUDP.setFlag(false);
			reveiveUDP.start();
		}
	}

	/**
	 * Same single-datagram receiver as ReceiveUDP, but tags its message DELETE so the handler
	 * takes the delete branch.
	 */
	class ReceiveDeleteUDP extends Thread {
		private DatagramSocket socket;
		private DatagramPacket packet;
		private byte[] data;
		private volatile boolean Flag;

		public ReceiveDeleteUDP() {
		}

		public void setSocket(DatagramSocket socket) {
			this.socket = socket;
		}

		public void setCloseSoket() {
			socket.close();
		}

		public void setFlag(boolean flag) {
			this.Flag = flag;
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
				String string = new String(packet.getData(),
						packet.getOffset(), packet.getLength());
				Log.e("Sun", "接收的内容为: " + string);
				message.obj = string;
				message.what = ConstantData.DELETE;
				mHandler.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				message.obj = "TimeOut";
				message.what = ConstantData.DELETE;
				mHandler.sendMessage(message);
			}
		}
	}

	/*
	 * 
	 * 更新设备名称
	 */
	private void reNameCode(String code, String name) {
		userPreferenceDao = UserPreferenceDao.getUserPreferenceDao();
		userPreferenceDao.init(mContext);
		// Command format is LNGRNM&name&code&newname& with a trailing ampersand.
		String string = "LNGRNM" + "&" + userPreferenceDao.getName() + "&"
				+ code + "&" + name + "&";
		SunApplication.SendUDP(mContext, string);
		if (SunApplication.getSocket().isClosed()) {
			SunApplication.creatSocket();
			ReceiveReNameUDP reveiveUDP = new ReceiveReNameUDP();
			SunApplication.SendUDP(mContext, string);
			reveiveUDP.setSocket(SunApplication.getSocket());
			reveiveUDP.setFlag(false);
			reveiveUDP.start();
		} else {
			ReceiveReNameUDP reveiveUDP = new ReceiveReNameUDP();
			reveiveUDP.setSocket(SunApplication.getSocket());
			reveiveUDP.setFlag(false);
			reveiveUDP.start();
		}
	}

	/**
	 * Same single-datagram receiver, tagging its message RENAME for the rename branch.
	 */
	class ReceiveReNameUDP extends Thread {
		private DatagramSocket socket;
		private DatagramPacket packet;
		private byte[] data;
		private volatile boolean Flag;

		public ReceiveReNameUDP() {
		}

		public void setSocket(DatagramSocket socket) {
			this.socket = socket;
		}

		public void setCloseSoket() {
			socket.close();
		}

		public void setFlag(boolean flag) {
			this.Flag = flag;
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
				String string = new String(packet.getData(),
						packet.getOffset(), packet.getLength());
				Log.e("Sun", "接收的内容为: " + string);
				message.obj = string;
				message.what = ConstantData.RENAME;
				mHandler.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				message.obj = "TimeOut";
				message.what = ConstantData.RENAME;
				mHandler.sendMessage(message);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Removing first means a resume never stacks a second timer on top of one already queued.
		handler.removeCallbacks(mTimer);
		handler.postDelayed(mTimer, 30000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Polling stops while the activity is not in the foreground; onStop and onDestroy repeat
		// the removal.
		handler.removeCallbacks(mTimer);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		handler.removeCallbacks(mTimer);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(mTimer);
	}

	@Override
	public void onBackPressed() {
		// Back presses go to DialogUtil.onBackPressed instead of the default finish.
		DialogUtil.onBackPressed(mContext, "再次点击将退出程序");
	}
}
