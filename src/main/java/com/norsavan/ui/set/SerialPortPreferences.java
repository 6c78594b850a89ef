/*
 * Builds a serial port settings screen from the idcardreader_port_preferences XML, filling three
 * list preferences keyed DEVICE, BAUDRATE and DEVICECODES. Device choices come from
 * SerialPortFinder at runtime, while baud rates and device codes come from fixed arrays built in
 * onCreate. Each list shows its saved value as the summary and updates that summary whenever the
 * user picks a new value. The lifecycle overrides wrap each super call in NBS agent calls so the
 * agent can trace the activity.
 */
package com.norsavan.ui.set;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;

import com.norsavan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class SerialPortPreferences extends PreferenceActivity {
	public NBSTraceUnit _nbs_trace;
	private SerialPortFinder mSerialPortFinder;
	/**
	 * Baud rate labels and stored values are parallel arrays. Index n of the entries is what the
	 * user sees and index n of the values is what gets saved, so both arrays must keep the same
	 * length (seven).
	 */
	private String[] sBaudRateEntries;
	private String[] sBaudRateEntryValues;
	/**
	 * Device code labels and values have one element each and hold the same string.
	 */
	private String[] sDeviceCodesEntries;
	private String[] sDeviceCodesEntryValues;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Tracing starts before super.onCreate, and activityCreateEndIns at the end closes it, so
		// the measured span covers the whole creation.
		NBSTraceEngine.startTracing(this.getClass().getName());

		super.onCreate(savedInstanceState);

		sBaudRateEntries = new String[7];
		sBaudRateEntryValues = new String[7];
		sDeviceCodesEntries = new String[1];
		sDeviceCodesEntryValues = new String[1];

		sBaudRateEntries[0] = "9600";
		sBaudRateEntryValues[0] = "9600";
		sBaudRateEntries[1] = "19200";
		sBaudRateEntryValues[1] = "19200";
		sBaudRateEntries[2] = "38400";
		sBaudRateEntryValues[2] = "38400";
		sBaudRateEntries[3] = "57600";
		sBaudRateEntryValues[3] = "57600";
		sBaudRateEntries[4] = "115200";
		sBaudRateEntryValues[4] = "115200";
		sBaudRateEntries[5] = "230400";
		sBaudRateEntryValues[5] = "230400";
		sBaudRateEntries[6] = "460800";
		sBaudRateEntryValues[6] = "460800";

		sDeviceCodesEntries[0] = "A9L";
		sDeviceCodesEntryValues[0] = "A9L";


			// The finder must exist before the device block below asks it for names and paths.
			mSerialPortFinder = new SerialPortFinder();

		// Every findPreference call below depends on this XML declaring the keys DEVICE, BAUDRATE
		// and DEVICECODES as list preferences. Otherwise the lookup returns null or the cast
		// fails.
		addPreferencesFromResource(R.xml.idcardreader_port_preferences);
		// Devices
		{
			final ListPreference devices = (ListPreference)findPreference("DEVICE");
			// Device names are shown but device paths are stored, so the two arrays from the
			// finder must line up index for index.
			String[] entries = mSerialPortFinder.getAllDevices();
			String[] entryValues = mSerialPortFinder.getAllDevicesPath();
			devices.setEntries(entries);
			devices.setEntryValues(entryValues);
			// Shows the currently saved path as the summary when the screen opens.
			devices.setSummary(devices.getValue());
			devices.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					preference.setSummary((String) newValue);
					return true;
				}
			});
		}
		// Baud rates
		{
			final ListPreference baudrates = (ListPreference)findPreference("BAUDRATE");
			baudrates.setEntries(sBaudRateEntries);
			baudrates.setEntryValues(sBaudRateEntryValues);
			baudrates.setSummary(baudrates.getValue());
			baudrates.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					// The summary is set first so the choice appears at once; for example, picking
					// the 115200 entry shows 115200. Returning true lets the preference save
					// newValue.
					preference.setSummary((String) newValue);
					return true;
				}
			});
		}
		// Device codes
		{
			// Despite its name, this variable holds the DEVICECODES list, which offers only the
			// A9L entry.
			final ListPreference baudrates =
					(ListPreference)findPreference("DEVICECODES");
			baudrates.setEntries(sDeviceCodesEntries);
			baudrates.setEntryValues(sDeviceCodesEntryValues);
			baudrates.setSummary(baudrates.getValue());
			baudrates.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					preference.setSummary((String) newValue);
					return true;
				}
			});
		}
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reports the key press to the tracing agent before normal handling, and super still
		// decides the return value.
		NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Each lifecycle override brackets its super call with agent begin and end calls so the agent
	 * can time that step.
	 */
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
	}
}
