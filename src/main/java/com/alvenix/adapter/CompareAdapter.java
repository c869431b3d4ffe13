/*
 * Lists cars the user has added for comparison, each row inside a SlidingView that carries a
 * delete action. Deleting a row runs three steps in order: a GET request to the compare URL for
 * that car, sent only when a token is stored; removal of the matching SQLCompareData rows from the
 * local LitePal database for that car and the current user; then removal from the in-memory list
 * and a refresh. Tapping the row body reports its position through OnItemClick. The server reply
 * is only logged, except that the refresh status code makes CommonTool fetch a new token.
 */
package com.alvenix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalneno.luxurycars.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.alvenix.constant.Constants;
import com.alvenix.constant.URLS;
import com.alvenix.data.FindCarChildData;
import com.alvenix.data.SQLCompareData;
import com.alvenix.utils.CommonTool;
import com.alvenix.utils.L;
import com.alvenix.utils.SPUtils;
import com.alvenix.utils.ToastErrorUtils;
import com.alvenix.view.SlidingView;

import java.util.List;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class CompareAdapter extends BaseAdapter {

    List<FindCarChildData> compareCarDatas;
    LayoutInflater inflater;
    Context context;

    private DisplayImageOptions options;

    public CompareAdapter(Context context, List<FindCarChildData> compareCarDatas) {
        this.compareCarDatas = compareCarDatas;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_pic).showImageForEmptyUri(R.drawable.default_pic)
                .showImageOnFail(R.drawable.default_pic).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(true).build();
    }


    @Override
    public int getCount() {
        return compareCarDatas.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolderThree viewHolderThree;

        if (convertView == null) {
            viewHolderThree = new ViewHolderThree();
            convertView = inflater.inflate(R.layout.item_compare_delete, parent, false);
            viewHolderThree.deleteTextView = (TextView) convertView.findViewById(R.id.deleteTextView);
            viewHolderThree.titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
            viewHolderThree.contentTextView = (TextView) convertView.findViewById(R.id.contentTextView);
            viewHolderThree.moneyTextView = (TextView) convertView.findViewById(R.id.moneyTextView);
            viewHolderThree.oneImageView = (ImageView) convertView.findViewById(R.id.oneImageView);
            viewHolderThree.statusImageView = (ImageView) convertView.findViewById(R.id.statusImageView);

            viewHolderThree.imageLayout = (RelativeLayout) convertView.findViewById(R.id.imageLayout);
            viewHolderThree.bgLayout = (LinearLayout) convertView.findViewById(R.id.bgLayout);

            viewHolderThree.itemLayout = (LinearLayout) convertView.findViewById(R.id.itemLayout);
            viewHolderThree.sv = (SlidingView) convertView.findViewById(R.id.sv);

            convertView.setTag(viewHolderThree);

        } else {
            viewHolderThree = (ViewHolderThree) convertView.getTag();

        }
        // Called on every bind, new or recycled, before the row is filled with this position's
        // data.
        viewHolderThree.sv.ScorllRestFast();
        final FindCarChildData infoData = compareCarDatas.get(position);


        // Empty or null text fields are written as "" explicitly, since a recycled row would
        // otherwise keep the previous car's text.
        if (TextUtils.isEmpty(infoData.getCarName())) {
            viewHolderThree.titleTextView.setText("");
        } else {
            viewHolderThree.titleTextView.setText(infoData.getCarName());
        }

        if (TextUtils.isEmpty(infoData.getRemark())) {
            viewHolderThree.contentTextView.setText("");
        } else {
            viewHolderThree.contentTextView.setText(infoData.getRemark());
        }

        if (TextUtils.isEmpty(infoData.getSalePriceState())) {
            viewHolderThree.moneyTextView.setText("");
        } else {
            // Example: a price state of "S" and a sale price of 35 display as "S:35万"; when the
            // state is empty the whole price line is blank, whatever the price holds.
            viewHolderThree.moneyTextView.setText(infoData.getSalePriceState() + ":" + infoData.getSalePrice() + "万");
        }

        ImageLoader.getInstance().displayImage(infoData.getImage(), viewHolderThree.oneImageView, options);



        // A true isChange shows the compare_status icon; otherwise it is hidden so a recycled row
        // does not keep an icon from another car.
        if(infoData.isChange()){
            viewHolderThree.statusImageView.setImageResource(R.drawable.compare_status);
            viewHolderThree.statusImageView.setVisibility(View.VISIBLE);
        }else{
            viewHolderThree.statusImageView.setVisibility(View.GONE);
        }

        viewHolderThree.deleteTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The server request runs asynchronously, so the local delete and list removal
                // below neither wait for it nor depend on its outcome.
                setCompare(true, infoData.getID());
				// When no user ID has been stored the default -1 is used, and the cast relies on
				// the stored value for this key being an Integer.
				int userId = (Integer) SPUtils.get(context, "userID", -1);
                L.d("carID = " + infoData.getID() + " , userId = " + userId);
                // The placeholders are bound in order, car ID and then user ID, both as strings;
                // deleteAll returns the number of rows removed, which is only logged.
                int status = DataSupport.deleteAll(SQLCompareData.class, "CarID = ? and userId = ?", String.valueOf(infoData.getID()), String.valueOf(userId) );
                  L.d("status = "+status);
                // position was captured at bind time; removing it shifts later items down, and
                // notifyDataSetChanged rebinds the visible rows so each listener picks up its new
                // position.
                compareCarDatas.remove(position);

                notifyDataSetChanged();
            }
        });

        viewHolderThree.itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                  if(onItemClick != null){
                      onItemClick.onSelect(position);
                  }
            }
        });

        return convertView;
    }


    @Override
    public Object getItem(int arg0) {
        // Always null, so callers get only the position through OnItemClick and must index their
        // own list.
        return null;
    }

    public interface OnItemClick {
        void onSelect(int p);

    }

    /**
     * Stays null until setOnItemClick is called, and row taps are then ignored.
     */
    OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * 竞品
     */
    private void setCompare(boolean iscompare, int carID) {
        // With no stored token no request is sent at all, while the caller still deletes the car
        // locally and from the list.
        String token = (String) SPUtils.get(context, "Token", "");
        if(!TextUtils.isEmpty(token)){
            String url = URLS.setCompare(carID, token, iscompare);
            L.d(url);
            HttpUtils httpUtils = new HttpUtils();
            // A new HttpUtils is created for each call; network failures are shown to the user
            // through ToastErrorUtils.
            httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    ToastErrorUtils.Show(context, arg0, arg1);
                }

                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    try {
                        L.d(arg0.result);
                        JSONObject jsonObject = new JSONObject(
                                arg0.result);
                        // Status 200 needs no action; the refresh code only triggers
                        // CommonTool.getToken and the compare request is not resent, and malformed
                        // JSON or a missing Status field lands in the catch and is just printed.
                        if (jsonObject.getInt("Status") == 200) {

                        } else if (jsonObject.getInt("Status") == Constants.reFresh) {
                            CommonTool.getToken(context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    public class ViewHolderThree {
        public TextView titleTextView;// 标题（车名）

        public TextView contentTextView;// 内容

        public TextView deleteTextView;// 删除

        public ImageView oneImageView;// 图片

        public ImageView statusImageView;// 变化

        public TextView moneyTextView;// 车价

        public RelativeLayout imageLayout;

        public LinearLayout bgLayout;

        public LinearLayout itemLayout;

        SlidingView sv;
    }
}
