package com.kj.usdk;

/**
 * 拓展功能类型，见 {@link USdk#isFuncSupported(int)}
 */
public class FuncSupportType {
	/** 实名认证 */
	public static final int REAL_NAME_SUPPORT = 1;
	/** 防沉迷 */
	public static final int ANTIADDICT_SUPPORT = 2;
}
