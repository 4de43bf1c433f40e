/*
 * Builds the home screen from four independent requests: store cards in the center, a top section
 * (search word, logo ad, tip image), a bottom list and a friends broadcast banner. b clears the
 * error flag and starts loadHomeData; the center, top and bottom callbacks each set a completion
 * flag, and the callback that finds the other two flags already set finishes the refresh. While
 * the fragment is started, a weak-referenced handler ticks once a second and reloads only the
 * center cards every twentieth tick. The broadcast banner slides in when scrolling down and out
 * when scrolling up, unless the user closed it or the server returned none.
 */
package com.lanrania.market.module.home.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrania.market.BaseFragment;
import com.lanrania.market.R;
import com.lanrania.market.api.ProfitApi;
import com.lanrania.market.api.callback.DialogJsonCallback;
import com.lanrania.market.api.callback.ToastErrorCallback;
import com.lanrania.market.bean.HomeBottomBroadcastBean;
import com.lanrania.market.bean.HomeBottomListBean;
import com.lanrania.market.bean.HomeCenterBean;
import com.lanrania.market.bean.HomeTopBean;
import com.lanrania.market.bean.MessageBean;
import com.lanrania.market.bean.StoreRecBean;
import com.lanrania.market.bean.UpdateUserInfoEvent;
import com.lanrania.market.dialog.BaseConfirmDialogFragment;
import com.lanrania.market.manager.AppLike;
import com.lanrania.market.manager.ImageLoader;
import com.lanrania.market.manager.LoginManager;
import com.lanrania.market.manager.MessageRouter;
import com.lanrania.market.module.home.adapter.HomeAdapter;
import com.lanrania.market.toast.ToastUtil;
import com.lanrania.market.util.CommonUtil;
import com.lanrania.market.util.UserPrefs;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.c.c;

