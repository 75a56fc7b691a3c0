/*
 * Singleton bridge between the game activity and the USdk account and payment library, plus a list
 * of rewarded-video ad holders. initSDK must run before the other methods. It stores the activity
 * and creates the ad list. It then starts USdk initialization, and the success callback registers
 * the account-switch listener and, where supported, the anti-addiction listener. Results go back
 * to Unity as JSON with an event code, through LYUnityContext.sendCallback and sedCallbackString.
 * The ad methods look up MIAdManage holders by code id in miobj and replace a holder to force a
 * fresh load. runOnMainThread is how the activity's entry points move onto the UI thread before
 * calling in here.
 */
package com.cynefen.ysbys.mi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.kj.usdk.FuncSupportType;
import com.kj.usdk.USdk;
import com.kj.usdk.USdkListener;
import com.kj.usdk.bean.GameAntiAddictResult;
import com.kj.usdk.bean.NSAppInfo;
import com.kj.usdk.bean.NSLoginResult;
import com.kj.usdk.bean.NSPayInfo;
import com.kj.usdk.exception.USdkException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LYSDK {

    /**
     * Set to an empty string, together with sid, when the account-switch listener reports state
     * 60.
     */
    public String uid = null;
    public Activity context;
    public static String LoginappId = "YOUR_LOGIN_APP_ID";
    public static String LoginappKey = "YOUR_LOGIN_APP_KEY";
    private USdk usdk = null;
    public static LYSDK instance;
    /**
     * Bound to the main looper when the field is initialized, so posted runnables run on the UI
     * thread whichever thread posts them.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays null until initSDK creates it, so initAdSdk, showAd and LoadSingleAd depend on initSDK
     * having run first.
     */
    public ArrayList<MIAdManage> miobj;


    public static String TAG="LYSDK";
    public static String spid="ttt";
    public static String codestr="xiaomi";


    public String sid;

    public static String AppID = "YOUR_APP_ID";
    public static String verifyUrl = "http://203.0.113.10:4007/verifyToken";

    /**
     * Guard that is true while a type 2 or type 3 anti-addiction prompt is open, so a repeated
     * instruction is ignored; initSDK resets it and the prompt's close action clears it.
     */
    public static boolean mAntiAddictExecuteState;

    private static void changeExecuteState(boolean b) {
        mAntiAddictExecuteState = b;
    }
    private LYSDK(){

    }
    /**
     * Creates the instance lazily on the first call, with no locking; later calls return that same
     * object.
     */
    public static LYSDK getInstance() {
        if (instance == null) {
            instance = new LYSDK();
        }
        return instance;
    }
    /**
     * The activity is stored in context, but the USdk calls below pass
     * LYUnityContext.getInstance() as their context.
     */
    public void initSDK(Activity context) {
        this.context = context;
        usdk = USdk.getInstance();

        // 2.设置SDK的配置信息
        NSAppInfo mAppInfo = new NSAppInfo();
        mAppInfo.appId = LoginappId;
        mAppInfo.appKey = LoginappKey;

        // Clears any guard left from an earlier run, so prompts can show again after
        // re-initialization.
        changeExecuteState(false);

        // Each call replaces the list, dropping any ad holders created before.
        miobj = new ArrayList<MIAdManage>();
        // 3.SDK初始化，并设置初始化响应侦听
        try {
            USdk.getInstance().init(LYUnityContext.getInstance(), mAppInfo, new USdkListener<String>() {
                @Override
                public void callback(int state, String value) {
                    // On state 10 this sends event 1 with data 1 and codestr. State 11 sends event
                    // 1 with data 0, and any other state sends nothing.
                    if (state == 10) { // 初始化成功
                        Log.e(TAG,"SDK初始化成功");
                        JSONObject jb = new JSONObject();
                        try {
                            jb.put("data", 1);
                            jb.put("codestr", codestr);
                            LYUnityContext.getInstance().sendCallback(1, jb);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // 4.设置帐号切换侦听
                        USdk.getInstance().setAccountSwitchListener(new USdkListener<String>() {
                            @Override
                            public void callback(int state, String value) {
                                // 接收帐号切换成功的消息
                                if (state == 60) {
                                    sid="";
                                    uid="";
                                    LYUnityContext.getInstance().sedCallbackString(6, 1);
                                }
                            }
                        });

                        // The anti-addiction listener is registered only when USdk reports support
                        // for it, so unsupported setups never reach executeInstruction.
                        if (USdk.getInstance().isFuncSupported(FuncSupportType.ANTIADDICT_SUPPORT)) {

                            // 8.设置防沉迷回调
                            USdk.getInstance().setAntiAddictListener(new USdkListener<GameAntiAddictResult>() {
                                @Override
                                public void callback(int state, GameAntiAddictResult result) {
                                    // On state 80 a toast shows the result, then
                                    // executeInstruction runs. Its exceptions are caught here so
                                    // they do not propagate out of this callback.
                                    if (state == 80) {
                                        Toast.makeText(LYUnityContext.getInstance(), "防沉迷回调触发:>" + result.toString(), Toast.LENGTH_LONG).show();
                                        try {
                                            executeInstruction(result);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }
                    }
                    if(state == 11){ // 初始化失败
                        Log.e(TAG,"SDK初始化失败");
                        LYUnityContext.getInstance().sedCallbackString(1, 0);
                    }
                }
            });
        } catch (USdkException e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts the USdk login flow. On state 20 it starts HttpAuthTask with the returned sid and
     * uid. On 21 it sends event 2 with spid. States 22 and 23 do nothing, and any other state
     * shows value.msg as a toast.
     */
    public void Login(){
        try {
            USdk.getInstance().login(LYUnityContext.getInstance(), new USdkListener<NSLoginResult>() {
                @Override
                public void callback(int state, NSLoginResult value) {

                    switch (state) {
                        case 20:
                            // If starting HttpAuthTask throws, the user gets a toast and Unity
                            // gets no login callback.
                            try {
                                //进行登录验证
                                new HttpAuthTask().execute(value.sid, value.uid);
                            } catch (Exception e) {
                                Toast.makeText(LYUnityContext.getInstance(), "验证出错(500)", Toast.LENGTH_LONG).show();
                            }
                            break;
                        case 21:
                            //登录失败
                            Log.e(TAG, "登录失败:msg=" + value.msg);
                            JSONObject jb = new JSONObject();
                            try {
                                jb.put("data", "");
                                jb.put("spid", spid);
                                LYUnityContext.getInstance().sendCallback(2, jb);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 22://登录取消
                            break;
                        case 23://游戏内注销
                            break;
                        default:
                            Toast.makeText(LYUnityContext.getInstance(), value.msg, Toast.LENGTH_SHORT).show();
                            break;
                    }
                }

            });
        } catch (Exception e) {
            // A failure while opening the login screen is only logged and toasted; nothing is sent
            // to Unity.
            Log.i(TAG, "拉起登录界面出现异常：", e); //异常可以特殊处理
            Toast.makeText(LYUnityContext.getInstance(), "登录出现异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 执行服务端返回的防沉迷指令,
     * 注意注销场景 1.上报结果给服务器;2实现注销.
     */
    private void executeInstruction(final GameAntiAddictResult result) throws Exception {

        // Captured as final because the dialog and popup click listeners read it later. When it is
        // 1, closing the prompt also calls accountSwitch.
        final int modal = result.modal;//显示模式
        // Type 1 shows its dialog every time, with no guard. Types 2 and 3 are skipped while the
        // guard is set. Any other type does nothing and is not reported.
        switch (result.type) {
            case 1://1--关闭服务
                AlertDialog.Builder builder = new AlertDialog.Builder(LYUnityContext.getInstance());
                builder.setMessage(result.content);
                builder.setTitle(result.title);
                builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog ad = builder.create();
                ad.show();
                // 上报防沉迷执行结果
                usdk.reportAntiAddictExecute(result);
                break;
            case 2://2--强制断线
                // The guard is set before the dialog is built, so a second type 2 result that
                // arrives while this dialog is open does nothing.
                if (!mAntiAddictExecuteState) {//防止重复执行
                    changeExecuteState(true);
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(LYUnityContext.getInstance());
                    builder2.setMessage(result.content);
                    builder2.setTitle(result.title);
                    builder2.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (modal == 1) {
                                //用户记录的帐号信息帐号注销即可返回到登录界面CP自行处理.
                                usdk.accountSwitch(LYUnityContext.getInstance());
                            }
                            // Cleared after the optional accountSwitch, so the next instruction
                            // can show a prompt again.
                            changeExecuteState(false);
                        }
                    });
                    AlertDialog ad2 = builder2.create();
                    // The execution is reported right after the dialog appears, before the user
                    // taps the button.
                    ad2.show();
                    // 上报数据
                    usdk.reportAntiAddictExecute(result);
                }
                break;
            case 3://3--弹出网页填写实名信息

                if (!mAntiAddictExecuteState) {//防止重复执行
                    changeExecuteState(true);
                    // The inflated layout supplies the WebView and the close button by their ids.
                    View contentView = View.inflate(LYUnityContext.getInstance(), R.layout.kjsdk_pop_window_web_layout, null);
                    WebView webView = (WebView) contentView.findViewById(R.id.pop_window_webview);
                    Button button = (Button) contentView.findViewById(R.id.pop_window_close);

                    // JavaScript is enabled for the real-name page. A plain WebViewClient keeps
                    // link navigation inside this WebView.
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.setWebViewClient(new WebViewClient());
                    webView.loadUrl(result.url);
                    // A fixed 1000 by 1000 pixel popup. Touches outside it are not accepted, so
                    // the close button is the way out.
                    final PopupWindow mPopupWindow = new PopupWindow(contentView, 1000, 1000);
                    mPopupWindow.setTouchable(true); // 设置PopupWindow可触摸
                    mPopupWindow.setOutsideTouchable(false); // 设置非PopupWindow区域不可触
                    mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 全屏模式下注销帐号
                            if (modal == 1) {
                                //用户记录的帐号信息帐号注销即可返回到登录界面CP自行处理.
                                usdk.accountSwitch(LYUnityContext.getInstance());
                            }
                            mPopupWindow.dismiss();
                            changeExecuteState(false);
                        }
                    });
                    mPopupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
                    // 上报数据
                    usdk.reportAntiAddictExecute(result);
                }
                break;
        }
    }

    /**
     * The result arrives through the account-switch listener registered in initSDK, not through
     * this method.
     */
    public void SwitchAccount(){
        USdk.getInstance().accountSwitch(LYUnityContext.getInstance());
    }

    /**
     * On state 50 this sends event 5 with data 1 and finishes LYUnityContext, not the activity
     * passed in. Other states do nothing.
     */
    public void ExitGame(final Activity activity){
        try {
            USdk.getInstance().exit(activity,new USdkListener<Void>(){
                @Override
                public void callback(int state, Void value) {
                    if (state == 50) {//退出游戏
                        LYUnityContext.getInstance().sedCallbackString(5, 1);
                        LYUnityContext.getInstance().finish();
                    }
                }
            });
        } catch (USdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * params must hold a codeid key. getString returns its text whether it is a JSON array or a
     * string containing one, and that text is then parsed as an array. For example,
     * {"codeid":["a","b"]} appends two holders, and each starts loading at once. Ids already in
     * the list are not checked, so duplicates can be added.
     */
    public void initAdSdk(String params) {
        try {
            JSONObject json = new JSONObject(params);
            String codeids = json.getString("codeid");
            JSONArray jsonArray = new JSONArray(codeids);
            for( int i=0; i < jsonArray.length(); i++) {
                String codeid = jsonArray.getString(i);
                Log.e(TAG,"广告初始化参数，广告ID："+codeid);
                MIAdManage miAd = new MIAdManage(codeid);
                miobj.add(miAd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG,"广告初始化解析数据失败,params="+params);
        }

    }
    /**
     * optString gives "" and optInt gives 0 for a missing key, so partial JSON still produces a
     * payment request. Every callback state is forwarded unchanged as event 3 with the state as
     * data.
     */
    public void Pay(String params) {
        try {
            JSONObject json = new JSONObject(params);
            NSPayInfo payInfo = new NSPayInfo();
            payInfo.gameName = json.optString("gameName");
            payInfo.productId = json.optString("productId");
            payInfo.productName = json.optString("productName");
            payInfo.productDesc = json.optString("productDesc");
            payInfo.uid = json.optString("uid");
            payInfo.roleId = json.optString("roleId");
            payInfo.roleName = json.optString("roleName");
            payInfo.privateField = json.optString("privateField");
            payInfo.serverId = json.optInt("serverId");
            payInfo.price = json.optInt("price");
            payInfo.roleLevel = json.optInt("roleLevel");
            USdk.getInstance().pay(LYUnityContext.getInstance(), payInfo, new USdkListener<String>() {
                @Override
                public void callback(int state, String value) {
                    LYUnityContext.getInstance().sedCallbackString(3, state);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG,"支付参数解析失败,params="+params);
        }
    }

    public void isAdloaded(){

    }

    /**
     * Removes the first holder whose codeid matches. The break right after the remove stops the
     * loop from indexing past the shortened list. It then always appends a new holder, which
     * starts loading. For example, [a, b] becomes [b, a'], and an unknown id simply adds a holder.
     */
    public void LoadSingleAd(final String codeid){
        int arrsize = miobj.size();
        for(int i=0;i<arrsize;i++){
            MIAdManage miAd = miobj.get(i);
            if(miAd.codeid.equals(codeid)){
                miobj.remove(miAd);
                break;
            }
        }
        MIAdManage miAd = new MIAdManage(codeid);
        miobj.add(miAd);
    }

    /**
     * Only the first holder with a matching codeid is used. It is shown when AdState is 4;
     * otherwise it is replaced by a fresh load. The break is needed because LoadSingleAd changes
     * the list during the loop. If no id matches, nothing happens and Unity gets no callback.
     */
    public void showAd(String params){
        try {
            JSONObject json = new JSONObject(params);
            String codeid = json.getString("codeid");

            int arrsize = miobj.size();
            for(int i=0;i<arrsize;i++){
                MIAdManage miAd = miobj.get(i);
                if(miAd.codeid.equals(codeid)){
                    if(miAd.AdState == 4) {
                        miAd.showAd();
                    }else{
                        LoadSingleAd(codeid);
                    }
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG,"播放广告数据解析失败，params="+params);
        }
    }


    /**
     * mainThreadHandler is set at construction and never reassigned, so the post branch is the one
     * taken. Posting queues the runnable even when the caller is already on the main thread.
     */
    public void runOnMainThread(Runnable runnable) {
        if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
        } else if (context != null) {
            context.runOnUiThread(runnable);
        }
    }
}
