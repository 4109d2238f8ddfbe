/*
 * Opens a one-to-one chat with a staff member through the Easemob chat SDK, showing the stored
 * history and sending text and image messages. onCreate reads the StaffEntity extra, registers a
 * receiver for the SDK's new-message broadcast and logs in. If the SDK is already connected,
 * loadMessages fills the ChatAdapter right away; otherwise that is left to LoginCallback. Each
 * send first adds a ChatMessage to the adapter, so it shows at once, and then hands the EMMessage
 * to the SDK with a callback. The adapter, list and input are created in initViews, so loading and
 * sending both rely on it having run.
 */
package com.norderia.userclient.activity.clinic;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.norderia.framework.util.AppUtils;
import com.norderia.framework.util.ImageUtils;
import com.norderia.framework.util.LogUtils;
import com.norderia.framework.util.image.ImageChooser;
import com.norderia.framework.util.image.ImageChooserLauncher;
import com.norderia.framework.view.DateUtils;
import com.norderia.framework.view.QMLoadingView;
import com.norderia.userclient.R;
import com.norderia.userclient.adapter.ChatAdapter;
import com.norderia.userclient.base.BaseActivity;
import com.norderia.userclient.entity.ChatMessage;
import com.norderia.userclient.entity.StaffEntity;
import com.norderia.userclient.manager.UserManager;
import com.norderia.userclient.view.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Read from the launching intent; its chatUserName becomes conversationId and its name becomes
	 * peerName.
	 */
	private StaffEntity staff;
	private String peerName;

	private ListView messageList;
	ChatAdapter chatAdapter;
	Button sendButton;
	String conversationId; // 会话id，医生即peerId
	EditText contentInput;
	private ImageChooser imageChooser;

	ImageView addImageButton;
	LinearLayout toolsLayout;
	private TextView galleryButton;
	private TextView cameraButton;

	QMLoadingView loadingView;

	/**
	 * The staff entity is put under the key "StaffEntity", which onCreate reads back with
	 * getSerializableExtra.
	 */
	public static void start(Activity from, StaffEntity staff) {
		Intent intent = new Intent(from, ChatActivity.class);
		intent.putExtra("StaffEntity", staff);
		from.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if (intent != null) {
			staff = (StaffEntity) intent.getSerializableExtra("StaffEntity");
			conversationId = staff.chatUserName;
			peerName = staff.name;
		}

		setContentView(R.layout.activity_chat);

		// 注册接收聊天消息的广播接收器
		receiver = new ChatReceiver(this);
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		// Priority 3 sets where this receiver runs among other receivers of the same action when
		// the broadcast is delivered in order.
		intentFilter.setPriority(3);
		registerReceiver(receiver, intentFilter);

		// Logs in with the chat account stored in UserManager.
		login2(UserManager.getInstance().getChatAccount(), "CHAT_PASSWORD_PLACEHOLDER");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setTitleText(staff != null ? staff.displayName : "聊天");

	}

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only receives while the activity
	 * exists.
	 */
	private ChatReceiver receiver;

	private void login2(String userName, String password) {
		// login runs asynchronously and reports to LoginCallback, which is given this activity and
		// the user name.
		EMChatManager.getInstance().login(userName, password, new LoginCallback(this, userName));

		// 直接登录成功, 加载消息
		if(EMChatManager.getInstance().isConnected()){
			loadMessages();
		}
	}

	// 发送图片消息，同时加入列表显示，返回消息id
	String sendImageMessage(String userName, Uri uri) {
		EMConversation conversation = EMChatManager.getInstance().getConversation(userName);
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
		// The id is taken now so it can be returned once the message has been handed to the SDK.
		String msgId = message.getMsgId();
		String realFilePath = AppUtils.getRealFilePath(getApplicationContext(), uri);
		LogUtils.log("chat", "realFilePath=" + realFilePath);
		// A null real path, for a Uri that does not map to a file, cannot be sent as an image.
		if (realFilePath == null) {
			ToastUtils.show(getApplicationContext(), "图片读取失败");
			return null;
		}
		ImageMessageBody imageMessageBody = new ImageMessageBody(new File(realFilePath));
		// Asks the SDK to send the original image file.
		imageMessageBody.setSendOriginalImage(true);
		message.addBody(imageMessageBody);
		message.setReceipt(userName);
		// Adding the message to the local conversation keeps it in the history that loadMessages
		// reads later.
		conversation.addMessage(message);

		// The list entry's size comes from the file on disk, while both its thumbnail and full
		// image use the content Uri string.
		int[] imagesize = ImageUtils.getImageSize(AppUtils.getRealFilePath(getApplicationContext(), uri));
		ChatMessage chatMessage = new ChatMessage();
		chatMessage.thumbnailUrl = uri.toString();
		chatMessage.imageUrl = uri.toString();
		chatMessage.width = imagesize[0];
		chatMessage.height = imagesize[1];
		// Type 2 is an image and direction 1 is outgoing, matching the mapping used in
		// loadMessages.
		chatMessage.type = 2;
		chatMessage.direction = 1;
		chatAdapter.addMessage(chatMessage);
		chatAdapter.notifyDataSetChanged();

		// The delivery result goes to ImageSendCallback; the method returns before it arrives.
		EMChatManager.getInstance().sendMessage(message, new ImageSendCallback(this));
		return msgId;
	}

	// 发送文字消息，同时加入列表显示
	private void sendMessageAdapter(String userName, String content) {
		EMConversation conversation = EMChatManager.getInstance().getConversation(userName);
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(content));
		message.setReceipt(userName);
		conversation.addMessage(message);

		ChatMessage chatMessage = new ChatMessage();
		// Type 1 marks a text message.
		chatMessage.type = 1;
		chatMessage.content = content;
		chatMessage.direction = 1;
		chatAdapter.addMessage(chatMessage);
		chatAdapter.notifyDataSetChanged();
		// The input is cleared only after its text has been copied into both the list entry and
		// the message body.
		contentInput.setText("");

		EMChatManager.getInstance().sendMessage(message, new TextSendCallback(this));
	}

	final void loadMessages() {
		// Groups and conversations are loaded from SDK storage first, so getConversation can
		// return the stored history.
		EMGroupManager.getInstance().loadAllGroups();
		EMChatManager.getInstance().loadAllConversations();
		EMConversation conversation = EMChatManager.getInstance().getConversation(conversationId);

		// This local list has the same name as the ListView field, which is why the scroll below
		// goes through ChatActivity.this.
		List<ChatMessage> messageList = new ArrayList<ChatMessage>();

		if (conversation != null) {
			List<EMMessage> em_messages = conversation.getAllMessages();
			for (int i = 0; i < em_messages.size(); i++) {

				ChatMessage chatMessage = new ChatMessage();

				EMMessage message = em_messages.get(i);

				// Received messages get direction 2 and the peer's name; sent ones get direction 1
				// and the local user's name.
				if (message.direct == EMMessage.Direct.RECEIVE) {
					chatMessage.direction = 2;
					chatMessage.senderName = peerName;
				} else {
					chatMessage.direction = 1;
					chatMessage.senderName = UserManager.getInstance().getUserName();
				}

				chatMessage.time = DateUtils.formatTime(message.getMsgTime());
				chatMessage.userName = message.getUserName();

				// Types other than text and image keep the default type and content but are still
				// added to the list.
				switch (message.getType()) {
				case TXT:
					TextMessageBody textMessageBody = (TextMessageBody) message.getBody();
					chatMessage.type = 1;
					chatMessage.content = textMessageBody.getMessage();
					break;
				case IMAGE:
					ImageMessageBody imageMessageBody = (ImageMessageBody) message.getBody();
					chatMessage.type = 2;
					chatMessage.height = imageMessageBody.getHeight();
					chatMessage.width = imageMessageBody.getWidth();

					if (message.direct == EMMessage.Direct.SEND) {
						// 发送消息
						String localUrl = imageMessageBody.getLocalUrl();
						if (localUrl != null && localUrl.startsWith("/storage")) {
							localUrl = "file://" + localUrl;
						}

						LogUtils.log("chat", "localUrl is " + localUrl);

						chatMessage.thumbnailUrl = localUrl;
						
						chatMessage.imageUrl = localUrl;
						
						// The size is read from the unprefixed local path and replaces the width
						// and height taken from the message body.
						int[] imagesize = ImageUtils.getImageSize(imageMessageBody.getLocalUrl());
						chatMessage.width = imagesize[0];
						chatMessage.height = imagesize[1];
					} else {
						// 接收消息
						String thumbnailUrl = imageMessageBody.getThumbnailUrl();
						LogUtils.log("chat", "thumbnailUrl is " + thumbnailUrl);
						chatMessage.thumbnailUrl = thumbnailUrl;
						chatMessage.imageUrl = imageMessageBody.getRemoteUrl();
					}

					break;
				default:
				}

				messageList.add(chatMessage);
			}

			// With 12 loaded messages, setSelection(11) scrolls to the last one; any exception
			// from the scroll is only printed.
			if (messageList.size() > 0) {
				chatAdapter.addMessages(messageList);
				chatAdapter.notifyDataSetChanged();
				try {
					ChatActivity.this.messageList.setSelection(messageList.size() - 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results are forwarded only after the chooser has been created on the first camera or
		// gallery tap; the result code is not passed on.
		if (imageChooser != null && imageChooser.resultHandler != null) {
			imageChooser.resultHandler.handleResult(requestCode, data);
		}

	}

	int counter = 0;

	@Override
	protected final void initViews() {

		toolsLayout = (LinearLayout) findViewById(R.id.id_chat_tools_layout);

		messageList = (ListView) this.findViewById(R.id.id_chat_lv);

		chatAdapter = new ChatAdapter(this);
		// The adapter gets the staff name and the user name used as labels when the messages are
		// shown.
		chatAdapter.setStaffName(staff.name);
		chatAdapter.setUserName(UserManager.getInstance().getUserName());

		messageList.setAdapter(chatAdapter);

		sendButton = (Button) findViewById(R.id.id_chat_send_btn);
		sendButton.setOnClickListener(this);

		addImageButton = (ImageView) findViewById(R.id.id_chat_add_image);
		addImageButton.setOnClickListener(this);

		galleryButton = (TextView) findViewById(R.id.id_chat_tools_gallery);
		galleryButton.setOnClickListener(this);
		cameraButton = (TextView) findViewById(R.id.id_chat_tools_camera);
		cameraButton.setOnClickListener(this);

		contentInput = (EditText) findViewById(R.id.id_chat_content);
		contentInput.addTextChangedListener(new InputWatcher(this));

		loadingView = (QMLoadingView) findViewById(R.id.id_chat_loading_view);
		// The loading view is shown when the views are built.
		loadingView.setVisibility(View.VISIBLE);

	}

	@Override
	protected final String getTitleText() {
		return getString(R.string.title_chat);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.id_chat_send_btn:
			// Empty input shows a toast and sends nothing; otherwise the text goes to the staff
			// member's conversation.
			if (TextUtils.isEmpty(contentInput.getText().toString())) {
				ToastUtils.show(getApplicationContext(), "发送内容不能为控");
				return;
			}
			sendMessageAdapter(conversationId, contentInput.getText().toString());
			break;
		case R.id.id_chat_add_image:
			// The add-image button toggles the tools panel between visible and gone.
			if (toolsLayout.getVisibility() == View.VISIBLE) {
				toolsLayout.setVisibility(View.GONE);
			} else {
				toolsLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.id_chat_tools_camera:
		case R.id.id_chat_tools_gallery:
			// The chooser is created and bound to both buttons only once, saving to
			// "chatTemp.jpg"; crop is set to false again on every tap.
			if (imageChooser == null) {
				imageChooser = new ImageChooser();
				imageChooser.crop = false;
				imageChooser.galleryView = galleryButton;
				imageChooser.cameraView = cameraButton;
				imageChooser.fileName = "chatTemp.jpg";
				imageChooser.callback = new ImageChooserCallback(this);
				ImageChooserLauncher.bind(this, imageChooser);
			}
			imageChooser.crop = false;
			// The panel slides in from the bottom only if it was gone, and the keyboard is hidden
			// in either case.
			if (toolsLayout.getVisibility() == View.GONE) {
				Animation slowinanim = AnimationUtils.loadAnimation(getApplicationContext(),
						R.anim.slide_in_from_bottom);
				toolsLayout.setAnimation(slowinanim);
				toolsLayout.setVisibility(View.VISIBLE);
			}

			AppUtils.hideKeyboard(this);

			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = true;

		// Back first closes an open tools panel, and a second Back finishes the activity; in both
		// cases the key is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (toolsLayout.getVisibility() == View.VISIBLE) {
				toolsLayout.setVisibility(View.GONE);
			} else {
				finish();
			}
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}

		return consumed;
	}

}
