/*
 * Finds serial devices by reading /proc/tty/drivers and listing, for each driver whose last word
 * is "serial", the files sharing its device prefix. Each of the two public methods rereads and
 * rescans on its own call.
 */
package com.norsavan.ui.set;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the serial devices of the serial drivers named in /proc/tty/drivers. Labels read
 * "ttyHSL1 (msm_serial_hsl)"; getAllDevicesPath gives the paths in the same order.
 */
public class SerialPortFinder {

	private List<String[]> findDevices() {
		List<String[]> devices = new ArrayList<String[]>();
		try {
			BufferedReader r = new BufferedReader(new FileReader("/proc/tty/drivers"));
			String line;
			while ((line = r.readLine()) != null) {
				// 每行: 驱动名 设备前缀 主设备号 次设备号范围 类型
				String[] w = line.trim().split(" +");
				// Lines with fewer than five words, or whose type is not "serial", are skipped.
				if (w.length < 5 || !w[w.length - 1].equals("serial"))
					continue;
				File prefix = new File(w[1]);
				// For a line such as "msm_serial_hsl /dev/ttyHSL 248 0-2 serial", /dev is listed
				// and ttyHSL is the prefix.
				File[] files = prefix.getParentFile() == null ? null : prefix.getParentFile().listFiles();
				if (files == null)
					continue;
				for (File f : files) {
					// This is a prefix match, so "ttyS" also matches a name such as "ttySAC0".
					if (f.getName().startsWith(prefix.getName()))
						devices.add(new String[]{f.getName() + " (" + w[0] + ")", f.getAbsolutePath()});
				}
			}
			r.close();
		} catch (IOException e) {
			// On a read error, the devices collected so far are still returned.
			e.printStackTrace();
		}
		return devices;
	}

	public String[] getAllDevices() {
		List<String[]> devices = findDevices();
		String[] names = new String[devices.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = devices.get(i)[0];
		return names;
	}

	public String[] getAllDevicesPath() {
		List<String[]> devices = findDevices();
		String[] paths = new String[devices.size()];
		for (int i = 0; i < paths.length; i++)
			paths[i] = devices.get(i)[1];
		return paths;
	}
}
