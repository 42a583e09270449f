// Stand-in for the platform SDK's login callback.
package com.meta.android.mpg.common.api;

import com.meta.android.mpg.common.EventResult;

public interface LoginCallback {

    void loginSuccess(String uid, String sid, String userName, String headUrl);

    void loginFail(EventResult eventResult);
}
