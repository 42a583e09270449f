/*
 * Static bridge between the game's script layer and native Android. Script calls land here, and
 * replies go back through ExportJavaFunction.CallBackToJS under each method's name. Work that
 * touches views is posted to the main-thread Handler; this covers the splash dialog, banners and
 * video ads. Login and payment reply asynchronously: SDK callbacks store data in MainActivity's
 * static fields, then JavaLoginCD or JavaPayCD posts a JSON reply. mMainActivity must be set
 * before login, pay or ad calls.
 */
package demo;

import ad.AdManager;
import ad.BannerAd;
import ad.RewardVideoAd;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.meta.android.mpg.common.EventResult;
import com.meta.android.mpg.common.MetaApi;
import com.meta.android.mpg.common.api.PayCallback;
import com.meta.android.mpg.common.api.PayParams;

import java.util.HashMap;
import java.util.Map;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import server.FakeServer;

public class JSBridge {
	/**
	 * Same names that JavaPayWithCallBack reads from the script's JSON as literal strings.
	 */
	private static final String KEY_APPKEY = "appKey";
	private static final String KEY_AMOUNT = "payAmount";
	private static final String KEY_CPSID = "cpSid";
	private static final String KEY_CPUID = "cpUid";
	private static final String KEY_EXTRA = "cpExtra";
	private static final String KEY_ORDERID = "cpOrderId";
	private static final String KEY_PCODE = "productCode";
	private static final String KEY_PCOUNT = "productCount";
	private static final String KEY_PNAME = "productName";
	private static final String KEY_SIGN = "sign";
	private static final String KEY_TIMESTAMP = "timestamp";
	private static final String KEY_TYPE = "payType";
	/**
	 * Set in MainActivity.onCreate; login, pay and ad methods dereference it.
	 */
	public static MainActivity mMainActivity = null;
	/**
	 * Bound to the main looper, so posted runnables run on the UI thread whatever thread the
	 * script calls from.
	 */
	public static Handler m_Handler = new Handler(Looper.getMainLooper());
	
	public JSBridge()
	{
		super();
	}
	
	//隐藏启动页面;
	//无参数;
	public static void hideSplash() 
	{

		m_Handler.post(new Runnable() {
			@Override
			public void run() 
			{
				MainActivity.mSplashDialog.dismissSplash();
			}
		});

	}
	
	//设置启动页字体颜色;
	//参数1:十六进制字符串;
	public static void setFontColor(final String color)
	{

		m_Handler.post(new Runnable() {
			@Override
			public void run() 
			{
				// Color.parseColor accepts forms like #RRGGBB or #AARRGGBB and throws
				// IllegalArgumentException otherwise; the throw happens on the main thread, not in
				// the caller.
				MainActivity.mSplashDialog.setFontColor(Color.parseColor(color));
			}
		});

	
	}

	//设置提示信息;
	//参数1:所有提示信息的数组
	public static void setTips(final JSONArray tips)
	{
		m_Handler.post(new Runnable() {
			@Override
			public void run() 
			{
				try {	
						// A JSONException on any element aborts the copy, and setTips is then not
						// called.
						String[] stringlist = new String[tips.length()];
						for( int i = 0; i < tips.length(); ++i)
						{	
							stringlist[i] = tips.getString(i);
						}
						MainActivity.mSplashDialog.setTips(stringlist);
				} catch (JSONException e) {
						e.printStackTrace();
				}
				
			}
		});
		
	}
	
	//设置背景颜色;
	//参数1: 十六进制字符串;
	public static void bgColor(final String color)
	{
		m_Handler.post(new Runnable() {
			@Override
			public void run() 
			{
				MainActivity.mSplashDialog.setBackgroundColor(Color.parseColor(color));
			}
		});

	}

	//loading;
	//参数1:当前进度;
	public static void loading(final double percent)
	{
		m_Handler.post(new Runnable() {
			@Override
			public void run() 
			{
				// Truncates toward zero: a percent of 42.7 is shown as 42.
				MainActivity.mSplashDialog.setPercent((int) percent);
			}
		});

	}
	
	//显示文字信息;
	//参数1: 是否显示文字信息;
	public static void showTextInfo(final boolean show)
	{
		m_Handler.post(new Runnable() {
			@Override
			public void run() 
			{
				MainActivity.mSplashDialog.showTextInfo(show);
			}
		});
	}
	
	public static void getIsOnline()
	{
		// Replies synchronously on the calling thread; isOnline is a constant true.
		ExportJavaFunction.CallBackToJS(JSBridge.class,"getIsOnline", MainActivity.isOnline);
	}
	
