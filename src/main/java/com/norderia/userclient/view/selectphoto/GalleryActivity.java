/*
 * Shows one image of the shared Bimp.tempSelectBitmap list at full size, with its 1-based position
 * and the list size as the title. onCreate reads the start index and the delete flag from the
 * intent, then showPicture draws the image. The delete button appears only when the flag is set.
 * It removes the shown image from the shared list and calls showPicture again, which clamps the
 * index and finishes the screen once the list is empty.
 */
package com.norderia.userclient.view.selectphoto;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.norderia.userclient.R;
import com.norderia.userclient.base.QMBaseTitleActivity;
import com.norderia.userclient.view.selectphoto.utils.Bimp;

/**
 * 预览已选图片：extra "ID"为图片下标；"position"为"1"时(从选图网格进入)可删除
 */
public class GalleryActivity extends QMBaseTitleActivity {

    private int index;
    private boolean canDelete;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        index = getIntent().getIntExtra("ID", 0);
        canDelete = "1".equals(getIntent().getStringExtra("position"));
        setContentView(R.layout.activity_gallery);
        imageView = (ImageView) findViewById(R.id.id_gallery_image);
        showPicture();
    }

    private void showPicture() {
        int size = Bimp.tempSelectBitmap.size();
        if (size == 0) {
            finish();
            return;
        }
        // Clamping keeps the index valid after a delete or an out-of-range extra: with three
        // images, deleting at index 2 leaves size 2, the index becomes 1 and the title reads 2/2.
        if (index >= size) {
            index = size - 1;
        }
        if (index < 0) {
            index = 0;
        }
        imageView.setImageBitmap(Bimp.tempSelectBitmap.get(index).getBitmap());
        setTitleName((index + 1) + "/" + size);
    }

    @Override
    protected String getTitleName() {
        return "";
    }

    @Override
    protected TitleRightTextViewConfig getTitleRightTextViewConfig() {
        if (!canDelete) {
            return null;
        }
        TitleRightTextViewConfig config = new TitleRightTextViewConfig();
        config.text = "删除";
        config.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index < Bimp.tempSelectBitmap.size()) {
                    Bimp.tempSelectBitmap.remove(index);
                }
                showPicture();
            }
        };
        return config;
    }
}
