/*
 * Bridges the kj usdk component calls (init, login, account switch, pay, real-name check, exit) to
 * the Xiaomi MiCommplatform singleton and turns each Xiaomi result code into a kjUsdk callback
 * with its own code and message. Payment results are mapped in payHandler, while login results are
 * mapped directly in the login listener. Account switch reuses login and shares the
 * isAcccountSwitch flag with it, so the login listener can also fire the switch callback. The
 * inherited state field moves to Inited in init and to Login when login starts.
 */
package com.kj.usdk.xiaomi.v3_2_2;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.kj.usdk.FuncSupportType;
import com.kj.usdk.SDKState;
import com.kj.usdk.bean.NSLoginResult;
import com.kj.usdk.bean.NSPayInfo;
import com.kj.usdk.bean.RealNameResult;
import com.kj.usdk.components.BaseNSdkComponent;
import com.kj.usdk.components.IActivityListener;
import com.kj.usdk.components.NSExtComponent;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.Map;

public class XiaoMiNSdk extends BaseNSdkComponent implements IActivityListener {
    /**
     * Fills a MiBuyInfo with the order id, the caller's privateField, a whole-yuan amount and a
     * Bundle of role details, then starts Xiaomi payment; the outcome arrives later through
     * payHandler, not as a return value.
     */
    @Override
    protected void startPay(Activity activity, NSPayInfo payInfo, String orderId, String extra) {
        log.i("小米支付");
        MiBuyInfo buyInfo = new MiBuyInfo();
        Bundle bundle = new Bundle();
        try {
            buyInfo.setCpOrderId(orderId);
            buyInfo.setCpUserInfo(payInfo.privateField);
            // Integer division drops the fen remainder: 199 fen becomes 1 yuan and 99 fen becomes
            // 0.
            int price = payInfo.price / 100;// 分转换为整数元
            // Amounts under 100 fen stop here with callback 31 and never reach Xiaomi.
            if (price < 1) {
                kjUsdk.onPayCallback(31, "支付金额必须大于1元");
                return;
            }
            buyInfo.setAmount(price);
            // Balance, vip level and party name are fixed values; only level, role name, role id
            // and server come from payInfo.
            bundle.putString("balance", "0");
            bundle.putString("vip", "vip0");
            bundle.putString("lv", payInfo.roleLevel + "");
            bundle.putString("partyName", "工会");
            bundle.putString("roleName", payInfo.roleName);
            bundle.putString("roleId", payInfo.roleId);
            bundle.putString("serverName", payInfo.serverId + "");
            buyInfo.setExtraInfo(bundle);
        } catch (Exception e) {
            log.w("支付参数异常：", e);
            kjUsdk.onPayCallback(34, "支付参数异常");
        }
        try {
            MiCommplatform.getInstance().miUniPay(activity, buyInfo, new OnPayProcessListener() {
                @Override
                public void finishPayProcess(int code) {
                    // Passes the raw Xiaomi code as the message's what value, so the mapping runs
                    // on payHandler's thread rather than inside the listener.
                    payHandler.sendEmptyMessage(code);
                }
            });
        } catch (Exception e) {
            log.w("支付异常：", e);
            kjUsdk.onPayCallback(34, "支付异常");
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs this object. Going by its log texts, -18006 is payment in progress, -18004
     * is cancel and -18003 is failure; 0 reports success with 30, and any unlisted code falls back
     * to 34.
     */
    Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            log.i("小米支付返回:" + msg.what);
            switch (msg.what) {
                case 0:
                    log.i("小米支付返回:支付成功");
                    kjUsdk.onPayCallback(30, "支付成功！");
                    break;
                case -18006:
                    log.i("小米支付返回:支付失败,支付进行中");
                    kjUsdk.onPayCallback(33, "支付进行中！");
                    break;
                case -18004:
                    log.i("小米支付返回:支付失败,取消支付");
                    kjUsdk.onPayCallback(32, "取消支付！");
                    break;
                case -18003:
                    log.i("小米支付返回:支付失败,支付失败");
                    kjUsdk.onPayCallback(31, "支付失败");
                    break;
                default:
                    log.i("小米支付返回:支付失败,其它原因");
                    kjUsdk.onPayCallback(34, "支付失败！");
                    break;
            }
        }
    };

