/*
 * Drives the search screen opened from the choose-car tab. Hot words load, and the history list
 * stays hidden until a word has been searched. Typing fetches suggestions, and choosing a
 * suggestion or hot word filters the choose-car list and sets its box. A later search screen lists
 * the remembered word. With an unknown token neither list gets an adapter, and a suggestion reply
 * that arrives after the text changed again is not shown.
 */
package com.zalneno.luxurycars.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvenix.ui.ServerTestCase;
import com.alvenix.utils.SPUtils;
import com.zalneno.luxurycars.R;
import com.zalneno.luxurycars.fragment.ChooseCarFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SearchActivityTest extends ServerTestCase {
	private String text(View view) {
		return ((TextView) view).getText().toString();
	}

	@Test
	public void suggestsAndRemembersWordsAndSearchesThemOnTheChooseCarTab() throws Exception {
		String token = token();
		MainActivity main = setup(Robolectric.buildActivity(MainActivity.class)).get();
		main.setRadioButton(1);
		ChooseCarFragment chooseCar = (ChooseCarFragment) main.getFragment(1);
		RecyclerView cars = chooseCar.getView().findViewById(R.id.choose_car_recyclerView);
		// Waits for the unfiltered list of 20 cars, so the later counts of 2 and 12 can only come
		// from a search.
		waitFor(() -> cars.getAdapter().getItemCount() == 20);
		chooseCar.getView().findViewById(R.id.search_TextView).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());

		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		RecyclerView hot = search.findViewById(R.id.hotTuijianRecyclerView);
		waitFor(() -> hot.getAdapter() != null);
		assertEquals(8, hot.getAdapter().getItemCount());
		// History is empty at first, so its list is hidden.
		assertEquals(View.GONE, search.findViewById(R.id.historyRecyclerView).getVisibility());
		((EditText) search.findViewById(R.id.search_TextView)).setText("宝马");
		RecyclerView words = search.findViewById(R.id.search_word_recyclerView);
		waitFor(() -> words.getAdapter() != null && words.getAdapter().getItemCount() == 2);
		// Lays out the suggestion rows so getChildAt returns views.
		shadowOf(search.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("宝马 X5 2017款", text(words.getChildAt(1)));
		words.getChildAt(1).performClick();
		// The chosen suggestion reaches the choose-car tab and narrows its list to 2 cars.
		waitFor(() -> cars.getAdapter().getItemCount() == 2);
		assertEquals("宝马 X5 2017款", text(chooseCar.getView().findViewById(R.id.search_TextView)));

		// the next search screen remembers the word; a hot word searches the SUVs
		SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
		RecyclerView history = again.findViewById(R.id.historyRecyclerView);
		RecyclerView hotAgain = again.findViewById(R.id.hotTuijianRecyclerView);
		waitFor(() -> hotAgain.getAdapter() != null);
		shadowOf(again.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(1, history.getAdapter().getItemCount());
		assertEquals("宝马 X5 2017款", text(history.getChildAt(0).findViewById(R.id.search_word_textview)));
		hotAgain.getChildAt(5).performClick();
		waitFor(() -> cars.getAdapter().getItemCount() == 12);
		assertEquals("SUV", chooseCar.searchCondition.getWord());

		// replies that the server refuses (it does not know the token) show nothing
		SPUtils.put(app, "Token", "unknown");
		SearchActivity third = Robolectric.buildActivity(SearchActivity.class).setup().get();
		EditText box = third.findViewById(R.id.search_TextView);
		RecyclerView thirdWords = third.findViewById(R.id.search_word_recyclerView);
		box.setText("宝马");
		// The request runs on a real background thread, so the test waits in real time before
		// idling to handle any reply.
		Thread.sleep(1000);
		shadowOf(getMainLooper()).idle();
		assertNull(((RecyclerView) third.findViewById(R.id.hotTuijianRecyclerView)).getAdapter());
		assertNull(thirdWords.getAdapter());

		// a reply that comes back after the text has changed is not shown
		SPUtils.put(app, "Token", token);
		box.setText("奥迪");
		// Gives the reply for this text time to arrive before it is handled.
		Thread.sleep(1000);
		// With the server stopped, the request for the next text fails, so only the older reply
		// could fill the list.
		server.stop();
		box.setText("奔驰");
		shadowOf(getMainLooper()).idle();
		// A null adapter means the reply for the older text was dropped once the box held newer
		// text.
		assertNull(thirdWords.getAdapter());
	}
}
