/*
 * Game host activity. onCreate loads or creates persistent cpUid and cpSid, runs SdkInit, goes
 * fullscreen, registers with JSBridge, shows the splash, then starts the update check. That check
 * reads config.ini and verifies the network, offering the wireless settings screen if offline and
 * retrying when it returns. It may run the APK updater; on result 1 it builds the LayaAir engine
 * view inside a FrameLayout that ad views join. Lifecycle calls reach the engine plugin only once
 * isLoad is set.
 */
package demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.zenbevio.init.SdkInit;

import java.io.InputStream;
import java.util.UUID;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.config.config;

public class MainActivity extends Activity {
	/**
	 * Static so JSBridge can reach it; replaced on each onCreate.
	 */
	public static SplashDialog mSplashDialog;
	public static final boolean isOnline =true; 
	private IPlugin mPlugin = null;
	private IPluginRuntimeProxy  mProxy = null;
	
	public FrameLayout screenLayout;
	
	/**
	 * True only after initEngine; until then mPlugin is null, so the lifecycle methods return
	 * early.
	 */
	boolean isLoad = false;
	boolean isExit = false;
	
	/**
	 * Request code for the settings screen; onActivityResult reruns the update check when it sees
	 * it.
	 */
	public final static int AR_CHECK_UPDATE = 1;  //检测更新apk包
	
	public static String cpExtra = "";//透传参数
	public static String cpOrderId= "";//cp订单号
	/**
	 * Loaded from preferences in onCreate, then replaced by the SDK uid and sid after a successful
	 * login.
	 */
	public static String cpUid = "";
	public static String cpSid = "";
	public static String userName = "";
	public static String userIcon = "";
	
	@Override  
    protected void onCreate(Bundle savedInstanceState) 
	{   
		cpUid = getcpUid(this);
		cpSid = getcpSid(this);
	    SdkInit.init(this);
	    super.onCreate(savedInstanceState);
		// requestFeature must precede any setContentView, which happens only later in initEngine.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);//无标题 
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏

		//设置JSBridge的mMainActivity
        JSBridge.mMainActivity = this;

        // Shown before the update check, so it stays up until the script's hideSplash call.
        mSplashDialog = new SplashDialog(this);
		mSplashDialog.showSplash();
		//检查更新apk包，
        checkApkUpdate(this);

    }
	
	//获取渠道玩家uid，没有则生成并保存
    public static String getcpUid(Activity activity){  
	   	 // First launch finds an empty value, so a random UUID without dashes (32 hex characters)
	   	 // is generated and committed synchronously; later launches return the stored one.
	   	 // getcpSid does the same under key cpSid.
	   	 SharedPreferences sp = activity.getSharedPreferences("game", Context.MODE_PRIVATE);  
	     String cpUid = sp.getString("cpUid", "");  
	     if("".equals(cpUid)){  
	    	 cpUid = UUID.randomUUID().toString().replace("-", "");    //生成渠道用户唯一ID  
	         SharedPreferences.Editor editor = sp.edit();  
	         editor.putString("cpUid", cpUid);  
	         editor.commit();  
	     }  
	     return cpUid;  
	}
    
    public void initEngine(){
        // The proxy and options are set before game_plugin_init, so the engine sees them at init.
        mProxy = new RuntimeProxy(this);
        mPlugin = new GameEngine(this);
        mPlugin.game_plugin_set_runtime_proxy(mProxy);
        mPlugin.game_plugin_set_option("localize", "false");
        mPlugin.game_plugin_set_option("gameUrl", "https://cdn.game.example/online/index.js");
       
        mPlugin.game_plugin_init(3);       
        View v = mPlugin.game_plugin_get_view();
        
        // initEngineForAD then makes a FrameLayout the content and moves this same view into it.
        setContentView(v); 
        isLoad = true;
        
        initEngineForAD(v);
    }
	
	//获取渠道账号唯一id，没有则生成并保存
    public static String getcpSid(Activity activity){  
   	 	SharedPreferences sp = activity.getSharedPreferences("game", Context.MODE_PRIVATE);  
	     String cpSid = sp.getString("cpSid", "");  
	     if("".equals(cpSid)){  
	    	 cpSid = UUID.randomUUID().toString().replace("-", "");     //生成渠道账号唯一id 
	         SharedPreferences.Editor editor = sp.edit();  
	         editor.putString("cpSid", cpSid);  
	         editor.commit();  
	     }  
	     return cpSid;  
	}
	
	public boolean isOpenNetwork(Context context) 
	{
		// If the config turns network checking off, the device counts as online without asking
		// ConnectivityManager.
		boolean bCheckNetwork =  config.GetInstance().m_bCheckNetwork; 
		if(bCheckNetwork == false)
		{
			return true;
		}
		
	    ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    
        // Null means no active network; otherwise both available and connected are required, so a
        // network still connecting counts as offline.
        if (connManager.getActiveNetworkInfo() != null) {  
        	  	
            boolean bIsAble = connManager.getActiveNetworkInfo().isAvailable();
            boolean bIsCon = connManager.getActiveNetworkInfo().isConnected();
            if(bIsAble && bIsCon) 
            {    	
            	return true;
            }
            else
            {
            	return false;
            }
            
        }else{   
            return false;  
        } 
	}
	
