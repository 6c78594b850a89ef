/*
 * Runs one Bluetooth RFCOMM link at a time. start() opens secure and insecure listening sockets on
 * background threads, and connect() dials a given device. Whichever side succeeds first hands its
 * socket to connected(), which stops the other threads and starts a reader thread. mState, guarded
 * by this object's lock, tells the threads whether an incoming socket is still wanted. Each
 * transfer is two ints followed by a serialized list, and state changes, received lists, sent
 * lists and lost links are posted to the caller's Handler.
 */
package com.norsavan.attr.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sql.PassInfo;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.UUID;

/**
 * 两台手机之间经蓝牙（RFCOMM）交换扫描名单：一端监听，另一端连接，连上后双方都可发送
 * PassInfo 列表。状态和收发结果通过 Handler 发给页面：
 * what 1 状态变化（arg1 为状态，连上时 obj 为对方设备名），2 收到名单（obj 列表，arg1 页签，arg2 经停标志），
 * 3 已发送（obj 列表），5 连接断开（data 里 "toast" 为提示）。
 */
public class BluetoothChatService {
	private static final String TAG = "BluetoothChatService";

	private static final String NAME_SECURE = "BluetoothChatSecure";
	private static final String NAME_INSECURE = "BluetoothChatInsecure";
	/**
	 * Both ends must use the same UUID for a mode: a secure connect reaches only the secure
	 * listener, and an insecure one only the insecure listener.
	 */
	private static final UUID MY_UUID_SECURE = UUID.fromString("6f1c2a40-5b7e-4d8a-9c61-2e0b7a4d1f01");
	private static final UUID MY_UUID_INSECURE = UUID.fromString("6f1c2a40-5b7e-4d8a-9c61-2e0b7a4d1f02");

	// 连接状态
	public static final int STATE_NONE = 0;
	public static final int STATE_LISTEN = 1;
	public static final int STATE_CONNECTING = 2;
	public static final int STATE_CONNECTED = 3;

	private static final int MESSAGE_STATE_CHANGE = 1;
	private static final int MESSAGE_READ = 2;
	private static final int MESSAGE_WRITE = 3;
	private static final int MESSAGE_TOAST_DISCONNECT = 5;

	private final BluetoothAdapter mAdapter;
	private final Handler mHandler;
	private AcceptThread mSecureAcceptThread;
	private AcceptThread mInsecureAcceptThread;
	private ConnectThread mConnectThread;
	private ConnectedThread mConnectedThread;
	private int mState;

	public BluetoothChatService(Context context, Handler handler) {
		mAdapter = BluetoothAdapter.getDefaultAdapter();
		mState = STATE_NONE;
		mHandler = handler;
	}

	/**
	 * Posts MESSAGE_STATE_CHANGE with the state in arg1, -1 in arg2 and the device name in obj;
	 * only connected() passes a non-null name.
	 */
	private synchronized void setState(int state, String deviceName) {
		mState = state;
		mHandler.obtainMessage(MESSAGE_STATE_CHANGE, state, -1, deviceName).sendToTarget();
	}

	public synchronized int getState() {
		return mState;
	}

	/** 开始监听别的设备来连接。 */
	public synchronized void start() {
		// Drops any outgoing attempt and any live link. Running accept threads are kept, because
		// startAcceptThread only creates the ones that are null.
		cancelConnect();
		cancelConnected();
		setState(STATE_LISTEN, null);
		startAcceptThread();
	}

	public synchronized void startAcceptThread() {
		if (mSecureAcceptThread == null) {
			mSecureAcceptThread = new AcceptThread(true);
			mSecureAcceptThread.start();
		}
		if (mInsecureAcceptThread == null) {
			mInsecureAcceptThread = new AcceptThread(false);
			mInsecureAcceptThread.start();
		}
	}

	public synchronized void connect(BluetoothDevice device, boolean secure) {
		// An earlier outgoing attempt is cancelled only while connecting; in other states
		// mConnectThread is not touched here.
		if (mState == STATE_CONNECTING) {
			cancelConnect();
		}
		cancelConnected();
		mConnectThread = new ConnectThread(device, secure);
		mConnectThread.start();
		setState(STATE_CONNECTING, null);
	}

