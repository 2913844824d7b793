/*
 * One page of the first-run guide. The host calls setBannerImage to choose the image array and
 * index before the page's logic runs. objectLogic shows images[position] and reveals the go button
 * only on index 3. Tapping that button records in shared preferences that the guide has been seen,
 * starts the main activity and finishes the host activity. initView has to run before objectLogic
 * and initEvents, because both use the views it looks up.
 */
package com.valbevo.mobile.adapter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.activity.IDBMainActivity;
import com.valbevo.mobile.base.IDBBaseFragment;
import com.valbevo.mobile.utils.CommonTools;

/**
 * Description : 引导页
 * PackageName :com.valbevo.mobile.adapter
 */
public class IDBGuideFragment extends IDBBaseFragment {
    private ImageView imageView;
    private TextView btn_go;
    private int position;
    private int[] images;

    /**
     * Must be called before objectLogic; with images still null, or position outside the array,
     * showing the image throws.
     */
    public void setBannerImage(int position,int[] images) {
        this.position = position;
        this.images=images;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_guide, null);
        return v;

    }

    @Override
    public void initView(View v) {
        imageView = (ImageView) v.findViewById(R.id.banner_iv);
        btn_go = (TextView) v.findViewById(R.id.btn_go);
    }

    @Override
    public void initTitle(View v) {

    }

    @Override
    public void objectLogic() {
        imageView.setImageResource(images[position]);
        // Only the page at index 3 gets the go button (for example the fourth image of a
        // four-image guide); every other page hides it with GONE, so it takes no space.
        if(position==3){
            btn_go.setVisibility(View.VISIBLE);
        }else{
            btn_go.setVisibility(View.GONE);
        }

    }

    @Override
    public void initEvents() {
        // The fragment itself is the listener, and clicks arrive in OnClickEvents.
        btn_go.setOnClickListener(this);
    }

    @Override
    public void OnClickEvents(View v) {
        // Identity comparison against the stored button picks out the go button among any views
        // routed here.
        if(v==btn_go){
            setGuided();
            CommonTools.startActivity(mActThis, IDBMainActivity.class);
            mActThis.finish();

        }
    }

    @Override
    public String getFragmentName() {
        return null;
    }
    private void setGuided() {
        // Writes false under key "isFirstIn" in the private "isFirst" preferences file; commit
        // writes synchronously and returns whether it succeeded.
        SharedPreferences sp = mActThis.getSharedPreferences("isFirst", mActThis.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isFirstIn", false);
        editor.commit();
    }
}
