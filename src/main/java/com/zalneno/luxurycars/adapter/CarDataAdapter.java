/*
 * Shows car listings in a RecyclerView. Each row uses a regular layout or a special-price layout,
 * chosen by the car's isTejia value. Regular rows come in a small form or a big form, where the
 * big form sizes the photo to the screen width. A map from car ID string to status adds the sold
 * badge. A tap stores the car locally through LitePal if no row with its CarID exists, then opens
 * InfoActivity and notifies the optional listener.
 */
package com.zalneno.luxurycars.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

public class CarDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each constant is both a RecyclerView view type and a value of CarData.getIsTejia(), so
     * getItemViewType can pass the value straight through.
     */
    public static final int NOTEJIA = 0;
    public static final int TEJIA = 1;
    /**
     * True picks item_car_small with a plain Glide load; false picks item_car_big, whose image
     * height follows the bitmap's aspect ratio at screen width.
     */
    private boolean isSmallTag = true;

    private List<CarData> carList;
    private Context context;
    /**
     * Keys are car IDs as strings, built by concatenating with an empty string. Values are only
     * compared with "已售车"; null disables the sold check.
     */
    private HashMap map;
    private Vibrator vibrator;

    //屏幕的宽度
    private int screenWidth;

    /**
     * Keeps isSmallTag at its default of true, so getScreen is not needed: screenWidth is only
     * read in big mode.
     */
    public CarDataAdapter(List<CarData> carList, Context context, HashMap map) {
        this.carList = carList;
        this.context = context;
        this.map = new HashMap();
        this.map =map;
    }

    /**
     * context must be assigned before getScreen, which reads the window service through it.
     */
    public CarDataAdapter(List<CarData> carList, boolean isSmallTag, Context context) {
        this.carList = carList;
        this.isSmallTag = isSmallTag;
        this.context = context;
        getScreen();
    }
    public CarDataAdapter(List<CarData> carList, Context context) {
        this(carList, true, context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        vibrator = (Vibrator) parent.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        switch (viewType) {
            case NOTEJIA:
                // Small or big layout; both must contain every view ID that CarViewHolder looks
                // up.
                View view = isSmallTag ?
                        LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.item_car_small, parent, false) :
                        LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.item_car_big, parent, false);
                return new CarViewHolder(view);
            case TEJIA:
                View tejiaView = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.item_tejia_car, parent, false);
                return new TejiaViewHolder(tejiaView);
            default:
                break;
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Any isTejia value other than 0 or 1, for example 2, falls through to NOTEJIA.
        switch (carList.get(position).getIsTejia()) {
            case NOTEJIA:
                return NOTEJIA;
            case TEJIA:
                return TEJIA;
            default:
                break;
        }
        return NOTEJIA;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // If the view type matches neither case, the click handler below captures this empty
        // CarData.
        CarData data = new CarData();
        switch (holder.getItemViewType()) {
            case NOTEJIA:
                final CarViewHolder carViewHolder = (CarViewHolder) holder;
                data = carList.get(position);
                String image = data.getImage();
                if (isSmallTag) {
                    Glide.with(AppApplication.getInstance()).
                            load(image).
                            into(carViewHolder.carImageView);
                } else {
                    // Resets the size before the load starts, because a recycled holder may still
                    // carry the fixed size set by an earlier onResourceReady.
                    ViewGroup.LayoutParams layoutParams = carViewHolder.carImageView.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    carViewHolder.carImageView.setLayoutParams(layoutParams);
                    carViewHolder.carImageView.setMaxWidth(screenWidth);
                    carViewHolder.carImageView.setMaxHeight(screenWidth);

                    // asBitmap hands over the decoded bitmap so its width and height can be read
                    // before it is shown; the target is bound to the view, so a reused row drops
                    // its earlier load.
                    Glide.with(AppApplication.getInstance()).
                            load(image).
                            asBitmap().
                            into(new BitmapImageViewTarget(carViewHolder.carImageView) {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    ViewGroup.LayoutParams layoutParams = carViewHolder.carImageView.getLayoutParams();
                                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    carViewHolder.carImageView.setLayoutParams(layoutParams);
                                    carViewHolder.carImageView.setMaxWidth(screenWidth);
                                    carViewHolder.carImageView.setMaxHeight(screenWidth);
                                    int width = resource.getWidth();
                                    int height = resource.getHeight();
                                    // Keeps the bitmap's aspect ratio at full screen width, using
                                    // integer division. For example, an 800x600 bitmap on a
                                    // 1080-pixel screen gives 1080 * 600 / 800 = 810.
                                    int imageViewHeight = screenWidth * height / width;
                                    // This is the same params object the view already holds, so
                                    // the new size takes effect at the view's next layout pass.
                                    ViewGroup.LayoutParams params = carViewHolder.carImageView.getLayoutParams();
                                    params.height = imageViewHeight;
                                    params.width = screenWidth;
                                    carViewHolder.carImageView.setImageBitmap(resource);
                                }
                            });
                }
                carViewHolder.carNameTextView.setText(data.getCarName());
                carViewHolder.contentTextView.setText(data.getRemark());
                 carViewHolder.priceStateTextView.setVisibility(View.VISIBLE);
                 // A null price means the row shows the labelled sale price in 万. Otherwise the
                 // preformatted price string is shown and the label is hidden.
                 if(data.getPrice()==null){
                    carViewHolder.priceStateTextView.setText("车价：");
                    carViewHolder.priceTextView.setText("" + data.getSalePrice() + "万");
                }else {
                     carViewHolder.priceStateTextView.setVisibility(View.GONE);
                    carViewHolder.priceTextView.setText(data.getPrice());
                }
                //节省金额为null时显示整备服务费,为空字符串时隐藏,否则直接显示
                carViewHolder.economizeTextView.setVisibility(View.VISIBLE);
                if(data.getPriceMark() == null) {
                    carViewHolder.economizeTextView.setText("整备服务费" + data.getCoverChargePrice() + "元");
                }else if(TextUtils.isEmpty(data.getPriceMark())){
                    carViewHolder.economizeTextView.setVisibility(View.GONE);
                } else{
                    carViewHolder.economizeTextView.setText(data.getPriceMark());
                }

                // Reset on every bind, because holders are reused and a row that was sold earlier
                // would otherwise keep the badge.
                carViewHolder.soledImageView.setVisibility(View.GONE);
                if(map!=null){
                    if("已售车".equals(map.get(""+data.getCarID()))){
                        carViewHolder.soledImageView.setVisibility(View.VISIBLE);
                        // A sold car shows the badge with its price and fee texts blanked.
                        carViewHolder.priceStateTextView.setText("");
                        carViewHolder.priceTextView.setText("");
                        carViewHolder.economizeTextView.setText("");
                    }
                }

                break;
            case TEJIA:
                final TejiaViewHolder tejiaHolder = (TejiaViewHolder) holder;
                data = carList.get(position);
                Glide.with(AppApplication.getInstance()).
                        load(data.getImage()).
                        into(tejiaHolder.carImageView);
                tejiaHolder.titleTextView.setText(data.getCarName());
                tejiaHolder.contentTextView.setText(data.getRemark());

                // With no price string, both prices come from separate fields. Otherwise
                // MyStringUtils extracts the market price and the special price from the single
                // price string.
                if(data.getPrice()==null){
                    tejiaHolder.marketTextView.setText("市价："+data.getSalePrice());
                    tejiaHolder.tejiaTextView.setText("特价："+data.getTejiaPrice());
                }else {
                    tejiaHolder.marketTextView.setText(MyStringUtils.getShijia(data.getPrice()));
                    tejiaHolder.tejiaTextView.setText(MyStringUtils.getTejia(data.getPrice()));
                }
                // Strikes through the market price so that it reads as the old price next to the
                // special price.
                tejiaHolder.marketTextView.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG );
                tejiaHolder.economizeTextView.setText(data.getPriceMark());
                tejiaHolder.economizeTextView.setVisibility(View.VISIBLE);
                // Unlike the regular row, a null priceMark is simply hidden here, with no
                // service-fee fallback.
                if(TextUtils.isEmpty(data.getPriceMark())){
                    tejiaHolder.economizeTextView.setVisibility(View.GONE);
                }

                tejiaHolder.soledImageView.setVisibility(View.GONE);
                if(map!=null){
                    if("已售车".equals(map.get(""+data.getCarID()))){
                        tejiaHolder.soledImageView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }
        // The anonymous listener needs a final reference to the bound car.
        final CarData car = data;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断该浏览记录不存在，那么进行保存数据
                if(DataSupport.where("CarID = ?",""+car.getCarID()).find(CarData.class).isEmpty()){
                    car.save();
                }

                Intent i = new Intent(context, InfoActivity.class);
                // InfoActivity receives only the car ID under the "ID" key.
                i.putExtra("ID", car.getCarID());
                context.startActivity(i);
                if(onAddItemListener != null){
                    onAddItemListener.addItem();
                }
            }
        });
        // Runs on every bind and empties Glide's memory cache. Glide requires this call on the
        // main thread, which onBindViewHolder runs on.
        Glide.get(context).clearMemory();
    }

    @Override
    public int getItemCount() {
        return carList.size();
    }

    /**
     * Replaces the data set with the given list instead of appending to it, so callers pass the
     * full list. notifyDataSetChanged then rebinds every visible row.
     */
    public void addItems(List<CarData> carDataList, int pagerNumber) {
        int start = carList.size();
        this.carList = carDataList;
        notifyDataSetChanged();
    }

    /**
     * Optional; onClick checks it for null before calling addItem.
     */
    private OnAddItemListener onAddItemListener;
    public void setOnAddItemListener(OnAddItemListener onAddItemListener){
        this.onAddItemListener = onAddItemListener;
    }
    public interface OnAddItemListener{
        void addItem();
    }
    private class CarViewHolder extends RecyclerView.ViewHolder {
        private ImageView carImageView;
        private TextView carNameTextView;
        private TextView contentTextView;
        private TextView priceStateTextView;
        private TextView priceTextView;
        private TextView economizeTextView;
        private ImageView soledImageView;

        CarViewHolder(View itemView) {
            super(itemView);
            carImageView = (ImageView) itemView.findViewById(R.id.car_imageview);
            carNameTextView = (TextView) itemView.findViewById(R.id.car_name_textview);
            contentTextView = (TextView) itemView.findViewById(R.id.conten_texeview);
            priceStateTextView = (TextView) itemView.findViewById(R.id.price_state_textview);
            priceTextView = (TextView) itemView.findViewById(R.id.price_textview);
            economizeTextView = (TextView) itemView.findViewById(R.id.brokerage);
            soledImageView = (ImageView)itemView.findViewById(R.id.soled_imageview);
        }
    }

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
            soledImageView = (ImageView)view.findViewById(R.id.soled_imageview);
        }
    }
    //获取屏幕宽度
    private void getScreen(){
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;

    }
}
