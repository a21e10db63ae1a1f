/*
 * Builds the red bag screen for the current role. The view is inflated and wired on the main
 * thread, a worker thread fetches the user's gains through RedBagService, and the parsed result is
 * posted back to build the pager. loadDataStart fills the three bean lists and copies the reply's
 * config block into the shared loginResult. initView then reads that config to decide which pages
 * and tabs to keep, so it has to run after loading. The header labels come from role data already
 * held, apart from the request, and every tab and button click goes through one onClick.
 */
package com.fenvatro.sdk.inner.ui.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenvatro.sdk.inner.base.BaseInfo;
import com.fenvatro.sdk.inner.bean.RedBagListBean;
import com.fenvatro.sdk.inner.log.LogUtil;
import com.fenvatro.sdk.inner.net.HttpResultData;
import com.fenvatro.sdk.inner.platform.ControlCenter;
import com.fenvatro.sdk.inner.service.RedBagService;
import com.fenvatro.sdk.inner.ui.adapter.LevelRedBagAdapter;
import com.fenvatro.sdk.inner.ui.adapter.LtRedBagAdapter;
import com.fenvatro.sdk.inner.ui.adapter.PayRedBagAdapter;
import com.fenvatro.sdk.inner.ui.adapter.ViewPagerAdapter;
import com.fenvatro.sdk.inner.ui.dialog.ActRulesDialog;
import com.fenvatro.sdk.inner.ui.dialog.ShareDialog;
import com.fenvatro.sdk.inner.ui.widget.CustomListView;
import com.fenvatro.sdk.inner.ui.widget.NoScrollViewPager;
import com.fenvatro.sdk.inner.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the red bag lists as pager pages with matching tabs: level bags always, pay and lt bags
 * only when the config enables them. The data is fetched and parsed on a worker thread once the
 * view is created, and the lists are bound when it is done.
 */
