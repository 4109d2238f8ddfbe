/*
 * Lets the user pick photos from the device. onCreate reads every image path from the media store,
 * newest first, before building the grid, and each tap toggles a path in checkedList. The picks
 * already in Bimp.tempSelectBitmap plus the pending ones may not exceed Bimp.MAX_PIC. Tapping the
 * title's done text decodes each checked path through Bimp.revitionImageSize, appends it to
 * Bimp.tempSelectBitmap and closes the screen. Leaving any other way drops the pending picks.
 */
package com.norderia.userclient.view.selectphoto;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norderia.framework.view.QMToast;
import com.norderia.userclient.R;
import com.norderia.userclient.base.QMBaseTitleActivity;
import com.norderia.userclient.view.selectphoto.utils.Bimp;
import com.norderia.userclient.view.selectphoto.utils.ImageItem;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 相册：列出手机里的图片，勾选后点"完成"加入Bimp.tempSelectBitmap(总数不超过Bimp.MAX_PIC)
 */
public class AlbumActivity extends QMBaseTitleActivity {

    /** 其他页面暂存的一张图(如成就页拍的照片) */
    public static Bitmap bitmap;

    private ArrayList<String> pathList = new ArrayList<String>();
    /**
     * Paths ticked on this screen. They reach Bimp only when the done text is tapped.
     */
    private ArrayList<String> checkedList = new ArrayList<String>();
    private AlbumAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so pathList is complete when the empty view and adapter are
        // set up. The query runs on the main thread.
        loadImagePaths();
        setContentView(R.layout.activity_album);
        GridView gridView = (GridView) findViewById(R.id.id_album_gridview);
        TextView emptyView = (TextView) findViewById(R.id.id_album_empty);
        emptyView.setVisibility(pathList.isEmpty() ? View.VISIBLE : View.GONE);
        adapter = new AlbumAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = pathList.get(position);
                // Unticking is tested first, so it always works, even at the limit.
                if (checkedList.contains(path)) {
                    checkedList.remove(path);
                } else if (Bimp.tempSelectBitmap.size() + checkedList.size() >= Bimp.MAX_PIC) {
                    QMToast.makeText(AlbumActivity.this, "最多选择" + Bimp.MAX_PIC + "张图片", 0).show();
                } else {
                    checkedList.add(path);
                }
                // Refreshes every cell so the tick marks match checkedList.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 从媒体库读出全部图片路径，新的在前
     */
    private void loadImagePaths() {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            // A null cursor ends the loop at once, leaving pathList empty.
            while (cursor != null && cursor.moveToNext()) {
                // Index 0 is DATA, the only column requested.
                String path = cursor.getString(0);
                if (path != null) {
                    pathList.add(path);
                }
            }
        } catch (Exception e) {
            // Any failure is printed and leaves pathList with the paths read so far. The finally
            // block closes the cursor either way.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    protected String getTitleName() {
        return "相册";
    }

    @Override
    protected TitleRightTextViewConfig getTitleRightTextViewConfig() {
        TitleRightTextViewConfig config = new TitleRightTextViewConfig();
        config.text = "完成";
        config.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entries are added in tick order. A path that fails to decode with IOException is
                // skipped, and the remaining paths still go through.
                for (String path : checkedList) {
                    try {
                        ImageItem item = new ImageItem();
                        item.setImagePath(path);
                        item.setBitmap(Bimp.revitionImageSize(path));
                        Bimp.tempSelectBitmap.add(item);
                        Bimp.max++;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                finish();
            }
        };
        return config;
    }

    class AlbumAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return pathList.size();
        }

        @Override
        public Object getItem(int position) {
            return pathList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(AlbumActivity.this).inflate(R.layout.view_album_item, parent, false);
            }
            ImageView imageView = (ImageView) convertView.findViewById(R.id.id_album_image);
            TextView checkView = (TextView) convertView.findViewById(R.id.id_album_check);
            String path = pathList.get(position);
            ImageLoader.getInstance().displayImage("file://" + path, imageView);
            // Visibility is set on every bind so a recycled cell doesn't keep another image's tick
            // mark.
            checkView.setVisibility(checkedList.contains(path) ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
