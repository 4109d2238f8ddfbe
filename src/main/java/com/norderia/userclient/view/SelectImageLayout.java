/*
 * A grid of picked images plus an add cell, backed by the static selection list in Bimp. Tapping
 * the add cell opens a bottom popup offering camera, album or cancel, or goes straight to the
 * album screen once setCamera(false) is called. Tapping a picked image opens the gallery screen at
 * that index. The context must be an Activity, since each constructor casts it and every screen
 * and the popup are started from it.
 */
package com.norderia.userclient.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.norderia.framework.utils.QMUtility;
import com.norderia.userclient.R;
import com.norderia.userclient.view.selectphoto.AlbumActivity;
import com.norderia.userclient.view.selectphoto.GalleryActivity;
import com.norderia.userclient.view.selectphoto.adapter.GridAdapter;
import com.norderia.userclient.view.selectphoto.utils.Bimp;
import com.norderia.userclient.view.selectphoto.utils.ImageItem;

import java.util.ArrayList;

public class SelectImageLayout extends RelativeLayout {
    /**
     * Request code sent with the camera intent, so the hosting Activity can tell the capture
     * result apart in onActivityResult.
     */
    private static final int TAKE_PICTURE = 0x000001;
    private Activity activity;
    private GridView noScrollgridview;
    private GridAdapter adapter;
    private PopupWindow pop;
    /**
     * Static, so every instance shares it and each new instance decodes the add-picture drawable
     * into it again.
     */
    public static Bitmap bimap ;
    /**
     * True shows the camera/album popup for the add cell; false skips the popup and opens the
     * album directly.
     */
    private boolean flag = true;

    public SelectImageLayout(Context context) {
        super(context);
        activity = (Activity) context;
        initView(context);
    }

    public SelectImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        initView(context);
    }

    public SelectImageLayout(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        activity = (Activity) context;
        initView(context);
    }

    public void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.view_select_imageview_layout, this, true);
        bimap = BitmapFactory.decodeResource(
                getResources(),
                R.drawable.post_pic_add);
        // The popup must exist before the grid listener can show it. initPop also needs activity,
        // which each constructor sets before calling here.
        initPop();
        noScrollgridview = (GridView) findViewById(R.id.gv_gridview);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new GridAdapter(activity);
        if (adapter!=null) {
            adapter.update();
        }
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                QMUtility.hideSoftInputFromWindow(activity);
                // A position equal to the selection count, one past the last picked image, takes
                // the add branch. With three picked, positions 0 to 2 open the gallery and
                // position 3 opens the chooser.
                if (position == Bimp.tempSelectBitmap.size()) {
                    QMUtility.hideSoftInputFromWindow(activity);
                    if (flag) {
                        pop.showAtLocation(noScrollgridview, Gravity.BOTTOM, 0, 0);
                    } else {
                        Intent intent = new Intent(activity,
                                AlbumActivity.class);
                        activity.startActivity(intent);
                    }

                } else {
                    Intent intent = new Intent(activity, GalleryActivity.class);
                    // The gallery screen gets the string "1" under "position" and the tapped index
                    // under "ID".
                    intent.putExtra("position", "1");
                    intent.putExtra("ID", position);
                    activity.startActivity(intent);
                }
            }
        });
    }

    /**
     * Call this after the shared selection changes so the grid shows the new list.
     */
    public void updateGridadapter(){
        if (adapter!=null) adapter.update();
    }

    /**
     * Returns the shared static list itself, so a caller that changes it changes the selection the
     * grid is built from.
     */
    public ArrayList<ImageItem> getBitmap(){
        return Bimp.tempSelectBitmap;
    }

    public void setCamera(Boolean flag){
        this.flag = flag;
    }

    private void initPop(){
        pop = new PopupWindow(activity);

        View view = activity.getLayoutInflater().inflate(R.layout.view_pop_selectphoto, null);

        pop.setWidth(LayoutParams.MATCH_PARENT);
        pop.setHeight(LayoutParams.WRAP_CONTENT);
        // A set background, together with the focusable and outside-touchable flags below, lets a
        // touch outside or the Back key close the popup.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt1 = (Button) view
                .findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);
        // A tap on the popup's backdrop, outside its buttons, closes it like cancel.
        parent.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        bt1.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent openCameraIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // Started for a result so the captured picture returns to the Activity under
                // TAKE_PICTURE; the popup closes right after the launch.
                activity.startActivityForResult(openCameraIntent, TAKE_PICTURE);
                pop.dismiss();
            }
        });
        bt2.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(activity,
                        AlbumActivity.class);
                activity.startActivity(intent);
                pop.dismiss();
            }
        });
        bt3.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }
}