import java.lang.ref.WeakReference;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment implements View.OnClickListener{

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView searchText;
    private ImageView homeIcon;
    private TextView jmjText;
    public HomeAdapter adapter;
    /**
     * Logo ad from the last successful top response that had one; while it is null, home_icon
     * clicks do nothing.
     */
    private StoreRecBean icon;

    /**
     * loadHomeData clears all three and each section callback sets its own, so completion does not
     * depend on the order in which responses arrive.
     */
    private boolean topLoaded,centerLoaded,bottomLoaded;

    /**
     * Allows at most one error toast per load across the three section requests, so several
     * failing sections do not stack toasts; b clears it before each load.
     */
    private boolean errorShown;

    /**
     * Created with the fragment and started or stopped from onStart and onStop, so the timer runs
     * only while the fragment is started.
     */
    private MessageHandler handler = new MessageHandler(this);
    /**
     * The same code is used to post each tick and to remove pending ticks in onStop, so both must
     * keep matching.
     */
    private static int refreshWhat = 10;

    /**
     * Static and holding only a WeakReference, so a queued tick does not keep a discarded fragment
     * in memory; once the fragment is collected the chain of ticks ends.
     */
    static class MessageHandler extends Handler {
        private WeakReference<HomeFragment> fragmentRef;
        MessageHandler(HomeFragment fragment) {
            this.fragmentRef = new WeakReference<HomeFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {

            HomeFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.refreshCount ++;
                // The tick reposts itself before checking the count, so the one-second chain
                // continues until onStop removes it.
                fragment.handler.sendEmptyMessageDelayed(refreshWhat,1000);
                // Example: starting from 0, twenty ticks about a second apart bring the count to
                // 20, which resets it to 0 and reloads the center cards.
                if(fragment.refreshCount==20){ //持续20秒了
                    fragment.refreshCount = 0;
                    fragment.refreshCenterData();
                }
            }
        }
    }

    /**
     * broadcastClosed is set only by the close icon and is never cleared here, so a closed banner
     * stays closed for this instance; animating blocks scroll handling until a slide finishes.
     */
    private boolean broadcastClosed,animating;
    /**
     * Seconds since the last center load; a successful full center load also sets it back to 0.
     */
    private int refreshCount;

    private LinearLayout broadcastLayout;
    private RelativeLayout broadcastBg;

    private ImageView bottomCancelIcon, openFriendsIcon;
    private TextView addFriendsText,needFriendsText;
    /**
     * Lets the delayed slide-in run only for the first broadcast response; later responses update
     * the texts only.
     */
    private boolean firstBroadcast = true;
    /**
     * True until a broadcast response with data arrives and again after an empty or failed one;
     * while true, scrolling never shows the banner.
     */
    private boolean broadcastHidden = true;

    /**
     * Image for the tip dialog, taken from the top response; until it is set, showTuangouDialog
     * does nothing.
     */
    private String skillTipImage;


    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateUserInfoEvent event) {
        // refreshLayout is assigned in initView, so this guards against events that arrive before
        // the view is built.
        if(refreshLayout!=null){
            refreshLayout.f(100);
        }
    }
    @Override
    protected View createContentView() {
        return inflateView(R.layout.home_fragment_layout);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        showContent();
        homeIcon = (ImageView) rootView.findViewById(R.id.home_icon);
        searchText = (TextView) rootView.findViewById(R.id.search_text_haowu);
        jmjText = (TextView) rootView.findViewById(R.id.jm_mj);
        broadcastLayout = (LinearLayout) rootView.findViewById(R.id.home_bottom_broadcast);
        bottomCancelIcon = (ImageView) rootView.findViewById(R.id.home_bottom_cancel); //关闭图标按钮
        openFriendsIcon = (ImageView) rootView.findViewById(R.id.open_friends);
        addFriendsText = (TextView) rootView.findViewById(R.id.add_friends);
        needFriendsText = (TextView) rootView.findViewById(R.id.need_friends);
        broadcastBg = (RelativeLayout) rootView.findViewById(R.id.broadcast_bg);

        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.home_refreshLayout);
        recyclerView = (RecyclerView)rootView.findViewById(R.id.home_recyclerview);
        // These casts succeed only if this fragment implements both listener types; otherwise they
        // throw ClassCastException.
        refreshLayout.a((c) this);
        refreshLayout.a((com.scwang.smartrefresh.layout.c.a) this);

        addLoadMoreScrollListener(refreshLayout, recyclerView);
        refreshLayout.f(100);
        refreshLayout.a(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new HomeAdapter(context,this);
        // Must come before setAdapter, because RecyclerView does not accept this change once an
        // adapter has registered observers.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scroll events are ignored mid-animation, after the user closed the banner, or
                // when there is no broadcast data.
                if(!animating && !broadcastClosed && !broadcastHidden){ //动画中还是不处理
                    // A positive dy means the list content moves up; the visibility checks stop a
                    // second slide in the same direction, since hideBroadcast sets GONE only at
                    // the end of its animation.
                    if(dy>0 && broadcastLayout.getVisibility()== View.VISIBLE){ //向上滑动
                        hideBroadcast();
                    }else if(dy<0 && broadcastLayout.getVisibility()==View.GONE){ //下滑
                        showBroadcast();
                    }

                }

            }
        });
        initData();
    }


    @Override
    protected void initListener() {
        // home_icon is not registered here; it gets its listener only after a top response carries
        // a logo ad.
        searchText.setOnClickListener(this);
        jmjText.setOnClickListener(this);
        bottomCancelIcon.setOnClickListener(this);
        openFriendsIcon.setOnClickListener(this);
        broadcastBg.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void b(h refreshLayout) {
        super.b(refreshLayout);
        // Cleared before the load so the new load can show one error toast again.
        errorShown = false;
        loadHomeData();
    }

    @Override
    public void updateView() {
        super.updateView();
    }

    public static HomeFragment newInstance(){
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Only five of these ids are registered in initListener; the rest depend on other code
        // passing clicks to this fragment, with their data carried in view tags.
        switch (v.getId()){
            case R.id.share_money:
                String shareUrl = (String) v.getTag(R.id.goods_id);
                CommonUtil.showShareDialog(context,shareUrl,null,getFragmentManager());
                break;
            case R.id.user_image: //跳转
                MessageBean msg=  (MessageBean)v.getTag(R.id.notify_id);
                MessageRouter.performNotificationAction(context,msg);
                break;
            case R.id.home_bottom_cancel: //关闭公告
                // Hiding without animation also blocks the scroll listener from showing the banner
                // again.
                broadcastClosed = true;
                broadcastLayout.setVisibility(View.GONE);
                break;
            case R.id.open_friends: //添加好友
                CommonUtil.showShareDialog(context, "store","","",getFragmentManager());
                break;
            case R.id.home_icon: //logo
                if(icon!=null){
                    MessageRouter.performNotificationAction(context,icon.getNotify());
                }
                break;
            case R.id.search_text_haowu: //好物搜索
                // A null text gives an empty key; otherwise the text is trimmed before starting
                // the search.
                String key = searchText.getText()!=null?searchText.getText().toString().trim():"";
                LoginManager.startSearchActivity(context,key,"");
                break;
            case R.id.jm_mj: // 密集
                showTuangouDialog(getFragmentManager());
                break;
            case R.id.store_card_layout: //进入店铺
                String hUid = (String)v.getTag(R.id.hongren_id);
                LoginManager.startJointMarketActivity(context,hUid);
                break;
            case R.id.order_rate_see_all: //查看全部
               String tagId = (String) v.getTag(R.id.tag_id);
               String tagName = (String)v.getTag(R.id.tag_name);
               String hIdValue = (String) v.getTag(R.id.h_uid);//红人id
               LoginManager.startGoodsPageListActivity(context,tagName,tagId,hIdValue);
               break;
            case R.id.order_rate_root: //进入商品详情
                String goodsId = (String)v.getTag(R.id.goods_id);
                LoginManager.startGoodsDetailActivity(context,goodsId,null);
                break;
        }
    }

    /**
     * Shows nothing until the top section has supplied an image or when no FragmentManager is
     * available; a cancelable dialog whose confirm button only dismisses it.
     */
    private  void showTuangouDialog(FragmentManager fm){
        if(!CommonUtil.isEmpty(skillTipImage)&& fm!=null){
            BaseConfirmDialogFragment confirmDialogFragment = new BaseConfirmDialogFragment.Builder().setMode(BaseConfirmDialogFragment.Builder.Mode.TUANGOU)
                    .setBadge(skillTipImage).setConfirm("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).build();
            confirmDialogFragment.setCancelable(true);
            confirmDialogFragment.show(fm,"TUANGOU");
        }
    }

    /**
     * Fires four requests at once without ordering; the three section callbacks share the
     * completion flags and errorShown, while the broadcast callback works only on the banner
     * fields.
     */
    private void loadHomeData(){
        topLoaded =false;
        bottomLoaded =false;
        centerLoaded =false;

        // Center store cards; this callback also resets the periodic-refresh count when it
        // succeeds.
        ProfitApi.getProfitScroll(new ToastErrorCallback(HomeCenterBean.class,context,false) {//加载中间的
            @Override
            public void onResponse(Object response) {
                onSuccess((HomeCenterBean) response);
            }

            public void onSuccess(HomeCenterBean response) {
                centerLoaded = true;
                // The refresh finishes here only if top and bottom already answered; otherwise the
                // last of them does it.
                if(bottomLoaded && topLoaded){ //所有数据加载完成
                    finishRefresh(refreshLayout,true);
                }
                if(response.success()){
                    // Restarting the count stops the timer from reloading the center right after a
                    // full load.
                    refreshCount = 0;
                    adapter.updateStoreCards(response);
                }else{
                    // If another section already toasted in this load, the message is dropped.
                    if(!errorShown){
                        errorShown = true;
                        ToastUtil.showToast(context, response.getInfo());
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                bottomLoaded = true;
                e.printStackTrace();
                finishRefresh(refreshLayout,true);
            }
        });

        ProfitApi.getIndexTop(new ToastErrorCallback(HomeTopBean.class,context,false) {//加载顶部的
            @Override
            public void onResponse(Object response) {
                onSuccess((HomeTopBean) response);
            }

            public void onSuccess(HomeTopBean response) {
                topLoaded = true;
                if(bottomLoaded && centerLoaded){ //所有数据加载完成
                    finishRefresh(refreshLayout,true);
                }
                if(response.success()){
                    // Kept so the jm_mj click can show the same dialog later.
                    skillTipImage = response.getSkill_tip_image();
                    if(!UserPrefs.isMiJiShown()){//显示密集
                        // The first time only, the dialog is posted 10 seconds later on the main
                        // thread and shown over whichever activity is current then.
                        AppLike.getMainThreadHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The shown flag is saved only when an activity exists, so with no
                                // current activity the dialog is tried again on a later load.
                                if(AppLike.getInstance().mCurrentActivity!=null){
                                    showTuangouDialog(AppLike.getInstance().mCurrentActivity.getSupportFragmentManager());
                                    UserPrefs.markMiJiShown();
                                }
                            }
                        },10*1000);
                    }
                    // The server's default word goes into the search box and is also saved in the
                    // user preferences.
                    searchText.setText(response.getSearch_default_word());
                    UserPrefs.saveSearchKey(response.getSearch_default_word());
                    adapter.updateTop(response);

                    // Both levels are checked because either the ad detail or its logo ad can be
                    // missing; the old icon stays when they are absent.
                    if(response.getAd_detail()!=null && response.getAd_detail().getLogoAd()!=null){
                        icon = response.getAd_detail().getLogoAd();
                        ImageLoader.loadImage(context,homeIcon,icon.getAd_image());
                        homeIcon.setOnClickListener(HomeFragment.this);
                    }

                }else{
                    if(!errorShown){
                        errorShown = true;
                        ToastUtil.showToast(context, response.getInfo());
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                bottomLoaded = true;
                e.printStackTrace();
                finishRefresh(refreshLayout,true);
            }
        });

        // Bottom list; unlike the other two sections, a response flagged as an invalid login opens
        // the login screen instead of a toast.
        ProfitApi.getStoreIndex(new ToastErrorCallback(HomeBottomListBean.class,context,false) {//加载底部的
            @Override
            public void onResponse(Object response) {
                onSuccess((HomeBottomListBean) response);
            }

            public void onSuccess(HomeBottomListBean response) {
                bottomLoaded = true;
                if(topLoaded && centerLoaded){ //所有数据加载完成
                    finishRefresh(refreshLayout,true);
                }
                if(response.success()){
                    adapter.updateBottom(response);
                }else{
                    if(response.loginInvalid()){
                        LoginManager.startLoginActivity(context,true);
                    }else
                    {
                        if(!errorShown){
                            errorShown = true;
                            ToastUtil.showToast(context, response.getInfo());
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                bottomLoaded = true;
                e.printStackTrace();
                finishRefresh(refreshLayout,true);
            }
        });

        // Broadcast banner; it takes no part in the completion flags, so the refresh does not wait
        // for it.
        ProfitApi.getFriendsTip(new DialogJsonCallback<HomeBottomBroadcastBean>(HomeBottomBroadcastBean.class,context,false) {

            @Override
            public void onFailure(int code, String msg) {
                // A failed broadcast hides the banner at once and stops the scroll listener from
                // showing it again.
                broadcastHidden = true;
                broadcastLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSessionExpired() {

            }

            @Override
            public void onEmpty() {
                broadcastHidden = true;
                broadcastLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(HomeBottomBroadcastBean response) {
                // A null response is treated like an empty one, hiding the banner.
                if(response!=null){
                    broadcastHidden = false;
                    // The slide-in waits 500 ms and happens only on the first response, and not at
                    // all once the user closed the banner.
                    if(!broadcastClosed && firstBroadcast){ //从底部向上长拉出来
                        AppLike.getMainThreadHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showBroadcast();
                            }
                        },500);
                        firstBroadcast = false;
                    }
                    // The top line appears only when the friend count is non-empty and not "0" and
                    // there is a template; a count of "0" hides it.
                    if(!CommonUtil.isEmpty(response.getSuper_friend_num())&&!response.getSuper_friend_num().equals("0") &&!CommonUtil.isEmpty(response.getTop_txt())){ //超级好友
                        addFriendsText.setVisibility(View.VISIBLE);
                        String topText = response.getTop_txt();
                        if(topText.contains("{{super_friend_num}}")){
                            // Splitting on the placeholder removes it; the regex escapes the
                            // braces, which are special in a pattern.
                            String[] superFDs = topText.split("\\{\\{super_friend_num\\}\\}");
                            // Example: "You have {{super_friend_num}} friends" with count 5 splits
                            // into "You have " and " friends" and becomes "You have
                            // <font><big><big> 5</big></big></font> friends". A placeholder at the
                            // end gives one part, since split drops trailing empty strings, so
                            // only the number follows it.
                            topText = superFDs[0]+"<font><big><big> "+response.getSuper_friend_num()+"</big></big></font>";
                            if(superFDs.length==2){
                                topText = superFDs[0]+"<font><big><big> "+response.getSuper_friend_num()+"</big></big></font>"+superFDs[1];
                            }
                        }
                        addFriendsText.setText(Html.fromHtml(topText));
                    }else{ //没有
                        addFriendsText.setVisibility(View.GONE);
                    }
                    // The bottom text may hold three placeholders, replaced one after another in
                    // the same way as the top text but with no space before the value.
                    String bottomText = response.getBottom_txt();
                    if(!CommonUtil.isEmpty(bottomText)){
                        needFriendsText.setVisibility(View.VISIBLE);
                            //{{limit_num}}
                            if(bottomText.contains("{{limit_num}}")){
                                // Example: "Invite {{limit_num}} more" with limit 3 becomes
                                // "Invite <font><big><big>3</big></big></font> more".
                                String[] superFDs = bottomText.split("\\{\\{limit_num\\}\\}");
                                bottomText = superFDs[0]+"<font><big><big>"+response.getLimit_num()+"</big></big></font>";
                                if(superFDs.length==2){
                                    bottomText = superFDs[0]+"<font><big><big>"+response.getLimit_num()+"</big></big></font>"+superFDs[1];
                                }
                            }
                            // Runs on the text already produced by the previous step, so earlier
                            // replacements are kept.
                            if(bottomText.contains("{{profit}}")){
                                String[] superFDs = bottomText.split("\\{\\{profit\\}\\}");
                                bottomText = superFDs[0]+"<font><big><big>"+response.getProfit()+"</big></big></font>";
                                if(superFDs.length==2){
                                    bottomText = superFDs[0]+"<font><big><big>"+response.getProfit()+"</big></big></font>"+superFDs[1];
                                }
                            }
                            if(bottomText.contains("{{over_profit}}")){
                                String[] superFDs = bottomText.split("\\{\\{over_profit\\}\\}");
                                bottomText = superFDs[0]+"<font><big><big>"+response.getOver_profit()+"</big></big></font>";
                                if(superFDs.length==2){
                                    bottomText = superFDs[0]+"<font><big><big>"+response.getOver_profit()+"</big></big></font>"+superFDs[1];
                                }
                            }
                        // Html.fromHtml turns the big tags into enlarged number spans.
                        needFriendsText.setText(Html.fromHtml(bottomText));
                    }else{ //没有
                        needFriendsText.setVisibility(View.GONE);
                    }
                }else{
                    broadcastHidden = true;
                    broadcastLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });



    }

    /**
     * 这里只刷新中间的数据
     */
    private void refreshCenterData(){
        // Runs from the handler every twenty ticks and differs from the full load: no completion
        // flags, no toast and no refresh to finish, so a failure leaves the old cards in place.
        ProfitApi.getProfitScroll(new ToastErrorCallback(HomeCenterBean.class,context,false) {//加载中间的
            @Override
            public void onResponse(Object response) {
                onSuccess((HomeCenterBean) response);
            }

            public void onSuccess(HomeCenterBean response) {
                // Failed responses are dropped without notice.
                if(response.success()){
                    adapter.updateStoreCards(response);
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts the once-a-second tick; refreshCount is not reset here, so the count carries
        // over from before onStop.
        handler.sendEmptyMessageDelayed(refreshWhat,1000);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes pending ticks so that no center reloads happen while the fragment is stopped.
        handler.removeMessages(refreshWhat);
    }

    /**
     * Sets VISIBLE before the animation so the banner is on screen while it slides from 88 dp
     * below its place up to 0.
     */
    private void showBroadcast(){
        animating = true;
        broadcastLayout.setVisibility(View.VISIBLE);
        ObjectAnimator translateAnimator =
                ObjectAnimator.ofFloat(broadcastLayout, "translationY", new float[]{CommonUtil.dpToPx(88),0f});
        translateAnimator.setDuration(500);
        translateAnimator.start();
        translateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only here is scroll handling allowed again.
                animating = false;
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Slides the banner from its place down 88 dp over 500 ms, the reverse of showBroadcast.
     */
    private void hideBroadcast(){ //隐藏广播
        animating = true;
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(broadcastLayout, "translationY", new float[]{0f, CommonUtil.dpToPx(88)});
        translateAnimator.setDuration(500);
        translateAnimator.start();
        translateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                // Setting GONE only at the end keeps the banner visible during the slide and gives
                // the scroll listener the state it checks before showing it again.
                broadcastLayout.setVisibility(View.GONE);

            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

}
