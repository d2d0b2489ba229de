/*
 * Builds a shop home screen with a tab strip over a ViewPager holding one ShoppingGridFragment per
 * category. The categories come from a JSON array stored in the app config, with a built-in list
 * of five used when nothing parses. onViewCreated runs initTabs and then initPages, and initPages
 * relies on the tabNames and tabIds lists that initTabs fills. Tab clicks move the pager, and page
 * changes move the tab highlight back through onPageSelected. onResume refreshes the cart badge
 * from the cart manager's count, and flushCurrentPage asks the visible grid page to reload its
 * data.
 */
package com.teldero.view.shop.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.adapter.FragmentsPagerAdapter;
import com.teldero.customview.SlideTabView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商城首页
 */

public class ShoppingMainFragment extends Fragment implements  ViewPager.OnPageChangeListener{
    
    private Context context;
    private SlideTabView tabView;
    ViewPager viewPager;
    private List<String> tabNames;//导航条名称
    /**
     * Parallel to tabNames by index, so initPages can read the id for the tab at the same
     * position.
     */
    private List<Integer> tabIds;//导航条分类id
    LinearLayout moreColumnsLayout;//更多栏目按钮
    public TextView cartCountView;//购物车数量
    /**
     * The position in this list is the pager position and the tab position, which flushCurrentPage
     * relies on.
     */
    ArrayList<Fragment> pages = new ArrayList<>();//栏目对应的fragment
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
    
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        //刷新一下购物车数量
        int goods_nums = com.teldero.view.shop.cart.ShopCartManager.getInstence().getGoods_nums();
        // A count of zero hides the badge; any other count is shown as text, for example 3 becomes
        // "3".
        if (goods_nums == 0) {
            cartCountView.setVisibility(View.GONE);
        }else{
            cartCountView.setVisibility(View.VISIBLE);
            String message = String.valueOf(goods_nums);
            cartCountView.setText(message);
        }
        
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shopping_main, null);
        tabView = (SlideTabView) view.findViewById(R.id.slideTabView);
        viewPager = (ViewPager) view.findViewById(R.id.mViewPager);
        moreColumnsLayout = (LinearLayout) view.findViewById(R.id.ll_more_columns);
        cartCountView= (TextView) view.findViewById(R.id.text_shopping);
        // Sends analytics event "1122" each time the view is created.
        MobclickAgent.onEvent(context, "1122", "商城首页");
        View re_shopping= view.findViewById(R.id.re_shopping);
        re_shopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.teldero.view.shop.cart.ShopCartManager.getInstence().jumpToShoppingCar(context);
            }
        });
        return view;
    }
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initPages loops over tabNames and reads tabIds, so the tabs must be parsed first.
        initTabs();
        initPages();
    }
    
    /**
     * 初始化导航条
     */
    private void initTabs() {
        // Reads the category array from the config key "shop_list_array". Only "id" and "name" are
        // used, and tabs keep the array's order; "orderId" and "selected" are ignored.
        String columns = AppApplication.getApp().getAppConfigFile().getString("shop_list_array",
                "[{\"id\": \"19\",\"name\": \"推荐\",\"orderId\": \"1\",\"selected\": \"1\"}," +
                        " {\"id\": \"3\",\"name\": \"战术装备\",\"orderId\": \"2\",\"selected\": \"1\" }," +
                        " {\"id\": \"10\",\"name\": \"新品上架\",\"orderId\": \"3\",\"selected\": \"1\" }, " +
                        "{\"id\": \"1\",\"name\": \"特勤服饰\",\"orderId\": \"4\",\"selected\": \"1\" }," +
                        " {\"id\": \"7\",\"name\": \"米品优选\",\"orderId\": \"5\",\"selected\": \"1\" }]");
        tabNames=new ArrayList<>();
        // An empty config value returns early, leaving tabNames empty and no click listener set.
        // initPages then builds no pages.
        if(TextUtils.isEmpty(columns)){
            return;
        }
        //解析栏目id，名称
        try {
            JSONArray jsonArray=new JSONArray(columns);
            // Created inside the try, so a parse failure before this point leaves tabIds unset
            // until the fallback below creates it.
            tabIds=new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // optString gives an empty name when "name" is missing. optInt converts "19" to 19
                // and gives 0 when "id" is missing or not numeric.
                tabNames.add(jsonObject.optString("name"));
                tabIds.add(jsonObject.optInt("id"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only an empty result triggers the defaults. If parsing stops partway, the entries read
        // so far are kept.
        if (tabNames.size() == 0) {
            //栏目获取失败时添加默认栏目
            tabIds = new ArrayList<>();
            tabNames.add("推荐");
            tabIds.add(19);
            tabNames.add("战术装备");
            tabIds.add(3);
            tabNames.add("新品上架");
            tabIds.add(10);
            tabNames.add("特勤服饰");
            tabIds.add(1);
            tabNames.add("米品优选");
            tabIds.add(7);
        }
        //添加导航条
        tabView.addTextTab(tabNames);
        //添加导航条目的点击监听
        tabView.setSlideTabItemClickListener(new SlideTabView.OnSlideTabItemClickListener() {
            @Override
            public void itemClick(int position) {//导航条点击，切换viewpager
                // Skips the call when the tab's page is already showing.
                if (viewPager.getCurrentItem() != position) {
                    viewPager.setCurrentItem(position);
                }
            }
        });
    }
    
    /**
     * 商品分栏数据
     */
    private void initPages(){
        // The list is a field, so clearing it keeps a second view creation from appending
        // duplicate pages.
        pages.clear();
        //添加对应导航的fragment，默认进来第一个推荐
        for (int i = 0; i < tabNames.size(); i++) {
            ShoppingGridFragment gridFragment;
            gridFragment = new ShoppingGridFragment();
            Bundle bundle = new Bundle();
            // The grid page reads its category from the "cat_id" argument.
            bundle.putInt("cat_id", tabIds.get(i));
            gridFragment.setArguments(bundle);
            pages.add(gridFragment);
        }
        //获取适配器
        FragmentsPagerAdapter adapter = new FragmentsPagerAdapter(getChildFragmentManager(), pages);
        //设置预加载个数
        viewPager.setOffscreenPageLimit(1);
        //设置适配器
        viewPager.setAdapter(adapter);
        //讲导航条和viewpager进行绑定
        viewPager.setOnPageChangeListener(this);
        //默认选择第一个
        viewPager.setCurrentItem(0);
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
    
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    
    }
    
    @Override
    public void onPageSelected(int position) {
        // Keeps the tab highlight in step when the user swipes pages instead of tapping tabs.
        tabView.setSelectPos(position);
    }
    
    /**
     * 栏目刷新当前页面
     */
    public void flushCurrentPage(){
        // Returns quietly if called before the view exists or when no pages were built.
        if((pages==null)||(viewPager==null)||(pages.size()==0)){
            return;
        }
        // The pager's current item indexes straight into pages, because pages is the adapter's
        // source list.
        Fragment fghment=pages.get(viewPager.getCurrentItem());
        if(fghment instanceof ShoppingGridFragment){
            ShoppingGridFragment gridFragment= (ShoppingGridFragment) fghment;
            if(gridFragment!=null)
                gridFragment.flushData();
        }
    }
    
}
