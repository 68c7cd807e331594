package com.pelravik.jxbussesinesscircle;

import static org.junit.Assert.assertEquals;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelravik.host.ShopTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends ShopTest {

	@Test
	public void startLoadsTheFourCategoriesIntoTheTabs() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		MainTabActivity main = next(welcome, MainTabActivity.class);
		RadioGroup tabs = main.findViewById(com.valmelix.www_97pi_com.R.id.rg_main_tab);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			names.append(((RadioButton) tabs.getChildAt(i)).getText()).append(' ');
		}
		System.out.println("MainTabActivity: " + names);
		assertEquals("全部 精品推荐 新品上架 热卖商品 ", names.toString());
	}
}
