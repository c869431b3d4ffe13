/*
 * Lists the entries of a UserCenterData as text rows. Tapping a row opens WebViewActivity on that
 * entry's Url, headed with its Title. Each row reads its entry from getData() by position, and the
 * count comes from the same list, so both must describe the same list.
 */
package com.zalneno.luxurycars.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalneno.luxurycars.entity.UserCenterData;
import com.zalneno.luxurycars.ui.WebViewActivity;

/**
 * The mine tab's functions; a tap opens the function's web page.
 */
public class UserCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private UserCenterData userCenterData;
    private Context mContext;

    public UserCenterAdapter(UserCenterData userCenterData, Context mContext) {
        this.userCenterData = userCenterData;
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The entry is final so that each row's listener opens the entry bound to that row. The
        // listener is rebound on every bind, so recycled rows never open a stale entry.
        final UserCenterData.Data data = userCenterData.getData().get(position);
        ((TextView) holder.itemView).setText(data.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Title is used twice: it labels the row here and it heads the page that
                // opens. The "url" and "title" keys match the ones SettingAdapter sends.
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", data.getUrl());
                intent.putExtra("title", data.getTitle());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return userCenterData.getData().size();
    }
}
