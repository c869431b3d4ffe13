/*
 * Builds a two-part brand list for a RecyclerView: the first rows are "floors", each showing a
 * strip of brands that share one letter, and the remaining rows are an alphabetical list with a
 * letter header above the first brand of each letter. The constructor splits the incoming brands
 * by their introduction value, "H" to the floors and "L" to the list, and counts one floor per
 * letter run plus a leading ★ row. Clicking a brand in either part opens a side panel inside the
 * supplied series view, whose car-series list is loaded on a background thread. Chosen brands and
 * series are reported through OnSeriesClickListener, which is called without a null check and so
 * must be set before the first click.
 */
package com.zalneno.luxurycars.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalneno.luxurycars.R;
import com.alvenix.constant.URLS;
import com.zalneno.luxurycars.entity.BrandData;
import com.zalneno.luxurycars.entity.CarSeriesData;
import com.zalneno.luxurycars.hanzi.CharacterParser;
import com.zalneno.luxurycars.hanzi.SortModel;
import com.zalneno.luxurycars.util.AnimationUtil;
import com.alvenix.utils.DensityUtils;
import com.zalneno.luxurycars.util.JsonUtil;
import com.zalneno.luxurycars.util.MyLog;
import com.alvenix.utils.SPUtils;
import com.alvenix.utils.ToastTool;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BrandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows at positions below floor use TYPE_FLOOT and the rest use TYPE_NAME; onCreateViewHolder
     * inflates a different layout and holder class for each.
     */
    private static final int TYPE_FLOOT = 0;
    private static final int TYPE_NAME = 1;

    private Activity mContext; //上下文
    private List<BrandData.Data> sortCarList;//除了楼层剩下的集合
    private List<BrandData.Data> brandDataTopList;//楼层内容集合
    /**
     * Floor letters in input order. A letter is added only when it differs from the last one
     * added, so input letters A, A, B give [A, B]. Floor row n (n ≥ 1) shows topTitle.get(n - 1).
     */
    private List<String> topTitle;
    /**
     * Container of the series panel; its three child views are looked up again on every
     * onCreateViewHolder call and kept in the fields below for showSeries and the click handlers.
     */
    private View seriesView;
    private FrameLayout brandSortSeriesLayout;
    private TextView carSeriesNameTextView;
    private RecyclerView carSeriesRecyclerView;
    private OnSeriesClickListener listener;
    //系列面板当前显示的品牌
    private BrandData.Data seriesBrand;

    public void setOnSeriesClickListener(OnSeriesClickListener listener) {
        this.listener = listener;
    }

    /**
     * Entries whose introduction is neither "L" nor "H" are dropped; both lists keep the input
     * order.
     */
    public BrandAdapter(List<BrandData.Data> brandDataList, Activity context, View seriesView) {
        this.mContext = context;
        this.seriesView = seriesView;
        sortCarList = new ArrayList<>();
        brandDataTopList = new ArrayList<>();
        topTitle = new ArrayList<>();

        for (int i = 0; i < brandDataList.size(); i++) {
            if ("L".equals(brandDataList.get(i).getIntroduction())) {
                sortCarList.add(brandDataList.get(i));
            } else if ("H".equals(brandDataList.get(i).getIntroduction())) {
                // Adjacent brands with the same letter share one floor; a letter that reappears
                // after a different one starts another floor entry.
                if (topTitle.size() == 0 || !brandDataList.get(i).getLetter().equals(topTitle.get(topTitle.size() - 1))) {
                    topTitle.add(brandDataList.get(i).getLetter());
                }
                brandDataTopList.add(brandDataList.get(i));
            }
        }
        // The extra row is position 0, the fixed ★ row. Two floor letters give floor = 3, so rows
        // 0 to 2 are floors and list entry i sits at adapter position i + 3.
        floor = topTitle.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        brandSortSeriesLayout = (FrameLayout) seriesView.findViewById(R.id.brand_sort_series_layout);
        carSeriesNameTextView = (TextView) seriesView.findViewById(R.id.car_series_name_Textview);
        carSeriesRecyclerView = (RecyclerView) seriesView.findViewById(R.id.car_series_RecyclerView);
        switch (viewType) {
            case TYPE_FLOOT:
                View flootView = LayoutInflater.from(mContext).inflate(R.layout.item_floor_brand, parent, false);
                viewHolder = new ViewHolderFloor(flootView);
                break;
            case TYPE_NAME:
                //品牌导航列表
                View nameView = LayoutInflater.from(mContext).inflate(R.layout.item_brand_listview, parent, false);
                viewHolder = new ViewHolderName(nameView);
                break;
        }
        return viewHolder;
    }

    private int floor;

    /**
     * Number of rows before the alphabetical list; adding it to a sortCarList index gives the
     * adapter position of that entry.
     */
    public int getFloor() {
        return floor;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < floor) {
            return TYPE_FLOOT;
        } else if (position >= floor) {
            return TYPE_NAME;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Row 0 gets a one-entry list holding a brand built here, named 不限品牌 under letter ★ and
        // with no ID set. BrandFloorAdapter styles ★ entries as plain text, and a click reports
        // that brand's ID with isBrand false and name 品牌.
        if (position == 0) {
            //楼层品牌Recycler
            ViewHolderFloor holderFloor = (ViewHolderFloor) holder;
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(holderFloor.itemView.getContext());
            holderFloor.floorTextView.setText("★");
            List<BrandData.Data> floorList = new ArrayList<>();
            BrandData.Data data = new BrandData.Data();
            data.setName("不限品牌");
            data.setLetter("★");
            floorList.add(data);
            BrandFloorAdapter brandFloorAdapter = new BrandFloorAdapter(floorList, "★");
            brandFloorAdapter.setBrandFloorClickListener(new BrandFloorAdapter.OnBrandFloorClickListener() {
                @Override
                public void BrandFloorClick(BrandData.Data brandData) {
                    listener.SeriesClick(brandData.getID(), false, "品牌");
                }
            });
            holderFloor.floorRecyclerView.setLayoutManager(linearLayoutManager);
            holderFloor.floorRecyclerView.setAdapter(brandFloorAdapter);

        } else if (position < floor) {
            //楼层品牌Recycler
            ViewHolderFloor holderFloor = (ViewHolderFloor) holder;
            // Floor row n passes the whole floor list with letter topTitle.get(n - 1);
            // BrandFloorAdapter keeps only the entries with that exact letter, and a horizontal
            // layout manager lays them out in a strip.
            holderFloor.floorTextView.setText(topTitle.get(position - 1));
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(holderFloor.itemView.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            BrandFloorAdapter brandFloorAdapter = new BrandFloorAdapter(brandDataTopList, topTitle.get(position - 1));
            brandFloorAdapter.setBrandFloorClickListener(new BrandFloorAdapter.OnBrandFloorClickListener() {
                @Override
                public void BrandFloorClick(BrandData.Data brandData) {
                    // While the panel is open, a click only slides it away; a second click is
                    // needed to open the tapped brand.
                    if (brandSortSeriesLayout.getVisibility() == View.VISIBLE) {
                        brandSortSeriesLayout.setAnimation(AnimationUtil.moveToViewRight());
                        brandSortSeriesLayout.setVisibility(View.GONE);
                    } else {
                        showSeries(brandData);
                    }
                }
            });
            holderFloor.floorRecyclerView.setLayoutManager(linearLayoutManager);
            holderFloor.floorRecyclerView.setAdapter(brandFloorAdapter);

        } else if (position >= floor) {
            //品牌导航列表
            final ViewHolderName holderName = (ViewHolderName) holder;
            // List rows start after the floors, so position - floor indexes sortCarList.
            final BrandData.Data sortCar = sortCarList.get(position - floor);
            //获取该首字母在列表中出现的位置
            int zimuPosition = getPositionForSection(sortCar.getLetter().toUpperCase().charAt(0));
            //获取本身的位置
            int currentPosition = position - floor;
            if (currentPosition == zimuPosition) {
                holderName.zimuTextView.setVisibility(View.VISIBLE);
                holderName.zimuTextView.setText(sortCar.getLetter());
            } else {
                holderName.zimuTextView.setVisibility(View.GONE);
            }
            holderName.carNameTextView.setText(sortCar.getName());
            SimpleTarget target = new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    // Compound drawables are drawn only once their bounds are set; this fixes the
                    // logo at 40 dp square. A row bound to another brand meanwhile keeps its logo.
                    resource.setBounds(0, 0, DensityUtils.dp2px(mContext, 40), DensityUtils.dp2px(mContext, 40));//大小根据实际缩放自己设置
                    if (holderName.getAdapterPosition() == position) {
                        holderName.carNameTextView.setCompoundDrawables(resource, null, null, null);
                    }
                }
            };
            Glide.with(mContext).load(sortCar.getImage()).dontAnimate().into(target);

            // Same toggle as the floor strips: a click while the panel is open closes it,
            // otherwise it opens this brand's series.
            holderName.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (brandSortSeriesLayout.getVisibility() == View.VISIBLE) {
                        brandSortSeriesLayout.setAnimation(AnimationUtil.moveToViewRight());
                        brandSortSeriesLayout.setVisibility(View.GONE);
                    } else {
                        showSeries(sortCar);
                    }

                }
            });
        }
        //清除Glide内存缓存
        Glide.get(mContext).clearMemory();
    }

    /**
     * 显示车系
     *
     * @param sortCar
     */
    private void showSeries(final BrandData.Data sortCar) {
        // seriesBrand marks the brand the panel shows now. The logo callback and the UI step below
        // compare it by identity, so results for a brand opened earlier are dropped.
        seriesBrand = sortCar;
        SimpleTarget target = new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                resource.setBounds(0, 0, DensityUtils.dp2px(mContext, 40), DensityUtils.dp2px(mContext, 40));//大小根据实际缩放自己设置
                if (seriesBrand == sortCar) {
                    carSeriesNameTextView.setCompoundDrawables(resource, null, null, null);
                }
            }
        };
        Glide.with(mContext).load(sortCar.getImage()).dontAnimate().into(target);

        // The panel slides in from the right, and bringToFront makes it draw above its sibling
        // views.
        brandSortSeriesLayout.setAnimation(AnimationUtil.moveRightToLocation());
        brandSortSeriesLayout.setVisibility(View.VISIBLE);
        brandSortSeriesLayout.bringToFront();
        carSeriesNameTextView.setText(sortCar.getName());
        // The previous brand's title click and series list are cleared first, so until the new
        // data are attached the title does nothing and no old series show.
        carSeriesNameTextView.setOnClickListener(null);
        carSeriesRecyclerView.setAdapter(null);
        // The series list is fetched off the main thread, and the adapter is attached only inside
        // runOnUiThread, unless another brand has been opened since. If fetching or parsing
        // throws, the panel stays empty and the error is shown.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The token comes from SPUtils with "" as the default, and the brand ID goes
                    // into the URL as a string.
                    String url = URLS.getCarSeriesList((String) SPUtils.get(mContext, "Token", ""), sortCar.getID() + "");
                    JsonUtil jsonUtil = new JsonUtil();
                    Gson gson = new Gson();
                    final JSONObject jsonObject = jsonUtil.getGetJSON(mContext, url);
                    CarSeriesData carSeriesData = gson.fromJson(jsonObject.toString(), CarSeriesData.class);
                    MyLog.d("车系数据", jsonObject.toString());
                    // A response with no data field is turned into an exception so that it takes
                    // the same path as a network failure: a stack trace and a toast.
                    if (carSeriesData.getData() == null) {
                        throw new JSONException(jsonObject.toString());
                    }

                    // The adapter and layout manager are only built on this thread; they are
                    // attached to the RecyclerView inside runOnUiThread.
                    final CarSeriesSortAdapter carSeriesSortAdapter = new CarSeriesSortAdapter(carSeriesData.getData());
                    final LinearLayoutManager carseriesLayouManager = new LinearLayoutManager(mContext,
                            LinearLayoutManager.VERTICAL, false);
                    carSeriesSortAdapter.setOnSeriesItemClickListener(new CarSeriesSortAdapter.OnSeriesItemClickListener() {
                        @Override
                        public void SeriesClickListener(int id, String name) {
                            // Tapping a series reports its own ID and name with isBrand false.
                            listener.SeriesClick(id, false, name);
                        }
                    });
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (seriesBrand != sortCar) {
                                return;
                            }
                            carSeriesNameTextView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Tapping the panel title reports the brand itself with
                                    // isBrand true; this is the only caller that passes true.
                                    listener.SeriesClick(sortCar.getID(), true, sortCar.getName());
                                }
                            });
                            carSeriesRecyclerView.setLayoutManager(carseriesLayouManager);
                            carSeriesRecyclerView.setAdapter(carSeriesSortAdapter);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastTool.showMessage(mContext, "网络错误");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 根据分类首字母的Char ascii值获取其在列表中第一次出现的位置
     */
    public int getPositionForSection(int section) {
        // Returns an index into sortCarList, not an adapter row. Entry letters are upper-cased
        // before the compare. When no entry starts with section, it retries with the next
        // character code and returns the first entry of the next letter present, or the last
        // entry when no letter up to Z is present.
        for (int i = 0; i < sortCarList.size(); i++) {
            char firstChar = sortCarList.get(i).getLetter().toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        // If no entry matches, the next character code is tried. With list letters A, A, D,
        // section 'B' returns 2, and with an empty list the recursion climbs to 'Z' and returns
        // -1.
        return section < 'Z' ? getPositionForSection(section + 1) : sortCarList.size() - 1;
    }

    @Override
    public int getItemCount() {

        // Floor rows, the ★ row among them, plus one row per list brand.
        return sortCarList.size() + floor;
    }

    /**
     * Makes a SortModel per string, keeping the name and the upper-cased first letter of its
     * pinyin from CharacterParser; a first letter outside A to Z becomes "#". substring(0, 1)
     * needs a non-empty spelling.
     */
    private List<SortModel> filledData(String[] strings) {
        List<SortModel> mSortList = new ArrayList<>();
        CharacterParser characterParser = CharacterParser.getInstance();
        for (int i = 0; i < strings.length; i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(strings[i]);
            String pinyin = characterParser.getSelling(strings[i]);
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }


    /**
     * Holds one floor row: the floor's letter and the RecyclerView that shows that floor's brands.
     */
    private class ViewHolderFloor extends RecyclerView.ViewHolder {
        private RecyclerView floorRecyclerView;
        private TextView floorTextView;

        ViewHolderFloor(View itemView) {
            super(itemView);
            floorTextView = (TextView) itemView.findViewById(R.id.floor_textview);
            floorRecyclerView = (RecyclerView) itemView.findViewById(R.id.floor_recyclerView);
        }
    }

    /**
     * Holds one list row: the letter header, shown only on a letter's first entry, and the brand
     * name, which also carries the logo as a left drawable.
     */
    private class ViewHolderName extends RecyclerView.ViewHolder {
        private TextView zimuTextView;
        private TextView carNameTextView;


        ViewHolderName(View itemView) {
            super(itemView);
            zimuTextView = (TextView) itemView.findViewById(R.id.zimu_textview);
            carNameTextView = (TextView) itemView.findViewById(R.id.car_name_textview);

        }
    }

    /**
     * isBrand is true only when the panel title is tapped; series items and the ★ row pass false.
     */
    public interface OnSeriesClickListener {
        public void SeriesClick(int id, boolean isBrand, String name);
    }
}
