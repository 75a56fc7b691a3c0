/*
 * A lazily created factory that builds a channel component by reflection: the config value under
 * the given name is a class name, and that class is built with its no-argument constructor.
 */
package com.kj.usdk;

/**
 * 按配置文件中的类名创建渠道组件
 */
public class ComponentFactory {
	public enum Component {
		sdk
	}

	private static ComponentFactory instance = null;

	private ComponentFactory() {
	}

	public static ComponentFactory getInstance() {
		if (instance == null) {
			instance = new ComponentFactory();
		}
		return instance;
	}

	public Object initComponent(String name) throws Exception {
		return Class.forName(NSConfig.getInstance().sdkconfig.get(name)).newInstance();
	}
}
