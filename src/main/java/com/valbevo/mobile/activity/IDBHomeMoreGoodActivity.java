/*
 * Shows goods for one category or one brand, taken from the intent extras, as a two-column grid
 * loaded page by page through IDBApi.goodList, with sorting by sales or by price and a right-side
 * filter drawer. Every reload goes through getRecommendList, which numbers each request so that
 * only the newest one's callbacks change the screen. isLoad decides whether a response replaces
 * the list (first page) or appends to it (next page), and start is the offset shared by sorting,
 * refresh, paging and error rollback. The drawer's brand, origin and category lists come from
 * three separate calls; each adds a flag to getDataState and posts to the handler, which builds
 * the filter adapter once three results are in. Pressing sure turns the drawer picks into
 * comma-joined id strings and a price range, then refetches from the first page.
 */
package com.valbevo.mobile.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cundong.recyclerview.EndlessRecyclerOnScrollListener;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.cundong.recyclerview.HeaderSpanSizeLookup;
import com.valbevo.mobile.R;
import com.valbevo.mobile.adapter.IDBHomeMoreAdapter;
import com.valbevo.mobile.adapter.IDBSaiXuanAdapter;
import com.valbevo.mobile.base.IDBBaseActivity;
import com.valbevo.mobile.bean.IDBCategory;
import com.valbevo.mobile.bean.IDBHomeMoreGoods;
import com.valbevo.mobile.bean.IDBScreenAdrress;
import com.valbevo.mobile.bean.IDBScreenBrand;
import com.valbevo.mobile.callback.IDBBrandCategoryCallback;
import com.valbevo.mobile.callback.IDBHomeMoreGoodsCallBack;
import com.valbevo.mobile.callback.IDBProductAdressCallBack;
import com.valbevo.mobile.callback.IDBProductBrandCallBack;
import com.valbevo.mobile.config.IDBApi;
import com.valbevo.mobile.config.IDBStatus;
import com.valbevo.mobile.utils.ActivityManager;
import com.valbevo.mobile.utils.ItemDecoration;
import com.valbevo.mobile.utils.RecyclerViewStateUtils;
import com.valbevo.mobile.view.EmptyLayout;
import com.valbevo.mobile.view.LoadingFooter;
import com.valbevo.mobile.view.MyTitleBar;

import java.util.ArrayList;
import java.util.List;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 更多商品
 */
public class IDBHomeMoreGoodActivity extends IDBBaseActivity {
  /**
   * Filter panel used as the drawer menu. It is inflated in setContentLayout, and initView looks
   * up the expandable list and the clean and sure buttons inside it, so setContentLayout has to
   * run first.
   */
  private View menuLayout;

  /**
   * Pull-to-refresh container; its spinner is turned off in onAfter of the latest list request.
   */
  private SwipeRefreshLayout swipeRefreshLayout;
  /**
   * True while a first-page load is pending. It makes responses replace the list instead of
   * appending, and it blocks scroll paging in mOnScrollListener. It is set back to false after
   * the latest request ends.
   */
  private boolean isLoad = true;
  /**
   * Number of the latest list request. Callbacks of older requests are ignored.
   */
  private int listRequest;
  private RecyclerView mRecyclerView = null;
  private IDBHomeMoreAdapter idbHomeMoreAdapter;
  /**
   * Wraps idbHomeMoreAdapter so RecyclerViewStateUtils can show the loading, normal or end footer
   * below the goods; the grid's span lookup is built from this wrapper.
   */
  private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter = null;

  /**
   * Sort bar. sortByVolume and sortUp recolor the sales button and the price button (text plus
   * arrow icon) to mark which sort is active.
   */
  private TextView btn_salenum;
  private TextView btn_price_tv;
  private ImageView btn_price_iv;
  private LinearLayout btn_price;

  private Bundle bundle;
  /**
   * True when the intent came from a category. It picks the title source (className or brandName)
   * and decides, in screen, which brand an empty filter reloads with.
   */
  private boolean isCategory;

  private String className;

  /**
   * Category id from the intent. It is used as the class filter whenever no category is picked in
   * the drawer, and it is passed to the three filter-list calls. It is null if the activity was
   * started without extras.
   */
  private String classId;
  private String salenum = "0";//销量排序
  private String price = "";//价格排序,0:升序；1：降序

  private String originId = "";//产地
  private String select_price = "";//价格区间
  private String brandId = "";//品牌
  /**
   * Brand id from the intent. Unlike brandId, drawer picks never overwrite it, so every request
   * falls back to it when brandId is empty.
   */
  private String brand_id = "";//品牌
  private String brandName = "";
  private String classIds = "";//品类

  /**
   * Current price direction. Each price tap flips it and sortByVolume resets it to false, so the
   * first price tap after a sales sort always sorts ascending.
   */
  private boolean isSortUp;

