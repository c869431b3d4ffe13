/*
 * Shows the brands of one floor: the constructor copies from the given list only the entries whose
 * letter equals the title, and each row shows a name and a logo and reports clicks through
 * OnBrandFloorClickListener. When the first entry's letter is ★, rows are instead styled as
 * full-width text with no image and no logo is loaded.
 */
package com.zalneno.luxurycars.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalneno.luxurycars.R;
import com.zalneno.luxurycars.entity.BrandData;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

class BrandFloorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<BrandData.Data> brandDataList;
    private OnBrandFloorClickListener listener;

    /**
     * Builds its own list, so the caller's list is left as it is; the letter match is exact and
     * case-sensitive, and a title no entry has gives an empty adapter.
     */
    BrandFloorAdapter(List<BrandData.Data> brandDataList, String title) {
        this.brandDataList = new ArrayList<>();

        for (int i = 0; i < brandDataList.size(); i++) {
            if (brandDataList.get(i).getLetter().equals(title)) {
                this.brandDataList.add(brandDataList.get(i));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brand_floor_name, parent, false);
        return new BrandViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return brandDataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BrandViewHolder brandViewHolder = (BrandViewHolder) holder;
        brandViewHolder.brandTextView.setText(brandDataList.get(position).getName());
        // Checks entry 0 rather than this row; since every entry shares the title's letter, the
        // choice is the same for all rows. The text size is 18 sp and the left padding is 10 px.
        if ("★".equals(brandDataList.get(0).getLetter())) {
            brandViewHolder.brandTextView.setTextSize(18);
            brandViewHolder.brandImageView.setVisibility(View.GONE);
            brandViewHolder.brandTextView.setGravity(Gravity.LEFT);
            brandViewHolder.brandTextView.setPadding(10, 0, 0, 0);
            brandViewHolder.brandFlootLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            Glide.with(brandViewHolder.brandImageView.getContext()).load(brandDataList.get(position).getImage()).into(brandViewHolder.brandImageView);
        }
        // The position captured at bind picks the brand passed on; the listener is called without
        // a null check, so it has to be set before a click.
        brandViewHolder.brandFlootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.BrandFloorClick(brandDataList.get(position));
            }
        });
        Glide.get(holder.itemView.getContext()).clearMemory();

    }

    public void setBrandFloorClickListener(OnBrandFloorClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped brand entry itself.
     */
    interface OnBrandFloorClickListener {
        void BrandFloorClick(BrandData.Data data);
    }

    /**
     * Holds one brand cell: the clickable layout, the name text and the logo image.
     */
    private class BrandViewHolder extends RecyclerView.ViewHolder {
        private TextView brandTextView;
        private ImageView brandImageView;
        private LinearLayout brandFlootLayout;

        BrandViewHolder(View itemView) {
            super(itemView);
            brandFlootLayout = (LinearLayout) itemView.findViewById(R.id.brand_floor_layout);
            brandTextView = (TextView) itemView.findViewById(R.id.brandTextView);
            brandImageView = (ImageView) itemView.findViewById(R.id.brand_ImageView);
        }
    }
}