    @Override
    public NSExtComponent getNSExtComponent() {
        // The anonymous component is stored in the inherited extComponent field on the first call,
        // so later calls reuse it; the returned value comes from the base method.
        if (null == extComponent) {
            extComponent = new NSExtComponent() {
                @Override
                public boolean isFuncSupported(int funcType) {
                    // Real-name support is declared here; every other function type keeps the base
                    // answer.
                    if (funcType == FuncSupportType.REAL_NAME_SUPPORT) {
                        return true;
                    } else {
                        return super.isFuncSupported(funcType);
                    }
                }

                @Override
                public void realName(final Activity activity, String extInfo) {
                    // Failure and closing both report code 71 with a false result, told apart only
                    // by their message text; success reports 70.
                    MiCommplatform.getInstance().realNameVerify(activity, new OnRealNameVerifyProcessListener() {
                        @Override
                        public void onFailure() {
                            kjUsdk.onRealNameCallBack(71, activity, new RealNameResult(0, false, "实名失败"));
                        }

                        @Override
                        public void onSuccess() {
                            kjUsdk.onRealNameCallBack(70, activity, new RealNameResult(0, true, "实名成功"));
                        }

                        @Override
                        public void closeProgress() {
                            kjUsdk.onRealNameCallBack(71, activity, new RealNameResult(0, false, "实名关闭"));
                        }
                    });
                }
            };
        }
        return super.getNSExtComponent();
    }

    @Override
    public void init(Activity activity, Map<String, String> map) {
        // Reports success with code 10 and the Inited state before handing the activity to
        // Xiaomi's main-activity hook, so this callback does not wait on Xiaomi.
        state = SDKState.Inited;
        kjUsdk.onInitCallback(10, "初始化成功", state);
        MiCommplatform.getInstance().onMainActivityCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void logout(Activity activity) {

    }

    @Override
    public void login(Activity activity) {
        // Set before Xiaomi login starts, so every login callback below carries the Login state.
        state = SDKState.Login;
        log.i("小米登录");
        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                // The flag is cleared on the first final result, and callback 60 fires only when the
                // new login succeeds.
                if (isAcccountSwitch && code != -18006) {
                    isAcccountSwitch = false;
                    if (code == 0) {
                        kjUsdk.onAccountSwitchCallBack(60, "切换账号成功");
                    }
                }
                // accountInfo is read only in the success branch; every other reported branch
                // sends empty uid and session strings.
                switch (code) {
                    case 0:
                        String uid = accountInfo.getUid(); // 获取用户的登陆后的 UID（即用户唯一标识）
                        String session = accountInfo.getSessionId(); // 获取用户的登陆的 Session
                        kjUsdk.onLoginCallback(20, new NSLoginResult(uid, session, "登录成功", true), state);
                        break;
                    case -12:
                        kjUsdk.onLoginCallback(22, new NSLoginResult("", "", "登录取消", true), state);
                        break;
                    case -102:
                        kjUsdk.onLoginCallback(21, new NSLoginResult("", "", "登录失败", true), state);
                        break;
                    case -18006:
                        // 登录进行中，不回调
                        break;
                    default:
                        kjUsdk.onLoginCallback(21, new NSLoginResult("", "", "登录失败", true), state);
                        break;
                }
            }
        });
    }

    /**
     * Raised only by accountSwitch; while it is set, the next final login result is also routed to
     * the switch callback.
     */
    boolean isAcccountSwitch = false;

    @Override
    public void accountSwitch(Activity activity) {
        log.i("切换账号");
        // Must be set before login starts, since the listener reads it when Xiaomi answers.
        isAcccountSwitch = true;
        login(activity);
    }

    @Override
    public void exit(Activity activity) {
        // Only exit id 10001 reaches kjUsdk, as exit callback 50 with null; any other id returns
        // without a callback.
        MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
            @Override
            public void onExit(int id) {
                if (id == 10001) {
                    kjUsdk.onExitCallBack(50, null);
                }
            }
        });
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onBackPressed(Activity activity) {

    }
}
