/*
 * Lets the user choose goods from an order to return, set how many of each to return, enter a
 * reason, attach up to nine pictures, and submit a service order. getOrderInfo reads the order
 * number and goods list from the intent extras. The goods adapter draws one row per item, tracks
 * checked rows in isSelected, and writes stepper counts back into the goods objects. Pictures are
 * kept in the static images list, with a placeholder string standing for the add tile. On submit,
 * uploadFiles compresses and uploads each picture, then addServiceOrder sends the selected goods
 * as JSON along with the joined picture strings.
 */
package com.valbevo.mobile.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valbevo.mobile.R;
import com.valbevo.mobile.adapter.IDBApplyReturnImagesAdapter;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.bean.IDBGoodsInfo;
import com.valbevo.mobile.cache.CacheConfig;
import com.valbevo.mobile.callback.IDBServiceApplyCallback;
import com.valbevo.mobile.callback.IDBUploadImageCallback;
import com.valbevo.mobile.config.Constant;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.utils.BitmapCompressor;
import com.valbevo.mobile.utils.CommonTools;
import com.valbevo.mobile.utils.DateTimeUtils;
import com.valbevo.mobile.utils.StringUtil;
import com.valbevo.mobile.view.EmptyLayout;
import com.valbevo.mobile.view.MyTitleBar;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 申请退货
 */
public class IDBApplyReturnActivity extends IDBBaseActivity {
    /**
     * The select-all box; its listener is detached briefly in the row listener so an automatic
     * uncheck does not clear every selection.
     */
    private CheckBox checkBox;
    private List<IDBGoodsInfo> idbGoodsInfos;
    private IDBApplyReturnGoodsAdapter idbApplyReturnGoodsAdapter;
    private IDBApplyReturnImagesAdapter idbApplyReturnImagesAdapter;
    private ListView goods_lv;
    private Button btn_submit_order;
    private String orderSn;
    private GridView goods_phone_gv;
    private EditText et_apply_reason;
    private int screenWidth;
    private int screenHeight;
    /**
     * The keys are goods objects taken from idbGoodsInfos, and only true is ever stored, so having
     * a key means the row is checked. Its size is compared with the list size to keep the
     * select-all box in step.
     */
    private HashMap<IDBGoodsInfo, Boolean> isSelected = new HashMap<>();
    private boolean isCheckAll;
    private UpdateImageReceiver updateImageReceiver;
    /**
     * Request code sent to the picture selector and matched again in onActivityResult.
     */
    public static final int REQUEST_IMAGE = 2;
    /**
     * Static, so every instance shares it; it holds the picked paths plus the placeholder, and
     * onDestroy clears it.
     */
    public static ArrayList<String> images = new ArrayList<String>();
    /**
     * Marker string: a grid item that contains it is the add tile, not a picture.
     */
    private String addImagePath = "addImagePath";

    @Override
    public void setContentLayout() {
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        setContentView(R.layout.activity_apply_return);
    }

