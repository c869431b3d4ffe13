/*
 * Shows a drop-down list of strings under an anchor view and reports the tapped row to a listener.
 * The caller's flag is handed back with the row position, so one listener can tell which list
 * produced the pick. The width comes from the caller; the height wraps the list.
 */
package com.alvenix.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalneno.luxurycars.R;

import java.util.List;

public class MinePopupWindow extends PopupWindow{
    private Context mcContext;
    private LinearLayout ll_pop_window ;
    private View mMenuView;
    private List<String> strs;
	private DisplayMetrics mDisplayMetrics;
	int num;

    public MinePopupWindow(final Context context,String [] strs,final int num,int width){
        super(context);
        mcContext = context;
        this.num = num;
        mDisplayMetrics = context.getResources().getDisplayMetrics();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.main_page_male_popwindow, null);
        ListView item_mine_list = (ListView) mMenuView.findViewById(R.id.item_mine_list);
        ll_pop_window = (LinearLayout) mMenuView.findViewById(R.id.ll_pop_window);
        // Rows appear in array order, so the position passed to the listener indexes straight into
        // the caller's array.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, strs);
        item_mine_list.setAdapter(adapter);
        item_mine_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes before the callback runs. If no listener is set, tapping a row
                // only dismisses it.
                dismiss();
                if(clickLister!=null){
                	clickLister.onPopClick(position, num);
                }
            }
        });

        // Together with the focusable flag and the background drawable set below, this lets a
        // touch outside the list or the back key dismiss the popup.
        this.setOutsideTouchable(true);
        this.setContentView(mMenuView);
        this.setWidth(width);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // Fully transparent, so only the inflated layout is seen while the popup still has a
        // background.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
    }
    
    OnPopClickLister clickLister;
    
	public void setClickLister(OnPopClickLister clickLister) {
		this.clickLister = clickLister;
	}

	public interface OnPopClickLister{
		public void onPopClick(int position,int flag);
	}
}