public class RedBagFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private CustomListView levelListView;
    private CustomListView payListView;
    private CustomListView ltListView;
    private NoScrollViewPager viewPager;
    private LevelRedBagAdapter levelRedBagAdapter;
    private PayRedBagAdapter payRedBagAdapter;
    private LtRedBagAdapter ltRedBagAdapter;
    /**
     * Shared base info taken from ControlCenter in onCreateView: its UserExtraData feeds the
     * header and the request, and its loginResult decides which pages are shown.
     */
    private BaseInfo baseInfo;
    /**
     * Level, pay and lt beans, written only by loadDataStart on the worker thread and read by
     * initView once it has been posted back to the main thread.
     */
    private List<RedBagListBean> list;
    private List<RedBagListBean> payList;
    private List<RedBagListBean> ltList;
    private TextView tv_game_name, tv_game_level;
    private TextView tv_level_bag, tv_pay_bag, tv_lt_bag;
    private Button btn_act_rules, btn_share_game;
    /**
     * Both dialogs are created on first click and reused for later clicks.
     */
    private ActRulesDialog dialog;
    private ShareDialog shareDialog;
    private CountDownTimer countDownTimer;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        baseInfo = ControlCenter.getInstance().getBaseInfo();
        // The layout is looked up by resource name at runtime through ResourceUtil.
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "fragment_red_bag"), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_game_name = (TextView) findViewByName(view, "tv_game_name");
        tv_game_level = (TextView) findViewByName(view, "tv_game_level");
        viewPager = (NoScrollViewPager) findViewByName(view, "viewPager");
        tv_level_bag = (TextView) findViewByName(view, "tv_level_bag");
        tv_pay_bag = (TextView) findViewByName(view, "tv_pay_bag");
        tv_lt_bag = (TextView) findViewByName(view, "tv_lt_bag");
        // Starts on page index 0, the level page, to match the level tab being marked selected
        // below.
        viewPager.resetHeight(0);
        tv_level_bag.setOnClickListener(this);
        tv_pay_bag.setOnClickListener(this);
        tv_lt_bag.setOnClickListener(this);
        tv_level_bag.setSelected(true);
        btn_act_rules = (Button) findViewByName(view, "btn_act_rules");
        btn_share_game = (Button) findViewByName(view, "btn_share_game");
        btn_act_rules.setOnClickListener(this);
        btn_share_game.setOnClickListener(this);
        // The request may not run on the main thread. initView hands list, payList and ltList to
        // the adapters, so it waits for loadDataStart.
        new Thread(() -> {
            loadDataStart();
            // Posting through the view moves initView back to the main thread, where adapters and
            // tab visibility are set; it is queued only after loadDataStart returns.
            view.post(this::initView);
        }).start();

        // Runs at once on the main thread while the request is still in flight, since it needs
        // only role data that is already held.
        initData();
    }

    private void initData() {
        String roleName = baseInfo.UserExtraData.getRoleName();
        String roleLevel = baseInfo.UserExtraData.getRoleLevel();
        String serverName = baseInfo.UserExtraData.getServerName();
        tv_game_name.setText(roleName);
        // The level label joins the role level, a level suffix and the server name, e.g. level 30
        // on server S1 gives "30级  S1".
        tv_game_level.setText(roleLevel + "级  " + serverName);

    }

    /**
     * Builds one page per shown list, each inflated from the same listview layout with its own
     * lv_red_bag_list. The level page is always first; the pay and lt pages are appended only when
     * their flags allow, so there are one to three pages and their indexes follow that order. The
     * pay and lt adapters are built even when their page is left out.
     */
    private void initView() {
        LogUtil.d("======> initView");
        List<View> viewList = new ArrayList<>();
        List<TextView> tabList = new ArrayList<>();
        View levelPage = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity(), "listview"), null);
        View payPage = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity(), "listview"), null);
        LogUtil.d("======> view1 : " + levelPage);
        LogUtil.d("======> view2 : " + payPage);
        levelListView = levelPage.findViewById(ResourceUtil.getId(getActivity(), "lv_red_bag_list"));
        payListView = payPage.findViewById(ResourceUtil.getId(getActivity(), "lv_red_bag_list"));
        viewList.add(levelPage);
        tabList.add(tv_level_bag);

        View ltPage = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity(), "listview"), null);
        ltListView = ltPage.findViewById(ResourceUtil.getId(getActivity(), "lv_red_bag_list"));
        // loadDataStart creates list before it sends its request, so list is non-null here even
        // when the request fails; it is then just empty.
        LogUtil.d("3======> list size : " + list.size());
        levelRedBagAdapter = new LevelRedBagAdapter(getActivity(), list);
        levelListView.setAdapter(levelRedBagAdapter);

        payRedBagAdapter = new PayRedBagAdapter(getActivity(), payList);

        //加载充值红包，如果返回的充值红包是0的时候，标题栏的充值红包不显示
        if (baseInfo.loginResult.getPayBonusStatus() != 0) {

            // This reads the payBonusStatus that loadDataStart may have just stored; any nonzero
            // value keeps the pay page and its tab.
            viewList.add(payPage);
            tabList.add(tv_pay_bag);
            payListView.setAdapter(payRedBagAdapter);
        } else {
            tv_pay_bag.setVisibility(View.GONE);
        }


        ltRedBagAdapter = new LtRedBagAdapter(getActivity(), ltList);


        // The lt page is kept only for the exact string "1"; any other value hides its tab.
        if (baseInfo.loginResult.getLtStatus().equals("1")) {
            viewList.add(ltPage);
            tabList.add(tv_lt_bag);
            ltListView.setAdapter(ltRedBagAdapter);
        }else{
            tv_lt_bag.setVisibility(View.GONE);
        }


        // The order of viewList is the page order, e.g. with pay off and lt on, the pages are
        // level at 0 and lt at 1.
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getActivity(), viewList);
        viewPager.setAdapter(pagerAdapter);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);


    }


    /**
     * Requests the user's gains synchronously and parses the reply. On code 1 it first copies the
     * config block into loginResult, then builds the level list with the newcomer entry, the pay
     * list and the lt list. Any other code leaves all three lists empty and the config unchanged.
     * A missing key or a wrong type throws JSONException, which is printed and ends parsing;
     * setters already called and beans already added stay, so the lists can be partly filled.
     */
    private void loadDataStart() {
        LogUtil.d("======> loadDataStart");
        // Fresh lists are made before the request, so initView always has non-null lists to hand
        // to the adapters.
        list = new ArrayList<RedBagListBean>();
        payList = new ArrayList<RedBagListBean>();

        ltList = new ArrayList<RedBagListBean>();

        RedBagService rbs = new RedBagService();
        HttpResultData sends = rbs.getUserGain(baseInfo.UserExtraData);

        JSONObject dataObj;
        try {
            int code = sends.state.getInt("code");
            sends.state.getString("msg");
            if (code == 1) {
                dataObj = new JSONObject(sends.data.toString());
                JSONObject configJsonObject = dataObj.getJSONObject("config");

                // Quote characters are stripped from the rule text before it is stored.
                ControlCenter.getInstance().getBaseInfo().loginResult.setRule(configJsonObject.getString("rule").replaceAll("\"", ""));

                ControlCenter.getInstance().getBaseInfo().loginResult.setShareLink(configJsonObject.getString("shareLink"));

                ControlCenter.getInstance().getBaseInfo().loginResult.setCode(configJsonObject.getString("code"));

                ControlCenter.getInstance().getBaseInfo().loginResult.setPayBonusStatus(configJsonObject.getInt("payBonusStatus"));
                ControlCenter.getInstance().getBaseInfo().loginResult.setLtStatus(configJsonObject.getString("ltStatus"));
                ControlCenter.getInstance().getBaseInfo().loginResult.setWithdraw(configJsonObject.getInt("withdraw"));
                ControlCenter.getInstance().getBaseInfo().loginResult.setPayWithdraw(configJsonObject.getInt("payWithdraw"));
                ControlCenter.getInstance().getBaseInfo().loginResult.setPayQuota(configJsonObject.getString("payQuota"));

                ControlCenter.getInstance().getBaseInfo().loginResult.setLtPayBonus(configJsonObject.getString("ltPayBonus"));
                ControlCenter.getInstance().getBaseInfo().loginResult.setLtLevelBonus(configJsonObject.getString("ltLevelBonus"));
                ControlCenter.getInstance().getBaseInfo().loginResult.setLtWithdraw(configJsonObject.getInt("ltWithdraw"));
                ControlCenter.getInstance().getBaseInfo().loginResult.setLtQuota(configJsonObject.getString("ltQuota"));

                // All three arrays are read before any loop runs, so if one of them is absent none
                // of the lists gets entries.
                JSONArray ltArray = dataObj.getJSONArray("lt");
                JSONArray payArray = dataObj.getJSONArray("pay");
                JSONArray levelArray = dataObj.getJSONArray("level");
                LogUtil.e("levelArray:" + levelArray);
                for (int i = 0; i < levelArray.length(); i++) {
                    RedBagListBean levelBean = new RedBagListBean();
                    JSONObject awardObj = levelArray.getJSONObject(i);
                    int rewardId = awardObj.getInt("rewardId");
                    int gainState = awardObj.getInt("gainState");
                    int rewardType = awardObj.getInt("rewardType");
                    String levelAward = awardObj.getString("levelAward");
                    awardObj.getString("levelBackUp");
                    String awardContent = awardObj.getString("ruleText");
                    levelBean.setAwardContent(awardContent);
                    levelBean.setRewardId(rewardId);
                    levelBean.setLevelAward(levelAward);
                    levelBean.setGainState(gainState);
                    levelBean.setRewardType(rewardType);
                    list.add(levelBean);
                    LogUtil.d("1======> list size : " + list.size());
                }
                // With three level entries and new set to 0, the newcomer bean goes to index 0 and
                // the list holds 4 beans; with new set to 1 it becomes index 3. Its amount and
                // text come from loginResult, not from this reply, and its gain state is the new
                // value itself.
                int newState = dataObj.getInt("new");
                // newcomer red bag: appended when state is 1, otherwise placed first
                RedBagListBean newBean = new RedBagListBean();
                newBean.setRewardType(1);
                newBean.setGainState(newState);
                newBean.setLevelAward(ControlCenter.getInstance().getBaseInfo().loginResult.getNewBonus());
                newBean.setAwardContent(ControlCenter.getInstance().getBaseInfo().loginResult.getNewBounsContent());
                if (newState == 1) {
                    list.add(newBean);
                } else {
                    list.add(0, newBean);
                }
                LogUtil.d("2======> list size : " + list.size());

                for (int i = 0; i < payArray.length(); i++) {
                    RedBagListBean payBean = new RedBagListBean();
                    JSONObject awardObj = payArray.getJSONObject(i);
                    int rewardId = awardObj.getInt("rewardId");
                    int gainState = awardObj.getInt("gainState");
                    int rewardType = awardObj.getInt("rewardType");
                    String payAward = awardObj.getString("payAward");
                    awardObj.getString("payBackUp");
                    awardObj.getInt("payRoleDay");
                    awardObj.getInt("pay");
                    String awardContent = awardObj.getString("ruleText");

                    payBean.setAwardContent(awardContent);
                    payBean.setRewardId(rewardId);
                    payBean.setPayAward(payAward);

                    payBean.setRewardType(rewardType);
                    payBean.setGainState(gainState);
                    payList.add(payBean);
                }
                LogUtil.e("ltArray:" + ltArray);
                // Lt beans carry the balance and the award string on top of the fields the other
                // lists share.
                for (int i = 0; i < ltArray.length(); i++) {
                    RedBagListBean ltBean = new RedBagListBean();
                    JSONObject awardObj = ltArray.getJSONObject(i);
                    int rewardId = awardObj.getInt("rewardId");
                    int gainState = awardObj.getInt("gainState");
                    int rewardType = awardObj.getInt("rewardType");
                    String balance = awardObj.getString("balance");
                    String ruleText = awardObj.getString("ruleText");
                    String award = awardObj.getString("award");
                    ltBean.setLtAward(award);
                    ltBean.setAwardContent(ruleText);
                    ltBean.setBalance(balance);
                    ltBean.setRewardId(rewardId);
                    ltBean.setRewardType(rewardType);
                    ltBean.setGainState(gainState);
                    ltList.add(ltBean);

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Resolves a child view by its resource name through ResourceUtil, so the id is found at
     * runtime rather than through a compiled constant.
     */
    protected View findViewByName(View view, String name) {
        return view.findViewById(ResourceUtil.getId(getActivity(), name));
    }

    /**
     * The three tabs map to fixed page indexes 0, 1 and 2, and each click leaves only the clicked
     * tab selected; the two buttons open their dialog, creating it on first use.
     */
    @Override
    public void onClick(View v) {
        if (v == btn_act_rules) {
            if (dialog == null) {
                dialog = new ActRulesDialog(getActivity());
            }
            dialog.beginDialog();
        } else if (v == btn_share_game) {
            if (shareDialog == null) {
                shareDialog = new ShareDialog(getActivity());
            }
            shareDialog.beginDialog();
        } else if (v == tv_level_bag) {
            viewPager.resetHeight(0);
            viewPager.setCurrentItem(0);
            tv_level_bag.setSelected(true);
            tv_pay_bag.setSelected(false);
            tv_lt_bag.setSelected(false);
        } else if (v == tv_pay_bag) {
            viewPager.resetHeight(1);
            viewPager.setCurrentItem(1);
            tv_level_bag.setSelected(false);
            tv_lt_bag.setSelected(false);
            tv_pay_bag.setSelected(true);
        } else if (v == tv_lt_bag) {
            viewPager.resetHeight(2);
            // Only the lt tab also tags the pager with its index.
            viewPager.setTag(2);
            viewPager.setCurrentItem(2);
            tv_level_bag.setSelected(false);
            tv_pay_bag.setSelected(false);
            tv_lt_bag.setSelected(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