    @Override
    public void setTitleView() {
        myTitleBar = (MyTitleBar) findViewById(R.id.title_bar);
        myTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        myTitleBar.setTitle(getResources().getString(R.string.apply_return));
        myTitleBar.setRightIv(R.mipmap.tuikuanshuoming_sqtt);

        myTitleBar.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonTools.startActivity(mActThis,IDBShowTextActivity.class);
            }
        });
    }

    @Override
    public void initView() {
        goods_lv = (ListView) findViewById(R.id.goods_lv);
        btn_submit_order = (Button) findViewById(R.id.btn_submit_order);
        et_apply_reason = (EditText) findViewById(R.id.et_apply_reason);
        checkBox = (CheckBox) findViewById(R.id.btn_check_all);
        goods_phone_gv = (GridView) findViewById(R.id.goods_phone_gv);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        mEmptyLayout.setIsList(true);
    }

    @Override
    public void initEvents() {
        btn_submit_order.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(checkAllListener);
        goods_phone_gv.setOnItemClickListener(listener);
    }

    @Override
    public void objectLogic() {
        // getOrderInfo has to run first, because the goods adapter reads idbGoodsInfos in
        // getCount.
        getOrderInfo();
        setGoodsData();
        setChoiseImagesList();
    }

    /**
     * 订单信息
     */
    private void getOrderInfo() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderSn = bundle.getString("orderSn");
            idbGoodsInfos = (List<IDBGoodsInfo>) bundle.getSerializable("orderGoodsInfo");
        }


    }

    /**
     * 商品信息
     */
    private void setGoodsData() {
        idbApplyReturnGoodsAdapter = new IDBApplyReturnGoodsAdapter(mActThis);

        goods_lv.setAdapter(idbApplyReturnGoodsAdapter);
    }

    /**
     * 填写图片
     */
    private void setChoiseImagesList() {
        // The placeholder goes in first, so the grid shows only the add tile until pictures are
        // picked.
        images.add(addImagePath);
        idbApplyReturnImagesAdapter = new IDBApplyReturnImagesAdapter(mActThis);
        goods_phone_gv.setAdapter(idbApplyReturnImagesAdapter);
        idbApplyReturnImagesAdapter.addImageS(images);
    }

    @Override
    public void onClickEvent(View v) {

        if (v == btn_submit_order) {
            // An empty map means no row is checked.
            if (isSelected.size() <= 0) {
                CommonTools.ToastMessage(mActThis, "请你选择退货商品");
            }
            else if (TextUtils.isEmpty(et_apply_reason.getText().toString())) {
                CommonTools.ToastMessage(mActThis, "请你填写申请原因");
            } else {
                // With input valid, the submit continues in uploadFiles, which ends by calling
                // addServiceOrder.
                uploadFiles();
            }
        }
    }

    /**
     * Strings returned by the server for each uploaded picture, in the order the uploads finish;
     * getImageUrl joins them.
     */
    private List<String> imagePathList = new ArrayList<>();
    /**
     * Keyed by row position; holds each row's count from its first bind, which is the stepper's
     * upper limit.
     */
    private HashMap<Integer, Integer> maxGoodsNums = new HashMap<>();
    private CompoundButton.OnCheckedChangeListener checkAllListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            checkBox.setChecked(isChecked);
            if (isChecked) {
                //全选
                checkAll();

            } else {
                // Unchecking select-all clears every row; notifyDataSetChanged rebinds the rows,
                // which read their checked state from isSelected.
                isSelected.clear();
            }
            idbApplyReturnGoodsAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Each goods object is put with true; the map overwrites any entry already there, so calling
     * this twice adds nothing.
     */
    private void checkAll() {
        for (int i = 0; i < idbGoodsInfos.size(); i++) {
            isSelected.put(idbGoodsInfos.get(i), true);
        }

        isCheckAll = true;
    }

    /**
     * Reads and writes the outer idbGoodsInfos, isSelected, maxGoodsNums and checkBox directly
     * instead of holding its own copies.
     */
    public class IDBApplyReturnGoodsAdapter extends BaseAdapter {

        private Context context;

        public IDBApplyReturnGoodsAdapter(Context context) {
            this.context = context;

        }

        @Override
        public int getCount() {
            return idbGoodsInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return idbGoodsInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View v, ViewGroup parent) {
            final VH vh;
            // A new row inflates its views once and stores them in a VH tag; a recycled row reuses
            // that VH.
            if (v == null) {
                vh = new VH();
                v = LayoutInflater.from(context).inflate(R.layout.apply_return_goods_list_item, null);
                vh.shopcar_goods_iv = (SimpleDraweeView) v.findViewById(R.id.goods_iv);
                vh.goods_name = (TextView) v.findViewById(R.id.goods_name);
                vh.goods_specs = (TextView) v.findViewById(R.id.goods_specs);
                vh.goods_price = (TextView) v.findViewById(R.id.goods_price);
                vh.goods_num = (TextView) v.findViewById(R.id.goods_num);
                vh.add_goods_num = (TextView) v.findViewById(R.id.add_goods_num);
                vh.btn_subtract = (ImageButton) v.findViewById(R.id.btn_subtract);
                vh.btn_add = (ImageButton) v.findViewById(R.id.btn_add);
                vh.check_box = (CheckBox) v.findViewById(R.id.check_box);
                v.setTag(vh);
            } else {
                vh = (VH) v.getTag();
            }

            Uri uri = Uri.parse(idbGoodsInfos.get(position).getGoods_image());
            vh.shopcar_goods_iv.setImageURI(uri);
            vh.goods_name.setText(idbGoodsInfos.get(position).getGoods_name());
            vh.goods_price.setText("￥" + idbGoodsInfos.get(position).getGoods_pay_price());
            vh.goods_num.setText("x" + idbGoodsInfos.get(position).getGoods_num());
            // The stepper starts at the count to return. Its upper limit is the count at first bind.
            vh.add_goods_num.setText(idbGoodsInfos.get(position).getGoods_num());
            // Only the first bind of a position records a count, so later binds made after stepper
            // changes keep the original limit.
            if (!maxGoodsNums.containsKey(position)) {
                maxGoodsNums.put(position, Integer.valueOf(idbGoodsInfos.get(position).getGoods_num()));
            }

            // Minus is enabled only above 1, so the button cannot take the count below 1.
            if (Integer.valueOf(idbGoodsInfos.get(position).getGoods_num()) > 1) {

                vh.btn_subtract.setEnabled(true);
            } else {
                vh.btn_subtract.setEnabled(false);

            }

            // The count at first bind is stored on the plus button as the upper limit for that row.
            // For example, a count of 3 disables plus once the shown value reaches 3.
            final int nowGoodsNum = maxGoodsNums.get(position);
            // On first bind the count equals the limit, so plus starts disabled; for example,
            // limit 3 with count 2 after a minus enables plus again on rebind.
            vh.btn_add.setEnabled(Integer.valueOf(idbGoodsInfos.get(position).getGoods_num()) < nowGoodsNum);
            vh.btn_subtract.setTag(nowGoodsNum);
            vh.btn_subtract.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Any decrement leaves room below the limit, so plus is enabled again.
                    vh.btn_add.setEnabled(true);

                    // The count is parsed from the shown text, which both listeners keep equal to
                    // the goods object's value.
                    int num = getNum(vh.add_goods_num);

                    num--;

                    // Writing back into the goods object means later rebinds show this count and
                    // the submitted JSON carries it.
                    idbGoodsInfos.get(position).setGoods_num(String.valueOf(num));

                    // For example, going from 2 to 1 disables minus.
                    if (num == 1) {

                        vh.btn_subtract.setEnabled(false);
                    }

                    vh.add_goods_num.setText("" + num);
                }
            });

            vh.btn_add.setTag(nowGoodsNum);
            vh.btn_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The limit set on this button during bind.
                    int goodsNum = (Integer) v.getTag();
                    vh.btn_subtract.setEnabled(true);

                    int num = getNum(vh.add_goods_num);

                    num++;

                    // For example, with limit 3, going from 2 to 3 disables plus.
                    if (num == goodsNum) {

                        vh.btn_add.setEnabled(false);
                    }

                    idbGoodsInfos.get(position).setGoods_num(String.valueOf(num));

                    vh.add_goods_num.setText("" + num);

                }
            });


            // The old listener belongs to whatever position this recycled row last showed;
            // clearing it stops the setChecked below from changing that position's selection.
            vh.check_box.setOnCheckedChangeListener(null);
            final Boolean isChecked = isSelected.get(idbGoodsInfos.get(position));
            if (isChecked != null && isChecked) {

                vh.check_box.setChecked(true);
            } else {

                vh.check_box.setChecked(false);
            }

            vh.check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // Checking the last unchecked row checks select-all, which fires
                    // checkAllListener and so runs checkAll and a refresh.
                    if (isChecked) {
                        isSelected.put(idbGoodsInfos.get(position), isChecked);

                        if (isSelected.size() == idbGoodsInfos.size()) {
                            checkBox.setChecked(true);
                        }
                    } else {

                        // If every row was checked, select-all is unchecked with its listener
                        // detached, so isSelected is not cleared and the other rows stay selected.
                        if (isSelected.size() == idbGoodsInfos.size()) {
                            checkBox.setOnCheckedChangeListener(null);
                            checkBox.setChecked(false);
                            checkBox.setOnCheckedChangeListener(checkAllListener);
                        }

                        isSelected.remove(idbGoodsInfos.get(position));
                    }
                }
            });

            return v;
        }

        /**
         * Parses the trimmed text with Integer.valueOf.
         */
        private int getNum(TextView tvNum) {
            String num = tvNum.getText().toString().trim();

            return Integer.valueOf(num);
        }

        class VH {

            SimpleDraweeView shopcar_goods_iv;
            TextView goods_name;
            TextView goods_specs;
            TextView goods_price;
            TextView goods_num;
            TextView add_goods_num;
            ImageButton btn_subtract;
            ImageButton btn_add;
            CheckBox check_box;

        }

    }

    /**
     * Builds the list from isSelected's keys, so it follows HashMap iteration order rather than
     * list order, and passes it to IDBStatus.getGoodsInfoJson.
     */
    private String getIdbGoodsInfosJson() {

        List<IDBGoodsInfo> mListEntities = new ArrayList<>();
        Iterator<Map.Entry<IDBGoodsInfo, Boolean>> iter = isSelected.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry<IDBGoodsInfo, Boolean> entry = iter.next();
            IDBGoodsInfo idbGoodsInfo = entry.getKey();
            mListEntities.add(idbGoodsInfo);
        }

        return IDBStatus.getGoodsInfoJson(mListEntities);

    }

    /**
     * Opens the multi-picture selector with the camera shown, a limit of nine, and any current
     * pictures preselected.
     */
    public void selectPic() {
        Intent intent = new Intent(mActThis, MultiImageSelectorActivity.class);
        // whether show camera
        intent.putExtra("show_camera", true);
        // max select image amount
        intent.putExtra("max_select_count", 9);
        // select mode (1 = multi)
        intent.putExtra("select_count_mode", 1);
        if (images != null && images.size() > 0) {
            // The placeholder is removed so the selector gets only real paths as its default
            // selection.
            images.remove(addImagePath);
            // default select images (support array list)
            intent.putExtra("default_list", images);
        }
        startActivityForResult(intent, REQUEST_IMAGE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                images = data.getStringArrayListExtra("select_result");
                StringBuilder sb = new StringBuilder();
                for (String p : images) {
                    sb.append(p);
                    sb.append("\n");
                }

            } else if (resultCode == 100) {

                images = data.getStringArrayListExtra("imagePath");
            }
            // The add tile is appended only while fewer than nine pictures are held, so nine picks
            // leave no add tile.
            if (images.size() < 9) {
                images.add(images.size(), addImagePath);
            }
            idbApplyReturnImagesAdapter.addImageS(images);
        }

    }

    private void addServiceOrder(String image) {

        // Sends the user id, order number, the literal "0", the selected goods JSON, the reason
        // text and the joined picture string.
        IDBApi.addSericeOrder(CacheConfig.getInst().getUserID(), orderSn, "0", getIdbGoodsInfosJson(), et_apply_reason.getText().toString(), image, new IDBServiceApplyCallback() {
            @Override
            public void onRequstResponse(Object response, int code, String message) {
                super.onRequstResponse(response, code, message);
                Log.e("code", code + "");
                Log.e("message", message + "");
                // Hides the loading layout that uploadFiles showed, whatever the code.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
                if (IDBStatus.REQUEST_OK == code) {

                    CommonTools.ToastMessage(mActThis, "提交成功");
                    // Broadcasts the UPDATEORDER action before closing.
                    sendBroadcast(new Intent("UPDATEORDER"));
                    finish();
                } else {

                    // On a non-OK code, the response object's text is shown as the toast.
                    CommonTools.ToastMessage(mActThis, response.toString());
                }

            }

            @Override
            public void onAfter() {
                super.onAfter();

            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // A failed request shows the network error layout in place of the loading one.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, -1);
                e.printStackTrace();
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

            }
        });


    }

    /**
     * 获取图片
     */
    private String getImageUrl() {

        // Joins the upload results with commas; for example, two results a and b become "a,b".
        String imagePath = StringUtil.getStringByStringList(imagePathList, ",");
        Log.d("BaseActivity", "getImageUrl: " + imagePath);
        return imagePath;
    }

    /**
     * 上传图片
     */

    private void uploadFiles() {

        // The loading layout stays up until an upload fails or the order request returns.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING, -1);
        // A retry after a refused submit starts over with the pictures now shown.
        imageList.clear();
        imagePathList.clear();
        upload = 0;

        // Only real paths whose files exist are uploaded; the placeholder and missing files are
        // skipped.
        for (String path : images) {

            if (!path.equals(addImagePath)) {
                File file = new File(path);

                if (file.exists()) {

                    imageList.add(path);
                }

            }
        }


        // With no pictures, the order is submitted at once with an empty image string.
        if (imageList.size() <= 0) {

            addServiceOrder("");
        } else {

            for (int i = 0; i < imageList.size(); i++) {
                File imageFile = new File(imageList.get(i));

                if (imageFile.exists()) {


                    File compressImgFile;


                    // Uses the external cache directory when storage is mounted or removable, and
                    // the internal cache otherwise.
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || Environment.isExternalStorageRemovable()) {
                        compressImgFile = new File(getExternalCacheDir(), DateTimeUtils.getNowDateString() + ".jpg");

                    } else {

                        compressImgFile = new File(getCacheDir(), DateTimeUtils.getNowDateString() + ".jpg");

                    }


                    if (!compressImgFile.exists()) {

                        try {
                            compressImgFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // The picture is compressed and written to the cache file, and that cache file
                    // is what gets uploaded.
                    Bitmap bitmap = BitmapCompressor.compressImageFromFile(imageList.get(i));

                    BitmapCompressor.bitmapToFile(bitmap, compressImgFile.getAbsolutePath());

                    // Each picture is posted as a separate request, so callbacks can arrive in any
                    // order.
                    OkHttpUtils.post().
                            addFile(Constant.SERVICE, "Service_" + DateTimeUtils.getNowDateString() + ".jpg", compressImgFile).
                            url(Constant.UPLOAD_IMAGE_URL).build().
                            execute(new IDBUploadImageCallback() {
                                @Override
                                public void onRequstResponse(String response, int code, String message) {
                                    super.onRequstResponse(response, code, message);

                                    // Each success stores the result and counts it; the order is
                                    // submitted only when the count reaches imageList.size(). For
                                    // example, with three pictures the third success triggers
                                    // addServiceOrder.
                                    if (code == IDBStatus.REQUEST_OK) {

                                        Log.e("image", "上传成功");
                                        imagePathList.add(response);
                                        upload++;

                                        if (upload == imageList.size()) {

                                            Log.e("image", "开始提交");
                                            addServiceOrder(getImageUrl());
                                        }
                                    } else {
                                        // A failed picture is never counted, so upload stays below
                                        // imageList.size() and no order goes out this round; the
                                        // next submit resets the counters.
                                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
                                        CommonTools.ToastMessage(mActThis, "图片上传失败");
                                    }


                                }

                                @Override
                                public void onError(Call call, Exception e) {
                                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
                                    CommonTools.ToastMessage(mActThis, "图片上传失败");
                                }
                            });

                }
            }

        }
    }

    /**
     * Count of successful uploads in the current round; uploadFiles resets it.
     */
    private int upload;

    /**
     * Paths of the pictures being uploaded in the current round.
     */
    private List<String> imageList = new ArrayList<>();

    /**
     * Handles UPDATE_IMAGE: it puts the add tile back if it is missing and there are fewer than
     * nine pictures, then refreshes the grid.
     */
    class UpdateImageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if ("UPDATE_IMAGE".equals(intent.getAction())) {

                if (images.size() < 9 && !images.contains(addImagePath)) {
                    images.add(addImagePath);
                }
                idbApplyReturnImagesAdapter.addImageS(images);

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate.
        unregisterReceiver(updateImageReceiver);
        if (images != null) {

            // Because images is static, clearing it keeps the next instance from starting with
            // this one's pictures.
            images.clear();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        updateImageReceiver = new UpdateImageReceiver();
        // Registered here and unregistered in onDestroy, so the receiver lives only as long as
        // this activity.
        registerReceiver(updateImageReceiver, new IntentFilter("UPDATE_IMAGE"));
    }

    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            goods_phone_gv = (GridView) parent;

            // Grid items are strings, and the add tile is found with contains.
            String s = (String) goods_phone_gv.getAdapter().getItem(position);
            //如果item是添加图片的占位项就调用选图方法

            if (s.contains(addImagePath)) {

                selectPic();
            } else {

                // The placeholder is always appended last, so a picture's grid position matches
                // its index in this filtered list, which is passed as position.
                ArrayList<String> imageList = new ArrayList<>();

                for (String path : images) {

                    if (!path.contains(addImagePath)) {
                        imageList.add(path);
                    }
                }

                Intent intent = new Intent(mActThis, IDBPhotoShowActivity.class);
                intent.putExtra("position", position);
                // The viewer is opened with isDelete set to true.
                intent.putExtra("isDelete", true);
                intent.putStringArrayListExtra("imageList", imageList);
                startActivity(intent);

            }
        }
    };
}