  /**
   * Passed to IDBSaiXuanAdapter: 1 for a category opened with isHome true or absent, 2 for a
   * category with isHome false, 3 for a brand, and 0 when no extras were given.
   */
  private int where;

  private MenuDrawer mDrawer;

  private ExpandableListView expandListView;
  /**
   * Filter sources filled by the three callbacks. A list stays null if its call failed or has not
   * answered, and it is handed to the adapter as it is.
   */
  private List<IDBScreenBrand> screenBrandList;
  private List<IDBScreenAdrress> screenAdrressList;
  private List<IDBCategory> categoryList;

  //数据加载完成的标志
  private List<Boolean> getDataState = new ArrayList<>();
  /**
   * Built by the handler once all three filter calls have answered; until then, clean and sure
   * clicks do nothing.
   */
  private IDBSaiXuanAdapter saiXuanAdapter;
  /**
   * Set by the first appended page so that addItems registers its extra scroll listener only once.
   */
  private boolean isPageListenerAdded;

  /**
   * Created during field initialization with no looper argument, so it runs on the thread that
   * builds the activity. Both message codes are handled alike: the third filter result, success or
   * failure, brings getDataState to size 3 and triggers building the filter adapter.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      //三个接口都返回结果后才进行数据的适配
      if (getDataState.size() >= 3) {
        saiXuanAdapter = new IDBSaiXuanAdapter(
            mActThis,
            screenBrandList,
            screenAdrressList,
            categoryList,
            where);
        expandListView.setAdapter(saiXuanAdapter);
      }
    }
  };
  private TextView clean;
  private TextView sure;
  /**
   * True after sure is pressed with at least one category, origin or brand picked; clean sets it
   * back to false. Every request site branches on it but sends the same arguments either way.
   */
  private boolean isScreen;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActivityManager.getInstance().pushOneActivity(mActThis);

  }

  @Override
  public void setContentLayout() {

    // The drawer holds both the activity layout, as content, and the filter menu, which slides
    // over the content from the right.
    mDrawer = MenuDrawer.attach(this, MenuDrawer.Type.OVERLAY, Position.RIGHT);
    mDrawer.setContentView(R.layout.activity_home_more);
    menuLayout = LayoutInflater.from(this).inflate(R.layout.saixuan_menu, null);
    mDrawer.setMenuView(menuLayout);
    // The menu takes four fifths of the screen width and the shadow one fifth; on a
    // 1080-pixel-wide display that is 864 and 216 pixels. The width is multiplied before dividing,
    // so integer math truncates only once.
    mDrawer.setMenuSize((getWindowManager().getDefaultDisplay().getWidth()) * 4 / 5);
    mDrawer.setDropShadow(R.drawable.menu_shadow_shape);
    mDrawer.setDropShadowSize((getWindowManager().getDefaultDisplay().getWidth() * 1) / 5);
    // Without extras every field keeps its default: isCategory false, where 0, classId null and
    // the brand strings empty.
    bundle = this.getIntent().getExtras();
    if (bundle != null) {
      isCategory = bundle.getBoolean("isCategory");
      if (isCategory) {
        classId = bundle.getString("classId");
        className = bundle.getString("className");
        // isHome defaults to true, so a category intent without that key gets where 1.
        if (bundle.getBoolean("isHome", true)) {
          where = 1;
        } else {
          where = 2;
        }
      } else {
        where = 3;
        classId = bundle.getString("classId");
        // The same brand extra goes into brand_id, which keeps the intent value, and into brandId,
        // which drawer picks later replace.
        brand_id = bundle.getString("brandId");
        brandId = bundle.getString("brandId");
        brandName = bundle.getString("brandName");
      }
    }
  }

  @Override
  public void setTitleView() {
    myTitleBar = (MyTitleBar) findViewById(R.id.title_bar);
    myTitleBar.setLeftButtonListener(new View.OnClickListener() {
      //左边按钮点击事件处理
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    // The title is set only when the chosen name is non-empty; otherwise the title bar keeps what
    // it already shows.
    if (isCategory) {
      if (!TextUtils.isEmpty(className)) {
        myTitleBar.setTitle(className.trim());
      }
    } else {
      if (!TextUtils.isEmpty(brandName)) {
        myTitleBar.setTitle(brandName.trim());
      }
    }

    // The right-hand text button opens or closes the filter drawer.
    myTitleBar.setRightTv("筛选");
    myTitleBar.setRightButtonListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mDrawer.toggleMenu();
      }
    });
  }

  @Override
  public void initView() {

    swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipe_refresh_widget);
    mRecyclerView = (RecyclerView) this.findViewById(R.id.list);
    btn_salenum = (TextView) findViewById(R.id.btn_salenum);
    btn_price_tv = (TextView) findViewById(R.id.btn_price_tv);
    btn_price_iv = (ImageView) findViewById(R.id.btn_price_iv);
    btn_price = (LinearLayout) findViewById(R.id.btn_price);
    mEmptyLayout = (EmptyLayout) this.findViewById(R.id.emptyLayout);

    // These views live in the drawer menu, not in the activity layout, so they are looked up in
    // menuLayout.
    expandListView = (ExpandableListView) menuLayout.findViewById(R.id.expanded_list);
    expandListView.setGroupIndicator(null); //去掉自带箭头
    clean = (TextView) menuLayout.findViewById(R.id.clean);
    sure = (TextView) menuLayout.findViewById(R.id.sure);
  }

  @Override
  public void initEvents() {
    // onClickEvent tells these four views apart by comparing references.
    btn_salenum.setOnClickListener(this);
    btn_price.setOnClickListener(this);
    clean.setOnClickListener(this);
    sure.setOnClickListener(this);

    swipeRefreshLayout.setColorSchemeResources(R.color.home_recommend_goods_tv_sales_price);
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // Pulling to refresh restarts at the first page and replaces the list.
        isLoad = true;
        // start is reset before the request so the offset restarts at the first page. removeAll
        // empties the grid while that page loads, and refreshItem in the response fills it.
        start = 1;
        idbHomeMoreAdapter.removeAll();
        // Drawer class ids take precedence over the intent classId, and drawer brands over
        // brand_id; the isScreen check does not change the arguments.
        if (isScreen) {
          if (TextUtils.isEmpty(classIds)) {
            if (TextUtils.isEmpty(brandId)) {
              getRecommendList(classId, "", originId, brand_id, select_price, salenum, "", price, "", "", "", "", "", "", start, limit);
            } else {
              getRecommendList(classId, "", originId, brandId, select_price, salenum, "", price, "", "", "", "", "", "", start, limit);
            }
          } else {
            if (TextUtils.isEmpty(brandId)) {
              getRecommendList(classIds, "", originId, brand_id, select_price, salenum, "", price, "", "", "", "", "", "", start, limit);
            } else {
              getRecommendList(classIds, "", originId, brandId, select_price, salenum, "", price, "", "", "", "", "", "", start, limit);
            }
          }
        } else {
          if (TextUtils.isEmpty(classIds)) {
            if (TextUtils.isEmpty(brandId)) {
              getRecommendList(classId, "", originId, brand_id, select_price, salenum, "", price, "", "", "", "", "", "", start, limit);
            } else {
              getRecommendList(classId, "", originId, brandId, select_price, salenum, "", price, "", "", "", "", "", "", start, limit);
            }
          } else {
            if (TextUtils.isEmpty(brandId)) {
              getRecommendList(classIds, "", originId, brand_id, select_price, salenum, "", price, "", "", "", "", "", "", start, limit);
            } else {
              getRecommendList(classIds, "", originId, brandId, select_price, salenum, "", price, "", "", "", "", "", "", start, limit);
            }
          }
        }
      }
    });
  }

  @Override
  public void objectLogic() {
    // Sets up the empty layout for a goods list before the first request shows its loading state.
    mEmptyLayout.setIsList(true);
    mEmptyLayout.setIsGoods(true);
    // initGridView must run before sortByVolume, which calls idbHomeMoreAdapter.removeAll and
    // needs the adapter to exist.
    initGridView();
    // The first page loads sorted by sales. The three calls after it fill the filter drawer,
    // independently of the list request.
    sortByVolume();
    brandList(classId);
    productAddress(classId);
    screenCategory(classId);
  }

  private void initGridView() {
    idbHomeMoreAdapter = new IDBHomeMoreAdapter(mActThis);
    headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(idbHomeMoreAdapter);

    mRecyclerView.setAdapter(headerAndFooterRecyclerViewAdapter);
    GridLayoutManager manager = new GridLayoutManager(mActThis, 2);
    // The span lookup gets the wrapper adapter and the same span count of 2 as the manager.
    manager.setSpanSizeLookup(new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter) mRecyclerView.getAdapter(), manager.getSpanCount()));
    mRecyclerView.setLayoutManager(manager);
    mRecyclerView.addItemDecoration(new ItemDecoration(10, 2));

    // The first of the paging listeners; addItems may add a second one later.
    mRecyclerView.addOnScrollListener(mOnScrollListener);
  }

  /**
   * Pages only when the footer is not already loading and no first-page load is pending (isLoad
   * false). The offset grows by limit inside the call itself: with limit 10, start goes 1, 11, 21.
   * onError subtracts limit again, so a failed page is retried at the same offset.
   */
  private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
    @Override
    public void onLoadNextPage(View view) {
      super.onLoadNextPage(view);
      LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
      if (state == LoadingFooter.State.Loading) {
        Log.d("onLoadNextPage", "onLoadNextPage: 正在加载");
      } else {
        if (!isLoad) {
          // The footer is marked as loading before the request, which blocks another page request
          // from this listener until the response sets the footer back to normal or to the end
          // state.
          RecyclerViewStateUtils.setFooterViewState(mActThis, mRecyclerView, limit, LoadingFooter.State.Loading, null);
          if (isScreen) {
            if (TextUtils.isEmpty(classIds)) {
              if (TextUtils.isEmpty(brandId)) {
                getRecommendList(classId, "", originId, brand_id, select_price, salenum, "", price, "", "", "", "", "", "", start = start + limit, limit);
              } else {
                getRecommendList(classId, "", originId, brandId, select_price, salenum, "", price, "", "", "", "", "", "", start = start + limit, limit);
              }
            } else {
              if (TextUtils.isEmpty(brandId)) {
                getRecommendList(classIds, "", originId, brand_id, select_price, salenum, "", price, "", "", "", "", "", "", start = start + limit, limit);
              } else {
                getRecommendList(classIds, "", originId, brandId, select_price, salenum, "", price, "", "", "", "", "", "", start = start + limit, limit);
              }
            }
          } else {
            if (TextUtils.isEmpty(classIds)) {
              if (TextUtils.isEmpty(brandId)) {
                getRecommendList(classId, "", originId, brand_id, select_price, salenum, "", price, "", "", "", "", "", "", start = start + limit, limit);
              } else {
                getRecommendList(classId, "", originId, brandId, select_price, salenum, "", price, "", "", "", "", "", "", start = start + limit, limit);
              }
            } else {
              if (TextUtils.isEmpty(brandId)) {
                getRecommendList(classIds, "", originId, brand_id, select_price, salenum, "", price, "", "", "", "", "", "", start = start + limit, limit);
              } else {
                getRecommendList(classIds, "", originId, brandId, select_price, salenum, "", price, "", "", "", "", "", "", start = start + limit, limit);
              }
            }
          }
        }
      }
    }
  };

  /**
   * 按销量排序
   */
  private void sortByVolume() {
    // Resets to the first page and clears the price direction, so the next price tap sorts
    // ascending.
    start = 1;
    isSortUp = false;
    isLoad = true;
    price = "";
    salenum = "0";
    btn_salenum.setTextColor(getResources().getColor(R.color.home_recommend_goods_tv_sales_price));
    btn_price_tv.setTextColor(getResources().getColor(R.color.home_tv_extra));
    btn_price_iv.setImageResource(R.mipmap.jiantoupaixu_nor_ssjg);
    // Emptying the grid before the request shows a blank list while the first page loads; because
    // isLoad is true, the response replaces the list through refreshItem.
    idbHomeMoreAdapter.removeAll();
    if (isScreen) {
      if (TextUtils.isEmpty(classIds)) {
        if (TextUtils.isEmpty(brandId)) {
          getRecommendList(classId, "", originId, brand_id, select_price, salenum, "", "", "", "", "", "", "", "", start, limit);
        } else {
          getRecommendList(classId, "", originId, brandId, select_price, salenum, "", "", "", "", "", "", "", "", start, limit);
        }
      } else {
        if (TextUtils.isEmpty(brandId)) {
          getRecommendList(classIds, "", originId, brand_id, select_price, salenum, "", "", "", "", "", "", "", "", start, limit);
        } else {
          getRecommendList(classIds, "", originId, brandId, select_price, salenum, "", "", "", "", "", "", "", "", start, limit);
        }
      }
    } else {
      if (TextUtils.isEmpty(classIds)) {
        if (TextUtils.isEmpty(brandId)) {
          getRecommendList(classId, "", originId, brand_id, select_price, salenum, "", "", "", "", "", "", "", "", start, limit);
        } else {
          getRecommendList(classId, "", originId, brandId, select_price, salenum, "", "", "", "", "", "", "", "", start, limit);
        }
      } else {
        if (TextUtils.isEmpty(brandId)) {
          getRecommendList(classIds, "", originId, brand_id, select_price, salenum, "", "", "", "", "", "", "", "", start, limit);
        } else {
          getRecommendList(classIds, "", originId, brandId, select_price, salenum, "", "", "", "", "", "", "", "", start, limit);
        }
      }
    }
    // Redraws right after removeAll. The request is asynchronous, so the new goods arrive later,
    // in onRequstResponse.
    idbHomeMoreAdapter.notifyDataSetChanged();
  }

  /**
   * 按价格排序
   */
  private void sortByPrice() {
    // A price sort clears salenum so that only the price type orders the list.
    start = 1;
    salenum = "";
    // Each tap flips the direction: false to true sends "0" (ascending), and true to false sends
    // "1" (descending).
    isSortUp = !isSortUp;
    isLoad = true;
    if (isSortUp) {
      price = "0";//升序
      sortUp();
    } else {
      price = "1";//降序
      sortDown();
    }
  }

  /**
   * 升序
   */
  private void sortUp() {
    // Highlights the price button and dims sales. sortDown skips this step because it only ever
    // runs right after sortUp, when the colors are already set.
    btn_price_tv.setTextColor(getResources().getColor(R.color.home_recommend_goods_tv_sales_price));
    btn_salenum.setTextColor(getResources().getColor(R.color.home_tv_extra));
    btn_price_iv.setImageResource(R.mipmap.xiajiantoupaixu_nor_ssjg);
    idbHomeMoreAdapter.removeAll();
    if (isScreen) {
      if (TextUtils.isEmpty(classIds)) {
        if (TextUtils.isEmpty(brandId)) {
          getRecommendList(classId, "", originId, brand_id, select_price, salenum, "", price, "", "", "", "", "", "", start, limit);
        } else {
          getRecommendList(classId, "", originId, brandId, select_price, salenum, "", price, "", "", "", "", "", "", start, limit);
        }
      } else {
        if (TextUtils.isEmpty(brandId)) {
          getRecommendList(classIds, "", originId, brand_id, select_price, salenum, "", price, "", "", "", "", "", "", start, limit);
        } else {
          getRecommendList(classIds, "", originId, brandId, select_price, salenum, "", price, "", "", "", "", "", "", start, limit);
        }
      }
    } else {
      if (TextUtils.isEmpty(classIds)) {
        if (TextUtils.isEmpty(brandId)) {
          getRecommendList(classId, "", originId, brand_id, select_price, salenum, "", price, "", "", "", "", "", "", start, limit);
        } else {
          getRecommendList(classId, "", originId, brandId, select_price, salenum, "", price, "", "", "", "", "", "", start, limit);
        }
      } else {
        if (TextUtils.isEmpty(brandId)) {
          getRecommendList(classIds, "", originId, brand_id, select_price, salenum, "", price, "", "", "", "", "", "", start, limit);
        } else {
          getRecommendList(classIds, "", originId, brandId, select_price, salenum, "", price, "", "", "", "", "", "", start, limit);
        }
      }
    }
    idbHomeMoreAdapter.notifyDataSetChanged();
  }

  /**
   * 降序
   */
  private void sortDown() {
    // Only the arrow changes here; sortUp has already set the colors.
    btn_price_iv.setImageResource(R.mipmap.shangjiantoupaixu_nor_ssjg);
    idbHomeMoreAdapter.removeAll();
    if (isScreen) {
      if (TextUtils.isEmpty(classIds)) {
        if (TextUtils.isEmpty(brandId)) {
          getRecommendList(classId, "", originId, brand_id, select_price, salenum, "", price, "", "", "", "", "", "", start, limit);
        } else {
          getRecommendList(classId, "", originId, brandId, select_price, salenum, "", price, "", "", "", "", "", "", start, limit);
        }
      } else {
        if (TextUtils.isEmpty(brandId)) {
          getRecommendList(classIds, "", originId, brand_id, select_price, salenum, "", price, "", "", "", "", "", "", start, limit);
        } else {
          getRecommendList(classIds, "", originId, brandId, select_price, salenum, "", price, "", "", "", "", "", "", start, limit);
        }
      }
    } else {
      if (TextUtils.isEmpty(classIds)) {
        if (TextUtils.isEmpty(brandId)) {
          getRecommendList(classId, "", originId, brand_id, select_price, salenum, "", price, "", "", "", "", "", "", start, limit);
        } else {
          getRecommendList(classId, "", originId, brandId, select_price, salenum, "", price, "", "", "", "", "", "", start, limit);
        }
      } else {
        if (TextUtils.isEmpty(brandId)) {
          getRecommendList(classIds, "", originId, brand_id, select_price, salenum, "", price, "", "", "", "", "", "", start, limit);
        } else {
          getRecommendList(classIds, "", originId, brandId, select_price, salenum, "", price, "", "", "", "", "", "", start, limit);
        }
      }
    }
    idbHomeMoreAdapter.notifyDataSetChanged();
  }

  /**
   * @param idbHomeMoreGoodses 商品列表
   */
  private void addItems(List<IDBHomeMoreGoods> idbHomeMoreGoodses) {
    // Switches to paging mode so later scroll events may fetch further pages. A null or empty page
    // appends nothing.
    isLoad = false;
    if (idbHomeMoreGoodses != null && idbHomeMoreGoodses.size() > 0) {
      idbHomeMoreAdapter.addAll(idbHomeMoreGoodses);
    }

    // The listener added here pages whenever the footer is not in the loading state, without
    // looking at isLoad.
    if (!isPageListenerAdded) {
    isPageListenerAdded = true;
    mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
      @Override
      public void onLoadNextPage(View view) {
        super.onLoadNextPage(view);
        LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
        if (state == LoadingFooter.State.Loading) {
          Log.d("@Cundong", "the state is Loading, just wait..");
        } else {
          RecyclerViewStateUtils.setFooterViewState(mActThis, mRecyclerView, limit, LoadingFooter.State.Loading, null);
          if (isScreen) {
            if (TextUtils.isEmpty(classIds)) {
              if (TextUtils.isEmpty(brandId)) {
                getRecommendList(classId, "", originId, brand_id, select_price, salenum, "", price, "", "", "", "", "", "", start = start + limit, limit);
              } else {
                getRecommendList(classId, "", originId, brandId, select_price, salenum, "", price, "", "", "", "", "", "", start = start + limit, limit);
              }
            } else {
              if (TextUtils.isEmpty(brandId)) {
                getRecommendList(classIds, "", originId, brand_id, select_price, salenum, "", price, "", "", "", "", "", "", start = start + limit, limit);
              } else {
                getRecommendList(classIds, "", originId, brandId, select_price, salenum, "", price, "", "", "", "", "", "", start = start + limit, limit);
              }
            }
          } else {
            if (TextUtils.isEmpty(classIds)) {
              if (TextUtils.isEmpty(brandId)) {
                getRecommendList(classId, "", originId, brand_id, select_price, salenum, "", price, "", "", "", "", "", "", start = start + limit, limit);
              } else {
                getRecommendList(classId, "", originId, brandId, select_price, salenum, "", price, "", "", "", "", "", "", start = start + limit, limit);
              }
            } else {
              if (TextUtils.isEmpty(brandId)) {
                getRecommendList(classIds, "", originId, brand_id, select_price, salenum, "", price, "", "", "", "", "", "", start = start + limit, limit);
              } else {
                getRecommendList(classIds, "", originId, brandId, select_price, salenum, "", price, "", "", "", "", "", "", start = start + limit, limit);
              }
            }
          }
        }
      }
    });
    }
  }

  /**
   * 获取商品列表
   *
   * @param classId     分类
   * @param keywd       关键字
   * @param originId    产地
   * @param brand       品牌
   * @param priceSec    价格区间
   * @param salenumType 销量排序
   * @param collect     收藏排序
   * @param priceType   价格排序，0:升序；1：降序
   * @param storage     库存排序
   * @param star        好评度排序
   * @param evalua      评价排序
   * @param addtime     上架时间排序
   * @param edittime    更新时间排序
   * @param discount    扣点排序
   * @param start       请求开始位置
   * @param limit       请求条数
   */
  private void getRecommendList(String classId, String keywd, String originId, String brand, String priceSec, String salenumType,
      String collect, String priceType, String storage, String star,
      String evalua, String addtime, String edittime, String discount, int start, int limit) {
    // Each request gets a number, and the callbacks compare it with listRequest. If the user
    // re-sorts while page 1 is loading, the older request's response, error and onAfter are
    // dropped, so they cannot overwrite the list, roll back start or clear isLoad.
    final int request = ++listRequest;
    IDBApi.goodList(classId, keywd, originId, brand, priceSec, salenumType,
        collect, priceType, storage, star, evalua, addtime, edittime, discount, start, limit,
        new IDBHomeMoreGoodsCallBack() {
          @Override
          public void onBefore(Request request) {
            super.onBefore(request);
            // onBefore does not check the request number. It shows the full-screen loader for a
            // first page and hides the empty layout for a next page.
            if (isLoad) {
              mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING, -1);
            } else {
              mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
            }
          }

          @Override
          public void onRequstResponse(List<IDBHomeMoreGoods> response, int code, String message) {
            super.onRequstResponse(response, code, message);
            if (request != listRequest) {
              return;
            }
            // First page: success replaces the whole list, and any other code shows the no-data
            // view for goods.
            if (isLoad) {
              if (code == IDBStatus.REQUEST_OK) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
                idbHomeMoreAdapter.refreshItem(response);
                RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
              } else {
                mEmptyLayout.setGoodsCategroy("");
                mEmptyLayout.setErrorType(EmptyLayout.NO_DATA, EmptyLayout.GOODS);
              }
            } else {
              // Next page: success appends the goods, and code 902 switches the footer to TheEnd
              // while the list stays as it is. Any other code only hides the empty layout.
              if (code == IDBStatus.REQUEST_OK) {
                addItems(response);
                idbHomeMoreAdapter.notifyDataSetChanged();
                RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
              } else if (code == 902) {
                RecyclerViewStateUtils.setFooterViewState(mActThis, mRecyclerView, limit, LoadingFooter.State.TheEnd, null);
              }
              mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT, -1);
            }
          }

          @Override
          public void onError(Call call, Exception e) {
            super.onError(call, e);
            if (request != listRequest) {
              return;
            }
            if (!isLoad) {
              // A failed next page undoes the offset the scroll listener added, so the next scroll
              // asks for the same page. A failed first page leaves start at 1.
              IDBHomeMoreGoodActivity.this.start -= limit;
              RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
            }
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, -1);
            mEmptyLayout.setErrorMessage("网络加载失败");
          }

          @Override
          public void onAfter() {
            super.onAfter();
            if (request != listRequest) {
              return;
            }
            // isLoad is cleared after any outcome of the latest request. This re-enables paging in
            // mOnScrollListener, even after a failed first page.
            isLoad = false;
            swipeRefreshLayout.setRefreshing(false);
          }
        });
  }


  /**
   * Loads brands for the drawer. Each outcome, success or failure, adds one entry to getDataState
   * and posts to the handler, which counts entries across all three filter calls.
   */
  private void brandList(String classId) {
    IDBApi.productBrand(classId, new IDBProductBrandCallBack() {

      @Override
      public void onRequstResponse(Object response, int code, String message) {
        super.onRequstResponse(response, code, message);
        Log.e("code", "" + code);
        Log.e("message", message);
        // The response is cast without checking code, so a non-OK reply still counts as a result
        // and stores whatever object the callback passed.
        screenBrandList = (List<IDBScreenBrand>) response;
        getDataState.add(true);//如果成功就传true
        handler.sendEmptyMessage(0);

      }

      @Override
      public void onError(Call call, Exception e) {
        super.onError(call, e);
        e.printStackTrace();
        getDataState.add(false);//如果失败就传false
        handler.sendEmptyMessage(1);
      }
    });
  }

  /**
   * Loads origins for the drawer; it reports to getDataState and the handler the same way
   * brandList does.
   */
  private void productAddress(String classId) {

    IDBApi.productAdrress(classId, new IDBProductAdressCallBack() {
      @Override
      public void onRequstResponse(Object response, int code, String message) {
        super.onRequstResponse(response, code, message);
        Log.e("code", "" + code);
        Log.e("message", message);
        screenAdrressList = (List<IDBScreenAdrress>) response;
        getDataState.add(true);//如果成功就传true
        handler.sendEmptyMessage(0);

      }

      @Override
      public void onError(Call call, Exception e) {
        super.onError(call, e);
        e.printStackTrace();
        getDataState.add(false);//如果失败就传false
        handler.sendEmptyMessage(1);
      }
    });

  }

  /**
   * Loads categories for the drawer; it reports to getDataState and the handler the same way
   * brandList does.
   */
  private void screenCategory(String classId) {
    IDBApi.getBrandCategory(classId, new IDBBrandCategoryCallback() {
      @Override
      public void onRequstResponse(Object response, int code, String message) {
        super.onRequstResponse(response, code, message);
        Log.e("code", "" + code);
        Log.e("message", message);
        categoryList = (List<IDBCategory>) response;
        getDataState.add(true);//如果成功就传true
        handler.sendEmptyMessage(0);

      }

      @Override
      public void onError(Call call, Exception e) {
        super.onError(call, e);
        e.printStackTrace();
        getDataState.add(false);//如果失败就传false
        handler.sendEmptyMessage(1);
      }
    });
  }

  @Override
  public void onClickEvent(View v) {
    // Sort taps always reload the list. Clean and sure are ignored until the filter adapter
    // exists.
    if (v == btn_price) {
      sortByPrice();//价格
    } else if (v == btn_salenum) {
      sortByVolume();//销量
    } else if (v == clean && saiXuanAdapter != null) {
      // Clean empties the adapter's picked lists, flags and price fields and this activity's
      // filter strings, then redraws the drawer. It does not reload the goods, so the grid keeps
      // the last filtered result until the next sort, refresh or sure.
      saiXuanAdapter.prices_selctData.clear();
      saiXuanAdapter.address_selctData.clear();
      saiXuanAdapter.brand_selctData.clear();
      saiXuanAdapter.pinlei_selctData.clear();

      select_price = "";
      originId = "";
      // Emptying brandId makes later requests fall back to the intent's brand_id.
      brandId = "";
      classIds = "";

      isScreen = false;

      if (saiXuanAdapter.prices_flag != null) {
        for (int i = 0; i < saiXuanAdapter.prices_flag.length; i++) {
          saiXuanAdapter.prices_flag[i] = false;
        }
      }

      if (saiXuanAdapter.address_flag != null) {
        for (int i = 0; i < saiXuanAdapter.address_flag.length; i++) {
          saiXuanAdapter.address_flag[i] = false;
        }
      }

      if (saiXuanAdapter.brand_flag != null) {
        for (int i = 0; i < saiXuanAdapter.brand_flag.length; i++) {
          saiXuanAdapter.brand_flag[i] = false;
        }
      }

      if (saiXuanAdapter.pinlei_flag != null) {
        for (int i = 0; i < saiXuanAdapter.pinlei_flag.length; i++) {
          saiXuanAdapter.pinlei_flag[i] = false;
        }
      }

      if (saiXuanAdapter.priceEts.size() > 0) {
        for (int i = 0; i < saiXuanAdapter.priceEts.size(); i++) {
          saiXuanAdapter.priceEts.get(i).setText("");
        }
      }

      saiXuanAdapter.notifyDataSetInvalidated();

    } else if (v == sure && saiXuanAdapter != null) {
      // isScreen is set before screen(), which sets it back to false when only a price range was
      // picked.
      isScreen = true;
      screen();
    }
  }

  /**
   * 筛选商品
   */
  private void screen() {
    // Marks a first-page load so that the response replaces the list.
    isLoad = true;
    List<IDBCategory> pinlei_selctData = saiXuanAdapter.pinlei_selctData;
    List<IDBScreenAdrress> address_selctData = saiXuanAdapter.address_selctData;
    List<IDBScreenBrand> brand_selctData = saiXuanAdapter.brand_selctData;

    StringBuffer classIdBuffer = new StringBuffer();
    StringBuffer originIdBuffer = new StringBuffer();
    StringBuffer brandIdBuffer = new StringBuffer();

    if (pinlei_selctData.size() > 0) {
      for (IDBCategory category : pinlei_selctData) {
        String code = category.getGc_id();
        classIdBuffer.append(code).append(",");
      }
      // Drops the trailing comma: category ids 12 and 15 give "12,15," and then "12,15". It runs
      // only for a non-empty list, so the buffer is never empty here.
      classIdBuffer.deleteCharAt(classIdBuffer.length() - 1);
    }

    if (address_selctData.size() > 0) {
      for (IDBScreenAdrress screenAdrress : address_selctData) {
        String id = screenAdrress.getId();
        originIdBuffer.append(id).append(",");
      }
      originIdBuffer.deleteCharAt(originIdBuffer.length() - 1);
    }

    if (brand_selctData.size() > 0) {
      for (IDBScreenBrand screenBrand : brand_selctData) {
        String id = screenBrand.getBrand_id();
        brandIdBuffer.append(id).append(",");
      }
      brandIdBuffer.deleteCharAt(brandIdBuffer.length() - 1);
    }

    // isScreen tracks only category, origin and brand picks; a price range alone leaves it false.
    if (pinlei_selctData.size() == 0 && address_selctData.size() == 0 && brand_selctData.size() == 0) {
      isScreen = false;
    }

    int min_price = 0;
    int max_price = 0;
    // Expects the min field at index 0 and the max field at index 1 whenever any field exists; an
    // empty field counts as 0. A min of 10 with an empty max gives "10,0".
    if (saiXuanAdapter.priceEts.size() > 0) {
      if (!TextUtils.isEmpty(saiXuanAdapter.priceEts.get(0).getText().toString())) {
        min_price = Integer.parseInt(saiXuanAdapter.priceEts.get(0).getText().toString());
      }
      if (!TextUtils.isEmpty(saiXuanAdapter.priceEts.get(1).getText().toString())) {
        max_price = Integer.parseInt(saiXuanAdapter.priceEts.get(1).getText().toString());
      }
    }
    select_price = min_price + "," + max_price;

    // Both bounds at 0 mean no price filter, so "0,0" becomes an empty string.
    if (min_price == 0 && max_price == 0) {
      select_price = "";
    }

    saiXuanAdapter.notifyDataSetInvalidated();
    mDrawer.closeMenu();

    // An empty pick list yields an empty string, which the branches below treat as no filter.
    originId = originIdBuffer.toString();
    brandId = brandIdBuffer.toString();
    classIds = classIdBuffer.toString();
    Log.e("价格", "" + select_price);
    Log.e("产地", "" + originId);
    Log.e("品牌", "" + brandId);
    Log.e("品类", "" + classIds);

    // As in the sort paths, the grid is cleared and the offset goes back to the first page.
    idbHomeMoreAdapter.removeAll();
    start = 1;
    if (TextUtils.isEmpty(classIds) && TextUtils.isEmpty(originId) && TextUtils.isEmpty(brandId) && TextUtils.isEmpty(select_price)) {//如果没有筛选条件
      // With no filters at all, a category view loads with brandId, which is empty at this point.
      // A brand view restores brandId from brand_id so that later refreshes and pages keep the
      // intent brand. Origin and price are sent empty.
      if (isCategory) {
        getRecommendList(classId, "", "", brandId, "", salenum, "", price, "", "", "", "", "", "", start, limit);
      } else {
        brandId = brand_id;
        getRecommendList(classId, "", "", brand_id, "", salenum, "", price, "", "", "", "", "", "", start, limit);
      }
    } else {
      // Picked classes or brands replace the intent ones; otherwise the intent values are used.
      if (TextUtils.isEmpty(classIds)) {
        if (TextUtils.isEmpty(brandId)) {
          getRecommendList(classId, "", originId, brand_id, select_price, salenum, "", price, "", "", "", "", "", "", start, limit);
        } else {
          getRecommendList(classId, "", originId, brandId, select_price, salenum, "", price, "", "", "", "", "", "", start, limit);
        }
      } else {
        if (TextUtils.isEmpty(brandId)) {
          getRecommendList(classIds, "", originId, brand_id, select_price, salenum, "", price, "", "", "", "", "", "", start, limit);
        } else {
          getRecommendList(classIds, "", originId, brandId, select_price, salenum, "", price, "", "", "", "", "", "", start, limit);
        }
      }
    }
  }
}
