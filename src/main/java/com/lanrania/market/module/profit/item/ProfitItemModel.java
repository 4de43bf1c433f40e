/*
 * Builds one store card for the profit screens and keeps per-store log and chart lists that
 * callers fill in. The type string chooses the money layout: "profit_detail" shows the second
 * layout and only the profit, and any other type shows the profit plus a friends count. Callers
 * take the card from the public layout field and can read the store's h_uid through getHostUid.
 */
package com.lanrania.market.module.profit.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.lanrania.market.R;
import com.lanrania.market.bean.MyStoreBean;
import com.lanrania.market.bean.ProfitChartBean;
import com.lanrania.market.bean.ProfitLogbean;
import com.lanrania.market.manager.ImageLoader;
import com.lanrania.market.util.CommonUtil;
import com.lanrania.market.view.ShadowLayout;

import java.util.ArrayList;
import java.util.List;

public class ProfitItemModel {
    private Context context;
    public ShadowLayout layout;
    private CircularImageView hongrenAvatar;
    private CircularImageView userAvatar;
    private TextView nameView;
    private TextView monthMoneyView;
    private TextView friendMoneyView;
    private LinearLayout moneyLayout;
    private TextView monthMoney2View;
    private RelativeLayout moneyLayout2;
    /**
     * Both lists start empty, so addLogs and getCharts work before any setter has been called.
     */
    private List<ProfitLogbean> logs = new ArrayList<>();
    private List<ProfitChartBean> charts = new ArrayList<>();
    private LayoutInflater inflater;
    private MyStoreBean store;
    private String type;

    public ProfitItemModel(Context context, String profitType, MyStoreBean store) {
        this.context = context;
        this.type = profitType;
        this.store = store;
        inflater = LayoutInflater.from(context);
        inflateViews();
    }

    public void inflateViews() {
        // With a null parent, the root's layout attributes are not applied. Only the ShadowLayout
        // found by id is kept, and callers use it as the card.
        View view = inflater.inflate(R.layout.item_profit_store, null);
        layout = (ShadowLayout) view.findViewById(R.id.item_profit_store_layout);
        hongrenAvatar = (CircularImageView) view.findViewById(R.id.item_profit_store_hongren_header);
        userAvatar = (CircularImageView) view.findViewById(R.id.item_profit_store_user_header);
        nameView = (TextView) view.findViewById(R.id.item_profit_store_name);
        monthMoneyView = (TextView) view.findViewById(R.id.item_profit_store_month_money);
        friendMoneyView = (TextView) view.findViewById(R.id.item_profit_store_friend_money);
        moneyLayout = (LinearLayout) view.findViewById(R.id.item_profit_store_money_layout);
        moneyLayout2 = (RelativeLayout) view.findViewById(R.id.item_profit_store_money_layout2);
        monthMoney2View = (TextView) view.findViewById(R.id.item_profit_store_month_money2);

        // For any other type both layouts keep the visibility set in the XML.
        if ("profit_detail".equals(type)) {
            moneyLayout.setVisibility(View.GONE);
            moneyLayout2.setVisibility(View.VISIBLE);
        }

        bindData();
    }

    public void bindData() {
        if (store == null)
            return;

        nameView.setText(store.getStore_name());
        // Both avatars are loaded as circles, one from the hongren avatar field and one from
        // my_avatar.
        ImageLoader.loadCircularAvatar(context, hongrenAvatar, store.getHongren_avatar());
        ImageLoader.loadCircularAvatar(context, userAvatar, store.getMy_avatar());
        if ("profit_detail".equals(type)) {
            // The money label comes first and the profit follows as a spannable sized 16; for
            // example, a profit of "12.50" appears after the label in that size.
            monthMoney2View.setText(R.string.money);
            monthMoney2View.append(CommonUtil.createSizedSpannable(store.getProfit(), 16));
        } else {
            monthMoneyView.setText(R.string.money);
            monthMoneyView.append(CommonUtil.createSizedSpannable(store.getProfit(), 16));
            friendMoneyView.setText(store.getMonth_super_friends_num());
        }
    }

    public String getHostUid() {
        // An empty string stands in for the uid when there is no store.
        return store != null ? store.getH_uid() : "";
    }

    public List<ProfitLogbean> getLogs() {
        return logs;
    }

    /**
     * Replaces the list reference instead of copying it, so later addLogs calls append into the
     * caller's list.
     */
    public void setLogs(List<ProfitLogbean> logs) {
        this.logs = logs;
    }

    public void addLogs(List<ProfitLogbean> logs) {
        // Appends to the current list, whether that is the initial empty list or one given to
        // setLogs.
        this.logs.addAll(logs);
    }

    public List<ProfitChartBean> getCharts() {
        return charts;
    }

    public void setCharts(List<ProfitChartBean> charts) {
        this.charts = charts;
    }

}
