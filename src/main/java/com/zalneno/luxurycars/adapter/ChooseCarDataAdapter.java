/*
 * Binds a list of CarData records to RecyclerView rows in two layouts: discounted (tejia) cars get
 * a special-price row, and all others get a small or big row chosen by isSmallTag. getItemViewType
 * reads each record's tejia flag, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills in the image, name, remark, price texts, sold badge and colours. Tapping
 * a row stores the record locally through LitePal if no row with its CarID exists yet, opens
 * InfoActivity with that ID and then calls the optional OnAddItemListener. The optional map
 * supplies sold status keyed by the car ID as a string.
 */
package com.zalneno.luxurycars.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalneno.luxurycars.R;
import com.alvenix.ui.AppApplication;
import com.zalneno.luxurycars.entity.CarData;
import com.zalneno.luxurycars.ui.InfoActivity;
import com.zalneno.luxurycars.util.MyStringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ChooseCarDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CarData> carList;
    private Context context;
    /**
     * Set by getScreen, which both isSmallTag constructors call; big rows use it as their maximum
     * size and target width.
     */
    private int screenWidth;
    private Vibrator vibrator;
    /**
     * Raw map from car ID (as a string) to a status value; when it is null, no sold badges are
     * shown.
     */
    private HashMap map;
    /**
     * Read both when a row is inflated and when it is bound, so it picks the layout as well as the
     * image loading path.
     */
    private  boolean isSmallTag=true;
    
    /**
     * These view-type values are compared directly against CarData.getIsTejia().
     */
    public static final int NOTEJIA = 0;
    public static final int TEJIA = 1;
    
    /**
     * Keeps the caller's map for sold badges, and rows use the small layout because isSmallTag
     * keeps its default.
     */
    public ChooseCarDataAdapter(List<CarData> carList, Context context, HashMap map) {
        this.carList = carList;
        this.context = context;
        this.map = new HashMap();
        this.map = map;
    }
    public  ChooseCarDataAdapter(List<CarData> carList,boolean isSmallTag,Context context) {
        this.carList = carList;
        this.isSmallTag=isSmallTag;
        this.context = context;
        getScreen();
    }
    
    /**
     * Defaults to the small layout.
     */
    public ChooseCarDataAdapter(List<CarData> carList,Context context){
        this(carList,true,context);
    }
    
    /**
     * Takes effect only on later inflate and bind calls; rows already on screen keep their current
     * layout.
     */
    public void setSmallTag(boolean isSmallTag) {
        this.isSmallTag = isSmallTag;
    }

    private void getScreen() {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Any viewType other than TEJIA or NOTEJIA would return null, but getItemViewType only
        // ever yields those two.
        RecyclerView.ViewHolder viewHolder=null;
        View convertView;
        switch (viewType) {
            case TEJIA:
                convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_tejia_car_choose, viewGroup, false);
                viewHolder = new TejiaViewHolder(convertView);
                break;
            case NOTEJIA:
                // The small or big layout is fixed here, at inflation time, from the current flag.
                convertView  = isSmallTag ? LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_car_small_choose, viewGroup, false)
                        : LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_car_big_choose, viewGroup, false);
                viewHolder = new CarViewHolder(convertView);
                break;
        }
        return viewHolder;
    }
    
    @Override
    public int getItemViewType(int position) {
        int type=NOTEJIA;
        // Any tejia value other than TEJIA, including unknown ones, falls back to NOTEJIA.
        switch (carList.get(position).getIsTejia()){
            case NOTEJIA:
                type=NOTEJIA;
                break;
            case TEJIA:
                type=TEJIA;
                break;
        }
        return type;
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final CarData carData = carList.get(position);
        switch (viewHolder.getItemViewType()){
            case NOTEJIA:
                final CarViewHolder carViewHolder = (CarViewHolder) viewHolder;
                final String image = carData.getImage();
                // The small layout lets Glide load straight into the view. The big layout loads a
                // raw Bitmap so the view can be sized from the image's own aspect ratio; its target
                // is bound to the view too, so a reused row drops its earlier load.
                if (isSmallTag){
                    Glide.with(AppApplication.getInstance()).load(image).into(carViewHolder.carImageView);
                }else {
                    // Resets the size to WRAP_CONTENT and caps it at the screen width before
                    // loading, so a recycled view does not keep the fixed size from an earlier
                    // image.
                    ViewGroup.LayoutParams params = carViewHolder.carImageView.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    carViewHolder.carImageView.setLayoutParams(params);
                    carViewHolder.carImageView.setMaxWidth(screenWidth);
                    carViewHolder.carImageView.setMaxHeight(screenWidth);
                    
                    Glide.with(AppApplication.getInstance())
                            .load(image)
                            .asBitmap()
                            .into(new BitmapImageViewTarget(carViewHolder.carImageView) {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    
                                    ViewGroup.LayoutParams params = carViewHolder.carImageView.getLayoutParams();
                                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    carViewHolder.carImageView.setLayoutParams(params);
                                    carViewHolder.carImageView.setMaxWidth(screenWidth);
                                    carViewHolder.carImageView.setMaxHeight(screenWidth);
                                    
                                    // The height follows the image's aspect ratio at full screen
                                    // width: for example, screenWidth 1080 and an 800x600 bitmap
                                    // give 1080*600/800 = 810, with integer division truncating.
                                    int intrinsicWidth = resource.getWidth();
                                    int intrinsicHeight = resource.getHeight();
                                    int height = (screenWidth * intrinsicHeight) / intrinsicWidth;
                                    // These params are changed in place, without a setLayoutParams
                                    // call, before the bitmap is set.
                                    ViewGroup.LayoutParams para = carViewHolder.carImageView.getLayoutParams();
                                    para.height = height;
                                    para.width = screenWidth;
                                    carViewHolder.carImageView.setImageBitmap(resource);
                                }
                            });
                }
                carViewHolder.carNameTextView.setText(carData.getCarName());
                carViewHolder.contentTextView.setText(carData.getRemark());
                // The label is made visible first because a recycled holder may come from a row
                // that hid it.
                carViewHolder.priceStateTextView.setVisibility(View.VISIBLE);
                // A null price shows the labelled sale price with the 万 suffix; otherwise the
                // price string is shown as is and the label is hidden.
                if (carData.getPrice()==null){
                    carViewHolder.priceStateTextView.setText("车价：");
                    carViewHolder.priceTextView.setText(carData.getSalePrice()+"万");
                }else {
                    carViewHolder.priceStateTextView.setVisibility(View.GONE);
                    carViewHolder.priceTextView.setText(carData.getPrice());
                }
                carViewHolder.economizeTextView.setVisibility(View.VISIBLE);
                // There are three cases: a null mark shows the service-charge text, an empty mark
                // hides the view, and any other mark is shown verbatim.
                if (carData.getPriceMark()==null){
                    carViewHolder.economizeTextView.setText("整备服务费"+carData.getCoverChargePrice()+"元");
                }else {
                    if (TextUtils.isEmpty(carData.getPriceMark())){
                        carViewHolder.economizeTextView.setVisibility(View.GONE);
                    }else {
                        carViewHolder.economizeTextView.setText(carData.getPriceMark());
                    }
                }
                
                // The badge is hidden by default and shown only when the map holds "已售车" for this
                // car; for example, carID 12 is looked up under the key "12".
                carViewHolder.soledImageView.setVisibility(View.GONE);
                if (map!=null){
                    Object soledCar=map.get(carData.getCarID()+"");
                    if ("已售车".equals(soledCar)){
                        carViewHolder.soledImageView.setVisibility(View.VISIBLE);
                    }
                }
                
                // getDoNotMoveDeep must be non-null here. The value "1" turns all three price
                // views to doNotDeepColor; anything else gives yellow prices and a gray note.
                if (!(carData.getDoNotMoveDeep()).equals("1")) {
                    carViewHolder.priceStateTextView.setTextColor(context.getResources().getColor(R.color.yellow_bg));
                    carViewHolder.priceTextView.setTextColor(context.getResources().getColor(R.color.yellow_bg));
                    carViewHolder.economizeTextView.setTextColor(context.getResources().getColor(R.color.gray));
                } else {
                    carViewHolder.priceStateTextView.setTextColor(context.getResources().getColor(R.color.doNotDeepColor));
                    carViewHolder.priceTextView.setTextColor(context.getResources().getColor(R.color.doNotDeepColor));
                    carViewHolder.economizeTextView.setTextColor(context.getResources().getColor(R.color.doNotDeepColor));
                }

            break;
            case TEJIA:
                TejiaViewHolder tejiaViewHolder = (TejiaViewHolder) viewHolder;
                // This is the same record as carData; it is fetched again for this branch.
                final CarData data = carList.get(position);
                Glide.with(AppApplication.getInstance()).load(data.getImage()).into(tejiaViewHolder.carImageView);
                tejiaViewHolder.titleTextView.setText(data.getCarName());
                tejiaViewHolder.contentTextView.setText(data.getRemark());
                // A null price builds both texts from salePrice and tejiaPrice with fixed
                // prefixes; otherwise MyStringUtils derives both from the price string.
                if (data.getPrice()==null){
                    tejiaViewHolder.marketTextView.setText("市价："+data.getSalePrice());
                    tejiaViewHolder.tejiaTextView.setText("特价："+data.getTejiaPrice());
                }else {
                    tejiaViewHolder.marketTextView.setText(MyStringUtils.getShijia(data.getPrice()));
                    tejiaViewHolder.tejiaTextView.setText(MyStringUtils.getTejia(data.getPrice()));
                    
                }
                // Draws the market price struck through, so it reads as the price before the
                // discount.
                tejiaViewHolder.marketTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // The text is set and shown first, then hidden when priceMark is null or empty.
                tejiaViewHolder.economizeTextView.setText(data.getPriceMark());
                tejiaViewHolder.economizeTextView.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(data.getPriceMark())){
                    tejiaViewHolder.economizeTextView.setVisibility(View.GONE);
                }
                
                tejiaViewHolder.soledImageView.setVisibility(View.GONE);
                if (map!=null) {
                    Object soledCar=map.get(data.getCarID()+"");
                    if ("已售车".equals(soledCar)) {
                        tejiaViewHolder.soledImageView.setVisibility(View.VISIBLE);
                    }
                }
                
                // Besides the text colours, this swaps the background drawables of both price
                // views between the normal and muted sets.
                if (!(data.getDoNotMoveDeep()).equals("1")) {
                    tejiaViewHolder.marketTextView.setTextColor(context.getResources().getColor(R.color.yellow_bg));
                    tejiaViewHolder.marketTextView.setBackground(context.getResources().getDrawable(R.drawable.tejia_market_textview));
                    tejiaViewHolder.tejiaTextView.setBackground(context.getResources().getDrawable(R.drawable.tejia_textview));
                    tejiaViewHolder.economizeTextView.setTextColor(context.getResources().getColor(R.color.gray));
                } else {
                    tejiaViewHolder.marketTextView.setTextColor(context.getResources().getColor(R.color.doNotDeepColor));
                    tejiaViewHolder.marketTextView.setBackground(context.getResources().getDrawable(R.drawable.notdeep_market_textview));
                    tejiaViewHolder.tejiaTextView.setBackground(context.getResources().getDrawable(R.drawable.notdeep_textview));
                    tejiaViewHolder.economizeTextView.setTextColor(context.getResources().getColor(R.color.doNotDeepColor));
                }
                break;
        }
        
        // The listener is set again on every bind so that it captures this position's carData
        // rather than a recycled row's.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Queries LitePal for a stored row with this CarID and saves the record only when
                // none is found, so repeated taps do not insert duplicates.
                if (DataSupport.where("CarID = ?", "" + carData.getCarID()).find(CarData.class).isEmpty()) {
                    carData.save();
                }
                Intent intent = new Intent(context, InfoActivity.class);
                intent.putExtra("ID", carData.getCarID());
                context.startActivity(intent);
                // The callback is optional and runs after the detail screen has been started.
                if (onAddItemListener != null) {
                    onAddItemListener.addItem();
                }
            }
        });
        
        // Clears Glide's in-memory cache at the end of every bind.
        Glide.get(context).clearMemory();
    }
    
    @Override
    public int getItemCount() {
        return carList.size();
    }
    
    /**
     * carList is swapped for carEntities rather than appended to. The start index is computed from
     * the old size first (10 old items give start 9), and RecyclerView is then told that itemCount
     * rows were inserted there.
     */
    public void addItems(List<CarData> carEntities, int itemCount) {
        //通过carList.size()获取起始点
        int start = carList.size() - 1;
        carList = carEntities;
        notifyItemRangeInserted(start, itemCount);
    }
    
    /**
     * Notified after a row click has opened InfoActivity.
     */
    public interface OnAddItemListener {
        void addItem();
    }
    
    private OnAddItemListener onAddItemListener;
    
    public void setOnAddItemListener(OnAddItemListener onAddItemListener) {
        this.onAddItemListener = onAddItemListener;
    }
    
    
    /**
     * Holds the views of non-tejia rows; both the small and the big layout must define these IDs,
     * or findViewById returns null and binding fails.
     */
    private class CarViewHolder extends RecyclerView.ViewHolder {
        private ImageView carImageView;
        private TextView carNameTextView;
        private TextView contentTextView;
        private TextView priceStateTextView;
        private TextView priceTextView;
        private TextView economizeTextView;
        private ImageView soledImageView;
        
        CarViewHolder(View view) {
            super(view);
            carImageView = (ImageView) view.findViewById(R.id.car_imageview);
            carNameTextView = (TextView) view.findViewById(R.id.car_name_textview);
            contentTextView = (TextView) view.findViewById(R.id.conten_texeview);
            priceStateTextView = (TextView) view.findViewById(R.id.price_state_textview);
            priceTextView = (TextView) view.findViewById(R.id.price_textview);
            // The view with the brokerage ID carries the price note or the service-charge text.
            economizeTextView = (TextView) view.findViewById(R.id.brokerage);
            soledImageView=(ImageView)view.findViewById(R.id.soled_imageview);
        }
    }
    
    /**
     * Holds the views of the item_tejia_car_choose layout.
     */
    private class TejiaViewHolder extends RecyclerView.ViewHolder {
        private ImageView carImageView;
        private TextView titleTextView;
        private TextView contentTextView;
        private TextView marketTextView;
        private TextView tejiaTextView;
        private TextView economizeTextView;
        private ImageView soledImageView;
        
        TejiaViewHolder(View view) {
            super(view);
            carImageView = (ImageView) view.findViewById(R.id.car_ImageView);
            titleTextView = (TextView) view.findViewById(R.id.tejiaTitleTextView);
            contentTextView = (TextView) view.findViewById(R.id.tejiaContentTextView);
            marketTextView = (TextView) view.findViewById(R.id.marketTextView);
            tejiaTextView = (TextView) view.findViewById(R.id.tejiaTextView);
            economizeTextView = (TextView) view.findViewById(R.id.brokerage);
            soledImageView=(ImageView)view.findViewById(R.id.soled_imageview);
        }
    }
}
