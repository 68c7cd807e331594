/*
 * Shows one swipeable page per entry of DemoApplication.list_other, with a row of radio buttons
 * acting as the tab strip. initTabHost() starts one DoingOtherActivity per entry inside a
 * LocalActivityManager. It passes the entry id as the "id" extra, puts the page's decor view into
 * list for the ViewPager and registers the same intent as a TabHost tab. Index i of radioBtn, list
 * and the tabs all refer to entry i. Swipes and radio checks both go through setCurrentTab(),
 * which keeps the button colours, pager, TabHost and scroll position in step and asks the current
 * page to reload its products.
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
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.valmelix.www_97pi_com.R;
import com.pelravik.baidumap.DemoApplication;
import com.pelravik.jxbussesinesscircle.doing.DoingActivity;
import com.pelravik.jxbussesinesscircle.doing.DoingOtherActivity;
import com.pelravik.jxbussesinesscircle.doing.ListActivity;
import com.pelravik.jxbussesinesscircle.more.MoreActivity;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class MainOtherActivity extends TabActivity implements View.OnClickListener{
	private TabHost tabHost=null;
	private ImageButton searchButton=null;
	private RadioGroup radioGroup=null;
	private TextView maintab_title_txt=null;
	private boolean initialized=true;
	/**
	 * Displays the decor views held in list; its page index equals the tab and radio index.
	 */
	ViewPager pager=null;
	Context context=null;
	/**
	 * Owns the embedded page activities; the TabHost and getView() both start pages through it,
	 * and onDestroy() tears them down.
	 */
	LocalActivityManager manager=null;
	ArrayList<View> list=null;
	private TextView dateTextView;
	ArrayList<RadioButton> radioBtn=null;
	HorizontalScrollView scroll=null;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		requestWindowFeature(Window.FEATURE_NO_TITLE);//必须在setContentView之前调用
	    setContentView(R.layout.maintab);
	    
		
	    Button btn_close=(Button) findViewById(R.id.NavigateBack);
		btn_close.setVisibility(View.VISIBLE);
		btn_close.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				MainOtherActivity.this.finish();
			}
			
		});
		context=this;
		// The true flag puts the manager in single mode, so only one embedded activity is resumed
		// at a time. dispatchCreate hands on the saved state so embedded pages can restore theirs.
		manager=new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		radioBtn=new ArrayList<RadioButton>();
		 maintab_title_txt = (TextView) findViewById(R.id.rl_maintab_title_txt);
		 scroll=(HorizontalScrollView) findViewById(R.id.horizonMenu);	
		Button btn_show=(Button) findViewById(R.id.Navigateshow);
		btn_show.setVisibility(View.VISIBLE);
		btn_show.setOnClickListener(this);	
		list=new ArrayList<View>();
		tabHost=getTabHost();
		tabHost.setup(manager);
		// initTabHost() runs before the adapter and listeners are attached. list is therefore full
		// when the adapter first counts pages, and the initial check of the first radio fires no
		// listener while pager is still null.
		initTabHost();
		pager=(ViewPager) this.findViewById(R.id.viewpage);
		pager.setAdapter(new PagerAdapter(){
			@Override
			public void destroyItem(View container, int position, Object object) {
				ViewPager pViewPager = ((ViewPager) container);
				pViewPager.removeView(MainOtherActivity.this.list.get(position));
			}

			@Override
			public void finishUpdate(View container) {				
			}
			@Override
			public int getCount() {
				return MainOtherActivity.this.list.size();
			}
			// Pages are not built here: the prebuilt view at this index is added and returned
			// itself, which is why isViewFromObject compares by identity and destroyItem removes
			// that same view.
			@Override
			public Object instantiateItem(View container, int position) {
				ViewPager pViewPager = ((ViewPager) container);
		        pViewPager.addView(MainOtherActivity.this.list.get(position));
				return list.get(position);
			}
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view==(object);
			}
			@Override
			public void restoreState(Parcelable state, ClassLoader loader) {
			}

			@Override
			public Parcelable saveState() {
				// Returning null means the pager keeps no position of its own across recreation.
				return null;
			}

			@Override
			public void startUpdate(View container) {
				
			}			
		});
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageSelected(int position) {
				MainOtherActivity.this.setCurrentTab(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		radioGroup=(RadioGroup) findViewById(R.id.rg_main_tab);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the checked id back to an index. The buttons are created without ids, so
				// this relies on RadioGroup giving an id to each child added without one.
				for(int i=0;i<MainOtherActivity.this.radioBtn.size();i++)
				{
					if(MainOtherActivity.this.radioBtn.get(i).getId()==checkedId)
					{
						MainOtherActivity.this.setCurrentTab(i);
					}
				}
			}			
		});
		searchButton = (ImageButton) findViewById(R.id.btn_maintab_search);
		searchButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
			}			
		});
	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void initTabHost()
	{
		
	
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		 RadioGroup rgroup =(RadioGroup) findViewById(R.id.rg_main_tab);//获得RadioGroup对象
		 int count=DemoApplication.getInstance().list_other.size();
		 if(count>4)
		 {
			 count=4;
		 }
		 // Each button gets the screen width divided by at most four, e.g. 1080 px and 6 entries
		 // give 1080/4 = 270 px buttons. The strip is then 1620 px wide and scrolls horizontally.
		 // The code expects list_other to have at least one entry.
		 AbsListView.LayoutParams lp = new AbsListView.LayoutParams(screenWidth/count, AbsListView.LayoutParams.WRAP_CONTENT);
	   
	    for(int i=0;i<DemoApplication.getInstance().list_other.size();i++)
	    {
	    	RadioButton tab = new RadioButton(this);
	    	tab.setText(DemoApplication.getInstance().list_other.get(i).TypeName);  
	    	tab.setLayoutParams(lp);
	    	tab.setGravity(Gravity.CENTER);
	    	tab.setTextSize(18);
	    	// A transparent drawable hides the radio circle, so only the text acts as the tab.
	    	tab.setButtonDrawable(new ColorDrawable(0));
	    	tab.setTextColor(getResources().getColor(R.color.black));
	    	tab.setPadding(10, 10, 10, 10);
	    	rgroup.addView(tab);
	    	radioBtn.add(tab);
	    	// The entry id serves as the tab tag, the tab indicator text and the "id" extra read
	    	// by the page.
	    	String tag=DemoApplication.getInstance().list_other.get(i).id;//设置标签ID
	    	Intent intent = new Intent(this,DoingOtherActivity.class);//创建一个Intent
	    	intent.putExtra("id", tag);
	    	// getView() starts the page immediately, so every page activity exists before the
	    	// first one is shown.
	    	list.add(getView(tag, intent));
	    	tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(tag).setContent(intent));
//	    	通过Intent来确定标签的内容
	    }	
		radioBtn.get(0).setChecked(true);
		tabHost.setCurrentTabByTag(DemoApplication.getInstance().list_other.get(0).id);
		radioBtn.get(0).setTextColor(getResources().getColor(R.color.fen));
		//让TabHost显示第一个标签的内容
	}	
	
	/**
	 * Recolours the chosen button and checks it, then moves the pager and TabHost. When a swipe
	 * calls this, the check fires onCheckedChanged, which re-enters with the same index. The
	 * button is already checked by then, so the chain ends there.
	 */
	private void setCurrentTab(int itemid)
	{
		for(int i=0;i<radioBtn.size();i++)
		{
			if(i==itemid)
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
		// The current embedded activity is cast to DoingActivity, and GetProductInfo is called on
		// it with an empty string.
		if(manager.getCurrentActivity()!=null)
		{
			((DoingActivity)manager.getCurrentActivity()).GetProductInfo("");
		}
		int maxscroll=scroll.getWidth();
		
		// Scrolls in steps of the scroll view's width divided by the page count, e.g. width 1080
		// with 6 pages and item 3 gives 180 * 3 = 540 px.
		scroll.scrollTo((maxscroll/list.size())*itemid, 0);
	}
	private View getView(String id,Intent intent) 
	{
		// The id becomes the manager's key for the embedded activity; its window's decor view is
		// the root placed into the pager.
		return manager.startActivity(id, intent).getDecorView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.removeAllActivities();
	}
	
	@Override
	public void onClick(View v) {
		// Btn_show registers this listener in onCreate; its Navigateshow case opens ListActivity,
		// and the Navigateabout case opens MoreActivity.
		Intent intent = new Intent();
		switch (v.getId()){
		case R.id.Navigateabout:
			intent.setClass(this, MoreActivity.class);//MoreActivity更多
			startActivity(intent);
			break;
		case R.id.Navigateshow:
			intent.setClass(this, ListActivity.class);//ListActivity列表显示
			startActivity(intent);
			break;
	}
	}
   private Handler handler=new Handler()
   {
   	public void handleMessage(Message msg)
   	{
   		switch (msg.what)
   		{
   		default:
   			return;
   		}
   	}
   };
   
   /**
    * Passes the returned data to ini() on the current embedded page, cast to DoingOtherActivity;
    * requestCode and resultCode are not checked.
    */
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	   super.onActivityResult(requestCode, resultCode, data);  
	    
	    if(manager.getCurrentActivity()!=null)
	     {
	     	((DoingOtherActivity)manager.getCurrentActivity()).ini(data);
	     }
	     
	}
   
}
