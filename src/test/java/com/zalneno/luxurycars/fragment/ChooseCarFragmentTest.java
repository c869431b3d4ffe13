/*
 * Exercises the car list tab of MainActivity against the test server. The first test loads the
 * first page together with the brand popup and the stored sort orders, then pages until the server
 * runs out. It then applies type, price, sort, brand and series filters through their popups,
 * checking counts, labels and first rows. It also toggles between big and small rows, checks how
 * the adapter rebinds rows, and sees the sort orders again on a new start. The second test checks
 * that a brand's late series reply is not shown once another brand has been opened with the server
 * gone. A test must set tab and cars before using popup or choose.
 */
package com.zalneno.luxurycars.fragment;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvenix.ui.ServerTestCase;
import com.google.gson.Gson;
import com.zalneno.luxurycars.R;
import com.zalneno.luxurycars.adapter.ChooseCarDataAdapter;
import com.zalneno.luxurycars.entity.CarData;
import com.zalneno.luxurycars.entity.ComprehensiveSortData;
import com.zalneno.luxurycars.ui.MainActivity;
import com.zalneno.luxurycars.view.PullToRefreshLayout;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ChooseCarFragmentTest extends ServerTestCase {
	/**
	 * popup looks up the filter tabs in this view, so it must be reassigned whenever a test
	 * switches to a new screen.
	 */
	private View tab;
	private RecyclerView cars;

	/** Taps the filter tab and returns the popup that it shows. */
	private View popup(int id) {
		tab.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Only the most recently shown popup is returned, so each call must tap a tab that shows a
		// fresh one.
		return shadowOf(app).getLatestPopupWindow().getContentView();
	}

	/** Taps the view and waits for the list of this many cars. */
	private void choose(View view, int count) throws Exception {
		view.performClick();
		// The wait counts items in the adapter, not laid-out rows. The extra 100 ms of looper time
		// lets work posted after the data change run before rows are read.
		waitFor(() -> cars.getAdapter().getItemCount() == count);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void filtersSortsPagesAndTogglesTheCarList() throws Exception {
		token();
		MainActivity main = setup(Robolectric.buildActivity(MainActivity.class)).get();
		main.setRadioButton(1);
		ChooseCarFragment fragment = (ChooseCarFragment) main.getFragment(1);
		tab = fragment.getView();
		cars = tab.findViewById(R.id.choose_car_recyclerView);
		// brandPopupWindow is private. It is read by reflection because the tab gives no other
		// sign that the brand popup has been built.
		Field brandPopup = ChooseCarFragment.class.getDeclaredField("brandPopupWindow");
		brandPopup.setAccessible(true);
		// The tab counts as ready only when three things hold together: the first page of 20 is
		// shown, the brand popup exists, and at least one ComprehensiveSortData is stored.
		waitFor(() -> cars.getAdapter().getItemCount() == 20 && brandPopup.get(fragment) != null
				&& DataSupport.findLast(ComprehensiveSortData.class) != null);
		// the sort orders came with the token
		assertEquals(200, DataSupport.findLast(ComprehensiveSortData.class).getStatus());
		PullToRefreshLayout refresh = tab.findViewById(R.id.choose_car_refresh_layout);
		pullUp(refresh);
		// The second page adds 13 cars, for 33 in all.
		waitFor(() -> cars.getAdapter().getItemCount() == 33);
		// Two seconds of looper time pass before the second pull. That pull brings no more cars:
		// it shows the toast and leaves the count at 33.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		pullUp(refresh);
		waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(33, cars.getAdapter().getItemCount());

		// SUV and at once all types: the cars of all types alone, the SUVs' late reply dropped
		View typePopup = popup(R.id.type_sort_layout);
		((RecyclerView) typePopup.findViewById(R.id.type_RecyclerView)).getChildAt(0).findViewById(R.id.raidoButton).performClick();
		// All types is tapped straight after SUV, so two requests are in flight and the SUV reply
		// comes back late.
		typePopup.findViewById(R.id.all_button).performClick();
		// The prefix matches only the fragment's nested and anonymous classes, so an empty set
		// means no request thread of the tab is still running. The idle that follows applies
		// anything such a thread posted. If the count is still 20 after that, the late SUV reply
		// was dropped.
		waitFor(() -> cars.getAdapter().getItemCount() == 20 && threadsRunning(ChooseCarFragment.class.getName() + "$").isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(20, cars.getAdapter().getItemCount());

		// the five cars that are not 国六, then those of 30-50万, cheapest first, then the SUVs among them
		choose(popup(R.id.price_sort_layout).findViewById(R.id.rbf), 5);
		assertEquals("非国六城市", text(tab, R.id.price_sort_TextView));
		choose(popup(R.id.price_sort_layout).findViewById(R.id.rb4), 5);
		RecyclerView orders = popup(R.id.comprehensive_sort_layout).findViewById(R.id.comprehensive_RecyclerView);
		// The sort popup offers five orders; child 1 is the order that puts the cheapest car
		// first.
		assertEquals(5, orders.getAdapter().getItemCount());
		choose(orders.getChildAt(1).findViewById(R.id.sort_textView), 5);
		assertEquals("奔驰 GLE 2016款", text(cars.getChildAt(0), R.id.car_name_textview));
		RecyclerView types = popup(R.id.type_sort_layout).findViewById(R.id.type_RecyclerView);
		// The type choice keeps the earlier filters, and three of the five cars remain.
		choose(types.getChildAt(0).findViewById(R.id.raidoButton), 3);
		assertEquals("SUV", text(tab, R.id.type_sort_TextView));

		// the side bar's M (no brand from M on) goes to the last brand; 路虎's series 发现
		View brands = popup(R.id.brand_sort_layout);
		View bar = brands.findViewById(R.id.sidebar);
		// The bar is treated as 27 equal slots, and 12.5/27 of its height is the middle of the
		// thirteenth slot, the M of the comment above. For example, a 540 px bar gives 250 px.
		float m = bar.getHeight() * 12.5f / 27;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, m, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, m, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		RecyclerView brandList = brands.findViewById(R.id.brand_sort_recyclerView);
		// Position 0 has no holder, which shows the list has scrolled away from its first brand;
		// position 4 is then the last brand.
		assertNull(brandList.findViewHolderForAdapterPosition(0));
		brandList.findViewHolderForAdapterPosition(4).itemView.performClick();
		RecyclerView series = brands.findViewById(R.id.car_series_RecyclerView);
		waitFor(() -> series.getAdapter() != null);
		shadowOf(Looper.getMainLooper()).idle();
		// Series row 1 shows a count of two, and choosing it leaves one car in the list.
		assertEquals("共2辆", text(series.getChildAt(1), R.id.series_countNum_textview));
		choose(series.getChildAt(1).findViewById(R.id.series_layout), 1);
		assertEquals("路虎 发现 2020款", text(cars.getChildAt(0), R.id.car_name_textview));
		assertEquals("发现", text(tab, R.id.brand_sort_TextView));

		// the button shows the same cars in big rows, then in small rows again
		for (int orientation : new int[] {LinearLayout.VERTICAL, LinearLayout.HORIZONTAL}) {
			tab.findViewById(R.id.isSmallTag_Button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(orientation, ((LinearLayout) cars.getChildAt(0)).getOrientation());
			assertEquals("路虎 发现 2020款", text(cars.getChildAt(0), R.id.car_name_textview));
		}

		// in a big row the car's picture takes the screen's width
		tab.findViewById(R.id.isSmallTag_Button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ImageView picture = cars.getChildAt(0).findViewById(R.id.car_imageview);
		// The third tap returns to big rows. The picture loads in the background, so it is awaited
		// before its width is compared with the screen width.
		waitFor(() -> picture.getDrawable() != null);
		assertEquals(app.getResources().getDisplayMetrics().widthPixels, picture.getLayoutParams().width);

		// a row reused from a car with a price text and no savings text for one with neither: the price label and
		// the fee show
		ChooseCarDataAdapter priced = new ChooseCarDataAdapter(Arrays.asList(new Gson().fromJson("["
				+ "{'Price':'面议','PriceMark':'','DoNotMoveDeep':'0'},{'SalePrice':50,'CoverChargePrice':800,'DoNotMoveDeep':'0'},"
				+ "{'IsTejia':1,'PriceMark':'','DoNotMoveDeep':'0'},{'IsTejia':1,'PriceMark':'省2万','DoNotMoveDeep':'0'}]",
				CarData[].class)), main);
		// The row is bound first to a car with a price text and then to one with neither, and it
		// must show the label and the fee again. Positions 2 then 3 go from a special-price car
		// with an empty savings text to one that has it, and the fee must still show.
		View row = reuse(priced, cars, 0, 1);
		assertEquals(View.VISIBLE, row.findViewById(R.id.price_state_textview).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.brokerage).getVisibility());
		assertEquals(View.VISIBLE, reuse(priced, cars, 2, 3).findViewById(R.id.brokerage).getVisibility());

		// the next start shows the orders of comprehensiveSort.txt again
		MainActivity next = setup(Robolectric.buildActivity(MainActivity.class)).get();
		tab = next.getFragment(1).getView();
		orders = popup(R.id.comprehensive_sort_layout).findViewById(R.id.comprehensive_RecyclerView);
		assertEquals(5, orders.getAdapter().getItemCount());
	}

	@Test
	public void theSeriesPanelShowsTheOpenedBrandsSeriesOrTheError() throws Exception {
		token();
		MainActivity main = setup(Robolectric.buildActivity(MainActivity.class)).get();
		main.setRadioButton(1);
		ChooseCarFragment fragment = (ChooseCarFragment) main.getFragment(1);
		tab = fragment.getView();
		Field brandPopup = ChooseCarFragment.class.getDeclaredField("brandPopupWindow");
		brandPopup.setAccessible(true);
		// Only the brand popup is awaited; the car list may still be loading.
		waitFor(() -> brandPopup.get(fragment) != null);
		View brands = popup(R.id.brand_sort_layout);
		RecyclerView brandList = brands.findViewById(R.id.brand_sort_recyclerView);
		RecyclerView series = brands.findViewById(R.id.car_series_RecyclerView);
		View audi = brandList.findViewHolderForAdapterPosition(2).itemView;
		View porsche = brandList.findViewHolderForAdapterPosition(3).itemView;
		// 保时捷 opened and closed, its series answered but not yet shown when 奥迪 is opened with the server gone
		porsche.performClick();
		// A second of real time lets the server answer the first brand's series request. The main
		// looper is not run in that time, so the answer stays unapplied.
		Thread.sleep(1000);
		porsche.performClick();
		// With the server stopped, opening the brand at position 2 must fail with the network
		// error toast.
		server.stop();
		audi.performClick();
		waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("奥迪", text(brands, R.id.car_series_name_Textview));
		// The panel names the brand at position 2 and has no series adapter. So neither the
		// earlier brand's late reply nor the failed request filled it.
		assertNull(series.getAdapter());
	}
}
