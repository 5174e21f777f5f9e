/*
 * Shows a two-tab feed of posts as swipeable waterfall grids, with the tab strip placed in the
 * action bar, and fetches each page from a configured URL. getContentView builds the view once,
 * then calls initViews, initViewPager, initHeader and setListener in that order, since each relies
 * on fields set by earlier steps. Tapping a tab moves the pager, and a page change calls
 * scrollLine, which sets currentPage and refreshes the layout held in cur_waterLayout. onLoadMore
 * reads the adapter at currentPage, so those two fields must point at the same tab. On an empty
 * refresh it shows a cached first response, then replaces it with the network result.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.HotShotWaterFallAdapter;
import com.zenbefen.android.factory.adapter.MyPagerAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.HotShotDataBean;
import com.zenbefen.android.factory.constants.HotShotConstants;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HotShotJsonUtil;
import com.zenbefen.android.factory.util.HotShotViewUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.WaterFallViewLayout;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;

/**
 * Registers with LoginUtil while its view exists and acts as the load listener of every waterfall
 * layout it creates, so all paging requests pass through onLoadMore.
 */
public class HotShotFragment extends BaseSimpleFragment implements DataLoadListener {
     private RadioGroup mRadioGroup;
     private ViewPager mSlidViewPager;
     /**
      * One adapter per tag, in the same index order as views and tagList; onLoadMore looks it up
      * by currentPage.
      */
     private ArrayList<HotShotWaterFallAdapter> adapterList = new ArrayList<>();
     /**
      * The layout of the page now shown; the failure layout's retry and scrollLine both refresh
      * whatever this points at.
      */
     private WaterFallViewLayout cur_waterLayout;
     private ArrayList<View> views = new ArrayList<>();
     private LayoutInflater mInflater;
     private ImageView mCursorView;
     private View headView;
     private ArrayList<HotShotDataBean> postList;
     private ImageView hotshot_create, hotshot_mine;
     private int colorScheme_main, navBarBackground;
     private boolean hotShot_has_navColor = false;
     /**
      * True when the API config has no community sign; the fragment then shows its own create and
      * mine buttons, keeps the action bar's left views and widens the tab group's margins.
      */
     private boolean aLone = false;
     private String msgModuleTitle;
     private int video_max_time;
     /**
      * Tab labels; their count fixes the number of pages, and the last entry selects the weighted
      * feed in onLoadMore.
      */
     private ArrayList<String> tagList = new ArrayList<String>() {
          private static final long serialVersionUID = 1L;

          {
               add("最新");
               add("推荐");
          }
     };

     public HotShotFragment() {
     }

     public HotShotFragment(Bundle bundle) {
          super();
          msgModuleTitle = bundle.getString("moduleTitle");
     }

     protected View getContentView(LayoutInflater inflater) {
          // The view is built only once; later calls reuse it and keep the pager, the adapters and
          // the loaded data.
          if (mContentView == null) {
               mContentView = inflater.inflate(R.layout.hotshot_index_layout, null);
               mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,"attrs/listBackground","#ebebeb"));
               mInflater = LayoutInflater.from(mContext);

               navBarBackground = HotShotConstants.getActionBarBg();
               colorScheme_main = HotShotConstants.getMainColor(module_data);
               hotShot_has_navColor = HotShotConstants.hasActionBarBg(api_data);
               // Recording limit later passed to the camera screen; the attribute is parsed with
               // 10 passed as the fallback.
               video_max_time = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/hotShotRecordTime", ""), 10);
               hotshot_create = (ImageView) mContentView.findViewById(R.id.hotshot_create);
               hotshot_mine = (ImageView) mContentView.findViewById(R.id.hotshot_mine);
               aLone = TextUtils.isEmpty(HotShotConstants.getCommunitySign(api_data));
               if (aLone) {
                    hotshot_create.setVisibility(View.VISIBLE);
                    hotshot_mine.setVisibility(View.VISIBLE);
               }

               // Leaves room at the bottom for the app's menu bar unless this module sits in the
               // more menu; the height comes from menuActualHeight, else menuHeight, else 0.
               boolean in_menu = ConfigureUtils.isMoreModule(sign);
               int menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.template_map, "menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.template_map, "menuHeight", 0));
               mContentView.setPadding(0, 0, 0, in_menu ? 0 : Util.toDip(menuHight));