	private synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
		// Runs under the service lock. Tearing down every other thread first leaves at most one
		// live link, and cancelling the accept threads closes their server sockets so their
		// accept() calls end.
		cancelConnect();
		cancelConnected();
		cancelAccept();
		try {
			mConnectedThread = new ConnectedThread(socket);
		} catch (IOException e) {
			Log.e(TAG, "streams not created", e);
			try {
				socket.close();
			} catch (IOException e2) {
				Log.e(TAG, "close() of connect socket failed", e2);
			}
			connectionLost();
			return;
		}
		mConnectedThread.start();
		setState(STATE_CONNECTED, device.getName());
	}

	public synchronized void stop() {
		cancelConnect();
		cancelConnected();
		cancelAccept();
		setState(STATE_NONE, null);
	}

	/**
	 * 发送名单。selectType 为页签（0 已扫描，1 已拉下），jintingFlag 0 表示经停航班，1 表示不是。
	 */
	public void write(ArrayList<PassInfo> list, int selectType, int jintingFlag) {
		ConnectedThread r;
		synchronized (this) {
			// The list is dropped without notice when not connected. The thread reference is
			// copied under the lock and the write runs outside it, so a slow transfer does not
			// hold the lock that state changes need.
			if (mState != STATE_CONNECTED) return;
			r = mConnectedThread;
		}
		r.write(list, selectType, jintingFlag);
	}

	/**
	 * Posts only the toast message; the state moves to STATE_LISTEN without a
	 * MESSAGE_STATE_CHANGE.
	 */
	private void connectionLost() {
		Message msg = mHandler.obtainMessage(MESSAGE_TOAST_DISCONNECT);
		Bundle bundle = new Bundle();
		bundle.putString("toast", "设备连接已断开");
		msg.setData(bundle);
		mHandler.sendMessage(msg);
		synchronized (this) {
			mState = STATE_LISTEN;
			mConnectedThread = null;
		}
	}

	private void cancelConnect() {
		if (mConnectThread != null) {
			mConnectThread.cancel();
			mConnectThread = null;
		}
	}

	private void cancelConnected() {
		if (mConnectedThread != null) {
			mConnectedThread.cancel();
			mConnectedThread = null;
		}
	}

	private void cancelAccept() {
		if (mSecureAcceptThread != null) {
			mSecureAcceptThread.cancel();
			mSecureAcceptThread = null;
		}
		if (mInsecureAcceptThread != null) {
			mInsecureAcceptThread.cancel();
			mInsecureAcceptThread = null;
		}
	}

	/** 等待连接，连上一个后结束。 */
	private class AcceptThread extends Thread {
		private final BluetoothServerSocket mmServerSocket;

		AcceptThread(boolean secure) {
			BluetoothServerSocket tmp = null;
			try {
				if (mAdapter != null) {
					tmp = secure ? mAdapter.listenUsingRfcommWithServiceRecord(NAME_SECURE, MY_UUID_SECURE)
							: mAdapter.listenUsingInsecureRfcommWithServiceRecord(NAME_INSECURE, MY_UUID_INSECURE);
				}
			} catch (IOException e) {
				Log.e(TAG, "listen() failed", e);
			}
			mmServerSocket = tmp;
		}

		public void run() {
			if (mmServerSocket == null) return;
			// accept() blocks; cancel() closing the server socket makes it throw, which ends the
			// loop.
			while (mState != STATE_CONNECTED) {
				BluetoothSocket socket;
				try {
					socket = mmServerSocket.accept();
				} catch (IOException e) {
					break;
				}
				if (socket != null) {
					synchronized (BluetoothChatService.this) {
						// Checked under the lock so that two accept threads, or an accept and a
						// connect, cannot both become the live link. A socket arriving in any
						// other state is closed.
						if (mState == STATE_LISTEN || mState == STATE_CONNECTING) {
							connected(socket, socket.getRemoteDevice());
						} else {
							try {
								socket.close();
							} catch (IOException e) {
								Log.e(TAG, "Could not close unwanted socket", e);
							}
						}
					}
				}
			}
		}

		void cancel() {
			try {
				if (mmServerSocket != null) mmServerSocket.close();
			} catch (IOException e) {
				Log.e(TAG, "close() of server failed", e);
			}
		}
	}

	/** 主动连接对方。 */
	private class ConnectThread extends Thread {
		private final BluetoothSocket mmSocket;
		private final BluetoothDevice mmDevice;

		ConnectThread(BluetoothDevice device, boolean secure) {
			mmDevice = device;
			BluetoothSocket tmp = null;
			try {
				tmp = secure ? device.createRfcommSocketToServiceRecord(MY_UUID_SECURE)
						: device.createInsecureRfcommSocketToServiceRecord(MY_UUID_INSECURE);
			} catch (IOException e) {
				Log.e(TAG, "create() failed", e);
			}
			mmSocket = tmp;
		}

		public void run() {
			// The outgoing connect is made with device discovery stopped, since an ongoing search
			// slows connecting.
			if (mAdapter != null) mAdapter.cancelDiscovery();
			try {
				mmSocket.connect();
			} catch (Exception e) {
				// Any failure, including a socket that could not be created, closes the socket and
				// reports the link lost.
				cancel();
				connectionLost();
				return;
			}
			synchronized (BluetoothChatService.this) {
				// Cleared first so that connected(), which calls cancelConnect(), does not close
				// the socket this thread has just connected.
				mConnectThread = null;
			}
			connected(mmSocket, mmDevice);
		}

		void cancel() {
			try {
				if (mmSocket != null) mmSocket.close();
			} catch (IOException e) {
				Log.e(TAG, "close() of connect socket failed", e);
			}
		}
	}

	/** 连上后收发名单：每次是页签、经停标志和列表三个对象。 */
	private class ConnectedThread extends Thread {
		private final BluetoothSocket mmSocket;
		private final ObjectOutputStream mmOutStream;

		ConnectedThread(BluetoothSocket socket) throws IOException {
			mmSocket = socket;
			// The stream header is flushed at once because the peer's ObjectInputStream
			// constructor blocks until it reads that header. Both sides do this before opening
			// their input streams, so neither waits on the other.
			mmOutStream = new ObjectOutputStream(socket.getOutputStream());
			mmOutStream.flush();
		}

		public void run() {
			try {
				ObjectInputStream in = new ObjectInputStream(mmSocket.getInputStream()) {
					// 只建名单里的类：ArrayList 和 PassInfo，对方发来别的类即断开
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
						// The thrown InvalidClassException reaches run's catch, which closes the
						// socket and posts the disconnect toast.
						if (!desc.getName().equals(ArrayList.class.getName()) && !desc.getName().equals(PassInfo.class.getName())) {
							throw new InvalidClassException(desc.getName(), "not a scan list");
						}
						return super.resolveClass(desc);
					}
				};
				// Reads in the order write() sends: tab int, stop-flag int, then the list. They
				// travel in the message as arg1, arg2 and obj.
				while (true) {
					int selectType = in.readInt();
					int jintingFlag = in.readInt();
					Object list = in.readObject();
					mHandler.obtainMessage(MESSAGE_READ, selectType, jintingFlag, list).sendToTarget();
				}
			} catch (Exception e) {
				// Any read error, including the peer closing its socket, ends the thread, closes
				// the socket and reports the link lost.
				cancel();
				connectionLost();
			}
		}

		void write(ArrayList<PassInfo> list, int selectType, int jintingFlag) {
			try {
				mmOutStream.writeInt(selectType);
				mmOutStream.writeInt(jintingFlag);
				mmOutStream.writeObject(list);
				mmOutStream.flush();
				// reset() clears the stream's table of objects already written. Sending the same
				// list again then carries its current contents instead of a back-reference to the
				// earlier copy.
				mmOutStream.reset();
				mHandler.obtainMessage(MESSAGE_WRITE, -1, -1, list).sendToTarget();
			} catch (IOException e) {
				Log.e(TAG, "Exception during write", e);
			}
		}

		void cancel() {
			try {
				mmSocket.close();
			} catch (IOException e) {
				Log.e(TAG, "close() of connect socket failed", e);
			}
		}
	}
}
