/*
 * Loads the key-value pairs of the bundled properties asset once into sdkconfig and takes the two
 * channel ids from them. On request it also publishes the url entry as the USDK server base in C.
 * init has to run before initUrl or any ComponentFactory lookup, because both read sdkconfig.
 */
package com.kj.usdk;

import android.content.Context;

import com.kj.usdk.exception.USdkException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 读取 assets 下的 kjsdk_config.properties
 */
public class NSConfig {
	private static final String CONFIG_FILE = "kjsdk_config.properties";
	private static NSConfig instance = null;
	Map<String, String> sdkconfig = new HashMap<String, String>();
	String channelId;
	String subChannelId;

	private NSConfig() {
	}

	public static NSConfig getInstance() {
		if (instance == null) {
			instance = new NSConfig();
		}
		return instance;
	}

	/**
	 * 加载配置文件，已加载过则不再读取
	 */
	public void init(Context context) throws USdkException {
		// An empty map is the only sign that nothing is loaded yet, so a file with no entries, or
		// one that failed to load, is read again on the next call.
		if (!sdkconfig.isEmpty()) {
			return;
		}
		Properties properties = new Properties();
		try {
			InputStream in = context.getAssets().open(CONFIG_FILE);
			try {
				// The explicit UTF-8 reader keeps non-Latin values intact, where loading from the
				// raw stream would decode them as ISO-8859-1.
				properties.load(new InputStreamReader(in, "UTF-8"));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new USdkException("配置文件" + CONFIG_FILE + "读取失败:" + e.getMessage());
		}
		for (String key : properties.stringPropertyNames()) {
			sdkconfig.put(key, properties.getProperty(key));
		}
		channelId = sdkconfig.get("channelId");
		subChannelId = sdkconfig.get("subChannelId");
	}

	public void initUrl(Context context) {
		C.baseUrl = sdkconfig.get("url");
	}
}
