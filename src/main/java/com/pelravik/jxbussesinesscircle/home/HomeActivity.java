/*
 * Builds the home screen: an eight-icon category grid, a list of three hard-coded product entries,
 * and a second grid of four images with blank captions. The two grid builders turn parallel
 * caption and image arrays into SimpleAdapter rows keyed "ItemImage" and "ItemText". Each of the
 * three views opens GoodsInfoActivity on any tap, whatever the position. Each init method catches
 * and logs its own exceptions, so a failure in one does not stop onCreate from running the others.
 */
package com.pelravik.jxbussesinesscircle.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.valmelix.www_97pi_com.R;
import com.pelravik.jxbussesinesscircle.FragmentActivityFrame;
import com.pelravik.jxbussesinesscircle.ListItem_Home;
import com.pelravik.jxbussesinesscircle.List_home_Adapter;
import com.pelravik.jxbussesinesscircle.MyGridView;
import com.pelravik.jxbussesinesscircle.MyListView;
import com.pelravik.jxbussesinesscircle.doing.GoodsInfoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeActivity extends FragmentActivityFrame {
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        
		// Captions pair by index with the eight icons below; with 4 columns the grid shows two
		// rows of four.
		String[] gridCaptions = new String[] { "快餐", "美食"
                , "购物", "健身","电影","优惠","酒店","更多"};
		// Four empty captions make the second grid show images only; four images in 2 columns give
		// two rows of two.
		String[] gridCaptions2 = new String[] {"","","","",};
        initGrid(gridCaptions, new int[] {
            R.drawable.ico_burger, R.drawable.ico_food,
            R.drawable.ico_sold, R.drawable.ico_health,
            R.drawable.ico_movie, R.drawable.ico_cash,
            R.drawable.ico_hotel, R.drawable.ico_more }, 4);
        initList();
        
        initGrid2(gridCaptions2, new int[] {
        		R.drawable.img_4, R.drawable.img_5,
                R.drawable.img_6,R.drawable.img_7
                }, 2);
    }
    
    /**
     * The caption count drives the loop, so gridImages needs at least as many entries. A shorter
     * array throws ArrayIndexOutOfBoundsException, which the outer catch logs, and the grid is
     * left without an adapter.
     */
    public void initGrid(String[] gridCaptions, int[] gridImages , int NumColumns) {
    	 try {
    	 MyGridView grid_view = (MyGridView) findViewById(R.id.gridview);
    	 ArrayList<HashMap<String, Object>> grid_items = new ArrayList<HashMap<String, Object>>();
    	 final int GridItemNum = gridCaptions.length;
    	 for(int i = 0; i < GridItemNum; i++) {
    		 HashMap<String, Object> map = new HashMap<String, Object>(); 
    		 // These keys must match the from-array given to SimpleAdapter, which binds the
    		 // drawable id to R.id.ItemImage and the caption to R.id.ItemText.
    		 map.put("ItemImage", gridImages[i]);
    		 map.put("ItemText", gridCaptions[i]);
    		
    		 grid_items.add(map);
    	 }

    	 SimpleAdapter adapter = new SimpleAdapter(
    	            this, grid_items, R.layout.grid_item, 
    	            new String[] { "ItemImage", "ItemText"}, 
    	            new int[] { R.id.ItemImage, R.id.ItemText });
    	 
    	 grid_view.setAdapter(adapter);
    	 // Column count comes from the caller: 4 for the category grid and 2 for the image grid.
    	 grid_view.setNumColumns(NumColumns);
    	 grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener(){
    	 	// Position and id are ignored; every cell starts GoodsInfoActivity with an empty
    	 	// intent, so the next screen cannot tell which cell was tapped.
    	 	public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
    	 		try{
    	 			Intent intent=new Intent();
    	 			intent.setClass(HomeActivity.this, GoodsInfoActivity.class);
    	 			HomeActivity.this.startActivity(intent);
    	 			}catch(Exception e){
    	 			Log.e("MainUI.init().OnItemClickListener.e",e.toString());
    	 		}//try
    	 		}//onItemClick
    	 });//grid_view.setOnItemClickListener
        
    }catch (Exception e) { 
    	Log.e("MainUI.init().e",e.toString());
    	}
    }
    
    /**
     * Same steps as initGrid, but fills R.id.gridview2 using the grid_item2 row layout.
     */
    public void initGrid2(String[] gridCaptions, int[] gridImages , int NumColumns) {
   	 try {
   	 MyGridView grid_view = (MyGridView) findViewById(R.id.gridview2);
   	 ArrayList<HashMap<String, Object>> grid_items = new ArrayList<HashMap<String, Object>>();
   	 final int GridItemNum = gridCaptions.length;
   	 for(int i = 0; i < GridItemNum; i++) {
   		 HashMap<String, Object> map = new HashMap<String, Object>(); 
   		 map.put("ItemImage", gridImages[i]);
   		 map.put("ItemText", gridCaptions[i]);
   		
   		 grid_items.add(map);
   	 }

   	 SimpleAdapter adapter = new SimpleAdapter(
   	            this, grid_items, R.layout.grid_item2, 
   	            new String[] { "ItemImage", "ItemText"}, 
   	            new int[] { R.id.ItemImage, R.id.ItemText });
   	 
   	 grid_view.setAdapter(adapter);
   	 grid_view.setNumColumns(NumColumns);
   	 grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener(){
   	 	public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
   	 		try{
   	 			Intent intent=new Intent();
	 			intent.setClass(HomeActivity.this, GoodsInfoActivity.class);
	 			HomeActivity.this.startActivity(intent);
   	 			}catch(Exception e){
   	 			Log.e("MainUI.init().OnItemClickListener.e",e.toString());
   	 		}//try
   	 		}//onItemClick
   	 });//grid_view.setOnItemClickListener
       
   }catch (Exception e) { 
   	Log.e("MainUI.init().e",e.toString());
   	}
   }
    /**
     * Builds three ListItem_Home entries, each with a title, a description, the current and
     * original price, a sale count and a drawable id.
     */
    public void initList() {
        try {
        MyListView listView = (MyListView) findViewById(R.id.listView);
        List_home_Adapter listadapter = null;
        
        List<ListItem_Home> list = new ArrayList<ListItem_Home>();
        
        ListItem_Home item_Home = new ListItem_Home();
        item_Home.title = "简约女装圆领刺绣钩花拼接欧根沙无袖连衣裙";
        item_Home.content = "优质柔软的棉混纺和网纱拼接面料、手感特别的好、无弹性，厚度薄，前身有内衬，两件套合身版型，上衣为休闲衬衣，经典的圆领非常的时尚百搭，短袖设计，干净利落，前身拼接浪漫的网纱，活力的太阳花花朵图案点缀，优雅大方，下装为性感包臀裙，侧边隐形拉链，方便穿着，超值两件套组合，推荐~~";
        // Prices and sale counts are kept as ready-to-show strings, with the currency sign already
        // included, not as numbers.
        item_Home.nowPrice = "¥29";
        item_Home.basePrice = "¥159";
        item_Home.saleCount = "189";
        item_Home.icoid = R.drawable.img_1;
        
        list.add(item_Home);
 
        // A new object is made for each entry; reusing the old one would add the same item to the
        // list several times.
        item_Home = new ListItem_Home();
        item_Home.title = "时尚木耳边系带压褶雪纺制服连衣裙";
        item_Home.content = "随性、简单，不同于简约叛逆的英伦风，更偏向于街头类型的纽约范。如美剧中出现的女孩那种帅气、洒脱、野性的美，怎么穿都好看。";
        item_Home.nowPrice = "¥129";
        item_Home.basePrice = "¥189";
        item_Home.saleCount = "166";
        item_Home.icoid = R.drawable.img_2;
        list.add(item_Home);
        
        item_Home = new ListItem_Home();
        item_Home.title = "数字运动风T恤连衣裙";
        item_Home.content = "当你穿T恤时，夏天的世界瞬间变得简单起来，一切都是那么轻松惬意。秋冬用它打底，简单的装扮也超有活力，万能百搭又显好身材哦！";
        item_Home.nowPrice = "¥199";
        item_Home.basePrice = "¥229";
        item_Home.saleCount = "201";
        item_Home.icoid = R.drawable.img_3;

        list.add(item_Home);
     
        
        listView.setAdapter(listadapter);
        // As with the grids, any row opens GoodsInfoActivity without passing which entry was
        // chosen.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
 			@Override
 			public void onItemClick(AdapterView<?> parent, View view,
 					int position, long id) {
 				Intent intent=new Intent();
 	 			intent.setClass(HomeActivity.this, GoodsInfoActivity.class);
 	 			HomeActivity.this.startActivity(intent);
 			}
 		});
        }catch (Exception e) { 
       	Log.e("MainUI.init().e",e.toString());
       	}
    }

	/**
	 * Left empty, so item-click events delivered through FragmentActivityFrame have no effect on
	 * this screen.
	 */
	@Override
	public void msgItemOnClickItemEvent(int clickCode, int index) {
		
		
	}

	/**
	 * Left empty, so messages routed here through FragmentActivityFrame are ignored.
	 */
	@Override
	public void receiveMessageHandle(Message message) {
		
	}

	
}