	public void settingNetwork(final Context context, final int p_nType) 
	{
        // Yes opens wireless settings for a result with p_nType as request code; No closes the
        // activity.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("连接失败，请检查网络或与开发商联系")
                .setMessage("是否对网络进行设置?");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {      
        	            @Override  
        	            public void onClick(DialogInterface dialog, int which) {  
        	                try {  
        	                    // Above API 10 the public ACTION_WIRELESS_SETTINGS action is used;
        	                    // older systems target the settings component directly.
        	                    Intent intent = null;  
        	                    //判断手机系统的版本  即API大于10 就是3.0或以上版本   
        	                    if (Integer.valueOf(Build.VERSION.SDK) > Build.VERSION_CODES.GINGERBREAD_MR1) {  
        	                        intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);  
        	                    } else {  
        	                        intent = new Intent();  
        	                        ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");  
        	                        intent.setComponent(comp);  
        	                        intent.setAction("android.intent.action.VIEW");  
        	                    }  
        	                    ((Activity)context).startActivityForResult(intent, p_nType);//此处可以设置一个请求码
        	                } catch (Exception e) {  
        	                	// If the intent cannot start, this only logs, so onActivityResult
        	                	// never fires and no retry happens.
        	                	e.printStackTrace();
        	                }  
        	            }  
        	        }); 

        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {          
			@Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                
                //关闭应用程序
				((Activity)context).finish();

            }
        });
        // Neither button retries directly; a retry comes only through onActivityResult after the
        // settings screen returns.
        final AlertDialog dialog = builder.create();
        //点击对话框外面不起作用
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
	
	/**
	 * Online, it calls back with 1 when IsHandleUpdateAPK is "0" or absent; otherwise it passes on
	 * AutoUpdateAPK's value. Offline, it never calls back and shows the settings dialog instead.
	 */
	public void checkApkUpdate(Context context, final ValueCallback<Integer> callback) 
	{
		 //check the network
        if (isOpenNetwork(context)){
            // 1.check if has update
        	String bUpdate = config.GetInstance().getProperty("IsHandleUpdateAPK", "0");
        	
        	// Any value other than "0", such as "1", turns on the updater.
        	if(!"0".equals(bUpdate))
            {
        		Log.e("0", "==============Java流程 checkApkUpdate");
        		ValueCallback<Integer> autoUpdateCallback = new ValueCallback<Integer>() {
                    @Override
                    public void onReceiveValue(Integer value) {
                    	Log.e("", ">>>>>>>>>>>>>>>>>>");
                        callback.onReceiveValue(value);
                    }
                };
                
            	// Built for its side effects; its result comes only through autoUpdateCallback.
            	new AutoUpdateAPK(context, autoUpdateCallback);
            }else{
            	Log.e("0", "==============Java流程 checkApkUpdate 不许要自己管理update");
            	
                callback.onReceiveValue(1);
            }
               
        }else{
            //open the setting activity
            settingNetwork(context, AR_CHECK_UPDATE);
        }
	}
	
	public void checkApkUpdate(Context context) 
	{
		//先初始化config文件
		InputStream is = this.getClass().getResourceAsStream("/assets/config.ini");
		// Must run before the overload below, which reads m_bCheckNetwork and IsHandleUpdateAPK
		// from this config.
		config.GetInstance().init(is);
		//检查更新apk包，
		this.checkApkUpdate(context, new ValueCallback<Integer>() {
            @Override
            public void onReceiveValue(Integer value) {
            	// A value of 1 starts the engine; any other value closes the activity.
            	if(value == 1)
            	{
            		initEngine();
            	}
            	else
            	{
            		finish();
            	}
            }
        });
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reruns the whole check, reloading config.ini too, whatever resultCode the settings
		// screen returns.
		if (requestCode == AR_CHECK_UPDATE) {
			//检测更新apk包
			this.checkApkUpdate(this);
		}
	}
	
	@Override 
	protected void onPause() 
	{
		super.onPause();
		if(!isLoad)
			return;
		
		mPlugin.game_plugin_onPause();
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		if(!isLoad)
			return;
		
		mPlugin.game_plugin_onResume();
	}
	  
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();		
		if(!isLoad)
			return;
		
		mPlugin.game_plugin_onDestory();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Null views are ignored; otherwise screenLayout must already be set by initEngineForAD.
	 */
	public void addView(View view){
		if (view == null) {
			return;
		}
		this.screenLayout.addView(view);
	}			
	
	private void initEngineForAD(View aLayaView){
		//创建容器
		FrameLayout f = new FrameLayout(this);   
		//大小是窗体的宽度、高度
		f.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.FILL_PARENT));    
		//把容器加入到窗体中 
		setContentView(f);  
		// The engine view is added first, so views added later through addView draw above it.
		f.addView(aLayaView);
		screenLayout = f;
	}
}
