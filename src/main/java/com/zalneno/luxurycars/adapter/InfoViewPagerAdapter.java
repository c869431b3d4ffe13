/*
 * Pages through a fixed list of PhotoView views, one per position. Each view is detached from any
 * previous parent before being added, and is removed again when the pager destroys its page. The
 * ChannelsData and Context from the three-argument constructor are stored but never read here.
 */
package com.zalneno.luxurycars.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zalneno.luxurycars.entity.ChannelsData;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class InfoViewPagerAdapter extends PagerAdapter {
    private List<PhotoView> photoViewList = null;
    private Context mContext;
    private ChannelsData channelsData;
    public InfoViewPagerAdapter(List<PhotoView> photoViewList){
        this.photoViewList=photoViewList;
    }
    public InfoViewPagerAdapter(List<PhotoView> photoViewList,ChannelsData channelsData,Context context) {
        this.photoViewList = photoViewList;
        this.channelsData=channelsData;
        mContext=context;
    }
    @Override
    public int getCount() {
        return photoViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Matches the addView in instantiateItem, so only pages the pager keeps alive remain in
        // the container.
        container.removeView(photoViewList.get(position));
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photo = photoViewList.get(position);
        ViewGroup parent = (ViewGroup) photo.getParent();
        if (parent != null) {
            parent.removeView(photo);
        }
        container.addView(photo);
        return photo;
    }
}