               initBaseViews(mContentView);
               initViews();
               initViewPager();
               initHeader();
               setListener();
          }
          // A reused view may still be attached to its previous container, and Android will not
          // add a view that already has a parent, so it is detached first.
          ViewGroup parent = (ViewGroup) mContentView.getParent();
          if (parent != null) {
               parent.removeView(mContentView);
          }
          // Registered on every call; onDestroy removes the registration.
          LoginUtil.getInstance(mContext).register(this);
          return mContentView;
     }


     @Override
     protected void initActionBar() {
          super.initActionBar();
          // Outside standalone mode the left views are removed, so the tab header is the only
          // content in the bar.
          if (!aLone) {
               actionBar.removeAllLeftView();
          }

          actionBar.removeTitleViews();
          actionBar.setBackgroundColor(navBarBackground);
          // The header spans the screen width minus 40, is 50 high and is centred in the action
          // bar.
          RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Variable.WIDTH - Util.toDip(40), Util.toDip(50));
          lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
          headView.setLayoutParams(lp);
          actionBar.setTitleView(headView);
     }

     private void initViews() {
          // The tab header is inflated apart from the content because initActionBar later installs
          // it as the action bar's title view.
          headView = mInflater.inflate(R.layout.hotshot_index_header_layout, null);
          mRadioGroup = (RadioGroup) headView.findViewById(R.id.index_tag_group);
          if (aLone) {
               LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRadioGroup.getLayoutParams();
               params.setMargins(Util.dip2px(30), Util.dip2px(2), Util.dip2px(30), Util.dip2px(2));
               mRadioGroup.setLayoutParams(params);
          }
          mCursorView = (ImageView) headView.findViewById(R.id.index_cursor);
          mSlidViewPager = (ViewPager) mContentView.findViewById(R.id.index_slidViewPager);
     }

     /**
      * Builds one waterfall layout and adapter per tag; pull-to-load-more stays off until a
      * response with more than five posts arrives.
      */
     private void initViewPager() {
          views.clear();
          adapterList.clear();
          for (int i = 0; i < tagList.size(); i++) {
               //内容的view
               WaterFallViewLayout mWaterFallViewLayout = new WaterFallViewLayout(mContext, null, 0, 0);
                    mWaterFallViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,"attrs/listBackground","#ffffff"));
                    mWaterFallViewLayout.setListLoadCall(this);
                    HotShotWaterFallAdapter adapter = new HotShotWaterFallAdapter(mContext, module_data, sign);
                    mWaterFallViewLayout.setAdapter(adapter);
                    mWaterFallViewLayout.setPullLoadEnable(false);

                    mWaterFallViewLayout.setPadding(Util.toDip(6), 0, Util.toDip(6), 0);
                    views.add(mWaterFallViewLayout);
                    adapterList.add(adapter);
                    // Only the first page loads here. Its adapter is already in adapterList, which
                    // onLoadMore needs because it reads adapterList.get(currentPage) while
                    // currentPage is still 0. Other pages load when they are selected.
                    if (i == 0) {
                         cur_waterLayout = mWaterFallViewLayout;
                         onLoadMore(cur_waterLayout, true);
                    }
          }
          //配置ViewPager
          mSlidViewPager.setAdapter(new MyPagerAdapter(views));
     }

     /**
      * Button ids are set to their index, so the checkedId the checked-change listener receives is
      * the pager position: tapping the second tab gives id 1 and setCurrentItem(1).
      */
     private void initHeader() {
          mRadioGroup.removeAllViews();
          childs = new ArrayList<>();
          //标签名称
          int size = tagList.size();
          for (int i = 0; i < size; i++) {
               RadioButton rb = (RadioButton) mInflater.inflate(R.layout.hotshot_index_tag_item, null);
               rb.setTextColor(ConfigureUtils.getTabTextColor(module_data));
               RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
               params.gravity = Gravity.CENTER;
               rb.setLayoutParams(params);
               mRadioGroup.addView(rb);
               childs.add(rb);
               rb.setId(i);
               rb.setText(tagList.get(i));
          }
          // Checking the first tab does not move the pager yet, because setListener has not
          // attached the listener; scrollLine(0) applies the colours and refreshes the first page.
          childs.get(0).setChecked(true);
          scrollLine(0);
     }

     /**
      * Tab buttons by position, rebuilt by initHeader; setTagTextColor and the page listener index
      * into it.
      */
     private ArrayList<RadioButton> childs = new ArrayList<>();

     /**
      * Styles only the first and last buttons, passing them mirrored corner arguments; buttons
      * between them keep their inflated look. The selected button's text then becomes white when a
      * nav colour is configured, otherwise navBarBackground.
      */
     private void setTagTextColor(int position) {
          for (int i = 0; i < childs.size(); i++) {
               if (i == 0) {
                    if (hotShot_has_navColor) {
                         childs.get(i).setTextColor(colorScheme_main);
                         childs.get(i).setBackgroundDrawable(HotShotViewUtil.getDrawable(Color.WHITE, colorScheme_main, colorScheme_main, colorScheme_main, 8, 8, 0, 0));
                    } else {
                         childs.get(i).setTextColor(Color.WHITE);
                         childs.get(i).setTextColor(Color.WHITE);
                         childs.get(i).setBackgroundDrawable(HotShotViewUtil.getDrawable(navBarBackground, Color.WHITE, Color.WHITE, Color.WHITE, 8, 8, 0, 0));
                    }
               } else if (i == childs.size() - 1) {
                    if (hotShot_has_navColor) {
                         childs.get(i).setTextColor(colorScheme_main);
                         childs.get(i).setBackgroundDrawable(HotShotViewUtil.getDrawable(Color.WHITE, Color.WHITE, colorScheme_main, colorScheme_main, 0, 0, 8, 8));
                    } else {
                         childs.get(i).setTextColor(Color.WHITE);
                         childs.get(i).setBackgroundDrawable(HotShotViewUtil.getDrawable(navBarBackground, Color.WHITE, Color.WHITE, Color.WHITE, 0, 0, 8, 8));
                    }
               }
          }

          if (childs.get(position) != null) {
               if (hotShot_has_navColor) {
                    childs.get(position).setTextColor(Color.WHITE);
               } else {
                    childs.get(position).setTextColor(navBarBackground);
               }
          }
     }

     /**
      * oldIndex is the previously selected tab; currentPage picks both the adapter and the URL
      * variant in onLoadMore.
      */
     private int oldIndex, currentPage = 0;

     /**
      * currentPage is set before the refresh, so onLoadMore pairs cur_waterLayout with the
      * matching adapter; each tab switch reloads that page from offset 0.
      */
     private void scrollLine(int index) {//点击tag
          setTagTextColor(index);
          currentPage = index;
          RadioButton view = childs.get(index);
          RadioButton oldView = childs.get(oldIndex);
          final Animation showAction = new TranslateAnimation(oldView.getLeft(), view.getLeft(), 0, 0);
          oldIndex = index;
          showAction.setFillAfter(true);
          showAction.setFillEnabled(true);
          showAction.setDuration(500);

          onLoadMore(cur_waterLayout, true);
     }

     private void setListener() {
          hotshot_mine.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    // Without a token the user sees a toast, and 500 ms later the login flow
                    // opens; after a successful login the mine screen opens. The Handler is
                    // created in onClick on the main thread, so the delayed message is handled
                    // there too.
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                         CustomToast.showToast(mContext, "请先登录", 100);
                         new Handler() {
                              @Override
                              public void handleMessage(Message msg) {
                                   LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                                        @Override
                                        public void onLoginSuccess(Context mContext) {
                                             Go2Util.goTo(mContext, Go2Util.join(sign, "HotShotMine", null), "", "", null);
                                        }
                                   });
                              }
                         }.sendEmptyMessageDelayed(0, 500);
                    } else {
                         Go2Util.goTo(mContext, Go2Util.join(sign, "HotShotMine", null), "", "", null);
                    }
               }
          });

          hotshot_create.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    // Same login gate as the mine button; after login the camera opens with the
                    // configured recording limit.
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                         CustomToast.showToast(mContext, "请先登录", 100);
                         new Handler() {
                              @Override
                              public void handleMessage(Message msg) {
                                   LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                                        @Override
                                        public void onLoginSuccess(Context mContext) {
                                             Go2Util.goCamera(mContext, sign, 10, video_max_time, 60, true, true, false, 0, true, "HotShotEdit", false, true);
                                        }
                                   });
                              }
                         }.sendEmptyMessageDelayed(0, 500);
                    } else {
                         Go2Util.goCamera(mContext, sign, 10, video_max_time, 60, true, true, false, 0, true, "HotShotEdit", false, true);
                    }
               }
          });
          // Retrying after a failed request refreshes the page now shown.
          mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    onLoadMore(cur_waterLayout, true);
               }
          });
          // Selecting a tab only moves the pager, and the page listener below does the loading, so
          // taps and swipes share one path.
          mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
               @Override
               public void onCheckedChanged(RadioGroup group, int checkedId) {
                    mSlidViewPager.setCurrentItem(checkedId);
               }
          });
          mSlidViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
               public void onPageSelected(int position) {
                    // cur_waterLayout is switched before scrollLine so the refresh hits the new
                    // page. Checking the button fires the checked-change listener, which asks for
                    // the page already shown.
                    cur_waterLayout = views == null ? null : (WaterFallViewLayout) views.get(position);
                    //滑动viewpage，顶部选项卡
                    childs.get(position).setChecked(true);
                    scrollLine(position);
               }

               public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
               }

               public void onPageScrollStateChanged(int state) {
               }
          });
     }


     @Override
     public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
          if (xListLayout != null) {
               int offset = 0;
               final HotShotWaterFallAdapter adapter = adapterList.get(currentPage);
               if (!isRefresh && adapter != null) {
                    offset = adapter.getCount();
               }
               String url1 = ConfigureUtils.getUrl(api_data, "hotShot_readily_take") + "&identification=suishoupai&offset=" + offset + "&count=20";
               // Only the last tag, index 1 with the two tags, adds weight=100.
               if (currentPage == tagList.size() - 1) {//推荐
                    url1 += "&weight=100";
               }
               final String url = url1;

               if (isRefresh) {
                    // On the first refresh of an empty page, a response saved earlier under the
                    // same URL is shown at once. For a refresh that URL always carries offset 0.
                    if (adapter.getCount() == 0) {//第一次加载
                         DBListBean bean = Util.find(fdb, DBListBean.class, url);
                         if (bean != null) {
                              postList = null;
                              try {
                                   postList = HotShotJsonUtil.getModuleListData(bean.getData());
                              } catch (Exception e) {
                                   e.printStackTrace();
                              }
                              adapter.clearData();
                              adapter.appendData(postList);
                         }
                    }
               }

               mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                         try {
                              try {
                                   // Invalid data turns off load-more and returns, but the finally
                                   // block still hides the loading and failure layouts and shows
                                   // the list.
                                   if (!ValidateHelper.isValidData(mActivity, response, false)) {
                                        xListLayout.setPullLoadEnable(false);
                                        return;
                                   }
                                   if (isRefresh) {
                                        // Only refresh responses are cached, matching the offset-0
                                        // key read above.
                                        Util.save(fdb, DBListBean.class, response, url);
                                   }
                                   postList = HotShotJsonUtil.getModuleListData(response);

                                   if (postList != null && postList.size() != 0) {
                                        if (isRefresh) {
                                             adapter.clearData();
                                        }
                                        adapter.appendData(postList);
                                        // Load-more stays on only when more than five posts came
                                        // back: 3 posts turn it off, 20 keep it on.
                                        xListLayout.setPullLoadEnable(postList.size() > 5 ? true : false);
                                   } else {
                                        // An empty refresh stays silent; an empty load-more tells
                                        // the user there is nothing more.
                                        if (!isRefresh) {
                                             CustomToast.showToast(mContext, "没有更多数据", 0);
                                        }

                                        xListLayout.setPullLoadEnable(false);
                                   }
                              } catch (Exception e) {
                                   e.printStackTrace();
                              }
                         } finally {
                              mRequestLayout.setVisibility(View.GONE);
                              mLoadingFailureLayout.setVisibility(View.GONE);
                              xListLayout.showData(true);
                         }
                    }
               }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                         // On failure the list keeps its current data and the failure layout is
                         // shown; tapping it retries through the listener set in setListener.
                         mRequestLayout.setVisibility(View.GONE);
                         mLoadingFailureLayout.setVisibility(View.VISIBLE);
                         ValidateHelper.showFailureError(mActivity, error);
                    }
               });
          }

     }

     @Override
     public void onDestroy() {
          super.onDestroy();
          // Pairs with the register call in getContentView.
          LoginUtil.getInstance(mContext).unregister(this);
     }

}
