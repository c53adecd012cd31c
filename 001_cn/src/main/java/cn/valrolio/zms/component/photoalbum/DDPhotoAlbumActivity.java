/*
 * Lets the user pick pictures from the device's media store, browsing them album by album.
 * initData reads every image newest first and groups the images by album name, keeping the order
 * in which each album is first met. The spinner lists those albums, and its selection fills the
 * grid through PhotoAdapter. Tapping a cell toggles the item's isSelected flag and its path in
 * selected, up to max. The right title button returns selected to the caller.
 */
package cn.valrolio.zms.component.photoalbum;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.activity.BaseActivity;
import cn.valrolio.zms.base.adapter.BaseAdapter;
import cn.valrolio.zms.common.pub.ImageLoaderUtil;
import cn.valrolio.zms.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册: the device's pictures, album by album (ImageBucket). The user picks up to "max" of them
 * (from the "data" bundle); 完成 returns their paths as "list" with result code 1.
 */
public class DDPhotoAlbumActivity extends BaseActivity {

    private Spinner sp_bucket;
    private GridView grid_photo;
    private PhotoAdapter adapter;
    /**
     * Buckets are kept in the same order as the spinner's rows, so a spinner position indexes this
     * list directly.
     */
    private List<ImageBucket> buckets = new ArrayList<>();
    /**
     * Paths of the chosen pictures in the order they were picked; this is the list returned under
     * "list".
     */
    private ArrayList<String> selected = new ArrayList<>();
    /**
     * Stays 1 when the caller passes no "data" bundle or the bundle has no "max" key.
     */
    private int max = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_album);
        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void initTitle() {
        setTitleLeft();
        setTitle("相册");
        setTitleRight("完成");
    }

    @Override
    public void initView() {
        sp_bucket = (Spinner) findViewById(R.id.sp_bucket);
        grid_photo = (GridView) findViewById(R.id.grid_photo);
        adapter = new PhotoAdapter();
        grid_photo.setAdapter(adapter);
    }

    @Override
    public void initData() {
        Bundle data = getIntent().getBundleExtra("data");
        if (data != null) {
            max = data.getInt("max", 1);
        }
        Map<String, ImageBucket> byName = new LinkedHashMap<>();
        // Sorted by DATE_ADDED descending, so each album's list starts with its newest picture.
        // The album holding the newest picture comes first in the LinkedHashMap order.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        while (cursor != null && cursor.moveToNext()) {
            ImageItem item = new ImageItem();
            item.imageId = cursor.getString(0);
            item.imagePath = cursor.getString(1);
            // The full image path doubles as the thumbnail path, so the grid loads the original
            // file for each cell.
            item.thumbnailPath = item.imagePath;
            // Rows with the same album name join one bucket, so two folders that share a display
            // name are merged into one. A null name also forms a single bucket.
            ImageBucket bucket = byName.get(cursor.getString(2));
            if (bucket == null) {
                bucket = new ImageBucket();
                bucket.bucketName = cursor.getString(2);
                bucket.imageList = new ArrayList<>();
                byName.put(bucket.bucketName, bucket);
            }
            bucket.imageList.add(item);
            // count always equals imageList's size; it feeds the "name（count）" spinner label.
            bucket.count++;
        }
        if (cursor != null) {
            cursor.close();
        }
        buckets.addAll(byName.values());
        List<String> names = new ArrayList<>();
        for (ImageBucket bucket : buckets) {
            names.add(bucket.bucketName + "（" + bucket.count + "）");
        }
        // With no pictures the user only sees the toast, and the spinner is given an empty list.
        if (names.isEmpty()) {
            ToastUtil.showToast("相册中没有图片");
        }
        sp_bucket.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
    }

    @Override
    public void setListener() {
        sp_bucket.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This listener is the only place the grid receives data, so the grid stays empty
                // until an album is reported as selected.
                adapter.setData(buckets.get(position).imageList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        grid_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = (ImageItem) adapter.getItem(position);
                // Unselecting is always allowed. Selecting a new picture is refused once selected
                // holds max paths; with max 3, for example, the fourth pick shows the limit toast.
                if (!item.isSelected && selected.size() >= max) {
                    ToastUtil.showToast("最多选择" + max + "张图片");
                    return;
                }
                // The flag lives on the ImageItem inside its bucket, so the tick survives
                // switching to another album and back.
                item.isSelected = !item.isSelected;
                if (item.isSelected) {
                    selected.add(item.imagePath);
                } else {
                    selected.remove(item.imagePath);
                }
                // For example, two pictures picked with max 3 reads 完成(2/3).
                btn_right.setText("完成(" + selected.size() + "/" + max + ")");
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_right) {
            // The result code is 1, so callers must compare against 1. The list is empty if
            // nothing was picked.
            setResult(1, new Intent().putStringArrayListExtra("list", selected));
            finish();
        }
    }

    private class PhotoAdapter extends BaseAdapter<ImageItem> {

        PhotoAdapter() {
            super(DDPhotoAlbumActivity.this);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_photo_item, parent, false);
            }
            ImageItem item = dataList.get(position);
            ImageLoaderUtil.display("file://" + item.thumbnailPath, (ImageView) convertView.findViewById(R.id.iv_photo), R.drawable.default_image);
            ((CheckBox) convertView.findViewById(R.id.cb_photo)).setChecked(item.isSelected);
            return convertView;
        }
    }
}
