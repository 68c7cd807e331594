/*
 * Signs a user in against the shop's web API and, once the login is accepted, loads four product
 * categories before handing a result back to the caller. The submit button checks both fields,
 * then login() posts the credentials on a worker thread and turns the reply into a message for
 * myMessageHandler, which runs on the main thread. On code 0 the handler stores the credentials
 * and starts GetProductType() on a second thread. That thread posts code 2, and the handler then
 * marks the app as logged in, sets result code 0 with a login extra and finishes. Code 1 shows a
 * failure toast.
 */
package com.pelravik.jxbussesinesscircle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valmelix.bean.ProductType;
import com.valmelix.bean.TProduct;
import com.valmelix.www_97pi_com.R;
import com.pelravik.baidumap.DemoApplication;
import com.pelravik.visitormobile.tool.HttpConnect;
import com.pelravik.visitormobile.tool.ParserXML;
import com.pelravik.visitormobile.tool.StreamTools;
import com.pelravik.visitormobile.tool.WebViewUI;

import java.net.URLEncoder;
import java.util.ArrayList;

public class LoginActivity extends Activity 
{
	private EditText userEdit=null,passEdit=null;
	/**
	 * Copies of the field texts, refreshed by isEmpty() and save(); the login thread reads these
	 * copies, not the EditTexts.
	 */
	private String username="",password="";
	private Context context;
	private Button submitButton=null,regButton=null;
	/**
	 * The "userinfo" preferences hold an isSave flag plus the last stored username and password;
	 * init() reads them to prefill the form.
	 */
	private SharedPreferences saveLogin=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		context=this;
		init();
	}
	
	public void init()
	{
		saveLogin=getSharedPreferences("userinfo", MODE_PRIVATE);
		userEdit=(EditText) this.findViewById(R.id.username);
		passEdit=(EditText) this.findViewById(R.id.password);
		submitButton=(Button) this.findViewById(R.id.submit);
		regButton=(Button) this.findViewById(R.id.reg);
		
		submitButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				// isEmpty() is true only when both fields hold text, so a click with a blank field
				// does nothing and shows no message.
				if(isEmpty())
					login();
			}
		});
		regButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,
						WebViewUI.class);
				startActivity(intent); 
			}
		});
		// The fields are prefilled only after save() has once set isSave; the default of false
		// leaves both fields blank on first use.
		if (saveLogin.getBoolean("isSave", false)) {
			userEdit.setText(saveLogin.getString("username", ""));
			 passEdit.setText(saveLogin.getString("password", ""));
		
		}
	}
	
	/**
	 * Returns true when both fields are non-empty, so true means ready to submit; as a side effect
	 * it stores both texts in username and password for login().
	 */
	private boolean isEmpty()
	{
		this.username=userEdit.getText().toString();
		this.password=passEdit.getText().toString();
		if (!this.username.equals("") && !this.password.equals("")) 
		{		
			return true;
		}
		return false;
	}
	
	protected void login() 
	   {
		// The request runs off the main thread, and its outcome goes back through myMessageHandler
		// because the handler shows toasts and finishes the activity.
		new Thread()
		{
			public void run()
			{
				try {
					// Both values are URL-encoded as UTF-8 before being joined into the form body,
					// e.g. a username "a b" is sent as "username=a+b"; the last pair is a fixed
					// field.
					String re=HttpConnect.getInstance().sendDataByHttpPost("http://www.shop.example/app/user.php?act=do_login", "username="+URLEncoder.encode(username, "UTF-8")+"&pwd="+URLEncoder.encode(password, "UTF-8")+"&登录=登录");
					
					Log.e("re", ">"+re);

					Message message=Message.obtain();
					// Success is judged only by whether the reply text contains the success word;
					// any other reply, such as an error page, yields code 1.
					if(re.contains("成功")){
						message.what = 0;
					}else{
						message.what = 1;
					}
					
				
					myMessageHandler.sendMessage(message);			  					
				} catch (Exception e) {
					// An exception here is only printed: no message is sent, so the user sees no
					// toast at all.
					e.printStackTrace();
				}
			}		
		}.start();
		
	}
	 
	 

	

	   /**
	    * The no-arg Handler binds to the looper of the thread that runs this field initializer,
	    * which is the activity's main thread. Codes: 0 login accepted, 1 failure, 2 categories
	    * loaded.
	    */
	   @SuppressLint("HandlerLeak")
		Handler myMessageHandler = new Handler()
		{      
			@SuppressLint("SimpleDateFormat")
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{	
				
					case 1:
						Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
						break;
					case 0:
						
						Toast.makeText(LoginActivity.this, "登录成功，请稍候..", Toast.LENGTH_SHORT).show();
						// Credentials are saved before the category load starts, so they stay
						// stored even if that load fails.
						save();
						GetProductType();						
						break;
					case 2:
						// Returns result code 0 with login=true to whoever started this activity
						// for a result, then closes it.
						DemoApplication.getInstance().isLogin=true;
						Intent intent=new Intent();
						intent.putExtra("login", true);
						setResult(0, intent);
						finish();
						break;
						
				}
			}
	  };
	  /**
	   * Rereads the fields instead of using the cached copies. For the special pair it returns
	   * before writing, so whatever was stored earlier stays. commit() writes synchronously on the
	   * main thread.
	   */
	  private void save() {
			this.username=userEdit.getText().toString();
			this.password=passEdit.getText().toString();
		
				// The special *#set# / 999999 credentials are not remembered
				if ("*#set#".equals(username) && "999999".equals(password)) {
					return;
				}
		
			saveLogin.edit().putBoolean("isSave", true)
					.putString("username", username).putString("password", password).commit();
			
	  }
	/**
	 * Issues four GETs in a fixed order: full list, best, new, hot. From each parsed list only the
	 * first entry is kept, renamed and given id "0" to "3", so the four become fixed category
	 * tabs. An empty parsed list makes get(0) throw, which the catch reports as code 1.
	 */
	protected void GetProductType() {
			new Thread(){
				public void run(){
					try {
						String b=HttpConnect.getInstance().sendDataByHttpGet1("http://shop.example/app/search.php?keywords=");
						ArrayList<ProductType> arrayListTypes=ParserXML.getProductTypeOther(StreamTools.String2InputStream(b)).arrayListTypes;
						arrayListTypes.get(0).TypeName="全部";
						arrayListTypes.get(0).id="0";
						
						String bbest=HttpConnect.getInstance().sendDataByHttpGet1("http://www.shop.example/app/goods_list.php?type=best");
						ArrayList<ProductType> arrayListTypesbest=ParserXML.getProductTypeOtherbest(StreamTools.String2InputStream(bbest)).arrayListTypes;
						arrayListTypesbest.get(0).TypeName="精品推荐";
						arrayListTypesbest.get(0).id="1";
						
						String bnew=HttpConnect.getInstance().sendDataByHttpGet1("http://www.shop.example/app/goods_list.php?type=new");
						ArrayList<ProductType> arrayListTypesnew=ParserXML.getProductTypeOthernew(StreamTools.String2InputStream(bnew)).arrayListTypes;
						arrayListTypesnew.get(0).TypeName="新品上架";
						arrayListTypesnew.get(0).id="2";
						
						String bhot=HttpConnect.getInstance().sendDataByHttpGet1("http://www.shop.example/app/goods_list.php?type=hot");
						ArrayList<ProductType> arrayListTypeshot=ParserXML.getProductTypeOtherhot(StreamTools.String2InputStream(bhot)).arrayListTypes;
						arrayListTypeshot.get(0).TypeName="热卖商品";
						arrayListTypeshot.get(0).id="3";
						
						Message message = Message.obtain();
						message.what = 1;
						// The message stays at code 1 unless this branch runs. The loop sets 2
						// once per entry, and because four entries were just added it runs four
						// times. list then refers to the same ArrayList as
						// tProduct.arrayListTypes, not a copy.
						if(b!=null)
						{
							DemoApplication.getInstance().tProduct=new TProduct();
							DemoApplication.getInstance().tProduct.arrayListTypes.add(arrayListTypes.get(0));
							DemoApplication.getInstance().tProduct.arrayListTypes.add(arrayListTypesbest.get(0));
							DemoApplication.getInstance().tProduct.arrayListTypes.add(arrayListTypesnew.get(0));
							DemoApplication.getInstance().tProduct.arrayListTypes.add(arrayListTypeshot.get(0));
							DemoApplication.getInstance().list=DemoApplication.getInstance().tProduct.arrayListTypes;
							
							for (int i = 0; i < DemoApplication.getInstance().list.size(); i++) {
								Log.e("http", "id= "+DemoApplication.getInstance().list.get(i).id);
								Log.e("http", "TypeName= "+DemoApplication.getInstance().list.get(i).TypeName);
								message.what = 2;
								
							}
						}
						myMessageHandler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
						// A category failure shows the same login-failed toast, even though the
						// login itself succeeded and the credentials were already saved.
						myMessageHandler.sendEmptyMessage(1);
					}
				}	
			}.start();	
		}
	 
}
