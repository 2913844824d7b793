/*
 * Fills the main product panel from one IDBGoodDetail passed to the constructor: an image carousel
 * with indicator dots, name, prices, origin, delivery text, icon, a spec prompt and a favourite
 * toggle. initView binds the views and casts the host to IDBGoodDetailActivity. objectLogic fills
 * the views from goodDetail, and initEvents makes this fragment the click listener, so both need
 * initView to have run first. OnClickEvents sends spec clicks to the activity's showGoodsSpecs and
 * favourite clicks to addCollection or delCollection. Those two methods call IDBApi and update the
 * shared isCollection flag and the star icon only when the server answers REQUEST_OK.
 */
package com.valbevo.mobile.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valbevo.mobile.R;
import com.valbevo.mobile.activity.IDBGoodDetailActivity;
import com.valbevo.mobile.activity.IDBLoginActivity;
import com.valbevo.mobile.base.IDBBaseFragment;
import com.valbevo.mobile.bean.IDBGoodDetail;
import com.valbevo.mobile.bean.IDBGoodImage;
import com.valbevo.mobile.cache.CacheConfig;
import com.valbevo.mobile.callback.IDBAddCollecCallback;
import com.valbevo.mobile.callback.IDBDelCollectionCallBack;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBGoodsSpecs;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.utils.CommonTools;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

@SuppressLint("ValidFragment")
public class IDBGoodDetailFragment extends IDBBaseFragment {
    /**
     * The detail arrives through this constructor rather than through arguments, which is why the
     * ValidFragment lint check is suppressed above. goodDetail must be non-null, because
     * objectLogic dereferences it without a check.
     */
    public IDBGoodDetailFragment(IDBGoodDetail goodDetail) {
        this.goodDetail = goodDetail;
    }
    /**
     * 顶部视图
     */
    private ViewPager viewPager;
    private ViewGroup viewGroup;
    /**
     * Holds one indicator dot per carousel image, at the same index as goodImageList.
     */
    private ImageView[] top_imageViews;
    private TopViewPagerAdapter topViewPagerAdapter;
    /**
     * Parsed from the goods image JSON in initBanner. TopViewPagerAdapter and the page listener
     * read it, so it must be set before the adapter is built.
     */
    private List<IDBGoodImage> goodImageList;
    /**
     * Filled by TopViewPagerAdapter's constructor with each image's getLevelC value, in
     * goodImageList order.
     */
    private ArrayList<String> imageList;