	public static void JavaLoginWithCallBack()
	{
		// The result arrives in LoginCallbackImpl, which stores the user fields and then calls
		// JavaLoginCD.
		MetaApi.login(mMainActivity, new LoginCallbackImpl());
	}
	
	public static void JavaLoginCD()
	{
		m_Handler.post(new Runnable() {
			@Override
			public void run() 
			{
				// Sends the four login fields as one JSON string under JavaLoginWithCallBack, so
				// the script treats it as the answer to its login call.
				JSONObject loginJson=new JSONObject();
		    	try {
					loginJson.put("cpUid",MainActivity.cpUid);
					loginJson.put("cpSid",MainActivity.cpSid);
					loginJson.put("userName",MainActivity.userName);
					loginJson.put("userIcon",MainActivity.userIcon);

				} catch (JSONException e) {
					e.printStackTrace();
				}

		    	ExportJavaFunction.CallBackToJS(JSBridge.class,"JavaLoginWithCallBack", loginJson.toString());
			}
		});

	}
	
	/**
	 * Missing fields make getString throw JSONException to the caller before any payment starts.
	 * payAmount and productCount must be integer strings: "600" parses, but "6.00" throws
	 * NumberFormatException, and no payment starts.
	 */
	public static void JavaPayWithCallBack(String p_params) throws JSONException
	{
		Log.d("LayaBox", " ********* java pay : " + p_params);
		JSONObject jsonObj = new JSONObject(p_params);
		Log.d("LayaBox", " ********* java pay a ");
		
		Map<String, String> data = new HashMap<String, String>();
		Log.d("LayaBox", " ********* java pay b ");
		
		data.put("cpUid", jsonObj.getString("cpUid"));//1
		Log.d("LayaBox", " ********* java pay 1 : " + jsonObj.getString("cpUid"));
		data.put("cpSid", jsonObj.getString("cpSid"));//2
		Log.d("LayaBox", " ********* java pay 2 : " + jsonObj.getString("cpSid"));
		data.put("payAmount",  jsonObj.getString("payAmount"));//3
		Log.d("LayaBox", " ********* java pay 3 : " + jsonObj.getString("payAmount"));
		data.put("payType",  jsonObj.getString("payType"));//4
		Log.d("LayaBox", " ********* java pay 4 : " + jsonObj.getString("payType"));
		data.put("productCode",  jsonObj.getString("productCode"));//5
		Log.d("LayaBox", " ********* java pay 5 : " + jsonObj.getString("productCode"));
		data.put("productName",  jsonObj.getString("productName"));//6
		Log.d("LayaBox", " ********* java pay 6 : " + jsonObj.getString("productName"));
		data.put("productCount",  jsonObj.getString("productCount"));//7
		Log.d("LayaBox", " ********* java pay 7 : " + jsonObj.getString("productCount"));
		data.put("appKey", jsonObj.getString("appKey"));//8
		Log.d("LayaBox", " ********* java pay 8 : " + jsonObj.getString("appKey"));
		data.put("cpOrderId", jsonObj.getString("cpOrderId"));//9
		Log.d("LayaBox", " ********* java pay 9 : " + jsonObj.getString("cpOrderId"));
		data.put("timestamp", jsonObj.getString("timestamp"));//10
		Log.d("LayaBox", " ********* java pay 10 : " + jsonObj.getString("timestamp"));
		data.put("sign", jsonObj.getString("sign"));
		data.put("cpExtra", jsonObj.getString("cpExtra"));//11
		Log.d("LayaBox", " ********* java pay 11 : " + jsonObj.getString("sign"));
		// Kept on MainActivity statics so they outlive this call while the SDK callbacks run.
		MainActivity.cpExtra = data.get("cpExtra");
		MainActivity.cpOrderId = data.get("cpOrderId");

		MetaApi.pay(JSBridge.mMainActivity, data.get("productName"), data.get("productCode"), Integer.parseInt(data.get("productCount")), Integer.parseInt(data.get("payAmount")), new PayCallback(){

			@Override
			public void onPay(String pcoins, String pcode,int pcount, int pmoney, int stype, String cpextra, PayParams paras) {
								
				// Sends the raw stype integer under the same name that JavaPayCD later uses for a
				// JSON string, so the script handler must tell the two replies apart.
				ExportJavaFunction.CallBackToJS(JSBridge.class,"JavaPayWithCallBack", stype);
				
				//把FakeServer生成的参数填充到PayParams
				paras.fill(FakeServer.getPayParams(MainActivity.cpUid,MainActivity.cpSid,
						pcoins, pcode, pcount, pmoney, stype, cpextra));
			}

			@Override
			public void payResult(EventResult payResult) {
				// Every result other than SUCCESS, failures included, is reported as CANCEL, with
				// the result's toString as the message.
				if(payResult == EventResult.SUCCESS)
				{
					JavaPayCD("SUCCESS", payResult.toString());
				}
				else
				{
					JavaPayCD("CANCEL", payResult.toString());
				}		
			}});
	}
	
