/*
 * Hosts the UnityPlayer view: onCreate builds it on this activity and makes it the whole screen
 * content, keeping it in mUnityPlayer for subclasses.
 */
package com.cynefen.ysbys.mi;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * 启动 Unity 引擎，并把它的视图设为界面内容
 */
public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
    }
}
