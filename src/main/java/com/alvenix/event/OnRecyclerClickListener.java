package com.alvenix.event;

/**
 * RecyclerView条目点击事件
 */
public interface OnRecyclerClickListener{
	
	/**
	 * 点击条目事件的响应
	 * @param position 传入点击条目的位置
	 */
    void onClick(int position);
}
