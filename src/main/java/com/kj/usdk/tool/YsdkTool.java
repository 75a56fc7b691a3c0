/*
 * Keeps one Activity recorded as the current one. A later, different Activity has its intent
 * handed to YSDKApi.handleIntent through reflection and is then closed; onNewIntent forwards new
 * intents the same way.
 */
package com.kj.usdk.tool;

import java.lang.reflect.Method;

import android.app.Activity;
import android.content.Intent;

public class YsdkTool {

	public static  String channelId="10888";
	/**
	 * Set by the first onCreate call and never cleared here; later Activities are compared with it
	 * by reference.
	 */
	private static Activity me;
	/**
	 * 若已记录的Activity与传入的不是同一个，则把intent交给YSDK处理并关闭传入的Activity
	 * @param me 当前创建的Activity
	 * @return 是否记录为当前Activity
	 */
	public static  boolean onCreate(Activity me) {
        if( YsdkTool.me!=null && !YsdkTool.me.equals(me) )
        {
        	try{
        		// Found by reflection, so the library is needed only at run time; if it is absent
        		// the exception is printed and the Activity is still finished.
        		Class clzz = Class.forName("com.tencent.ysdk.api.YSDKApi");
                Method handleIntent = clzz.getMethod("handleIntent", new Class[]{ Intent.class });
                handleIntent.invoke(null, new Object[]{ me.getIntent() });
        	}catch (Exception e) {
        		e.printStackTrace();
			}
        	
            
            me.finish();
            return false;
        }
        YsdkTool.me = me;
        return true;
    }
    
	public static void onNewIntent(Activity me,Intent intent) {
    	try{
    		Class clzz = Class.forName("com.tencent.ysdk.api.YSDKApi");
            Method handleIntent = clzz.getMethod("handleIntent", new Class[]{ Intent.class });
            handleIntent.invoke(null, new Object[]{ intent });
    	}catch (Exception e) {
    		e.printStackTrace();
		}
	}
}
