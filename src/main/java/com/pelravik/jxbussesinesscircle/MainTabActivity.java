/*
 * Builds a screen of category tabs from the entries in DemoApplication's list, hosting one
 * embedded DoingActivity per entry through a LocalActivityManager. initTabHost creates a radio
 * button, a tab and a pager page for each entry, all at the same index, so index i means the same
 * category in radioBtn, list and the TabHost. Swiping the pager and checking a radio button both
 * end in setCurrentTab, which recolors the buttons and moves the pager, the TabHost and the
 * horizontal strip together. Results returned to this activity are handed to the current tab's
 * DoingActivity.
 */
package com.pelravik.jxbussesinesscircle;

import android.annotation.SuppressLint;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView.LayoutParams;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TabHost;
import android.widget.TextView;

import com.valmelix.www_97pi_com.R;
import com.pelravik.baidumap.DemoApplication;
import com.pelravik.jxbussesinesscircle.doing.DoingActivity;
import com.pelravik.jxbussesinesscircle.doing.ListActivity;
import com.pelravik.jxbussesinesscircle.more.MoreActivity;
import com.pelravik.jxbussesinesscircle.more.setActivity;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class MainTabActivity extends TabActivity implements OnClickListener{
	private TabHost tabHost = null;
	private ImageButton searchButton = null;
	private RadioGroup radioGroup = null;
	private TextView maintab_title_txt = null;
	private boolean initialized = true;
	private TextView dateTextView;
	ViewPager pager =null;
	Context context = null;
	/**
	 * Owns the embedded activities. A tab's tag and the id passed to startActivity are the same
	 * string, so getActivity(tag) finds that tab's activity.
	 */
	LocalActivityManager manager = null;
	/**
	 * Decor views of the embedded activities, one per tab, served as pager pages.
	 */
	ArrayList<View> list = null;
	/**
	 * Tab buttons in tab order; setCurrentTab and the check listener map between index and button
	 * through this list.
	 */
	ArrayList<RadioButton> radioBtn = null;
	HorizontalScrollView scroll = null;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				return;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.maintab);
		// Stores this activity on the shared application instance.
		DemoApplication.getInstance().main = this;
		context = this;

		manager = new LocalActivityManager(this, true);
		// Passes the saved state to the manager before initTabHost starts any embedded activity.
		manager.dispatchCreate(savedInstanceState);
		radioBtn = new ArrayList<RadioButton>();
		maintab_title_txt = (TextView)findViewById(R.id.rl_maintab_title_txt);
		scroll = (HorizontalScrollView)findViewById(R.id.horizonMenu);
		Button btn_close=(Button) findViewById(R.id.Navigateabout1);
		btn_close.setVisibility(View.VISIBLE);
		btn_close.setBackgroundResource(R.drawable.about);
		btn_close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context,
						setActivity.class);
				startActivity(intent);
				
			}
		});
		Button btn_show = (Button)findViewById(R.id.Navigateshow);
		btn_show.setVisibility(View.VISIBLE);
		btn_show.setOnClickListener(this);
		list = new ArrayList<View>();
		tabHost = this.getTabHost();

		// The TabHost needs the manager from setup before tabs with intent content can be added,
		// so this call comes before initTabHost.
		tabHost.setup(manager);
		// Fills list and radioBtn; it must run before the adapter below is set, because getCount
		// reads list.size().
		initTabHost();
		
		pager = (ViewPager)findViewById(R.id.viewpage);
		// Pages are the prebuilt views in list: instantiateItem attaches the view at a position
		// and returns that same view as the key, which is why isViewFromObject compares by
		// identity.
		pager.setAdapter(new PagerAdapter(){

			@Override
			public void destroyItem(View container, int position, Object object) {
				 ViewPager pViewPager = ((ViewPager)container);  
	             pViewPager.removeView(list.get(position));
			}

			@Override
			public void finishUpdate(View container) {
				
			}

			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public Object instantiateItem(View container, int position) {
				ViewPager pViewPager = ((ViewPager)container);  
				pViewPager.addView(list.get(position));  
	            return list.get(position);  
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return  arg0 ==arg1;
			}

			@Override
			public void restoreState(Parcelable arg0, ClassLoader arg1) {
				
			}

			@Override
			public Parcelable saveState() {
				// Nothing is saved, so restoreState has nothing to read.
				return null;
			}

			@Override
			public void startUpdate(View container) {
				
			}});
		pager.setOnPageChangeListener(new OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageSelected(int arg0) {
				
				// This listener and the radio listener both end in setCurrentTab, so the selection
				// stays in step whichever control the user moves.
				setCurrentTab(arg0);
				
			}});
		radioGroup =(RadioGroup) findViewById(R.id.rg_main_tab);
		
		RadioGroup.OnCheckedChangeListener listen =  new OnCheckedChangeListener()
		{

			@SuppressWarnings("deprecation")
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the checked id back to its tab index by scanning radioBtn.
				for (int i = 0;i < radioBtn.size();i++)
				{
					if(radioBtn.get(i).getId() == checkedId)
					{
						setCurrentTab(i);
					}
				}
				
			}
			
		};
		radioGroup.setOnCheckedChangeListener(listen);
		searchButton = (ImageButton)findViewById(R.id.btn_maintab_search);
		searchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}
	/**
	 * Requires at least one entry in the application list, since entry 0 is selected at the end.
	 */
	private void initTabHost()
	{
		DisplayMetrics dm = new DisplayMetrics();  
		 getWindowManager().getDefaultDisplay().getMetrics(dm); //取得窗口属性  
		   
		 int screenWidth = dm.widthPixels;  
		RadioGroup rgroup = (RadioGroup) findViewById(R.id.rg_main_tab);
		int count = DemoApplication.getInstance().list.size();
		// Caps the divisor at 4 so no more than four buttons share the screen width. With a
		// 1080-pixel screen and 6 entries, each button is 1080/4 = 270 pixels wide and the rest
		// are reached by scrolling the strip.
		if(count >4)
			count = 4;
		LayoutParams lp = new LayoutParams(screenWidth/count,
				LayoutParams.WRAP_CONTENT);
		Intent intent = null;
		RadioButton radio = null;
		for (int i = 0 ; i < DemoApplication.getInstance().list.size();i++)
		{
			radio = new RadioButton(this);
			radio.setText(DemoApplication.getInstance().list.get(i).TypeName);
			radio.setLayoutParams(lp);
			radio.setGravity(Gravity.CENTER);
			radio.setTextSize(18);
			// A transparent drawable hides the radio circle, leaving only the text as the tab
			// face.
			radio.setButtonDrawable(new ColorDrawable(0));       
			radio.setTextColor(getResources().getColor(R.color.black));
			radio.setPadding(10, 10, 10, 10);
			rgroup.addView(radio);
			radioBtn.add(radio);
			
			// The entry id serves as the tab tag, the embedded-activity id and the DoingActivity's
			// "id" extra, which ties tab, page and activity together.
			String tag = DemoApplication.getInstance().list.get(i).id;
			intent = new Intent(this,DoingActivity.class);
			intent.putExtra("id", tag);
			// getView starts the embedded DoingActivity now, so every tab's activity exists from
			// creation, not only when it is first shown.
			list.add(getView(tag, intent));
			tabHost.addTab(tabHost.newTabSpec(tag)
					.setIndicator(tag)
					.setContent(intent));
		}
		// Marks the first entry as selected in the buttons and the TabHost; the pager starts on
		// page 0 by default.
		radioBtn.get(0).setChecked(true);
		tabHost.setCurrentTabByTag(DemoApplication.getInstance().list.get(0).id);
		radioBtn.get(0).setTextColor(getResources().getColor(R.color.fen));
		
	}
	@SuppressWarnings("deprecation")
	private void setCurrentTab(int itemid)
	{	
		// Only the selected button gets the fen color and is checked; all others turn black.
		for (int i = 0;i < radioBtn.size();i++)
		{
			if(i == itemid)
			{
				radioBtn.get(i).setTextColor(getResources().getColor(R.color.fen));
				radioBtn.get(i).setChecked(true);
				
			}
			else
			{
				radioBtn.get(i).setTextColor(getResources().getColor(R.color.black));
			}
		}
		pager.setCurrentItem(itemid);
		tabHost.setCurrentTab(itemid);
		// Every tab hosts a DoingActivity, so the current embedded activity is cast to it and
		// GetProductInfo is called with an empty argument.
		if(manager.getCurrentActivity()!=null)
		((DoingActivity)manager.getCurrentActivity()).GetProductInfo("");
		int maxscroll = scroll.getWidth();
		// Integer division comes first: with a strip 1080 pixels wide and 6 tabs, tab 3 scrolls to
		// 1080/6*3 = 540.
		scroll.scrollTo(maxscroll/list.size()*itemid, 0);

	}

	private View getView(String id,Intent intent) {
		// The manager's startActivity returns the embedded activity's Window, and that window's
		// decor view becomes the page.
		return manager.startActivity(id, intent).getDecorView();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroys the embedded activities together with their host.
		manager.removeAllActivities();
	}


	@Override
	public void onClick(View v) {
		// Handles clicks for buttons that register this activity as their listener. In onCreate
		// that is the Navigateshow button, which opens ListActivity.
		switch(v.getId()){
		case R.id.Navigateabout:
			Intent intent = new Intent();
			intent.setClass(MainTabActivity.this, MoreActivity.class);
			startActivity(intent);
			break;
		case R.id.Navigateshow:
			Intent intent2 = new Intent();
			intent2.setClass(MainTabActivity.this, ListActivity.class);
			startActivity(intent2);
			break;
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results arrive at the host, not at the embedded activity, so the data is forwarded to
		// the DoingActivity behind the current tab, which is found by its tag.
		if(manager.getActivity(tabHost.getCurrentTabTag())!= null)
		((DoingActivity)manager.getActivity(tabHost.getCurrentTabTag())).ini(data);
	}
	
}
