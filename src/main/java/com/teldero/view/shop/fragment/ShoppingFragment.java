/*
 * Builds the shop home screen: a row of category tabs above a ViewPager that holds one
 * ShoppingGridFragment per category, plus a cart count badge. Categories are read from a JSON
 * array in the app config preferences, and a built-in list of five categories is used both as the
 * default and as the fallback when parsing yields no titles. initTabs fills titleArray and ids in
 * parallel, and initPages then reads them by index to give each page its "cat_id", so initTabs
 * must run first; onViewCreated calls them in that order. Tab clicks move the pager and page
 * selection moves the tab highlight, which keeps the two in step.
 */
package com.teldero.view.shop.fragment;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.teldero.adapter.FragmentsPagerAdapter;
import com.teldero.app.R;
import com.teldero.customview.SlideTabView;
import com.teldero.view.shop.cart.ShopCartManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShoppingFragment extends Fragment implements ViewPager.OnPageChangeListener {
    private SlideTabView slideTabView;
    ViewPager viewPager;
    LinearLayout ll_more_columns;
    public TextView text_shopping;
    /**
     * Captured in onAttach and used later by the analytics call and by the cart click listener.
     */
    private Context context1;
    /**
     * titleArray and ids are parallel lists: entry i of each describes the tab and the page at
     * position i.
     */
    private List<String> titleArray;
    private List<Integer> ids;
    /**
     * Pages in tab order; the same list is handed to the pager adapter, so a pager index is also
     * an index here.
     */
    ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        context1 = context;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The count is read again on every resume, so the badge shows cart changes made on other
        // screens; zero hides the badge, and a count of 3 shows "3". text_shopping is set in
        // onCreateView, which runs before onResume.
        int goodsCount = ShopCartManager.getInstence().getGoods_nums();
        if(goodsCount==0)
            text_shopping.setVisibility(View.GONE);
        else{
            text_shopping.setVisibility(View.VISIBLE);
            text_shopping.setText("" +goodsCount);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shopping, null);
        slideTabView = (SlideTabView) rootView.findViewById(R.id.slideTabView);
        viewPager = (ViewPager) rootView.findViewById(R.id.mViewPager);
        ll_more_columns = (LinearLayout) rootView.findViewById(R.id.ll_more_columns);
        text_shopping = (TextView) rootView.findViewById(R.id.text_shopping);
        MobclickAgent.onEvent(context1,"1122","商城首页"); //shopIndex
        // Tapping the cart area opens the shopping cart through ShopCartManager, using the context
        // captured in onAttach.
        rootView.findViewById(R.id.re_shopping).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopCartManager.getInstence().jumpToShoppingCar(context1);
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters because initPages reads titleArray and ids, which initTabs fills.
        initTabs();
        initPages();
    }

    private void initTabs() {
        SharedPreferences sp = AppApplication.getApp().getAppConfigFile();
        // A value stored under "shop_list_array" wins over the literal default. Only "name" and
        // "id" are read below, and "orderId" and "selected" are ignored, so the tabs appear in
        // array order.
        String data = sp.getString("shop_list_array", "[{\"id\": \"19\"," +
                "\"name\": \"推荐\"," +
                "\"orderId\": \"1\"," +
                "\"selected\": \"1\"" +
                "}, {" +
                "\"id\": \"3\"," +
                "\"name\": \"战术装备\"," +
                "\"orderId\": \"2\"," +
                "\"selected\": \"1\"" +
                " " +
                "}, {" +
                "\"id\": \"10\"," +
                "\"name\": \"新品上架\"," +
                "\"orderId\": \"3\"," +
                "\"selected\": \"1\"" +
                " " +
                "}, {" +
                "\"id\": \"1\"," +
                "\"name\": \"特勤服饰\"," +
                "\"orderId\": \"4\"," +
                "\"selected\": \"1\"" +
                " " +
                "}, {" +
                "\"id\": \"7\"," +
                "\"name\": \"米品优选\"," +
                "\"orderId\": \"5\"," +
                "\"selected\": \"1\"" +
                " " +
                "}]");
        titleArray = new ArrayList<String>();
        // An empty stored string returns before any tab is added and leaves ids null; initPages
        // then builds no pages and never reads ids.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // Malformed JSON throws from the JSONArray constructor or from getJSONObject, and entries
        // added before the throw are kept. A missing name becomes "" through optString, and a
        // missing or non-numeric id becomes 0 through optInt.
        try {
            JSONArray jsonArray = new JSONArray(data);
            ids = new ArrayList<Integer>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                titleArray.add(jo.optString("name"));
                ids.add(jo.optInt("id"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fallback runs only when nothing was parsed, for example "[]" or a throw before the
        // first entry, and it adds the same five categories as the default string. ids is still
        // null if the JSONArray constructor threw.
        if (titleArray.size() == 0) {
            if (ids == null) {
                ids = new ArrayList<Integer>();
            }
            titleArray.add("推荐");
            ids.add(19);
            titleArray.add("战术装备");
            ids.add(3);
            titleArray.add("新品上架");
            ids.add(10);
            titleArray.add("特勤服饰");
            ids.add(1);
            titleArray.add("米品优选");
            ids.add(7);
        }
        slideTabView.addTextTab(titleArray);
        slideTabView.setSlideTabItemClickListener(new SlideTabView.OnSlideTabItemClickListener() {
            @Override
            public void itemClick(int position) {
                // Skips setCurrentItem when the tab already matches the visible page.
                if (viewPager.getCurrentItem() != position) {
                    viewPager.setCurrentItem(position);
                }
            }
        });
    }

    private void initPages() {
        fragments.clear();
        for (int i = 0; i < titleArray.size(); i++) {
            ShoppingGridFragment itemFragment = new ShoppingGridFragment();
            Bundle bundle = new Bundle();
            // ids.get(i) relies on ids holding at least as many entries as titleArray.
            bundle.putInt("cat_id", ids.get(i));
            itemFragment.setArguments(bundle);
            fragments.add(itemFragment);
        }
        FragmentsPagerAdapter fragmentsPagerAdapter = new FragmentsPagerAdapter(getChildFragmentManager(), fragments);
        // Keeps one page on each side of the visible one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(fragmentsPagerAdapter);
        // Only onPageSelected acts on these callbacks; the other two are empty.
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
    }

    /**
     * onPageSelected(int position) Called when a new page becomes selected.
     *
     * @param position The position index of the new selected page.
     */
    @Override
    public void onPageSelected(int position) {
        // Mirrors the pager position onto the tab bar, so a swipe also updates the highlighted
        // tab.
        slideTabView.setSelectPos(position);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * Asks the visible grid page to reload through flushData. It returns quietly before initPages
     * has built any pages, and getCurrentItem indexes fragments directly because the adapter uses
     * the same list.
     */
    public void flushCurrentPage() {
        if (fragments == null || viewPager == null || fragments.size() == 0)
            return;
        int index = viewPager.getCurrentItem();
        Fragment fragment = fragments.get(index);
        if (fragment instanceof ShoppingGridFragment) {
            ShoppingGridFragment fm = (ShoppingGridFragment) fragment;
            if (fm != null)
                fm.flushData();
        }

    }
}
