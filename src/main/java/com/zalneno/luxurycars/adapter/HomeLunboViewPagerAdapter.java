/*
 * Provides an endless image carousel for a ViewPager. The page count is Integer.MAX_VALUE, and
 * each position maps onto the image and ad lists by taking it modulo their sizes, so the two lists
 * are paired by index. Tapping a page reads that ad's type. It either starts a detail activity
 * with the ad's ID or, when a MainActivity was supplied, selects tab 1 and hands the ad's
 * parameter URL and title to fragment index 1 as a search. Because one ImageView serves many
 * positions, it is detached from any earlier parent before being attached again.
 */
package com.zalneno.luxurycars.adapter;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.zalneno.luxurycars.entity.ChannelsData;
import com.zalneno.luxurycars.entity.SearchTextData;
import com.zalneno.luxurycars.fragment.ChooseCarFragment;
import com.zalneno.luxurycars.ui.InfoActivity;
import com.zalneno.luxurycars.ui.MainActivity;
import com.zalneno.luxurycars.ui.NewsInfoActivity;
import com.zalneno.luxurycars.util.MyLog;
import com.zalneno.luxurycars.util.SearchUtils;

import java.util.List;

public class HomeLunboViewPagerAdapter extends PagerAdapter {
    /**
     * May be null; then the four search types do nothing on tap, while "news" and "car" still
     * start activities through the container's context.
     */
    private MainActivity activity;
    private List<ImageView> imageViewList = null;
    private List<ChannelsData.Default.Ad> adList = null;
    public HomeLunboViewPagerAdapter(List<ImageView> imageViewList,List<ChannelsData.Default.Ad> adList,MainActivity activity){
        this.imageViewList=imageViewList;
        this.adList=adList;
        this.activity=activity;
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

    @Override
    public int getCount() {
        // The count is effectively unbounded so swiping never reaches an end; content repeats
        // every imageViewList.size() pages, e.g. with 3 images, position 7 shows image 1.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // Both lists must be non-empty, since a modulo by size 0 throws ArithmeticException;
        // positions 0, 3 and 6 all return the same ImageView instance when there are 3 images.
        final ImageView img=imageViewList.get(position % imageViewList.size());//  这种写法实现无限滚动
        // The listener is replaced on each instantiation, so a tap acts on the ad paired with the
        // last position this shared image was instantiated for.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchTextData searchTextData = new SearchTextData();
                ChooseCarFragment fragment=null;
                if (activity!=null){//主界面跳转fragment
                    // The cast requires fragment index 1 of the main activity to be a
                    // ChooseCarFragment.
                    fragment=(ChooseCarFragment)activity.getFragment(1);
                }
                // Types other than the six cases fall through and do nothing; a null type would
                // make the string switch throw NullPointerException.
                switch (adList.get(position % adList.size()).getType()) {
                    case "news":
                        Intent intent = new Intent(img.getContext(), NewsInfoActivity.class);
                        // Intent extras are case-sensitive, so the "id" key here and the "ID" key
                        // in the car branch are not interchangeable.
                        intent.putExtra("id", adList.get(position % adList.size()).getID());
                        container.getContext().startActivity(intent);
                        break;
                    case "car":
                        Intent intent2 = new Intent(img.getContext(), InfoActivity.class);
                        intent2.putExtra("ID", adList.get(position % adList.size()).getID());
                        container.getContext().startActivity(intent2);
                        break;
                    case "pinpai":
                        if (activity!=null){//主界面跳转fragment
                            searchTextData.setBrandText(adList.get(position % adList.size()).getTitle());
                            // Selects tab 1, the same index the fragment was fetched from, before
                            // running the search on it.
                            activity.setRadioButton(1);
                            fragment.searchCar(SearchUtils.search2searchs(adList.get(position % adList.size()).getParaUrl()),searchTextData);
                        }
                        break;
                    case "jiage":
                        if (activity!=null){//主界面跳转fragment
                            searchTextData.setPriceText(adList.get(position % adList.size()).getTitle());
                            activity.setRadioButton(1);
                            fragment.searchCar(SearchUtils.search2searchs(adList.get(position % adList.size()).getParaUrl()),searchTextData);
                        }
                        break;
                    case "leixing":
                        if (activity!=null){//主界面跳转fragment
                            searchTextData.setTypeText(adList.get(position % adList.size()).getTitle());
                            activity.setRadioButton(1);
                            fragment.searchCar(SearchUtils.search2searchs(adList.get(position % adList.size()).getParaUrl()),searchTextData);
                        }
                        break;
                    case "chexi":
                        if (activity!=null){//主界面跳转fragment
                            // This branch stores the title as the brand label, as "pinpai" does.
                            searchTextData.setBrandText(adList.get(position % adList.size()).getTitle());
                            activity.setRadioButton(1);
                            fragment.searchCar(SearchUtils.search2searchs(adList.get(position % adList.size()).getParaUrl()),searchTextData);
                        }
                        break;

                }
            }
        });
        MyLog.d("添加image",""+position);
        // The reused view may still be attached from an earlier position; adding a view that
        // already has a parent throws IllegalStateException.
        ViewParent vp=img.getParent();
        if (vp!=null){
            ViewGroup parent=(ViewGroup)vp;
            parent.removeView(img);
        }
        // only attach pages after the first two, and only when there is more than one image
        if (position>1&&imageViewList.size()>1){
            container.addView(img);
        }

        return img;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

}