    /**
     * 商品规格
     */
    private TextView goods_specs_tv;//已选择的规格
    private LinearLayout btn_choose_specs;//选择已选择的规格按钮
    /**
     *商品详情
     */
    private TextView good_name,//商品名
            huiyuanjia,//会员价
            product_address,//商品产地
            inaddress,//配送方式
            good_price;//商品价格
    private IDBGoodDetailActivity idbGoodDetailActivity;
    private SimpleDraweeView product_icon;
    private ImageView shouc_iv;
    private IDBGoodDetail goodDetail;
    /**
     * True when the product is in the user's favourites. It decides whether a tap on shouc_iv
     * removes or adds, and only successful add or delete responses change it.
     */
    private boolean isCollection;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout_ attributes are not applied from the XML.
        View view=inflater.inflate(R.layout.fragment_good_main, null);
        return view;
    }

    @Override
    public void initView(View v) {
        // The cast assumes the host is IDBGoodDetailActivity. Any other host throws
        // ClassCastException here.
        idbGoodDetailActivity=(IDBGoodDetailActivity)getActivity();
        viewPager=(ViewPager)v.findViewById(R.id.viewPager);
        viewGroup=(ViewGroup)v.findViewById(R.id.viewGroup);
        good_name=(TextView)v.findViewById(R.id.good_name);
        shouc_iv=(ImageView)v.findViewById(R.id.shouc_iv);
        good_price=(TextView)v.findViewById(R.id.good_price);
        huiyuanjia=(TextView)v.findViewById(R.id.huiyuanjia);
        product_icon=(SimpleDraweeView) v.findViewById(R.id.product_icon);
        product_address=(TextView)v.findViewById(R.id.product_address);
        inaddress=(TextView)v.findViewById(R.id.inaddress);

        goods_specs_tv=(TextView)v.findViewById(R.id.goods_specs_tv);
        btn_choose_specs=(LinearLayout)v.findViewById(R.id.btn_choose_specs);
    }

    @Override
    public void initTitle(View v) {

    }

    @Override
    public void objectLogic() {
        // Both the spec prompt and the banner read goodDetail before the text fields are filled.
        // If the goods info is null, every text field keeps its layout default.
        setGoodsSpecsName();


        initBanner();
        if(goodDetail.getGoods_info()!=null){
            // Each text field is set only when its source is non-empty, and values are trimmed.
            // Prices get a "￥" prefix, so "12.50 " shows as "￥12.50".
            if(!TextUtils.isEmpty(goodDetail.getGoods_info().getGoods_name()))
                good_name.setText(goodDetail.getGoods_info().getGoods_name().trim());
            if(!TextUtils.isEmpty(goodDetail.getGoods_info().getGoods_price())){
                good_price.setText("￥"+goodDetail.getGoods_info().getGoods_price().trim());
            }
            if(!TextUtils.isEmpty(goodDetail.getGoods_info().getGoods_vip_price())){
                huiyuanjia.setText("￥"+goodDetail.getGoods_info().getGoods_vip_price().trim());
            }
            // Origin is checked only for null, and string concatenation turns it into text.
            if(goodDetail.getGoods_info().getOrigin_name()!=null){
                product_address.setText(""+goodDetail.getGoods_info().getOrigin_name());
            }
            if(!TextUtils.isEmpty(goodDetail.getGoods_info().getSend_type())){
                inaddress.setText(goodDetail.getGoods_info().getSend_type().trim());
            }
            if(! TextUtils.isEmpty(goodDetail.getGoods_info().getOriginImage())){
                Uri uri = Uri.parse(goodDetail.getGoods_info().getOriginImage().trim());
                product_icon.setImageURI(uri);
            }

    }
    // The icon is set only when the flag is present and the user is logged in. "0" means not
    // favourited; any other value means favourited. Otherwise isCollection stays false and the
    // icon keeps its layout default.
    if(goodDetail.getIsCollection()!=null){
        //判断是否收藏
        if(CacheConfig.getInst().isLogin()){
            if(goodDetail.getIsCollection().equals("0")){
                shouc_iv.setImageResource(R.mipmap.shoucang_nor_spxq);
                isCollection=false;
            }else{
                shouc_iv.setImageResource(R.mipmap.shoucang_cli_spxq);
                isCollection=true;
            }

        }
    }
    }

    private void initBanner(){
        if(goodDetail.getGoods_image()!=null){
            // The image value's string form is parsed by Gson as a JSON array of IDBGoodImage. The
            // adapter is created only after this, because its constructor reads goodImageList.
            goodImageList=new Gson().fromJson(goodDetail.getGoods_image().toString(),
                    new TypeToken<List<IDBGoodImage>>(){}.getType());
            topViewPagerAdapter = new TopViewPagerAdapter(getFragmentManager());
            viewPager.setAdapter(topViewPagerAdapter);
            // Example: three images give three dots. Dot 0 uses qipai_cli_sy and dots 1 and 2 use
            // qipao_nor_sy, each with a 4.5dp left margin converted to pixels by
            // CommonTools.Dp2Px.
            top_imageViews = new ImageView[goodImageList.size()];
            for (int i = 0; i < goodImageList.size(); i++) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(CommonTools.Dp2Px(mActThis,4.5f), 0, 0, 0);
                ImageView imageView = new ImageView(mActThis);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(10,10));
                top_imageViews[i] = imageView;

                if (i == 0) {
                    top_imageViews[i]
                            .setBackgroundResource(R.mipmap.qipai_cli_sy);
                } else {
                    top_imageViews[i]
                            .setBackgroundResource(R.mipmap.qipao_nor_sy);
                }
                viewGroup.addView(top_imageViews[i],layoutParams);
            }

            viewPager.setCurrentItem(0);

            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Wraps the page index into the image range; with 3 images, index 4 would map
                    // to 1. The dot at that index gets the selected drawable and every other dot
                    // is reset.
                    position = position % goodImageList.size();
                    for (int i = 0; i < goodImageList.size(); i++) {
                        if (position == i) {
                            top_imageViews[position]
                                    .setBackgroundResource(R.mipmap.qipai_cli_sy);
                        } else {
                            top_imageViews[i]
                                    .setBackgroundResource(R.mipmap.qipao_nor_sy);
                        }
                    }
                }
            });
        }
    }

    /**查找规格名称*/
    private void setGoodsSpecsName(){
        // The spec button shows only when a spec name exists. With two names from
        // IDBGoodsSpecs.getIdbGoodsSpecsNames, the prompt lists index 1 then index 0, joined by
        // "/". With one name it lists that name. With any other count the button is visible but
        // its text is left unchanged.
        if(goodDetail.getGoods_info()!=null&&goodDetail.getGoods_info().getSpec_name()!=null){
         btn_choose_specs.setVisibility(View.VISIBLE);
            if(IDBGoodsSpecs.getIdbGoodsSpecsNames(goodDetail.getGoods_info().getSpec_name()).size()==2){
                String specs1=IDBGoodsSpecs.getIdbGoodsSpecsNames(goodDetail.getGoods_info().getSpec_name()).get(1).getGoodsSpecsName();
                String specs2=IDBGoodsSpecs.getIdbGoodsSpecsNames(goodDetail.getGoods_info().getSpec_name()).get(0).getGoodsSpecsName();
                goods_specs_tv.setText("请选择"+specs1+"/"+specs2);
            }else if(IDBGoodsSpecs.getIdbGoodsSpecsNames(goodDetail.getGoods_info().getSpec_name()).size()==1){
                String specs2=IDBGoodsSpecs.getIdbGoodsSpecsNames(goodDetail.getGoods_info().getSpec_name()).get(0).getGoodsSpecsName();
                goods_specs_tv.setText("请选择"+specs2);
            }
        }else{
            btn_choose_specs.setVisibility(View.GONE);
        }
    }

    @Override
    public void initEvents() {
        // Both views use this fragment as their listener. OnClickEvents tells them apart by
        // comparing the clicked view with these two fields.
        shouc_iv.setOnClickListener(this);
        btn_choose_specs.setOnClickListener(this);
    }

    @Override
    public void OnClickEvents(View v) {
        if(v==btn_choose_specs){
            idbGoodDetailActivity.showGoodsSpecs(true);
        }else if(v==shouc_iv){
            //切换收藏状态
            if(isCollection){
                delCollection();
            }else{
                addCollection();
            }
        }
    }

    /**
     * Logged-out users are sent to IDBLoginActivity. A logged-in user with no goods info gets no
     * request. On REQUEST_OK the flag becomes true, the filled star is shown and a toast confirms.
     * Any other code toasts the server's message. onError and onAfter only defer to super, so a
     * network failure leaves the flag and icon unchanged.
     */
    private void addCollection(){
        if(CacheConfig.getInst().isLogin()){
            if(goodDetail.getGoods_info()!=null){
                IDBApi.addCollection(CacheConfig.getInst().getUserID(), goodDetail.getGoods_info().getGoods_id(), new IDBAddCollecCallback() {


                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onRequstResponse(Object response, int code, String message) {
                        //添加收藏成功
                        if(code==IDBStatus.REQUEST_OK){
                            isCollection=true;
                            shouc_iv.setImageResource(R.mipmap.shoucang_cli_spxq);
                            CommonTools.ToastMessage(mActThis,"收藏成功");
                        }else{
                            CommonTools.ToastMessage(mActThis,message);
                        }
                    }
                });
            }
        }else{
            CommonTools.startActivity(mActThis, IDBLoginActivity.class);
        }
    }

    /**删除商品收藏*/
    private void delCollection(){
        if(CacheConfig.getInst().isLogin()){
            if(goodDetail.getGoods_info()!=null){
                IDBApi.delCollection(CacheConfig.getInst().getUserID(), goodDetail.getGoods_info().getGoods_id(), new IDBDelCollectionCallBack() {


                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                    }

                    @Override
                    public void onRequstResponse(Object response, int code, String message) {
                        if(code==IDBStatus.REQUEST_OK){
                            isCollection=false;
                            shouc_iv.setImageResource(R.mipmap.shoucang_nor_spxq);
                            CommonTools.ToastMessage(mActThis,"取消收藏成功");
                        }else{
                            CommonTools.ToastMessage(mActThis,message);
                        }
                    }
                });
            }
        }else{
            CommonTools.startActivity(mActThis, IDBLoginActivity.class);
        }
    }

    @Override
    public String getFragmentName() {
        return "IDBGoodDetailFragment";
    }

    /**
     * Serves one IDBBannerFragment page per parsed image. The constructor builds imageList from
     * goodImageList, so initBanner must parse the images before creating this adapter.
     */
    class TopViewPagerAdapter extends FragmentPagerAdapter {
        public TopViewPagerAdapter(FragmentManager fm) {
            super(fm);
            imageList=new ArrayList<String>();
            for (IDBGoodImage goodImage : goodImageList){
                imageList.add(goodImage.getLevelC());
            }
        }

        @Override
        public Fragment getItem(int position) {
            IDBBannerFragment idbBannerFragment=new IDBBannerFragment();
            // Each page receives its own index plus the whole imageList. The modulo keeps the
            // index inside the list's range.
            idbBannerFragment.setBannerImage(position % imageList.size(),imageList);
            return idbBannerFragment;
        }

        @Override
        public int getCount() {
            return goodImageList.size();
        }
    }
}
