/*
 * Binds a list of MyStoreBean entries to rows that show an avatar, a user name and, when it is
 * present, the formatted add time. The adapter holds the list by reference, and a null list gives
 * zero rows.
 */
package com.lanrania.market.module.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrania.market.R;
import com.lanrania.market.bean.MyStoreBean;
import com.lanrania.market.manager.ImageLoader;
import com.lanrania.market.util.CommonUtil;
import com.lanrania.market.util.DateTimeUtil;

import java.util.List;

public class UserAdapter extends RecyclerView.Adapter{
    private Context context;
    private LayoutInflater inflater;
    /**
     * The list is held as given, so changes the owner makes to it show up at the next bind.
     */
    private List<MyStoreBean> stores;

    public UserAdapter(Context context, List<MyStoreBean> stores) {
        this.context = context;
        this.stores = stores;
        this.inflater = LayoutInflater.from(context);
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is inflated from item_super_bottom_layout without being attached to the parent
        // yet.
        return new UserViewHolder(inflater.inflate(R.layout.item_super_bottom_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserViewHolder viewHolder = (UserViewHolder)holder;
        // Guards against a null or empty list, matching getItemCount, which returns 0 for null.
        if (stores!=null&&stores.size()!=0){
            if (stores.get(position) != null) {
                MyStoreBean store = stores.get(position);
                ImageLoader.loadTransformedImage(context, viewHolder.avatar, store.getUser_avatar());
                viewHolder.userName.setText(store.getUser_name());
                // When the add time is empty, addDate is not set here, so formatTimestamp only
                // receives non-empty values.
                if (!CommonUtil.isEmpty(store.getAdd_time())) {
                    viewHolder.addDate.setText(DateTimeUtil.formatTimestamp(store.getAdd_time()));
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        return stores!=null?stores.size():0;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it follows the slot rather than the store entry.
        return position;
    }

    class UserViewHolder extends RecyclerView.ViewHolder{
        private ImageView avatar;

        private TextView userName,addDate;
        public UserViewHolder(View itemView) {
            super(itemView);
            this.avatar = (ImageView) itemView.findViewById(R.id.user_image);
            this.userName = (TextView) itemView.findViewById(R.id.user_name);
            this.addDate = (TextView) itemView.findViewById(R.id.fazhan_date);
        }
    }
}
