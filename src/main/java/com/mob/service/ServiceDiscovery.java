/*
 * Builds a map of Service instances keyed by name, limited to the names in ServiceNames.NAMES. It
 * first scans the app's dex files for Service subclasses, then tries to instantiate any names
 * still missing through Reflect. If both steps find nothing, class names saved by an earlier run
 * are reloaded from the ".mps" cache file. Otherwise that file is rewritten with the current
 * result. Errors are swallowed or logged, so callers may get an empty map but never an exception.
 */
package com.mob.service;

import android.text.TextUtils;

import com.mob.ContextHolder;
import com.mob.tools.MobLog;
import com.mob.tools.location.FileHelper;
import com.mob.tools.location.Reflect;

import dalvik.system.PathClassLoader;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;

public class ServiceDiscovery {

	public static HashMap<String, Service> discoverServices() {
		HashMap<String, Service> servicesMap = new HashMap<String, Service>();

		// 根据ServiceNames的服务列表读取服务实现类
		for (Service s : scanDexServices()) {
			// Scanned services whose getName() is not listed in ServiceNames.NAMES are dropped.
			for (String name : ServiceNames.NAMES) {
				if (name.equals(s.getName())) {
					servicesMap.put(name, s);
					break;
				}
			}
		}

		// 以反射方式加载服务实现类
		try {
			Reflect.load(ServiceNames.class.getPackage().getName() + ".*");
			for (String name : ServiceNames.NAMES) {
				// Only names the dex scan did not supply are tried; a failure for one name is
				// ignored so the others still get a chance.
				if (servicesMap.get(name) == null) {
					try {
						Service s = (Service) Reflect.newInstance(name, new Object[0]);
						if (s != null) {
							servicesMap.put(s.getName(), s);
						}
					} catch (Throwable t) { }
				}
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}

		// The cache is read only when nothing was found, so a partly successful run replaces the
		// cache with its smaller set.
		if (servicesMap.isEmpty()) {
			for (Service s : readCachedServices()) {
				servicesMap.put(s.getName(), s);
			}
		} else {
			cacheServices(servicesMap);
		}

		return servicesMap;
	}

	/**
	 * Creates a fresh PathClassLoader over the app's package code path and reads its pathList and
	 * dexElements fields by name. It returns one new instance for each concrete Service subclass
	 * found, skipping any element or class that cannot be read.
	 */
	@SuppressWarnings("unchecked")
	private static ArrayList<Service> scanDexServices() {
		ArrayList<Service> ss = new ArrayList<Service>();

		try {
			String serviceNamePrefix = ServiceNames.class.getPackage().getName() + ".";
			int prefixLength = serviceNamePrefix.length();

			ClassLoader cl = ContextHolder.get().getClassLoader();
			PathClassLoader pcl = new PathClassLoader(ContextHolder.get().getPackageCodePath(), cl);
			Object pathList = Reflect.getField(pcl, "pathList");
			Object dexElements = Reflect.getField(pathList, "dexElements");
			if (dexElements == null) {
				return ss;
			}

			int len = (Integer) Reflect.getField(dexElements, "length");
			for (int i = 0; i < len; i++) {
				try {
					Object ele = Reflect.getField(dexElements, "[" + i + "]");
					if (ele == null) {
						continue;
					}

					Object dexFile = Reflect.getField(ele, "dexFile");
					if (dexFile == null) {
						continue;
					}

					Enumeration<String> entries = (Enumeration<String>) Reflect.invokeMethod(dexFile, "entries", new Object[0]);
					while (entries.hasMoreElements()) {
						String name = entries.nextElement();
						// Keeps only classes directly in the package: "com.mob.service.Foo"
						// passes, but "com.mob.service.a.Bar" is rejected because another dot
						// follows the prefix.
						if (!name.startsWith(serviceNamePrefix) || name.indexOf(".", prefixLength) != -1) {
							continue;
						}

						try {
							Reflect.load(name, name);
							Class<Service> cls = (Class<Service>)Reflect.forName(name);
							if (Service.class.isAssignableFrom(cls) && !Service.class.equals(cls)) {
								Service s = (Service) Reflect.newInstance(name, new Object[0]);
								ss.add(s);
							}
						} catch (Throwable t) { }
					}
				} catch (Throwable t) { }
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}

		return ss;
	}

	/**
	 * Reads the single string written by cacheServices and splits it on commas. It instantiates
	 * each listed class that is a Service subtype; a missing file yields an empty list.
	 */
	@SuppressWarnings("unchecked")
	private static ArrayList<Service> readCachedServices() {
		ArrayList<Service> ss = new ArrayList<Service>();

		try {
			File cacheDir = new File(FileHelper.getDir(ContextHolder.get(), "comm"));
			File cacheFile = new File(cacheDir, ".mps");
			if (cacheFile.exists()) {
				FileInputStream fis = new FileInputStream(cacheFile);
				DataInputStream dis = new DataInputStream(fis);
				String ancrStr = dis.readUTF();
				String[] names = ancrStr.split(",");
				for (String name : names) {
					try {
						Reflect.load(name, name);
						Class<Service> cls = (Class<Service>)Reflect.forName(name);
						if (Service.class.isAssignableFrom(cls) && !Service.class.equals(cls)) {
							Service s = (Service) Reflect.newInstance(name, new Object[0]);
							ss.add(s);
						}
					} catch (Throwable t) { }
				}

				dis.close();
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}

		return ss;
	}

	private static void cacheServices(HashMap<String, Service> servicesMap) {
		try {
			ArrayList<String> names = new ArrayList<String>();
			for (Service s : servicesMap.values()) {
				// Stores class names rather than getName() values, because readCachedServices
				// loads the entries as classes.
				names.add(s.getClass().getName());
			}
			String namesStr = TextUtils.join(",", names);

			File cacheDir = new File(FileHelper.getDir(ContextHolder.get(), "comm"));
			File cacheFile = new File(cacheDir, ".mps");
			FileOutputStream fos = new FileOutputStream(cacheFile);
			DataOutputStream dos = new DataOutputStream(fos);
			// writeUTF throws on strings longer than 65535 encoded bytes, and that failure is only
			// logged.
			dos.writeUTF(namesStr);
			dos.flush();
			dos.close();
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
	}

}
