/*
 * Adapts a channel game SDK, reached through IGPApi, to the host framework's PluginProtocol. Host
 * calls such as initActivity, login, pay, uploadRole, onExit and verifyRealName become IGPApi
 * calls. Each SDK observer turns the returned result code into a numeric status for
 * ChannelSdkManager, ChannelListenerContainer or the listener the caller supplied. initActivity
 * must run first, because it stores the Activity and asynchronously obtains mIGPApi, which the
 * other calls dereference. Fields carry state between calls: mIsInitSuc gates login, the static
 * uid and token are filled on login success and read by getLoginData, and exitListener is stored
 * by onExit for the exit observer.
 */
package com.privevia.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.flamingo.sdk.access.Callback;
import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPExitResult;
import com.flamingo.sdk.access.GPOpenCertWindowResult;
import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKInitResult;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.flamingo.sdk.access.GPUploadPlayerInfoResult;
import com.flamingo.sdk.access.GPUserResult;
import com.flamingo.sdk.access.IGPApi;
import com.flamingo.sdk.access.IGPExitObsv;
import com.flamingo.sdk.access.IGPOpenCertWindowObsv;
import com.flamingo.sdk.access.IGPPayObsv;
import com.flamingo.sdk.access.IGPSDKInitObsv;
import com.flamingo.sdk.access.IGPSDKInnerEventObserver;
import com.flamingo.sdk.access.IGPUploadPlayerInfoObsv;
import com.flamingo.sdk.access.IGPUserObsv;
import com.shjuhe.sdk.callback.ExitListener;
import com.shjuhe.sdk.callback.RealNameCallBack;
import com.shjuhe.sdk.config.Configurationer;
import com.shjuhe.sdk.manager.ChannelSdkManager;
import com.shjuhe.sdk.plugin.PluginProtocol;
import com.shjuhe.sdk.wrapper.ChannelListenerContainer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BlankPlugin implements PluginProtocol {

    /**
     * Tag for every Log call here, including writeLog.
     */
    private static String TAG = "guopanSdkEnginePlugin";
    /**
     * Set by onExit just before mIGPApi.exit so that mExitObsv can reach the caller's listener; it
     * stays null until the first onExit.
     */
    private ExitListener exitListener;

    /**
     * Null until the GPApiFactory callback in initSDK runs. pay, uploadRole, onExit, logout and
     * accountSwitch all dereference it, so calling them earlier throws NullPointerException, which
     * is caught and printed only in pay and uploadRole.
     */
    private IGPApi mIGPApi;
    /**
     * Static, so every instance shares them; uid and token stay null until a login succeeds.
     */
    public static Activity activity;
    public static String uid;
    public static String token;
    private static JSONObject json;

    private boolean isInit;
    /**
     * Set to true only by the init observer on result code 0 and never reset; login reads it once,
     * after its delay.
     */
    private boolean mIsInitSuc ;
    private String gameRoleId;
    private String gameRoleName;
    private String gameRoleGrade;
    private String roleServiceID;
    private String roleServiceName;
    private String level;
    /**
     * 此回调结果标志初始化是否成功，只有初始化成功之后才允许调用其他接口
     **/
    private IGPSDKInitObsv mInitObsv = new IGPSDKInitObsv() {
        @Override
        public void onInitFinish(GPSDKInitResult gpsdkInitResult) {

            Log.i(TAG, "GPSDKInitResult mInitErrCode: "+gpsdkInitResult.mInitErrCode);
            Log.i(TAG, "loginToken"+mIGPApi.getLoginToken());
            // Codes 1, 2 and 3 each report failure to ChannelSdkManager, and 0 reports success
            // after setting mIsInitSuc; any other code is ignored, so no onChannelInit call
            // happens at all.
            switch (gpsdkInitResult.mInitErrCode) {
                case 1:
                    writeLog("初始化回调:初始化网络错误");
                    ChannelSdkManager.getInstance().onChannelInit(false);
                    break;
                case 2:
                    writeLog("初始化回调:初始化配置错误");
                    ChannelSdkManager.getInstance().onChannelInit(false);
                    break;
                case 3:
                    writeLog("初始化回调:游戏需要更新");
                    ChannelSdkManager.getInstance().onChannelInit(false);
                    break;
                case 0:
                    writeLog("初始化回调:初始化成功");
                    // Set before onChannelInit(true), so any login check that follows the
                    // notification already sees success.
                    mIsInitSuc = true;
                    ChannelSdkManager.getInstance().onChannelInit(true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     *登录结果的回调接口
     **/
    private IGPUserObsv mUserObsv = new IGPUserObsv() {
        @Override
        public void onFinish(GPUserResult gpUserResult) {
            // Code 1 reports status 2 and leaves uid and token unchanged; any code other than 0 or
            // 1 reports nothing to the host.
            switch (gpUserResult.mErrCode) {
                case 1:
                    writeLog("登录回调:登录失败");
                    ChannelSdkManager.getInstance().onChannelLogined(2, "login Failure", null);
                    break;
                case 0:
                    writeLog("登录回调:登录成功");
                    writeLog("可通过getLoginUin获取用户唯一uid");
                    writeLog("可通过getLoginToken获取用户的令牌");
                    // uid and token are read before notifying, so a host that calls getLoginData
                    // from the onChannelLogined callback gets the new values.
                    uid = mIGPApi.getLoginUin();
                    token = mIGPApi.getLoginToken();
                    ChannelSdkManager.getInstance().onChannelLogined(1, "login success", null);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     *报告角色信息的回调接口
     */
    private IGPUploadPlayerInfoObsv mGPUploadPlayerInfoObsv = new IGPUploadPlayerInfoObsv() {
        @Override
        public void onUploadFinish(GPUploadPlayerInfoResult gpUploadPlayerInfoResult) {
            String resultMsg;
            // The upload result is only logged; no status goes back to the host for role uploads.
            if (gpUploadPlayerInfoResult.mResultCode == 0) {
                resultMsg = "成功";
                writeLog("上报数据回调:" + resultMsg);
            } else {
                resultMsg = "失败";
                writeLog("上报数据回调:" + resultMsg);
            }
        }
    };

    /**
     *退出游戏的回调
     */
    private IGPExitObsv mExitObsv = new IGPExitObsv() {
        @Override
        public void onExitFinish(GPExitResult gpExitResult) {
            // Only codes 1 and 7 reach the listener, as onConfirm and onCancel; code 6 and any
            // other code never call it, so the caller gets no answer for those.
            switch (gpExitResult.mResultCode) {
                case 6:
                    writeLog("退出回调:调用退出弹框失败");
                    break;
                case 1:
                    writeLog("退出回调:调用退出游戏，请执行退出逻辑");
                    if (exitListener != null) {
                        exitListener.onConfirm();
                    }
                    break;
                case 7:
                    writeLog("退出回调:调用关闭退出弹框");
                    if (exitListener != null) {
                        exitListener.onCancel();
                    }
                    break;
                default:
                    break;
            }
        }
    };

   /**
     *发起购买的回调
     */
    private IGPPayObsv mPayObsv = new IGPPayObsv() {
        @Override
        public void onPayFinish(GPPayResult gpPayResult) {
            // A null result reports nothing to the host.
            if ( null != gpPayResult) {
                // Status mapping: 0 gives 1 with "pay success", 4 gives 3 with "pay cancel", and
                // 6, 7 and 8 are only logged with no host callback. Every other code, listed or
                // not, gives 2 with "pay failed".
                switch (gpPayResult.mErrCode) {
                    case -2:
                        writeLog("支付回调:参数错误");
                        ChannelSdkManager.getInstance().onChannelPay(2, "pay failed", null);
                        break;
                    case -1:
                        writeLog("支付回调:无登陆");
                        ChannelSdkManager.getInstance().onChannelPay(2, "pay failed", null);
                        break;
                    case 3:
                        writeLog("支付回调:该订单已经完成");
                        ChannelSdkManager.getInstance().onChannelPay(2, "pay failed", null);
                        break;
                    case 1:
                        writeLog("支付回调:用户被限制");
                        ChannelSdkManager.getInstance().onChannelPay(2, "pay failed", null);
                        break;
                    case 5:
                        writeLog("支付回调:服务器错误");
                        ChannelSdkManager.getInstance().onChannelPay(2, "pay failed", null);
                        break;
                    case 0:
                        writeLog("支付回调:购买成功");
                        ChannelSdkManager.getInstance().onChannelPay(1, "pay success", null);
                        break;
                    case 4:
                        writeLog("支付回调:用户取消");
                        ChannelSdkManager.getInstance().onChannelPay(3, "pay cancel", null);
                        break;
                    case 6:
                        writeLog("支付回调:后台正在轮循购买");
                        break;
                    case 7:
                        writeLog("支付回调:后台购买成功");
                        break;
                    case 8:
                        writeLog("支付回调:后台购买超时");
                        break;
                    case 2:
                        writeLog("支付回调:余额不足");
                        ChannelSdkManager.getInstance().onChannelPay(2, "pay failed", null);
                        break;
                    case 1000:
                        writeLog("支付回调:其他错误");
                        ChannelSdkManager.getInstance().onChannelPay(2, "pay failed", null);
                        break;

                    case 9:
                        writeLog("支付回调:登录态失效");
                        ChannelSdkManager.getInstance().onChannelPay(2, "pay failed", null);
                        break;
                    default:
                        writeLog("支付回调:未知错误 " + gpPayResult.toString());
                        ChannelSdkManager.getInstance().onChannelPay(2, "pay failed", null);
                        break;
                }
            }

        }
    };

    @Override
    public void initApplication(Context context) {

    }

    @Override
    public void splashAction(Context context) {

    }

    @Override
    public void initActivity(Context context) {
        // The Context must be an Activity; any other Context throws ClassCastException here,
        // before initSDK runs.
        activity = (Activity) context;
        initSDK();

        // Set as soon as initSDK returns, which is before the asynchronous SDK init finishes;
        // login checks mIsInitSuc, not this flag.
        isInit = true;
    }

    /**
     *初始化函数sdk
     */
    private void initSDK(){
        try {
            // The factory hands over the IGPApi through the callback, so nothing after this call
            // may assume mIGPApi is set. An exception thrown here is only printed, and
            // ChannelSdkManager is not told that init failed.
            GPApiFactory.getGPApiForMarshmellow(this.activity, new Callback<IGPApi>() {
                @Override
                public void onCallBack(IGPApi igpApi) {
                    mIGPApi = igpApi;
                    //设置SDK是否在Logcat有日志打印
                    mIGPApi.setLogOpen(false);
                    // onCreate and the inner-event observer are set up before initSdk, so the
                    // observer is already in place when the SDK starts.
                    mIGPApi.onCreate(activity);
                    // A logout started by the SDK is forwarded with the same code 7 and message as
                    // logout(); account switches from the SDK are ignored.
                    mIGPApi.setSDKInnerEventObserver(new IGPSDKInnerEventObserver() {
                        @Override
                        public void onSdkLogout() {
                            // 登出了
                            ChannelListenerContainer.getInstance().onResult(
                                    7, "LOGOUT SUCCESS", null);
                        }

                        @Override
                        public void onSdkSwitchAccount() {
                        }
                    });
                    //下发后台初始化信息给SDK初始化
                    mIGPApi.initSdk(activity, Configurationer.getChannelConf().getAppid(), Configurationer.getChannelConf().getAppkey(), mInitObsv);
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so login must be called from a thread
     * that has one, such as the main thread. The check below then runs on that thread after 2000
     * ms.
     */
    @Override
    public void login(Context context) {
     //延迟后仅在初始化成功时调用登录接口
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Checked once, 2000 ms after login was called. If the init result has not arrived
                // by then, the fallback branch runs and there is no retry.
                if(mIsInitSuc){
                    // Passes the Application rather than the Activity; the result arrives in
                    // mUserObsv.
                    mIGPApi.login(activity.getApplication(), mUserObsv);
                }else{
                    Log.e(TAG, "SDK未初始化成功");
                    // Reports status 2, the same code the login observer uses for failure, without
                    // calling the SDK.
                    ChannelSdkManager.getInstance().onChannelLogined(2, "virtual channel login success", null);
                }

            }
        }, 2000);
    }

    @Override
    public boolean isLogined() {
        // Returns true regardless of SDK state or whether uid and token are set.
        return true;
    }

    /**切换帐户*/
    @Override
    public void accountSwitch(Context context) {
        // Asks the SDK to log out, then reports code 10 to the listener container at once, without
        // waiting for any SDK result.
        mIGPApi.logout();
        ChannelListenerContainer.getInstance().onResult(10, "logout switch", null);
    }

    /**
     *发起购买接口
     */
    @Override
    public void pay(JSONObject info) throws JSONException {
        try {
            json = info;
            // A missing key makes JSONObject.get throw JSONException, and a non-string "order"
            // value makes the cast below throw ClassCastException. Both are caught at the end, so
            // buy is not called and no pay status reaches the host.
            String role_id = info.get("role_id").toString();//角色ID
            String role_name = info.get("role_name").toString();//角色名称
            String product_name = info.get("product_name").toString(); //商品名
            String product_id = info.get("product_id").toString(); //商品ID
            String amount = info.get("amount").toString(); //充值金额（元）
            String server_id = info.get("server_id").toString();//服务器ID
            String server_name = info.get("server_name").toString();//服务器名称
            String extend = info.get("extend").toString();   //额外参数
            String orderIdStr = (String) info.get("order");          // 订单号

            //GPSDKGamePayment 对象, 商品的具体信息
            GPSDKGamePayment mGPSDKGamePayment = new GPSDKGamePayment();
            mGPSDKGamePayment.mItemName = product_name;
            mGPSDKGamePayment.mPaymentDes = product_name;
            // The amount string is parsed as a float, so "6" becomes 6.0f; with mItemCount 1 and
            // mRate 1.00f the SDK is asked for one item at that price. A non-numeric amount throws
            // NumberFormatException, which is caught below.
            mGPSDKGamePayment.mItemPrice = Float.parseFloat(amount);
            mGPSDKGamePayment.mItemCount = 1;
            mGPSDKGamePayment.mCurrentActivity = activity;
            // The host's order number becomes the SDK serial number, and extend travels in
            // mReserved.
            mGPSDKGamePayment.mSerialNumber = orderIdStr;
            mGPSDKGamePayment.mItemId = product_id;
            mGPSDKGamePayment.mReserved = extend;
            mGPSDKGamePayment.mPlayerId = role_id;
            mGPSDKGamePayment.mPlayerNickName = role_name;
            mGPSDKGamePayment.mServerId = server_id;
            mGPSDKGamePayment.mServerName = server_name;
            mGPSDKGamePayment.mRate = 1.00f;
            // The result arrives asynchronously in mPayObsv.
            mIGPApi.buy(mGPSDKGamePayment, mPayObsv);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**上报玩家信息
     *角色类型：1、start：选择或登录到某个服务器 2、create：创建角色 3、upgrade：角色升级
     **/
    @Override
    public void uploadRole(Map map) {
        try {
            // Every key read here must be present, or toString on null throws NullPointerException
            // and nothing is uploaded; balancenum must also parse as a float.
            gameRoleId = map.get("role_id").toString();//角色ID
            gameRoleName = map.get("role_name").toString();//角色名称
            gameRoleGrade = map.get("level").toString();//角色级别
            roleServiceID = map.get("server_id").toString();//区服ID
            roleServiceName = map.get("server_name").toString();//游戏区服
            String roleType = map.get("type").toString();
            level = map.get("level").toString();
            String partyName = map.get("partyname").toString();
            String vip = map.get("vip").toString();
            String balanceNum = map.get("balancenum").toString();
            //GPSDKPlayerInfo 对象用来表示游戏用户信息
            GPSDKPlayerInfo mGPSDKPlayerInfo = new GPSDKPlayerInfo();
            mGPSDKPlayerInfo.mGameLevel = level;
            mGPSDKPlayerInfo.mPlayerId = gameRoleId;
            mGPSDKPlayerInfo.mPlayerNickName = gameRoleName;
            mGPSDKPlayerInfo.mServerId = roleServiceID;
            mGPSDKPlayerInfo.mServerName = roleServiceName;
            mGPSDKPlayerInfo.mBalance = Float.parseFloat(balanceNum);
            mGPSDKPlayerInfo.mGameVipLevel = vip;
            mGPSDKPlayerInfo.mPartyName = partyName;

            // create goes to createPlayerInfo with mType 102, upgrade and start go to
            // uploadPlayerInfo with 101 and 100, and any other type builds the object but sends
            // nothing.
            if("create".equals(roleType)) {
                mGPSDKPlayerInfo.mType = 102;
                mIGPApi.createPlayerInfo(mGPSDKPlayerInfo,mGPUploadPlayerInfoObsv);
            }
            else if("upgrade".equals(roleType)){
                mGPSDKPlayerInfo.mType = 101;
                mIGPApi.uploadPlayerInfo(mGPSDKPlayerInfo,mGPUploadPlayerInfoObsv);
            }
            else if("start".equals(roleType)){
                mGPSDKPlayerInfo.mType = 100;
                mIGPApi.uploadPlayerInfo(mGPSDKPlayerInfo,mGPUploadPlayerInfoObsv);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

   @Override
    public void onDestory(Context context) {

    }

    @Override
    public void onExit(ExitListener listener) {
        // Stored before exit so that the observer, which runs when the SDK reports back, sees this
        // listener; a later onExit replaces it.
        exitListener = listener;
        mIGPApi.exit(mExitObsv);

    }

    @Override
    public HashMap<String, Object> getLoginExt() {
        HashMap<String,Object> objectHashMap = new HashMap<>();
        String version;
        try {
            // If the config lookup throws JSONException, the map comes back empty rather than
            // null.
            version = Configurationer.getChannelConf().getValue("channel_sdk_version").toString();
            objectHashMap.put("channel_sdk_version",version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return objectHashMap;
    }

    @Override
    public HashMap<String, Object> getPayExt() {
        HashMap<String,Object> objectHashMap = new HashMap<>();
        String version;
        try {
            // Same lookup as getLoginExt, so both maps hold the same version value.
            version = Configurationer.getChannelConf().getValue("channel_sdk_version").toString();
            objectHashMap.put("channel_sdk_version",version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return objectHashMap;
    }

    @Override
    public JSONObject getLoginData() {
        JSONObject object = new JSONObject();
        try {
            // Before a successful login uid and token are null, and org.json's put with a null
            // value removes the key, so the object comes back empty; it is null only if put
            // throws.
            object.put("uid", uid);
            object.put("token", token);

        } catch (Exception e) {
            e.printStackTrace();
            object = null;
        }
        return object;
    }

    @Override
    public JSONObject getPayData() {
        // Returns null unconditionally, as do getLoginResult and geyPayResult.
        return null;
    }

    @Override
    public HashMap<String, Object> getLoginResult() {
        return null;
    }

    @Override
    public HashMap<String, Object> geyPayResult() {
        return null;
    }

    @Override
    public void loginDataCallback(JSONObject jsonObject) {

    }

    @Override
    public void passPayInfo(Map map) {

    }

    @Override
    public void ownLogined(JSONObject jsonObject) {

    }

    @Override
    public void logout() {
      // Reports code 7 right after asking the SDK to log out, without waiting for any SDK result.
      mIGPApi.logout();
        ChannelListenerContainer.getInstance().onResult(7, "LOGOUT SUCCESS", null);
    }

    @Override
    public void verifyRealName(RealNameCallBack realNameCallBack) {
        // This uses the factory's own instance rather than mIGPApi.
        GPApiFactory.getGPApi().openCertWindow(new IGPOpenCertWindowObsv() {

            @Override
            public void onOpenCertWindowFinish(GPOpenCertWindowResult gpOpenCertWindowResult) {
                // Cert result 2 maps to host status 1, 1 maps to 3 and 0 maps to 2; any other code
                // never calls realNameCallBack.
                switch (gpOpenCertWindowResult.mErrCode) {
                    case 0:
                        writeLog("调起实名弹窗失败，可能是未登录或发行关系的三方sdk未支持");
                        realNameCallBack.onResult(2, "real name failed");
                        break;
                    case 1:
                        writeLog("玩家本次取消实名认证");
                        realNameCallBack.onResult(3, "real name cancel");
                        break;
                    case 2:
                        writeLog("实名认证成功，可调用queryCertInfo查询实名信息");
                        realNameCallBack.onResult(1, "real name success");
                        break;
                    default:
                        break;

                }
            }
        });
    }


    private void writeLog(String str) {
        // Logs at error level whatever the message, so success messages also show as errors in
        // Logcat.
        Log.e(TAG, str);
    }

    private void showToast(String str){
        Toast.makeText(activity,str,Toast.LENGTH_SHORT).show();
    }
}
