/*
 * Collects a complaint's text and optional pictures, then posts it together with the child,
 * doctor, clinic and record ids taken from the intent. Pictures live in the shared static list
 * Bimp.tempSelectBitmap, fed by the image layout and by camera results in onActivityResult. On
 * send, each picture is uploaded in its own request. onDataReady counts successful uploads in
 * picSize and joins the returned URLs into uploadPicUrl, and posts the complaint once the count
 * equals the list size. Without pictures the complaint is posted directly. Bimp's list and max are
 * reset on back, on destroy and after a successful post, so the next screen using them starts
 * empty.
 */
package com.norderia.userclient.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.base.QMPostFileEntity;
import com.norderia.framework.net.QMNetworkRequest;
import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.utils.QMImageUtil;
import com.norderia.framework.view.QMToast;
import com.norderia.userclient.R;
import com.norderia.userclient.base.QMUserBaseTitleActivity;
import com.norderia.userclient.core.BasicConfig;
import com.norderia.userclient.entity.CommonResponeEntity;
import com.norderia.userclient.entity.post.PostImageEntity;
import com.norderia.userclient.parser.CommonParseInfo;
import com.norderia.userclient.parser.post.PostPicParseInfo;
import com.norderia.userclient.utils.PersonalPreference;
import com.norderia.userclient.view.QMLoadingView;
import com.norderia.userclient.view.SelectImageLayout;
import com.norderia.userclient.view.selectphoto.utils.Bimp;
import com.norderia.userclient.view.selectphoto.utils.FileUtils;
import com.norderia.userclient.view.selectphoto.utils.ImageItem;

import java.util.HashMap;
import java.util.Map;

public class AddComplainActivity extends QMUserBaseTitleActivity {

	/**
	 * Successful picture uploads in the current send attempt. It is compared against the size of
	 * Bimp.tempSelectBitmap to decide when to post.
	 */
	private int picSize = 0;
	
	private String content;
	private String childId;
	private String doctorId;
	private String clinicId;
	private String recordId;
	/**
	 * Comma-joined URLs of uploaded pictures, in the order the responses arrive rather than the
	 * picture order.
	 */
	private String uploadPicUrl;
	
	/**
	 * The two request codes tell onDataReady whether a response is a picture upload or the
	 * complaint post itself.
	 */
	private static final int REQUESTCODE_REFLECT_UPLODEPIC = 0;
	private static final int REQUESTCODE_REFLECT_ADD = 1;
	
	//投诉内容输入
	private EditText reflectContent;
	private QMLoadingView loadView;
	private SelectImageLayout selectImageLayout;
	
	/**
	 * Any exception while building or starting the intent is printed, and the screen simply does
	 * not open.
	 */
	public static void startAddComplainActivity(Activity activity, String childId, String doctorId, String clinicId, String recordId) {
				
		try {
			
			Intent intent = new Intent(activity, AddComplainActivity.class);
			intent.putExtra("childId", childId);
			intent.putExtra("doctorId", doctorId);
			intent.putExtra("clinicId", clinicId);
			intent.putExtra("recordId", recordId);
			activity.startActivity(intent);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_complain);
		
		// Fills the four id fields. sendReflectProblem posts them as-is, so a missing extra is
		// sent as null.
		getExtar();
	}
	
	public void getExtar()
	{
		Intent intent = getIntent();
		if(intent != null)
		{
			doctorId = intent.getStringExtra("doctorId");
			recordId = intent.getStringExtra("recordId");
			childId = intent.getStringExtra("childId");
			clinicId = intent.getStringExtra("clinicId");
		}
	}
	
	@Override
	protected void findView() {
		super.findView();
		
		selectImageLayout = (SelectImageLayout)this.findViewById(R.id.select_image_layout);
        loadView = (QMLoadingView) findViewById(R.id.id_reflect_loading_view);
		reflectContent = (EditText) findViewById(R.id.et_reflect_content);
	}
	
	@Override
	protected boolean doback() {
		// Bimp's picture list is static and shared, so it is emptied here before leaving.
		Bimp.tempSelectBitmap.clear();
		Bimp.max = 0;
		return super.doback();
	}
	
