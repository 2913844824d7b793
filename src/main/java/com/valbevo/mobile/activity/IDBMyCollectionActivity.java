/*
 * Shows the collection list fetched from the server for the cached user ID. Tapping an item opens
 * its goods detail, and an edit mode lets items be selected and deleted in bulk. The base
 * activity's hooks run setup, ending in objectLogic, which starts the fetch and wires the
 * select-all checkbox. Each successful fetch replaces the list and builds a fresh adapter, and
 * that adapter's ids, isSelected and num fields hold the selection. The select-all checkbox and
 * the adapter's callback keep each other in step. A successful delete only triggers a refetch.
 */
package com.valbevo.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valbevo.mobile.R;
import com.valbevo.mobile.adapter.IDBMyCollectionAdapter1;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.bean.IDBCollection;
import com.valbevo.mobile.cache.CacheConfig;
import com.valbevo.mobile.callback.IDBDelCollectionCallBack;
import com.valbevo.mobile.callback.IDBMyCollectionCallBack;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.utils.ActivityManager;
import com.valbevo.mobile.utils.StringUtil;
import com.valbevo.mobile.view.EmptyLayout;
import com.valbevo.mobile.view.MyTitleBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * @class: 我的收藏
 */
public class IDBMyCollectionActivity extends IDBBaseActivity {

