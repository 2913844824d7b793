/*
 * Shows one home banner image and, when it is tapped, opens the screen that the banner's type asks
 * for. The host must call setBannerImage with the list and an index before objectLogic runs,
 * because objectLogic reads that entry to load its image. initEvents registers the fragment as the
 * image's click listener. OnClickEvents reads the same entry's type, link and optional names to
 * build the intent.
 */
package com.valbevo.mobile.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valbevo.mobile.R;
import com.valbevo.mobile.activity.IDBGoodDetailActivity;
import com.valbevo.mobile.activity.IDBHomeMoreGoodActivity;
import com.valbevo.mobile.activity.IDBShowHtmlActivity;
import com.valbevo.mobile.base.IDBBaseFragment;
import com.valbevo.mobile.bean.IDBHomeBanner;

import java.util.ArrayList;
import java.util.List;

public class IDBHomeBannerFragment extends IDBBaseFragment {

    private SimpleDraweeView imageView;
    private int position;
    List<IDBHomeBanner> idbHomeBanners;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home_banner, null);
        return v;
    }

    @Override
    public void initView(View v) {
        imageView = (SimpleDraweeView) v.findViewById(R.id.banner_iv);
    }

    @Override
    public void initTitle(View v) {

    }

    /**
     * Stores references only; the index is not checked against the list, so an index outside it
     * fails later in objectLogic or on tap.
     */
    public void setBannerImage(int position, ArrayList<IDBHomeBanner> idbHomeBanners) {
        this.position = position;
        this.idbHomeBanners = idbHomeBanners;
    }

    @Override
    public void objectLogic() {
        // The image field is parsed as a URI and set on the drawee view, which loads it.
        Uri uri = Uri.parse(idbHomeBanners.get(position).getImage());
        imageView.setImageURI(uri);
    }

    @Override
    public void initEvents() {
        imageView.setOnClickListener(this);
    }

    @Override
    public void OnClickEvents(View v) {
        if (v == imageView) {
            // The type string chooses the target: "1" opens goods detail with the link as the
            // goods id. "2" and "3" open the more-goods list by category or by brand, "4" does
            // nothing, and "5" opens the link as a web page. Any other value also does nothing,
            // and getType must not return null here.
            if (idbHomeBanners.get(position).getType().equals("1")) {
                //商品详情，商品ID
                Intent intent = new Intent(mActThis, IDBGoodDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("goodsId", idbHomeBanners.get(position).getLink());
                intent.putExtras(bundle);
                mActThis.startActivity(intent);

            } else if (idbHomeBanners.get(position).getType().equals("2")) {
                //分类商品
                Intent intent = new Intent(mActThis, IDBHomeMoreGoodActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isCategory", true);
                bundle.putString("classId", idbHomeBanners.get(position).getLink());
                // className is added only when non-empty, so the receiving screen finds it absent
                // rather than blank.
                if (!TextUtils.isEmpty(idbHomeBanners.get(position).getClassName())) {
                    bundle.putString("className", idbHomeBanners.get(position).getClassName());
                }
                intent.putExtras(bundle);
                mActThis.startActivity(intent);

            } else if (idbHomeBanners.get(position).getType().equals("3")) {
                //分品牌商品
                Intent intent = new Intent(mActThis, IDBHomeMoreGoodActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isCategory", false);
                // For brands the category id comes from class_id while the link holds the brand
                // id, unlike type "2" where the link is the category id.
                bundle.putString("classId", idbHomeBanners.get(position).getClass_id());
                bundle.putString("brandId", idbHomeBanners.get(position).getLink());
                if (!TextUtils.isEmpty(idbHomeBanners.get(position).getBrand_name())) {
                    bundle.putString("brandName", idbHomeBanners.get(position).getBrand_name());
                }
                intent.putExtras(bundle);
                mActThis.startActivity(intent);

            } else if (idbHomeBanners.get(position).getType().equals("4")) {
                //不点

            } else if (idbHomeBanners.get(position).getType().equals("5")) {
                //连接跳转
                Intent intent = new Intent(mActThis, IDBShowHtmlActivity.class);
                intent.putExtra("url", idbHomeBanners.get(position).getLink());
                mActThis.startActivity(intent);
            }
        }
    }

    @Override
    public String getFragmentName() {
        return null;
    }
}
