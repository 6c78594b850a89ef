/*
 * Lets the user pick a Bluetooth device. Bonded devices are listed at once, and the scan button
 * starts discovery, with a broadcast receiver appending each unbonded device found. Tapping a row
 * returns RESULT_OK with that row's address under EXTRA_DEVICE_ADDRESS. Each row is the name, a
 * newline and the address, and the click handler depends on that layout.
 */
package com.norsavan.attr.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.R;

import java.util.Set;

/**
 * 选择要连接的蓝牙设备：列出已配对的设备，“搜索设备”再列出搜到的设备。
 * 点中一项后以 RESULT_OK 返回，EXTRA_DEVICE_ADDRESS 为其 MAC 地址。
 */
public class DeviceListActivity extends Activity {

	public static String EXTRA_DEVICE_ADDRESS = "device_address";

	private BluetoothAdapter mBtAdapter;
	private ArrayAdapter<String> mNewDevicesArrayAdapter;
	private TextView mNewDevicesTitle;
	private boolean mRegistered;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_list);
		// Set first so that leaving with Back, or with no Bluetooth adapter, returns
		// RESULT_CANCELED.
		setResult(Activity.RESULT_CANCELED);

		Button scanButton = (Button) findViewById(R.id.button_scan);
		scanButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doDiscovery();
				// The button hides after one tap, so a further scan cannot be started from this
				// screen.
				v.setVisibility(View.GONE);
			}
		});

		ArrayAdapter<String> pairedDevicesArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_style);
		mNewDevicesArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_style);
		ListView pairedListView = (ListView) findViewById(R.id.paired_devices);
		pairedListView.setAdapter(pairedDevicesArrayAdapter);
		pairedListView.setOnItemClickListener(mDeviceClickListener);
		ListView newDevicesListView = (ListView) findViewById(R.id.new_devices);
		newDevicesListView.setAdapter(mNewDevicesArrayAdapter);
		newDevicesListView.setOnItemClickListener(mDeviceClickListener);
		mNewDevicesTitle = (TextView) findViewById(R.id.title_new_devices);

		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBtAdapter == null) {
			// Without an adapter no receiver is registered and no devices are listed. mRegistered
			// stays false, so onDestroy skips unregistering.
			scanButton.setEnabled(false);
			return;
		}
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(mReceiver, filter);
		mRegistered = true;

		Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
		if (pairedDevices != null && pairedDevices.size() > 0) {
			((TextView) findViewById(R.id.title_paired_devices)).setText(R.string.title_paired_devices);
			for (BluetoothDevice device : pairedDevices) {
				pairedDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBtAdapter != null) {
			// Cancelled here because discovery would otherwise keep running after the activity is
			// gone.
			mBtAdapter.cancelDiscovery();
		}
		if (mRegistered) {
			unregisterReceiver(mReceiver);
		}
	}

	private void doDiscovery() {
		setTitle(R.string.scanning);
		mNewDevicesTitle.setText(R.string.title_other_devices);
		// A search already in progress is stopped and started again.
		if (mBtAdapter.isDiscovering()) {
			mBtAdapter.cancelDiscovery();
		}
		mBtAdapter.startDiscovery();
	}

	private AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> av, View v, int arg2, long arg3) {
			// Discovery is stopped before returning so it is not still running while the caller
			// connects.
			if (mBtAdapter != null) {
				mBtAdapter.cancelDiscovery();
			}
			// 每行是“名称\n地址”，地址是最后 17 个字符
			String info = ((TextView) v).getText().toString();
			// The address is 12 hex digits plus 5 colons, 17 characters in all. A shorter row
			// cannot hold one and is ignored.
			if (info.length() < 17) {
				return;
			}
			Intent intent = new Intent();
			intent.putExtra(EXTRA_DEVICE_ADDRESS, info.substring(info.length() - 17));
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	};

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Bonded devices are skipped here because they are already in the paired list.
				if (device != null && device.getBondState() != BluetoothDevice.BOND_BONDED) {
					mNewDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				setTitle(R.string.select_device);
				// A placeholder row is added only when discovery found nothing; it goes into the
				// clickable list.
				if (mNewDevicesArrayAdapter.getCount() == 0) {
					mNewDevicesArrayAdapter.add(getResources().getText(R.string.none_found).toString());
				}
			}
		}
	};
}