    private ListView lv_mycollection;
    private LinearLayout layout_delete;
    private CheckBox cb_choice;
    private Button btn_delete;
    /**
     * Replaced by the response reference on each successful fetch; choiceAll and the adapter
     * callback compare against its size at click time.
     */
    private List<IDBCollection> collections = new ArrayList<IDBCollection>();
    /**
     * Assigned only inside a successful fetch, so the selection it holds belongs to the list from
     * that fetch.
     */
    private IDBMyCollectionAdapter1 collectioAdapter;
    private LinearLayout layout_collection;
    /**
     * Edit-mode state, static because IDBMyCollectionAdapter1 reads it; setTitleView resets it so each opening of the screen
     * starts out of edit mode.
     */
    public static boolean flag;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_mycollection);

        ActivityManager.getInstance().pushOneActivity(mActThis);
    }

    @Override
    public void setTitleView() {
        flag = false;
        myTitleBar = (MyTitleBar)findViewById(R.id.tb_mycollection);
        myTitleBar.setTitle(getResources().getString(R.string.my_collection));
        myTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        lv_mycollection = (ListView)findViewById(R.id.lv_mycollection);
        layout_delete = (LinearLayout)findViewById(R.id.layout_delete);
        cb_choice = (CheckBox)findViewById(R.id.cb_choice);
        btn_delete = (Button)findViewById(R.id.btn_delete);
        layout_collection = (LinearLayout)findViewById(R.id.layout_collection);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
    }

    @Override
    public void initEvents() {

        btn_delete.setOnClickListener(this);
    }

    @Override
    public void objectLogic() {
        // choiceAll only installs a click listener, so it can run before the fetch returns; its
        // body uses whichever adapter is current when the box is clicked.
        getMyCollectionList();
        choiceAll();
        lv_mycollection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The row's goods id travels to the detail screen under the bundle key "goodsId".
                IDBCollection collection = (IDBCollection) collectioAdapter.getItem(position);
                Intent intent = new Intent(mActThis, IDBGoodDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("goodsId",collection.getGoods_id());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        if(v == btn_delete){
            // With nothing selected the delete button does nothing.
            if(collectioAdapter.ids.size()>0){
                delCollection();
            }
        }
    }

    public void getMyCollectionList(){

        mEmptyLayout.setIsList(true);
        // Passes the inherited start offset and a page size of 30; the whole response becomes the
        // list shown.
        IDBApi.myCollectionList(CacheConfig.getInst().getUserID(), start, 30, new IDBMyCollectionCallBack(){

            @Override
            public void onRequstResponse(List<IDBCollection> response, int code, String message) {

                if(IDBStatus.REQUEST_OK == code){
                    // The title bar's edit button is installed only on success, so edit mode
                    // cannot be entered before an adapter exists.
                    setRightTv();
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
                    myTitleBar.getBtnRightView().setVisibility(View.VISIBLE);
                    collections = response;
                    // Unchecks select-all so the checkbox starts in step with the adapter built
                    // just below.
                    cb_choice.setChecked(false);
                    collectioAdapter = new IDBMyCollectionAdapter1(mActThis,collections);
                    collectioAdapter.setAllChoicListener(new IDBMyCollectionAdapter1.AllChoicListener() {
                        @Override
                        public void getData(int num,List<String> ids) {
                            Log.e("num->>",""+num);
                            Log.e("ids->>", StringUtil.getStringByStringList(ids,","));
                            // num is the adapter's selected count; with 5 items, num 5 checks the
                            // box and num 4 unchecks it, while a num above the size leaves it as
                            // is.
                            if(num==collections.size()){//全选
                                cb_choice.setChecked(true);
                            }else if(num<collections.size()){
                                cb_choice.setChecked(false);
                            }
                        }
                    });
                    lv_mycollection.setAdapter(collectioAdapter);
                }else if (902 == code) {
                    myTitleBar.getBtnRightView().setVisibility(View.GONE);
                    mEmptyLayout.setErrorType(EmptyLayout.NO_DATA, EmptyLayout.COLLECTION);
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The loading view shows from the moment the request starts until a response or
                // error replaces it.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING, -1);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Call call, Exception e) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, -1);
                mEmptyLayout.setErrorMessage("网络加载失败\n点击屏幕，重新加载");
                // Tapping the error view reruns the whole fetch, which shows loading again.
                mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getMyCollectionList();
                    }
                });
            }
        });
    }

    private void setRightTv(){
        myTitleBar.setRightTv(getResources().getString(R.string.address_edit));
        myTitleBar.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles edit mode: the delete bar shows and the title reads "finish" while flag
                // is true, and the reverse when it is false.
                if(flag){
                    layout_delete.setVisibility(View.GONE);
                    myTitleBar.setRightTv(getResources().getString(R.string.address_edit));
                    flag = false;
                }else {
                    layout_delete.setVisibility(View.VISIBLE);
                    myTitleBar.setRightTv(getResources().getString(R.string.finish));
                    flag = true;
                }
                // Rows read the static flag, so redrawing them is what shows or hides their
                // edit-mode controls.
                collectioAdapter.notifyDataSetChanged();

            }
        });
    }

    private void delCollection(){
        if(CacheConfig.getInst().isLogin()){
            // Selected goods ids are joined with commas, e.g. ["12","15"] becomes "12,15"; when
            // not logged in nothing is sent.
            IDBApi.delCollection(CacheConfig.getInst().getUserID(), StringUtil.getStringByStringList(collectioAdapter.ids, ","), new IDBDelCollectionCallBack() {
                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                }

                @Override
                public void onRequstResponse(Object response, int code, String message) {
                    Log.e("code->", "" + code);
                    Log.e("message->", message);
                    Log.e("ids->",StringUtil.getStringByStringList(collectioAdapter.ids,","));
                    // Only a success refetches the list; any other code is just logged and the
                    // selection stays as it was.
                    if(IDBStatus.REQUEST_OK == code){
                        getMyCollectionList();
                    }
                }
            });
        }
    }

    public void choiceAll(){
        cb_choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles before its click listener runs, so isChecked here is the new
                // state.
                if (cb_choice.isChecked()) {
                    // Clearing first keeps ids free of duplicates when select-all is pressed after
                    // some rows were already picked.
                    collectioAdapter.ids.clear();
                    // isSelected is keyed by list position, and num is set to the full size so the
                    // count matches the ids added below.
                    collectioAdapter.num = collections.size();
                    for (int i = 0; i < collections.size(); i++) {
                        collectioAdapter.isSelected.put(i, true);
                        collectioAdapter.ids.add(collections.get(i).getGoods_id());
                    }
                } else {
                    // Resets every position to unselected and empties ids, so a following delete
                    // press does nothing.
                    collectioAdapter.num = 0;
                    for (int i = 0; i < collections.size(); i++) {
                        collectioAdapter.isSelected.put(i, false);
                    }
                    collectioAdapter.ids.clear();
                }
                collectioAdapter.notifyDataSetChanged();
                Log.e("ids->",collectioAdapter.ids.size()+StringUtil.getStringByStringList(collectioAdapter.ids, ","));
            }
        });
    }
}
