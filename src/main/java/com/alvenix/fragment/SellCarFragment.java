/*
 * Shows one server-provided image, cut into horizontal strips in a list, plus a call button for a
 * phone number from the same data. Which server address is used depends on the "key" argument, and
 * the last server reply is kept in SPUtils under that key. onActivityCreated shows the stored
 * reply first, then requests a fresh one. showView decodes a reply, and showImage loads the
 * picture from a disk file or downloads it on a worker thread. A broadcast whose type and value
 * match this fragment's TypeData scrolls the strip list back to the top.
 */
package com.alvenix.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.zalneno.luxurycars.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvenix.adapter.ImageAdapter;
import com.alvenix.constant.Constants;
import com.alvenix.constant.URLS;
import com.alvenix.data.TypeData;
import com.alvenix.utils.BitmapUtils;
import com.alvenix.utils.CommonTool;
import com.alvenix.utils.GetSystem;
import com.alvenix.utils.L;
import com.alvenix.utils.NetUtils;
import com.alvenix.utils.SDCardUtils;
import com.alvenix.utils.SPUtils;
import com.alvenix.utils.ScreenUtils;
import com.alvenix.utils.ToastErrorUtils;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SellCarFragment extends Fragment implements View.OnClickListener
{

	private View				view;
	/**
	 * Filled from the arguments in onCreateView; MyReceiver compares its type and value with each
	 * broadcast.
	 */
	TypeData					typeData;
	private MyReceiver			myReceiver;
	private ListView			samllListView;
	/**
	 * Selects the server address in onActivityCreated, and is also the SPUtils key under which the
	 * server's Data string is cached.
	 */
	String						key;
	/**
	 * Stays null until showView has parsed a reply, so onClick shows a toast instead of dialing.
	 */
	String						phone;
	ImageAdapter				imageAdapter;
	/**
	 * Address of the image currently shown; it starts as "" so the first parsed reply always
	 * differs and triggers showImage.
	 */
	String						URL		= "";
	/**
	 * Written by both the UI thread and the download thread in showImage; the UI-thread runnable
	 * reads it after the download thread has saved the file.
	 */
	String						picPath;
	String						url;
	/**
	 * Replaced by the screen width in onActivityCreated before any download, so downloaded images
	 * are scaled to that width.
	 */
	int							width	= 720;
	/**
	 * The same list instance is handed to ImageAdapter, so it is cleared and refilled in place
	 * followed by notifyDataSetChanged rather than replaced.
	 */
	List<Bitmap>				bitmaps	= new ArrayList<Bitmap>();

	public SellCarFragment()
	{
	}

	/**
	 * Arguments go through a Bundle so onCreateView can read them back; a fragment built with the
	 * empty constructor has no arguments, and onCreateView would fail.
	 */
	public static SellCarFragment newInstance(String key, TypeData typeData)
	{
		SellCarFragment newFragment = new SellCarFragment();
		Bundle bundle = new Bundle();
		bundle.putString("key", key);
		bundle.putSerializable("TypeData", typeData);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.fragment_sell_car, container, false);
		typeData = (TypeData) getArguments().getSerializable("TypeData");
		key = getArguments().getString("key");
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		myReceiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.main.title.RECIVER");
		// Registered each time the activity is created for this fragment; onDestroyView removes
		// it.
		getActivity().registerReceiver(myReceiver, filter);

		ImageView callImageView = (ImageView) view.findViewById(R.id.callImageView);
		callImageView.setOnClickListener(this);
		width = ScreenUtils.getScreenWidth(getActivity());
		samllListView = (ListView) view.findViewById(R.id.samllListView);
		imageAdapter = new ImageAdapter(getActivity(), bitmaps);
		samllListView.setAdapter(imageAdapter);
		String token = (String) SPUtils.get(getActivity(), "Token", "");
		// "sell_car" and "Car_Appoint" pick their own address; every other key falls through to
		// URLS.getCarClaim.
		if (key.equals("sell_car"))
		{
			url = URLS.getCarSell(token);
		}
		else if (key.equals("Car_Appoint"))
		{
			url = URLS.getCarAppoint(token);
		}
		else
		{
			url = URLS.getCarClaim(token);
		}
		L.d(key);
		L.d(url);
		// Cached data is shown first so the screen fills without waiting; getHttpData then
		// overwrites it only if the reply parses and has status 200.
		getLocalData();
		getHttpData();
	}

	private void showImage()
	{
		String path = SDCardUtils.getDiskDir(getActivity());
		L.d(path);
		File file = new File(path);
		if (!file.exists())
		{
			file.mkdirs();
		}
		
		// The file name is derived from URL, so each image address maps to its own cached file and
		// a changed address is downloaded anew.
		picPath = path + "/" + GetSystem.getMD5Encode(URL) + ".jpg";
		L.d(picPath);
		if (new File(picPath).exists())
		{
			try
			{
				bitmaps.clear();
				// Ten strips per image; a decode or split failure is caught and leaves the
				// previous strips showing.
				bitmaps.addAll(split(BitmapFactory.decodeFile(picPath), 10));
				imageAdapter.notifyDataSetChanged();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			// The download runs off the main thread; the decoded, scaled bitmap is saved to disk,
			// and the UI thread later decodes it again from that file.
			new Thread(new Runnable()
			{

				@Override
				public void run()
				{
					try
					{
						URL urls = new URL(URL);
						HttpURLConnection urlConn = (HttpURLConnection) urls.openConnection();
						InputStream is = urlConn.getInputStream();
						Bitmap bitmap = BitmapFactory.decodeStream(is);
						L.d("图片 " + bitmap.getWidth() + " , " + bitmap.getHeight());
						// Scaled to the screen width obtained in onActivityCreated.
						bitmap = BitmapUtils.zoomBitmap(bitmap, width);
						String path = SDCardUtils.getDiskDir(getActivity());
						File file = new File(path);
						if (!file.exists())
						{
							file.mkdirs();
						}
						picPath = path + "/" + GetSystem.getMD5Encode(URL) + ".jpg";
						L.d(picPath);
						BitmapUtils.saveBitmap(bitmap, picPath);
						// The bitmap list belongs to the adapter, so it is changed only on the UI
						// thread.
						getActivity().runOnUiThread(new Runnable()
						{

							@Override
							public void run()
							{
								try
								{
									L.d("2：" + picPath);
									bitmaps.clear();	
									bitmaps.addAll(split(BitmapFactory.decodeFile(picPath),10));
									imageAdapter.notifyDataSetChanged();						
								}
								catch (Exception e)
								{									
									e.printStackTrace();
								}
							}
						});
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.callImageView:
				if (TextUtils.isEmpty(phone))
				{
					Toast.makeText(getActivity(), "电话获取失败", Toast.LENGTH_SHORT).show();
				}
				else
				{
					// ACTION_CALL dials at once without a dialer screen; the app needs the
					// CALL_PHONE permission for startActivity to succeed.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
					startActivity(intent);
				}
				break;
		}
	}

	private void getHttpData()
	{
		if (NetUtils.isConnected(getActivity()))
		{
			HttpUtils httpUtils = new HttpUtils();
			// An expiry of 0 makes each request go to the server instead of the HTTP cache.
			httpUtils.configCurrentHttpCacheExpiry(0);
			httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>()
			{

				@Override
				public void onFailure(HttpException exception, String error)
				{
					ToastErrorUtils.Show(getActivity(), exception, error);
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo)
				{
					try
					{
						L.d(responseInfo.result);
						JSONObject json = new JSONObject(responseInfo.result);
						// Only status 200 saves and shows Data; a status equal to
						// Constants.reFresh calls CommonTool.getToken, and any other status leaves
						// the screen unchanged.
						if (json.getInt("Status") == 200)
						{
							SPUtils.put(getActivity(), key, json.getString("Data"));
							showView(json.getString("Data"));
						}
						else if (json.getInt("Status") == Constants.reFresh)
						{
							CommonTool.getToken(getActivity());
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});
		}
	}

	private void getLocalData()
	{
		String result = (String) SPUtils.get(getActivity(), key, "");
		if (!TextUtils.isEmpty(result))
		{
			showView(result);
		}
		else
		{
			L.d("result 为 空");
		}
	}

	private void showView(String result)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(result);
			phone = jsonObject.getString("Phone");
			String Image = jsonObject.getString("Image");
			// The image reloads only when its address changes: if the stored reply and the fresh
			// reply carry the same Image, the second showView updates phone and skips showImage.
			if (!URL.equals(Image))
			{
				URL = Image;
				showImage();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Cuts the bitmap into yPiece strips of equal height at full width. For a 720x1005 bitmap and
	 * 10 pieces, pieceHeight is 100, strips start at y = 0, 100, …, 900, and the last 5 rows
	 * belong to no strip. A height below yPiece gives pieceHeight 0, which createBitmap rejects by
	 * throwing; both callers catch this.
	 */
	public static List<Bitmap> split(Bitmap bitmap, int yPiece)
	{
		List<Bitmap> pieces = new ArrayList<Bitmap>();
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int pieceHeight = height / yPiece;
		for (int i = 0; i < yPiece; i++)
		{
			int yValue = i * pieceHeight;
			Bitmap smallBitmap = Bitmap.createBitmap(bitmap, 0, yValue, width, pieceHeight);
			pieces.add(smallBitmap);
		}

		return pieces;
	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// This pairs with registerReceiver in onActivityCreated, which runs with each new view.
		getActivity().unregisterReceiver(myReceiver);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Strips stay alive past onDestroyView and are freed only when the fragment itself is
		// destroyed.
		clearBitmap();
	}

	private void clearBitmap()
	{
		// Each strip is recycled before the list is cleared, which frees its pixel memory.
		for (int i = 0; i < bitmaps.size(); i++)
		{
			bitmaps.get(i).recycle();
		}
		bitmaps.clear();
	}

	class MyReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			if ("com.main.title.RECIVER".equals(intent.getAction()))
			{
				// Both the int "type" extra (default 0) and the "value" string must match this
				// fragment's TypeData; only then does the list jump to its first row.
				if (typeData.getType() == intent.getIntExtra("type", 0) && typeData.getValue().equals(intent.getStringExtra("value")))
				{
					samllListView.setSelection(0);
				}
			}
		}
	}
}
