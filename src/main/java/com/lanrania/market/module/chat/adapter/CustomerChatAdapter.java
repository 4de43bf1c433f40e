/*
 * Feeds a RecyclerView chat between a customer and customer service from the adapter's own copy of
 * a message list. Each message's type picks the row. Type 2 is a fixed service notice, type 4 is a
 * service reply with text or a picture, and every other type is the customer's own message with
 * upload progress and retry state. Service replies and customer rows share the timestamp header
 * logic and the same picture-sizing rules, differing only in the height cap. Clicks on pictures
 * and on a failed upload's retry area all go to the one listener passed in. The tags set on those
 * views carry the picture path, or the message id and row position.
 */
package com.lanrania.market.module.chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.lanrania.market.R;
import com.lanrania.market.bean.CustomerMessageBean;
import com.lanrania.market.manager.ImageLoader;
import com.lanrania.market.util.CommonUtil;
import com.lanrania.market.util.DateTimeUtil;
import com.lanrania.market.util.easemobutils.EmojiUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CustomerChatAdapter extends RecyclerView.Adapter {

    /**
     * HH:mm pattern used after the today or yesterday prefix in bindTime.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private List<CustomerMessageBean> messages = new ArrayList<>();
    private LayoutInflater inflater;
    private View.OnClickListener clickListener;
    private Context context;
    /**
     * When true, type 4 rows load the sender's avatar from the message; when false they show the
     * bundled service icon.
     */
    private boolean useAuthorAvatar = false;

    /**
     * The messages are copied into the adapter's own list, so later changes to the caller's list
     * are not seen until replaceMessages.
     */
    public CustomerChatAdapter(Context context,List<CustomerMessageBean> messages,
                               View.OnClickListener clickListener) {
        this.messages.addAll(messages);
        this.context =context;
        this.clickListener =clickListener;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Only swaps the list contents; the caller must notify the adapter afterwards for the
     * RecyclerView to redraw.
     */
    public void replaceMessages(List<CustomerMessageBean> messages){
        this.messages.clear();
        this.messages.addAll(messages);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        // Types 2 and 4 share the service layout; every other type value gets the customer layout.
        if (viewType == 2) {
            return new ServiceViewHolder(inflater.inflate(R.layout.customer_service_header, parent, false));
        } else if(viewType == 4){
            return new ServiceViewHolder(inflater.inflate(R.layout.customer_service_header, parent, false));
        } else {
            return new CustomerViewHolder(inflater.inflate(R.layout.item_customer_message, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every branch sets visibility and click listeners explicitly, because a recycled holder
        // still carries the state of the row it showed before.
        CustomerMessageBean message = messages.get(position);
        if (message != null ) {
            if (getItemViewType(position) ==  2){
                ServiceViewHolder serviceViewHolder = (ServiceViewHolder)holder;
                if (message.isNeedShowTime()) {
                    serviceViewHolder.timeLayout.setVisibility(View.VISIBLE);
                    bindTime(message, serviceViewHolder.timeText);
                } else {
                    serviceViewHolder.timeLayout.setVisibility(View.GONE);
                }
                // Type 2 rows ignore the message content and always show the contact-service note
                // with the bundled service icon.
                serviceViewHolder.serviceText.setText(CommonUtil.getString2(R.string.contact_service_note));
                serviceViewHolder.serviceText.setVisibility(View.VISIBLE);
                serviceViewHolder.serviceImage.setVisibility(View.GONE);
                CommonUtil.setImageFromRawResource(context,serviceViewHolder.serviceHeader,R.drawable.customer_head_icon);
            }  else if(getItemViewType(position) ==  4){
                ServiceViewHolder serviceViewHolder = (ServiceViewHolder)holder;
                if (message.isNeedShowTime()) {
                    serviceViewHolder.timeLayout.setVisibility(View.VISIBLE);
                    bindTime(message, serviceViewHolder.timeText);
                } else {
                    serviceViewHolder.timeLayout.setVisibility(View.GONE);
                }
                if (useAuthorAvatar){
                    ImageLoader.loadCircularAvatar(context,serviceViewHolder.serviceHeader,message.getFromUserAuthorImage());
                }else {
                    CommonUtil.setImageFromRawResource(context,serviceViewHolder.serviceHeader,R.drawable.customer_head_icon);
                }
                // Picture sizing keeps the image's own size if it fits within maxWidth by
                // maxHeight; otherwise it scales the image down with its aspect ratio kept. Here
                // maxHeight is the full screen height, while customer rows cap it at a third.
                if (message.isCustomerPicMessage()) {
                    int leftPadding = CommonUtil.getDimensionPixelSize2(R.dimen.margin_common_67)+
                            CommonUtil.getDimensionPixelSize2(R.dimen.margin_common_18)+
                            CommonUtil.getDimensionPixelSize2(R.dimen.margin_small_7)+
                            CommonUtil.getDimensionPixelSize2(R.dimen.margin_common_16)+
                            CommonUtil.getDimensionPixelSize2(R.dimen.height_common_77);//图片距离左右的宽度
                    int screenWidth = CommonUtil.getDisplayMetrics2(context).widthPixels;
                    int screenHeight = CommonUtil.getDisplayMetrics2(context).heightPixels;
                    int maxWidth = screenWidth - leftPadding;
                    int maxHeight =  screenHeight ;
                    LinearLayout.LayoutParams params;
                    // A zero or negative stored size falls back to a square of maxWidth by
                    // maxWidth.
                    if (message.getImageWidth() > 0 && message.getImageHeight()>0 ) {
                        if (maxWidth >= message.getImageWidth() && maxHeight >= message.getImageHeight()){
                            params = new LinearLayout.LayoutParams(message.getImageWidth(),message.getImageHeight());
                        }else{
                            float imageWidth;
                            float imageHeight;
                            // A picture that is too tall has its height scaled to maxHeight, then
                            // both sides are scaled again if the width still overflows. Example
                            // with maxWidth 680 and maxHeight 640: a 2000x1280 image has ratio 2,
                            // giving 1000x640. Since 1000 > 680, ratio1 is about 1.47 and the
                            // result is 680x435.
                            if (maxHeight <message.getImageHeight()) {
                                float ratio =(float) message.getImageHeight() / maxHeight;
                                 imageWidth = message.getImageWidth() / ratio ;
                                 imageHeight = maxHeight ;
                                if (imageWidth > maxWidth){
                                    float ratio1 =  imageWidth / maxWidth ;
                                    imageWidth = maxWidth;
                                    imageHeight = imageHeight / ratio1 ;
                                }
                            }else{
                                 // Reached only when the height fits, so the width is the side
                                 // that overflows. It is pinned to maxWidth and the height is
                                 // scaled by the same factor. Example: 1000x500 with maxWidth 680
                                 // becomes 680x340.
                                 imageWidth = maxWidth;
                                 imageHeight = message.getImageHeight() /((float)message.getImageWidth()/maxWidth)  ;
                            }

                            // A computed side equal to zero is replaced by maxWidth.
                            params = new LinearLayout.LayoutParams(imageWidth == 0 ? maxWidth : (int)imageWidth,imageHeight == 0 ? maxWidth :(int) imageHeight);
                        }
                    }else {
                        params = new LinearLayout.LayoutParams(maxWidth, maxWidth);
                    }
                    serviceViewHolder.serviceImage.setLayoutParams(params);

                    serviceViewHolder.serviceText.setVisibility(View.GONE);
                    serviceViewHolder.serviceImage.setVisibility(View.VISIBLE);
                    // Service pictures load from getRomateUrl and customer pictures from
                    // getImagePatch. The same value is tagged under message_image_full for the
                    // click listener.
                    ImageLoader.loadImageWithPlaceholderAndCache(context,serviceViewHolder.serviceImage,R.color.view_black_default,message.getRomateUrl());
                    serviceViewHolder.serviceImage.setTag(R.id.message_image_full, message.getRomateUrl());
                    serviceViewHolder.serviceImage.setOnClickListener(clickListener);
                }else{
                    serviceViewHolder.serviceText.setVisibility(View.VISIBLE);
                    serviceViewHolder.serviceImage.setVisibility(View.GONE);
                    // Appending "" means buildEmojiSpannable always gets a non-null string.
                    Spannable span = EmojiUtils.buildEmojiSpannable(context, message.getMessageContent() + "");
                    serviceViewHolder.serviceText.setText(span, TextView.BufferType.SPANNABLE);
                }
            } else {
                CustomerViewHolder customerHolder = (CustomerViewHolder) holder;
                boolean picMessage = isPicMessage(message);
                ImageLoader.loadTransformedImage(context,customerHolder.headImage,message.getUserAuthorImage());
                // While uploading, the progress bar shows. On failure, the retry area shows,
                // tagged with the message id and with the row position under item_position.
                // Otherwise both are hidden. Listeners are cleared in the non-failed states so a
                // recycled row cannot trigger a retry.
                if (message.isUploading()) {
                    customerHolder.uploadProgress.setVisibility(View.VISIBLE);
                    customerHolder.uploadFailLayout.setVisibility(View.GONE);
                    customerHolder.uploadFailLayout.setOnClickListener(null);
                } else {
                    if (message.isUploadFail()) {
                        // INVISIBLE rather than GONE keeps the progress bar's space in the layout.
                        customerHolder.uploadProgress.setVisibility(View.INVISIBLE);
                        customerHolder.uploadFailLayout.setVisibility(View.VISIBLE);
                        customerHolder.uploadFailLayout.setTag(message.getMessageId());
                        customerHolder.uploadFailLayout.setTag(R.id.item_position,position);
                        customerHolder.uploadFailLayout.setOnClickListener(clickListener);
                    } else {
                        customerHolder.uploadProgress.setVisibility(View.INVISIBLE);
                        customerHolder.uploadFailLayout.setVisibility(View.GONE);
                        customerHolder.uploadFailLayout.setOnClickListener(null);
                    }
                }
                if (message.isNeedShowTime()) {
                    customerHolder.timeLayout.setVisibility(View.VISIBLE);
                    bindTime(message, customerHolder.timeText);
                } else {
                    customerHolder.timeLayout.setVisibility(View.GONE);
                }
                if (picMessage) {
                    int leftPadding = CommonUtil.getDimensionPixelSize2(R.dimen.margin_common_67)+
                            CommonUtil.getDimensionPixelSize2(R.dimen.margin_common_18)+
                            CommonUtil.getDimensionPixelSize2(R.dimen.margin_small_7)+
                            CommonUtil.getDimensionPixelSize2(R.dimen.margin_common_16)+
                            CommonUtil.getDimensionPixelSize2(R.dimen.height_common_77);//图片距离左右的宽度
                    int screenWidth = CommonUtil.getDisplayMetrics2(context).widthPixels;
                    // Customer rows cap picture height at a third of the screen height, unlike the
                    // full height used for service pictures.
                    int screenHeight = CommonUtil.getDisplayMetrics2(context).heightPixels/3;
                    int maxWidth = screenWidth - leftPadding;
                    int maxHeight =  screenHeight ;
                    LinearLayout.LayoutParams params;
                    if (message.getImageWidth() > 0 && message.getImageHeight()>0 ) {
                        if (maxWidth >= message.getImageWidth() && maxHeight >= message.getImageHeight()){
                            params = new LinearLayout.LayoutParams(message.getImageWidth(),message.getImageHeight());
                        }else{
                            float imageWidth;
                            float imageHeight;
                            if (maxHeight <message.getImageHeight()) {
                                float ratio =(float) message.getImageHeight() / maxHeight;
                                imageWidth = message.getImageWidth() / ratio ;
                                imageHeight = maxHeight ;
                                if (imageWidth > maxWidth){
                                    float ratio1 =  imageWidth / maxWidth ;
                                    imageWidth = maxWidth;
                                    imageHeight = imageHeight / ratio1 ;
                                }
                            }else{
                                imageWidth = maxWidth;
                                imageHeight = message.getImageHeight() /((float)message.getImageWidth()/maxWidth)  ;
                            }

                            params = new LinearLayout.LayoutParams(imageWidth == 0 ? maxWidth : (int)imageWidth,imageHeight == 0 ? maxWidth :(int) imageHeight);
                        }
                    }else {
                        params = new LinearLayout.LayoutParams(maxWidth, maxWidth);
                    }
                    customerHolder.messageImage.setLayoutParams(params);

                    customerHolder.messageImage.setVisibility(View.VISIBLE);
                    customerHolder.messageImage.setTag(R.id.message_image_full, message.getImagePatch());
                    customerHolder.messageImage.setOnClickListener(clickListener);
                    customerHolder.messageText.setVisibility(View.GONE);
                    ImageLoader.loadImageWithPlaceholderAndCache(context,customerHolder.messageImage,R.color.view_black_default,message.getImagePatch());
                } else {
                    customerHolder.messageText.setVisibility(View.VISIBLE);
                    customerHolder.messageImage.setVisibility(View.GONE);
                    // Customer text is set as plain text, without the emoji spans built for
                    // service replies.
                    customerHolder.messageText.setText(message.getMessageContent());
                }
            }
        }
    }

    /**
     * Labels a time from today or yesterday with that prefix plus HH:mm, and anything older with
     * DateTimeUtil's month-day-time format. getTime is read as epoch milliseconds through new
     * Date.
     */
    private void bindTime(CustomerMessageBean msg, TextView timeShow) {
        if (CommonUtil.isToday(new Date(msg.getTime()))) {
            timeShow.setText("今天 " + timeFormat.format(new Date(msg.getTime())));
        } else if (DateTimeUtil.isYesterday(new Date(msg.getTime()))) {
            timeShow.setText("昨天 " + timeFormat.format(new Date(msg.getTime())));
        } else {
            timeShow.setText(DateTimeUtil.formatMonthDayTime(msg.getTime()));
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * The id is the position, so ids shift whenever messages are inserted or removed above a row.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The view type is the message's own type value, so the type-to-layout mapping in
     * onCreateViewHolder and onBindViewHolder must stay in step.
     */
    @Override
    public int getItemViewType(int position) {
        return messages.get(position).getType();
    }

    private boolean isPicMessage(CustomerMessageBean message) {
        return message.isCustomerPicMessage();
    }

    /**
     * Holds the views of a customer message row; the message layout is forced visible when the
     * holder is created.
     */
    private class CustomerViewHolder extends RecyclerView.ViewHolder {
        LinearLayout messageLayout;
        ImageView headImage;
        TextView messageText;
        ImageView messageImage;
        ProgressBar uploadProgress;
        LinearLayout uploadFailLayout;
        RelativeLayout timeLayout;
        TextView timeText;

        public CustomerViewHolder(View view) {
            super(view);
            messageLayout = (LinearLayout) view.findViewById(R.id.ll_customer_message);
            messageLayout.setVisibility(View.VISIBLE);
            messageText = (TextView) view.findViewById(R.id.tv_customer_context);
            messageImage = (ImageView) view.findViewById(R.id.iv_customer_pic);
            uploadProgress = (ProgressBar) view.findViewById(R.id.pg_uploading);
            uploadFailLayout = (LinearLayout) view.findViewById(R.id.ll_uploading_fail);
            headImage = (ImageView) view.findViewById(R.id.iv_customer_head);
            timeLayout = (RelativeLayout) view.findViewById(R.id.rl_time_layout);
            timeText = (TextView) view.findViewById(R.id.tv_time);
        }
    }

    /**
     * Holds the views shared by the type 2 notice row and type 4 reply rows, both inflated from
     * customer_service_header.
     */
    private class ServiceViewHolder extends RecyclerView.ViewHolder {
        ImageView serviceImage;
        CircularImageView serviceHeader;
        TextView serviceText;
        RelativeLayout timeLayout;
        TextView timeText;

        public ServiceViewHolder(View view) {
            super(view);
            serviceImage = (ImageView) view.findViewById(R.id.iv_customer_s_pic);
            serviceHeader = (CircularImageView) view.findViewById(R.id.civ_user_header);
            serviceText = (TextView) view.findViewById(R.id.tv_customer_context_s);
            timeLayout = (RelativeLayout) view.findViewById(R.id.rl_time_layout);
            timeText = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
