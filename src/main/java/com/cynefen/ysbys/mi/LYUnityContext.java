/*
 * Main Unity activity. At startup it requests runtime permissions; after that it forwards every
 * lifecycle event to USdk and offers public one-string methods that drive LYSDK. Those methods
 * post their LYSDK call through runOnMainThread, so the work runs on the UI thread after the
 * method has returned. Results go back through sendCallback, which adds the event code to the JSON
 * and sends it to the SDKCallBack method of the SDKCallback object. onCreate sets the static
 * instance that LYSDK and MIAdManage use as their context, so the bridge cannot work before
 * onCreate has run.
 */
package com.cynefen.ysbys.mi;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.kj.usdk.USdk;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LYUnityContext extends UnityPlayerActivity {

    /**
     * Matched in onRequestPermissionsResult to recognize the answer to the startup request.
     */
    private static final int REQUEST_PERMISSIONS_CODE = 100;
    /**
     * Filled in onCreate with the permissions not yet granted.
     */
    private List<String> mNeedRequestPMSList = new ArrayList<>();

    /**
     * Null until onCreate. getInstance returns it without ever creating it.
     */
    public static LYUnityContext instance;
    public static String TAG = "LYUnityContext";

    public static final String CALLBACK_GAMEOBJECT_NAME = "SDKCallback";
    public static final String CALLBACK_METHOD_NAME = "SDKCallBack";

    public static LYUnityContext getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set right after super.onCreate, so code that runs later through getInstance sees this
        // activity.
        instance = this;
        // 6.0+的动态权限申请
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            //小米SDK需要READ_PHONE_STATE权限
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
            }
            //存储权限
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            //定位权限
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                mNeedRequestPMSList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            // A request is made only when something is missing. For example, if only storage is
            // denied, a one-element array is requested; if nothing is missing, no dialog appears.
            if (mNeedRequestPMSList.size() != 0) {
                String[] permissions = new String[mNeedRequestPMSList.size()];
                mNeedRequestPMSList.toArray(permissions);
                ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS_CODE);
            }
        }
    }

    /**
     * Calls LYSDK directly on the calling thread, unlike the other entry points, which post to the
     * main thread.
     */
    public void ReadyAd(String params){
        Log.e(TAG, "调用了isAdloaded");
        LYSDK.getInstance().isAdloaded();
    }

    /**
     * params is passed through unchanged; LYSDK.showAd expects JSON with a codeid key.
     */
    public void PlayAd(final String params){
        Log.e(TAG, "调用了showAd");
        LYSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LYSDK.getInstance().showAd(params);
            }
        });
    }


    public void InitAdSdk(final String params){
        Log.e(TAG, "调用了InitAdSdk,params="+params);
        LYSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LYSDK.getInstance().initAdSdk(params);
            }
        });
    }

    /**
     * params is ignored. This activity is passed as the context that LYSDK stores.
     */
    public void InitSdk(final String params){
        Log.e(TAG, "调用了initSDK");

        LYSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LYSDK.getInstance().initSDK(LYUnityContext.this);
            }
        });
    }

    public void Login(final String params){
        Log.e(TAG, "调用了Login");
        LYSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LYSDK.getInstance().Login();
            }
        });
    }

    public void ExitGame(final String params){
        Log.e(TAG, "调用了ExitGame");
        LYSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LYSDK.getInstance().ExitGame(LYUnityContext.this);
            }
        });
    }

    public void Pay(final String params){
        Log.e(TAG, "调用了Pay");
        LYSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LYSDK.getInstance().Pay(params);
            }
        });
    }

    public void SetData(final String params){
        Log.e(TAG, "调用了SetData");
        LYSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void SwitchAccount(final String params){
        Log.e(TAG, "调用了SwitchAccount");
        LYSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LYSDK.getInstance().SwitchAccount();
            }
        });
    }

    /**
     * Runs on the calling thread. If the package lookup throws, the empty default is still sent as
     * event 7.
     */
    public void GetVersionName(String params){
        String vName = "";
        try {
            PackageManager pm = getPackageManager();
            PackageInfo info = pm.getPackageInfo (getPackageName(), 0 );

            vName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONObject jb=new JSONObject();
        try {
            jb.put("data",vName);
            LYUnityContext.getInstance().sendCallback(7, jb);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * The string is parsed as given and shared as a JPEG stream through the system chooser.
     */
    public void SharePic(String uri) {

        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);
        share_intent.setType("image/jpeg");

        Uri imgUri = Uri.parse(uri);

        share_intent.putExtra(Intent.EXTRA_STREAM, imgUri);
        startActivity(Intent.createChooser(share_intent, "分享"));

    }


    /**
     * The event key is added only when data is non-null, non-empty and has a non-null data entry;
     * otherwise an empty string is sent. The caller's object is modified. For example, code 3 with
     * {"data":1} sends {"data":1,"event":3}.
     */
    public void sendCallback(int code, JSONObject data) {
        String jsonString = "";
        if (data != null && 0 != data.length() && !data.isNull("data"))  {
            try {
                data.put("event", code);
                jsonString = data.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.e(TAG, "回调unity,jsonParams=" + jsonString);
        UnityPlayer.UnitySendMessage(CALLBACK_GAMEOBJECT_NAME, CALLBACK_METHOD_NAME, jsonString);
    }

    /**
     * Wraps one int as the data value of the given event.
     */
    public void sedCallbackString(int code,int dat){
        JSONObject jb=new JSONObject();
        try {
            jb.put("data",dat);
            sendCallback(code, jb);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Also adds the ad code id, so the receiver can tell which ad the result belongs to.
     */
    public void sedCallbackWithCodeid(int code,int dat,String codeid){
        JSONObject jb=new JSONObject();
        try {
            jb.put("data",dat);
            jb.put("codeid",codeid);
            sendCallback(code, jb);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Each lifecycle override calls super first, then passes the same event to USdk with this
     * activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        USdk.getInstance().onResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        USdk.getInstance().onStart(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        USdk.getInstance().onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        USdk.getInstance().onDestroy(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        USdk.getInstance().onStop(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        USdk.getInstance().onRestart(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        USdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        USdk.getInstance().onNewIntent(this, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        USdk.getInstance().onConfigurationChanged(this, newConfig);
    }

    /**
     * Only the startup request code is handled. If the required permission is still missing, the
     * user is sent to this app's settings page and the activity finishes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 缺少必要权限时引导用户到应用设置页并结束当前界面
        switch(requestCode)
        {
            case REQUEST_PERMISSIONS_CODE:
                if(!hasNecessaryPMSGranted())
                {
                    Toast.makeText(this,"应用缺少SDK运行必须的READ_PHONE_STATE权限！请点击\"应用权限\"，打开所需要的权限。",Toast.LENGTH_LONG).show();
                    Intent i = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    i.setData(Uri.parse("package:"+this.getPackageName()));
                    startActivity(i);
                    finish();
                }
                break;
        }
    }

    /**
     * 判断必要的权限是否已经授予
     * @return
     */
    private boolean hasNecessaryPMSGranted()
    {
        // Only READ_PHONE_STATE counts here, so denying storage or location does not lead to the
        // settings redirect.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
        {
            return true;
        }
        return false;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            // The exit flow is started directly, since key events arrive on the UI thread. The key
            // is then still passed to super, so the default back handling also runs.
            LYSDK.getInstance().ExitGame(this);
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
