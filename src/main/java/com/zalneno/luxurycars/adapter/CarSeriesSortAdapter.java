/*
 * Lists car series, each row showing a name and an optional vehicle count. A tap on a row passes
 * that series' ID and name to the listener set through setOnSeriesItemClickListener. The adapter
 * and its listener interface are package-private, so only code in this package can use them.
 */
package com.zalneno.luxurycars.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalneno.luxurycars.R;
import com.zalneno.luxurycars.entity.CarSeriesData;

import java.util.List;

class CarSeriesSortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CarSeriesData.Data> carSeriesDataList;

    CarSeriesSortAdapter(List<CarSeriesData.Data> carSeriesDataList) {
        this.carSeriesDataList = carSeriesDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_series_sort, parent, false);
        return new SeriesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Final so that the click listener can capture this row's data.
        final CarSeriesData.Data data = carSeriesDataList.get(position);
        SeriesViewHolder seriesHolder = (SeriesViewHolder) holder;
        seriesHolder.seriesTextView.setText(data.getName());
        // A count of 0 leaves the text empty. Otherwise the count is wrapped, for example 12
        // becomes "共12辆".
        seriesHolder.countNumTextView.setText(data.getCountNum() == 0 ? "" : "共" + data.getCountNum() + "辆");
        seriesHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the row is tapped, so it may be set after the
                // rows are bound.
                listener.SeriesClickListener(data.getID(),data.getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return carSeriesDataList.size();
    }

    private OnSeriesItemClickListener listener;

    void setOnSeriesItemClickListener(OnSeriesItemClickListener listener) {
        this.listener = listener;
    }

    interface OnSeriesItemClickListener {
        void SeriesClickListener(int ID,String seriesName);
    }

    private class SeriesViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout layout;
        private TextView seriesTextView;
        private TextView countNumTextView;

        SeriesViewHolder(View view) {
            super(view);
            layout = (RelativeLayout) view.findViewById(R.id.series_layout);
            seriesTextView = (TextView) view.findViewById(R.id.series_textview);
            countNumTextView = (TextView) view.findViewById(R.id.series_countNum_textview);
        }
    }
}