	public static void JavaPayCD(final String result, final String message)
	{
		m_Handler.post(new Runnable() {
			@Override
			public void run() 
			{
				JSONObject  payJson=new JSONObject();
		    	try {
					payJson.put("result",result);
					payJson.put("message",message);

				} catch (JSONException e) {
					e.printStackTrace();
				}

		    	ExportJavaFunction.CallBackToJS(JSBridge.class,"JavaPayWithCallBack", payJson.toString());
			}
		});	
	}
	
	/**
	 * Holds only the most recent banner, and setBannerStyle acts on it. It is assigned inside the
	 * posted runnable, so it stays null until that runnable has run.
	 */
	public static BannerAd bannerAd;
	public static void createBannerAd(final String adUnitId, double xx, double yy, double ww, double hh)
	{
		// Script numbers arrive as doubles and are truncated, so 120.8 becomes 120.
		final int x =(int)xx;
		final int y =(int)yy;
		final int width =(int)ww;
		final int height =(int)hh;

		Log.e("LayaBox"," ********** Java  createBannerAd  ********** adUnitId: " + adUnitId + ", x:" + x + ", y:" + y);

		m_Handler.post(new Runnable() {
			@Override
			public void run() 
			{
				Log.e("LayaBox", "adUnitId:" + adUnitId + ", x:" + x + ", y:" + y + ", width:" + width + ", height:" + height);
				AdManager.init(mMainActivity);
				BannerAd instance = new BannerAd(mMainActivity, adUnitId, x, y, width, height);
				// Goes through MainActivity.addView, which needs screenLayout; that layout exists
				// only after initEngine, so banners must be created after the engine is up.
				mMainActivity.addView(instance.getmExpressContainer());
				
				JSBridge.bannerAd = instance;
				ExportJavaFunction.CallBackToJS(JSBridge.class, "createBannerAd", instance.jsonStatus());
			}
		});
	}
	
	
	public static void setBannerStyle(final boolean visible, double xx, double yy)
	{	
		final int x =(int)xx;
		final int y =(int)yy;
		
		Log.e("LayaBox", " ********** Java  setBannerStyle1 ********** visible: " + visible + ", x:" + x + ", y:" + y);
		// With no banner yet, this returns without any setBannerStyle reply.
		if(JSBridge.bannerAd == null){
			return;
		} 
		
		Log.e("LayaBox", " ********** Java  setBannerStyle2 ********** visible: " + visible + ", x:" + x + ", y:" + y);
		m_Handler.post(new Runnable() {
			@Override
			public void run() 
			{
				Log.e("Banner", "visible: " + visible + ", x:" + x + ", y:" + y);
				// Position is applied only when showing; hiding ignores x and y.
				if(visible){
					JSBridge.bannerAd.show();
					JSBridge.bannerAd.setXY(x, y);
				}else{
					JSBridge.bannerAd.hide();
				}
				ExportJavaFunction.CallBackToJS(JSBridge.class, "setBannerStyle", JSBridge.bannerAd.jsonStatus());
			}
		});
	}
	
	
	public static void createVideoAd(final String adUnitId, final String reyunEvtName)
	{
		Log.e("LayaBox", " ********** Java  createVideoAd ********** adUnitId: " + adUnitId + ", reyunEvtName:" + reyunEvtName);	
		
		m_Handler.post(new Runnable() {
			@Override
			public void run() 
			{
				Log.e("LayaBox", "adUnitId:" + adUnitId + " ReYunEvtName:" + reyunEvtName);
				AdManager.init(mMainActivity);
				// The reply carries jsonStatus taken right after showVideo returns.
				RewardVideoAd instance = RewardVideoAd.getInstance(mMainActivity, adUnitId, 1);
				instance.showVideo();
				ExportJavaFunction.CallBackToJS(JSBridge.class, "createVideoAd", instance.jsonStatus());
			}
		});
	}
}
