/*
 * SDK login callback. On success it overwrites MainActivity's locally generated cpUid and cpSid
 * with the SDK values and stores the name and avatar URL. It then has JSBridge send them to the
 * script. On failure it only logs the code and message, so the script gets no reply.
 */
package demo;

import android.util.Log;

import com.meta.android.mpg.common.EventResult;
import com.meta.android.mpg.common.api.LoginCallback;

/**
 * 处理登入回调结果
 * 
 */
final class LoginCallbackImpl implements LoginCallback {

	@Override
	public void loginSuccess(String uid, String sid, String userName,
			String headUrl) {
		Log.d("LayaBox", " ************************* java login2 : ");
		MainActivity.cpUid = uid;
		MainActivity.cpSid = sid;
		MainActivity.userName = userName;
		MainActivity.userIcon = headUrl;
		JSBridge.JavaLoginCD();
	}

	@Override
	public void loginFail(EventResult eventResult) {
		if(eventResult.getCode() == 14){
			Log.d("LayaBox", " ************************* java login4 blackCode : " +  eventResult.getMessage());
		}else{
			Log.d("LayaBox", " ************************* java login4 : " +  eventResult.getMessage());
		}
		Log.d("LayaBox", " ************************* java loginFailCode : " + eventResult.getCode());
	}
}
