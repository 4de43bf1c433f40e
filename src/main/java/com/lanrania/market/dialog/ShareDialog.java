/*
 * Bottom sheet that lets the user pick one price option and one target store, asks the server for
 * share info, then opens ShareDialogFragment2 with the result. setShareType, setTitle and
 * setShareData fill the fields before showing. setupViews hides empty sections, preselects the
 * first price and, when no store was chosen, the first store, and builds two RecyclerViews whose
 * adapters read and write selectedPriceId and selectedStoreUid. Tapping next sends those
 * selections with shareType and shareId through ProfitApi.getShareInfo; the callback opens the
 * follow-up dialog through the stored FragmentManager, starts login, or shows a toast.
 */
package com.lanrania.market.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.lanrania.market.R;
import com.lanrania.market.api.ProfitApi;
import com.lanrania.market.api.callback.ToastErrorCallback;
import com.lanrania.market.bean.MyStoreBean;
import com.lanrania.market.bean.PreSharePriceBean;
import com.lanrania.market.bean.ShareInfoBean;
import com.lanrania.market.manager.ImageLoader;
import com.lanrania.market.manager.LoginManager;
import com.lanrania.market.toast.ToastUtil;
import com.lanrania.market.util.CommonUtil;

import java.util.List;

public class ShareDialog extends BaseDialogFragment {

    /**
     * selectedStoreUid arrives from setShareData, may be replaced by the first store's uid, and is
     * changed by store taps before being sent in requestShare.
     */
    private String title, selectedStoreUid, shareId;
    /**
     * Set only in setupViews and by price taps; stays null when there are no prices.
     */
    private String selectedPriceId;
    /**
     * Kept so the follow-up dialog can still be shown after this one dismisses itself.
     */
    private FragmentManager fragmentManager;
    /**
     * Empty by default, which makes requestShare open the next dialog with type 1001; "store" also
     * relabels the store section.
     */
    private String shareType = "";

    private List<PreSharePriceBean> prices;
    private List<MyStoreBean> stores;

    private TextView nextButton, storeTitle;
    private RecyclerView priceRecycler, storeRecycler;
    /**
     * Cached in setupViews for both adapters' onCreateViewHolder, so the adapters rely on
     * setupViews having run first.
     */
    private LayoutInflater inflater;

    public ShareDialog setShareType(String shareType) {
        this.shareType = shareType;
        return this;
    }

