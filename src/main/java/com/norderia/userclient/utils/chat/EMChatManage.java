/*
 * Wraps the EMClient chat SDK and its EaseUI layer in one lazily created shared instance: it
 * initializes the SDK, logs in and registers app-wide listeners. initIM has to run first, because
 * it stores appContext, which setGlobalListeners needs to register the incoming-call receiver, and
 * it sets easeUI, which the message listener reads. For each incoming message, a notification is
 * raised when no EaseUI activity is in the foreground. The sender's nickname and avatarURL
 * attributes are then saved as JSON in the conversation's extension field. Connection losses are
 * only logged, sorted by error code, and getMessageCount reads a conversation's stored total.
 */
package com.norderia.userclient.utils.chat;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.model.EaseNotifier;
import com.hyphenate.util.NetUtils;
import com.norderia.userclient.MainActivity;
import com.norderia.userclient.receiver.EMCallReceiver;
import com.norderia.userclient.utils.PersonalPreference;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EMChatManage {


    private static final String TAG = "EMChatManage";

    //    环信管理类的实例化对象
    private static EMChatManage instance;

    //    监听连接状态
    private EMConnectionListener emConnectionListener;

    //    广播管理器
    private LocalBroadcastManager localBroadcastManager;

    // ui控制类  单例
    public EaseUI easeUI;
    //    消息监听对象
    private EMMessageListener emMessageListener;
    /**
     * Created once and reused by later calls; setGlobalListeners registers it on appContext for
     * the SDK's incoming-call broadcast action.
     */
    private EMCallReceiver emCallReceiver;

    public boolean isVideoCalling;
    public boolean isVoiceCalling;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static EMChatManage getInstance() {
        if (instance == null) {
            instance = new EMChatManage();
        }
        return instance;
    }

    public EaseUI getEaseUI() {
        return easeUI;
    }

    /**
     * Set by initIM; setGlobalListeners and onConnectionConflict both use it, so they depend on
     * initIM having run.
     */
    private Context appContext;

    public void initIM(Context context) {
        appContext = context;
        // Default options, passed to both EMClient and EaseUI so the two layers start with the
        // same settings.
        EMOptions options = new EMOptions();
        //初始化,必须在login之前完成
        EMClient.getInstance().init(context, options);
        // set debug mode in development process
        EMClient.getInstance().setDebugMode(false);
        // ui初始化
        if (EaseUI.getInstance().init(context, options)) {
            // easeUI is only assigned when EaseUI reports a successful init; otherwise the field
            // keeps its previous value.
            easeUI = EaseUI.getInstance();
        }
        setEaseUIProviders();
    }

    /**
     * 设置
     */
    private void setEaseUIProviders() {

    }

    /**
     * @param userName 用户名
     * @param userPwd  密码
     */
    public void emLogin(String userName, String userPwd) {
        // The login is asynchronous: the callbacks below run later, and emLogin returns right
        // away.
        EMClient.getInstance().login(userName, userPwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "环信登陆成功---------");
                // Loads the stored conversations into memory after login, so later getConversation
                // lookups by user name can find them. It then pushes the locally saved user name
                // as the push nickname.
                EMClient.getInstance().chatManager().loadAllConversations();
                EMClient.getInstance().updateCurrentUserNick(PersonalPreference.getInstance().getUserUame());

            }

            @Override
            public void onError(int i, String s) {
                // A failed login is only logged with its error code; nothing retries it.
                Log.d(TAG, "环信登陆错误:i------------- " + i);

            }

            @Override
            public void onProgress(int i, String s) {
                Log.d(TAG, "login: onProgress");
            }
        });
    }


    private EMMessageListener messageListener;

    /**
     * Each call builds new listener objects, adds them to the SDK and registers emCallReceiver
     * again. The context parameter is used only by the network check on disconnect.
     */
    public void setGlobalListeners(final Context context) {
        emConnectionListener = new EMConnectionListener() {
            @Override
            public void onConnected() {

            }

            @Override
            public void onDisconnected(int error) {
                Log.d(TAG, "长链接onDisconnected（）-----" + error);
                // Two codes have fixed meanings: the account was removed, or the account logged in
                // on another device. Any other code is split by NetUtils.hasNetwork: if a network
                // exists the server was unreachable, otherwise the network is down.
                if (error == EMError.USER_REMOVED) {
                    Log.d(TAG, "环信账号被移除");
                } else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                    Log.d(TAG, "环信账号在其他设备上登录");
                } else {
                    if (NetUtils.hasNetwork(context)) {
                        Log.d(TAG, "链接不到服务器");
                    } else {
                        Log.d(TAG, "网络不可用");
                    }
                }
            }
        };
        messageListener = new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                // notify new message
                for (EMMessage message : messages) {
                    Log.d(TAG, "EMMessageListener--------onMessageReceived id : " + message.getMsgId());
                    // The system notification is only raised when no EaseUI activity is in the
                    // foreground, so an open chat screen suppresses it.
                    if (!easeUI.hasForegroundActivies()) {
                        getNotifier().onNewMsg(message);
                    }

                    // Both attributes default to null when the sender did not attach them.
                    String nickname = message.getStringAttribute("nickname", null);
                    String avatarURL = message.getStringAttribute("avatarURL", null);
                    // 昵称和头像以json形式存入会话的扩展字段

                    Map<String, String> map = new HashMap<String, String>();
                    map.put("nickname", nickname);
                    map.put("avatarURL", avatarURL);
                    JSONObject jsonObject = new JSONObject(map);
                    //获取conversation对象
                    EMChatManager emChatManage = EMClient.getInstance().chatManager();
                    // The conversation is looked up by the sender's id.
                    EMConversation conversation = emChatManage.getConversation(message.getFrom());

                    // The whole extension field is replaced for every message, so it holds the
                    // nickname and avatar of the latest message from that sender, including when
                    // attributes are absent.
                    conversation.setExtField(jsonObject.toString());
                    Log.d(TAG, "jsonobject" + jsonObject.toString());
                }
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
                //收到透传消息
            }

            @Override
            public void onMessageReadAckReceived(List<EMMessage> messages) {
                //收到已读回执


            }

            @Override
            public void onMessageDeliveryAckReceived(List<EMMessage> message) {
                //收到已送达回执


            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {
                //消息状态变动
            }
        };
        // Listens for the call manager's own incoming-call broadcast action.
        IntentFilter callFilter = new IntentFilter(EMClient.getInstance().callManager().getIncomingCallBroadcastAction());
        if (emCallReceiver == null) {
            emCallReceiver = new EMCallReceiver();
        }
        //注册通话广播接收者
        appContext.registerReceiver(emCallReceiver, callFilter);
        //设置全局监听
        EMClient.getInstance().addConnectionListener(emConnectionListener);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);

    }

    public EaseNotifier getNotifier() {
        return easeUI.getNotifier();
    }

    /**
     * Opens MainActivity with the extra "conflict" set to true. FLAG_ACTIVITY_NEW_TASK is required
     * because appContext need not be an Activity.
     */
    protected void onConnectionConflict() {
        Intent intent = new Intent(appContext, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("conflict", true);
        appContext.startActivity(intent);
    }

    /**
     * 退出登录
     */
    public void logout() {
        // The true argument asks the SDK to unbind the push token as part of logging out.
        EMClient.getInstance().logout(true);
    }

    // 利用环信获取与该用户会话的消息总数
    public int getMessageCount(String username) {

        int count = 0;//总数量
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(username);
        // Returns 0 when no conversation exists for that user name.
        if (conversation == null) {
            return count;
        }
        // Counts every stored message of the conversation, not only those loaded into memory.
        count = conversation.getAllMsgCount();
        return count;
    }
}
