/*
 * Feedback form with text and optional photos. The photos live in the static Bimp.tempSelectBitmap
 * list, shared with the image picker views. The title-bar send button checks the text. With
 * photos, it uploads each one and posts the feedback with the comma-joined URLs once every upload
 * has succeeded; without photos, it posts at once. The intent's position gives the question number
 * (position + 1) and, for 0, a prompt line. Back, destroy and a successful send all clear the
 * shared list and Bimp.max, so the next form starts empty.
 */
package com.norderia.userclient.activity.my.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.base.QMPostFileEntity;
import com.norderia.framework.net.QMNetworkRequest;
import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.utils.QMImageUtil;
import com.norderia.framework.utils.QMUtility;
import com.norderia.framework.view.QMToast;
import com.norderia.userclient.R;
import com.norderia.userclient.base.QMBaseTitleActivity;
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

public class ReflectProblemActivity extends QMUserBaseTitleActivity {
    private SelectImageLayout selectImageLayout;
    private EditText reflectContent;
    /**
     * Trimmed text captured on the send click and read later by sendReflectProblem, which may run
     * after the uploads finish.
     */
    private String content;
    /**
     * Comma-separated URLs of the photos uploaded in the current batch; it stays null when no
     * photo has succeeded.
     */
    private String uploadPicUrl;
    private QMLoadingView loadView;
    private TextView titleText;
    /**
     * Counts successful uploads in the current batch. It is compared with the number of selected
     * photos to decide when to post.
     */
    private int picSize = 0;
    private int position;
    
    private static final int REQUESTCODE_REFLECT_UPLODEPIC = 0x00;
    private static final int REQUESTCODE_REFLECT_ADD = 0x01;   
    