    public ShareDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * The lists are kept by reference and read directly by the adapters on each bind.
     */
    public ShareDialog setShareData(String shareId, String selectedStoreUid,
                                    List<PreSharePriceBean> prices, List<MyStoreBean> stores,
                                    FragmentManager fragmentManager) {
        this.shareId = shareId;
        this.selectedStoreUid = selectedStoreUid;
        this.prices = prices;
        this.stores = stores;
        this.fragmentManager = fragmentManager;
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Unlike the time dialog, this sheet spans the full screen width.
            getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Dialog dialog = getDialog();

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setBackgroundDrawableResource(R.color.transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = CommonUtil.inflateView(context, R.layout.dialog_share);
        setupViews(view, dialog);
        return view;
    }

    protected void setupViews(View view, final Dialog dialog) {

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);

        inflater = LayoutInflater.from(context);

        TextView titleTxt = view.findViewById(R.id.dialog_share_title);
        View titleLine = view.findViewById(R.id.dialog_share_title_line);
        TextView priceTitle = view.findViewById(R.id.dialog_share_select_price_txt);
        priceRecycler = view.findViewById(R.id.dialog_share_select_price_recycler);
        storeTitle = view.findViewById(R.id.dialog_share_select_to_store_txt);
        storeRecycler = view.findViewById(R.id.dialog_share_select_to_store_recycler);
        nextButton = view.findViewById(R.id.dialog_share_next);
        RelativeLayout bgLayout = view.findViewById(R.id.dialog_share_bg);
        LinearLayout contentLayout = view.findViewById(R.id.dialog_share_content_layout);
        LinearLayout bottomLayout = view.findViewById(R.id.dialog_share_bottom_layout);

        // An empty title hides both the title text and its divider line.
        if (CommonUtil.isEmpty(title)) {
            titleTxt.setVisibility(View.GONE);
            titleLine.setVisibility(View.GONE);
        } else {
            titleTxt.setText(title);
        }

        // Only the label text changes for store shares; the section's visibility is still decided
        // by whether stores exist.
        if ("store".equals(shareType)) {
            storeTitle.setText("选择联名店");
        }

        if (prices != null && !prices.isEmpty()) {
            // The first price is preselected so requestShare always has a price id when the list
            // is non-empty.
            selectedPriceId = prices.get(0).getPrice_id();

            priceRecycler.setLayoutManager(new LinearLayoutManager(context));
            priceRecycler.setAdapter(new PriceAdapter());
        } else {
            priceTitle.setVisibility(View.GONE);
            priceRecycler.setVisibility(View.GONE);
        }

        if (stores != null && !stores.isEmpty()) {
            // An empty uid or "0" counts as no store chosen, so the first store is preselected;
            // any other given uid is kept even if no listed store matches it.
            if (CommonUtil.isEmpty(selectedStoreUid) || selectedStoreUid.equals("0")) {
                selectedStoreUid = stores.get(0).getH_uid();
            }
            storeTitle.setVisibility(View.VISIBLE);
            storeRecycler.setLayoutManager(new LinearLayoutManager(context));
            storeRecycler.setAdapter(new StoreAdapter());
        } else {
            storeTitle.setVisibility(View.GONE);
            storeRecycler.setVisibility(View.GONE);
        }

        // A tap on the backdrop dismisses the sheet.
        bgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // 拦截点击，避免关闭弹框
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Empty listeners on the content and bottom layouts consume taps there, so only taps
        // outside them reach the backdrop's dismiss.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestShare();
            }
        });
    }

    public void requestShare() {
        // The selections current at tap time are sent; the response is parsed as ShareInfoBean by
        // the callback.
        ProfitApi.getShareInfo(shareType, selectedPriceId, shareId, selectedStoreUid, null, new ToastErrorCallback(ShareInfoBean.class, context) {
            @Override
            public void onResponse(Object obj) {
                handleResponse((ShareInfoBean) obj);
            }

            public void handleResponse(ShareInfoBean result) {
                if (result.success()) {
                    if (result.getShareInfo() != null) {
                        // An empty shareType maps to 1001, and any other value, "store" included,
                        // maps to 1000.
                        int type = "".equals(shareType) ? 1001 : 1000;
                        new ShareDialogFragment2().setShareType(type)
                                .setShareBean(result.getShareInfo()).show(fragmentManager, null);
                        // This dialog closes only after the next dialog has been shown; on failure
                        // it stays open.
                        dismiss();
                    } else {
                        // A successful reply without share info shows the date_error string.
                        ToastUtil.showToast(context, CommonUtil.getString2(R.string.date_error));
                    }
                } else if (result.loginInvalid()) {
                    // An invalid login opens the login screen and leaves this dialog showing.
                    LoginManager.startLoginActivity(context, true);
                } else {
                    ToastUtil.showToast(context, result.getInfo());
                }
            }
        });
    }

    /**
     * Holds one store row: selection checkbox, two avatar images and the store name.
     */
    class StoreViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private CircularImageView hongrenImage, userImage;
        private TextView nameText;

        public StoreViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.item_select_to_store_check);
            hongrenImage = itemView.findViewById(R.id.item_select_to_store_hongren_image);
            userImage = itemView.findViewById(R.id.item_select_to_store_user_image);
            nameText = itemView.findViewById(R.id.item_select_to_store_name);
        }
    }

    /**
     * Single-choice list: each row's checked state is derived from selectedStoreUid rather than
     * stored per row.
     */
    class StoreAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StoreViewHolder(inflater.inflate(R.layout.item_share_select_to_store, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder internalHolder, int position) {
            StoreViewHolder holder = (StoreViewHolder) internalHolder;
            final MyStoreBean storeBean = stores.get(position);
            // Recomputing the checked state on every bind keeps recycled rows from showing a stale
            // check.
            holder.checkBox.setChecked(selectedStoreUid.equals(storeBean.getH_uid()));
            ImageLoader.loadImage(context, holder.hongrenImage, storeBean.getHongren_avatar());
            ImageLoader.loadImage(context, holder.userImage, storeBean.getMy_avatar());
            holder.nameText.setText(storeBean.getStore_name());
            internalHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedStoreUid = storeBean.getH_uid();
                    // Rebinding every row clears the previous row's check and sets the tapped one.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Row count follows the stores list given to setShareData.
            return stores.size();
        }
    }

    /**
     * Holds one price row: checkbox, name, recommendation text, final price and earnings.
     */
    class PriceViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private TextView titleText, subtitleText, priceText, profitText;

        public PriceViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.item_select_price_check);
            titleText = itemView.findViewById(R.id.item_select_price_title);
            subtitleText = itemView.findViewById(R.id.item_select_price_subtitle);
            priceText = itemView.findViewById(R.id.item_select_price);
            profitText = itemView.findViewById(R.id.item_select_profit_price);
        }
    }

    /**
     * Same single-choice pattern as StoreAdapter, driven by selectedPriceId.
     */
    class PriceAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PriceViewHolder(inflater.inflate(R.layout.item_share_select_price, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder internalHolder, int position) {
            PriceViewHolder holder = (PriceViewHolder) internalHolder;
            final PreSharePriceBean priceBean = prices.get(position);
            // Only the row whose price id equals selectedPriceId shows as checked; the first row
            // is checked initially.
            holder.checkBox.setChecked(selectedPriceId.equals(priceBean.getPrice_id()));
            holder.titleText.setText(priceBean.getPrice_name());
            holder.subtitleText.setText(priceBean.getRec_text());
            holder.priceText.setText(priceBean.getFinal_price());
            holder.profitText.setText(priceBean.getEarn_money());
            internalHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedPriceId = priceBean.getPrice_id();
                    // A full rebind moves the check mark to the tapped price.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Row count follows the prices list given to setShareData.
            return prices.size();
        }
    }
}