	/**
	 * The back key clears Bimp and finishes directly. Returning true stops the default back
	 * handling from running as well.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Bimp.tempSelectBitmap.clear();
			Bimp.max = 0;
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		// Rebuilds the picture grid whenever the activity comes back from being stopped.
		selectImageLayout.updateGridadapter();
		super.onRestart();
	}

	@Override
	protected String getTitleName() {
		return getString(R.string.my_complain_title);
	}

	@Override
	protected TitleRightTextViewConfig getTitleRightTextViewConfig() {
		TitleRightTextViewConfig config = new TitleRightTextViewConfig();
		config.text = getString(R.string.send_post_sub);
		config.listener = new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// The counter and URL string are reset on every click, so a retry does not add
				// URLs left over from an earlier attempt.
				content = reflectContent.getText().toString().trim();
				picSize = 0;
				uploadPicUrl = null;
				if(TextUtils.isEmpty(content))
				{
					QMToast.makeText(getApplicationContext(), getString(R.string.my_complain_title_empty), Toast.LENGTH_SHORT).show();
				}
				else if (Bimp.tempSelectBitmap.size() > 0)
				{// 上传图片
					// The loading view is shown only on the upload path. It is hidden again by a
					// failed upload, an error callback, or the final post's response.
					loadView.setVisibility(View.VISIBLE);
					uploadPic();
				}
				else
				{//直接提交
					sendReflectProblem();
				}
			}
		};
		return config;
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK result is treated as a camera thumbnail in the "data" extra, whatever the
        // request code. It is added only while fewer than Bimp.MAX_PIC pictures are held.
        if (Bimp.tempSelectBitmap.size() < Bimp.MAX_PIC && resultCode == RESULT_OK) {
            // The file name is the current time in milliseconds as a decimal string.
            String fileName = String.valueOf(System.currentTimeMillis());
            Bitmap bm = (Bitmap) data.getExtras().get("data");
            FileUtils.saveBitmap(bm, fileName);

            ImageItem takePhoto = new ImageItem();
            takePhoto.setBitmap(bm);
            Bimp.tempSelectBitmap.add(takePhoto);
        }
    }
	
    protected void uploadPic() {
        // Sends one request per picture. The index i goes into minorRequestCode, and every request
        // reports to onDataReady under the same upload code.
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            try {
            	byte[] imgBytes = QMImageUtil.bitmap2Bytes(Bimp.tempSelectBitmap.get(i).getBitmap());
				QMPostFileEntity entity = new QMPostFileEntity();
				entity.data = imgBytes;
				entity.paramName = "pic";
				entity.requestUrl = BasicConfig.URL_SUBMIT_PIC + "&picType=jpg";
				entity.requestCode = REQUESTCODE_REFLECT_UPLODEPIC;
				entity.minorRequestCode = i;
				QMNetworkRequest.getInstance().uploadFile(getApplicationContext(), entity, new PostPicParseInfo(), this);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }
    
    protected void sendReflectProblem()
    {
    	// userId comes from stored preferences, not from the intent.
    	String userId = PersonalPreference.getInstance().getUserId();
		try 
		{
			Map<String, String> param = new HashMap<String, String>();
			param.put("content", content);
			param.put("childId", childId);
			param.put("doctorId", doctorId);
			param.put("clinicId", clinicId);
			param.put("recordId", recordId);
			param.put("userId", userId);
			
			// picUrls is sent only when at least one upload has succeeded in this attempt.
			if(!TextUtils.isEmpty(uploadPicUrl))param.put("picUrls",uploadPicUrl);
			
			QMBaseEntity entity = new QMBaseEntity();
			entity.requestCode = REQUESTCODE_REFLECT_ADD;
			entity.requestUrl = BasicConfig.URL_ADD_COMPLALNT;

			QMNetworkRequest.getInstance().stringRequest_post(this, entity, param, new CommonParseInfo(), this);
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
    }

	@Override
	public void onDataReady(QMBaseEntity response) {
		switch (response.requestCode)
		{
			case REQUESTCODE_REFLECT_UPLODEPIC:
				PostImageEntity entity = (PostImageEntity) response.responeObject;
				if (QMNetworkResponeCode.STATUS_OK == entity.responeCode) 
				{
					// With three pictures, the URLs build up as "a", then "a,b", then "a,b,c".
					// When picSize reaches 3, which equals the list size, the complaint is posted.
					picSize++;
					if(TextUtils.isEmpty(uploadPicUrl))
						uploadPicUrl = entity.url;
					else
					uploadPicUrl = uploadPicUrl + "," + entity.url;
					
					if (picSize == Bimp.tempSelectBitmap.size()) 
					{
						sendReflectProblem();
						// The counter is reset after the post is sent, so later upload responses
						// start counting from zero.
						picSize = 0;
					}
				}
				else
				{
					// A failed upload only hides the loader. picSize cannot reach the list size,
					// so no complaint is posted for this attempt.
					loadView.setVisibility(View.GONE);
				}
				break;
			case REQUESTCODE_REFLECT_ADD:
				
				CommonResponeEntity commonResponeEntity = (CommonResponeEntity) response.responeObject;
				if(commonResponeEntity.responeCode == QMNetworkResponeCode.STATUS_OK)
				{
					// On success the shared picture state is cleared before finishing. The toast
					// uses the application context, so it still shows after this activity closes.
					Bimp.tempSelectBitmap.clear();
					Bimp.max = 0;
					loadView.setVisibility(View.GONE);
					finish();
					QMToast.makeText(getApplicationContext(), getString(R.string.my_complain_success),Toast.LENGTH_SHORT).show();
				}
				else
				{
					loadView.setVisibility(View.GONE);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onDataError(int requestCode, VolleyError error) {
		// Any network error, for uploads or the post, just hides the loader without a message.
		loadView.setVisibility(View.GONE);
		
	}
	
	@Override
    protected void onDestroy() {
        // The shared picture state is also cleared when the activity is destroyed by any route
        // other than back.
        Bimp.tempSelectBitmap.clear();
        Bimp.max = 0;
        super.onDestroy();
    }
}