    public static void startReflectProblemActivity(Activity activity,int position) {
        try {
            Intent intent = new Intent(activity, ReflectProblemActivity.class);
            intent.putExtra("position", position);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // position has to be read before findView uses it to choose the prompt.
        getParam();
        setContentView(R.layout.activity_setting_reflect_problem);
    }

    private void getParam() {
        Intent intent = this.getIntent();
        if(intent != null) {
            position = intent.getIntExtra("position", 0);
        }
    }

    @Override
    protected void findView() {
        super.findView();
        selectImageLayout = (SelectImageLayout) findViewById(R.id.select_image_layout);
        loadView = (QMLoadingView)findViewById(R.id.id_reflect_loading_view);
        reflectContent = (EditText)findViewById(R.id.et_reflect_content);
        titleText = (TextView)findViewById(R.id.id_title_text);
        // Only position 0 gets this prompt; other positions keep the layout's own text.
        if(position == 0) {
            titleText.setText("您对app有任何的意见建议欢迎在这里提出~~");
        }
    }

    @Override
    protected boolean doback() {
        // Clears the shared selection so photos don't carry over to the next form.
        Bimp.tempSelectBitmap.clear();
        Bimp.max = 0;
        return super.doback();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag=false;
        // The back key is consumed here: it clears the shared selection and finishes. All other
        // keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Bimp.tempSelectBitmap.clear();
            Bimp.max = 0;
            finish();
            flag = true;
        }else {
            flag=super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void onRestart() {
        // The selection lives in Bimp rather than here, so the grid is refreshed whenever the
        // screen comes back into view.
        selectImageLayout.updateGridadapter();
        super.onRestart();
    }
    
    @Override
    protected String getTitleName() {
        // The title stays empty; this screen's only title-bar control is the send text on the
        // right.
        return "";
    }

    @Override
    protected QMBaseTitleActivity.TitleRightTextViewConfig getTitleRightTextViewConfig() {
        QMBaseTitleActivity.TitleRightTextViewConfig config = new QMBaseTitleActivity.TitleRightTextViewConfig();
        config.text = getString(R.string.send_post_sub);
        config.listener = new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                content = reflectContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    QMToast.makeText(
                            ReflectProblemActivity.this.getApplicationContext(),
                            ReflectProblemActivity.this
                                    .getString(R.string.my_complain_title_empty),
                            Toast.LENGTH_SHORT).show();
                }else {
                    // With photos, all of them are uploaded first and the feedback is sent once
                    // every upload has succeeded; without photos it is sent at once.
                    if(Bimp.tempSelectBitmap.size() > 0) {
                        loadView.setVisibility(View.VISIBLE);
                        // Resets the counter and URLs so results from an earlier attempt don't mix
                        // into this batch.
                        picSize = 0;
                        uploadPicUrl = null;
                        uploadPic();
                    }else {
                        sendReflectProblem();
                    }
                }
           }
        };
        return config;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Adds the returned "data" bitmap only on RESULT_OK and while the selection is under
        // MAX_PIC. The request code is not checked. The file is named after the current time in
        // milliseconds.
        if (Bimp.tempSelectBitmap.size() < Bimp.MAX_PIC && resultCode == RESULT_OK) {
            String fileName = String.valueOf(System.currentTimeMillis());
            Bitmap bm = (Bitmap) data.getExtras().get("data");
            FileUtils.saveBitmap(bm, fileName);
            ImageItem takePhoto = new ImageItem();
            takePhoto.setBitmap(bm);
            Bimp.tempSelectBitmap.add(takePhoto);
        }
    }
    
    /**
     * Sends one upload per photo, with minorRequestCode set to its index. onDataReady appends URLs
     * in the order the replies arrive.
     */
    protected void uploadPic() {
        for(int i = 0;i< Bimp.tempSelectBitmap.size();i++) {
            try {
                byte[] imgBytes = QMImageUtil.bitmap2Bytes(Bimp.tempSelectBitmap.get(i).getBitmap());
                QMPostFileEntity entity = new QMPostFileEntity();
                entity.data = imgBytes;
                entity.paramName = "pic";
                entity.requestUrl = BasicConfig.URL_UPLOAD_PIC;
                // Adds the createIconImg=false query parameter to the upload URL.
                entity.requestUrl = entity.requestUrl +"?createIconImg=false";
                entity.requestCode = REQUESTCODE_REFLECT_UPLODEPIC;
                entity.minorRequestCode = i;
                QMNetworkRequest.getInstance().uploadFile(getApplicationContext(), entity,new PostPicParseInfo(), this);
            } catch (Exception e) {  
                e.printStackTrace();
            }  
        }
    }
    
    /**
     * The question parameter is position + 1, e.g. position 0 sends "1". system is "android"
     * joined directly to the release string. picUrls is added only when at least one URL was
     * collected.
     */
    protected void sendReflectProblem(){
        String userId = PersonalPreference.getInstance().getUserId();
        try {
            Map<String, String> param = new HashMap<String, String>();
            param.put("userId", userId);
            param.put("content", content);
            param.put("system", "android"+Build.VERSION.RELEASE);
            param.put("device", Build.MODEL);
            param.put("version", QMUtility.getVersionName(this));
            param.put("question", String.valueOf(position+1));
            if(!TextUtils.isEmpty(uploadPicUrl)) {
                param.put("picUrls", uploadPicUrl);
            }
            QMBaseEntity entity = new QMBaseEntity();
            entity.requestCode = REQUESTCODE_REFLECT_ADD;
            entity.requestUrl = BasicConfig.URL_FEED_BACK;
            QMNetworkRequest.getInstance().stringRequest_post(this,entity, param, new CommonParseInfo(), this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        Bimp.tempSelectBitmap.clear();
        Bimp.max = 0;
        super.onDestroy();
    }

    @Override
    public void onDataReady(QMBaseEntity response) {
        switch(response.requestCode) {
            case REQUESTCODE_REFLECT_UPLODEPIC:
                PostImageEntity entity = (PostImageEntity)response.responeObject;
                if(entity.responeCode == QMNetworkResponeCode.STATUS_OK) {
                    picSize ++;
                    if(TextUtils.isEmpty(uploadPicUrl)) {
                        // The first URL is stored as is and later ones are appended after a comma,
                        // e.g. "a" then "a,b".
                        uploadPicUrl = entity.url;
                    }else {
                        uploadPicUrl = uploadPicUrl + "," +entity.url; 
                    }
                    // The feedback is sent once every upload has answered with success.
                    if(picSize == Bimp.tempSelectBitmap.size()) {
                        sendReflectProblem();
                        // Resets the counter once the feedback has been sent.
                        picSize = 0;
                    }
                } else {
                    // A failed upload hides the loading view but sends no feedback.
                    loadView.setVisibility(View.GONE);
                }
                break;
            case REQUESTCODE_REFLECT_ADD:
                CommonResponeEntity commonResponeEntity = (CommonResponeEntity)response.responeObject;
                // Only success clears the images and closes the form; on failure the loading view
                // is hidden and the input is kept.
                if(commonResponeEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
                    Bimp.tempSelectBitmap.clear();
                    Bimp.max =0;
                    loadView.setVisibility(View.GONE);
                    finish();
                    // The toast uses the application context, so it still shows after finish.
                    QMToast.makeText(getApplicationContext(), "感谢您的反馈", Toast.LENGTH_SHORT).show();
                } else {
                    loadView.setVisibility(View.GONE);
                }
                break;
        }
        
    }

    @Override
    public void onDataError(int requestCode, VolleyError error) {
        // Any network error, whether from an upload or the final post, only hides the loading
        // view. The text and photos stay so the user can send again.
        loadView.setVisibility(View.GONE);
    }
    
}
