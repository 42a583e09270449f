/*
 * Posts the package name and app key as form fields to the verification endpoint, which the
 * mpg.cm.verify.url system property can override; the outcome arrives through the given callback.
 */
package com.meta.android.mpg.cm.ad;

import com.meta.android.mpg.cm.net.HttpUtil;

import java.util.HashMap;
import java.util.Map;

final class SdkVerifier {

    static void sendVerification(String pkgName, String appKey, HttpUtil.ResultCallback callback) {

        Map<String, String> params = new HashMap<>();
        params.put("gamePackage", pkgName);
        params.put("appKey", appKey);

        HttpUtil.postForm(System.getProperty("mpg.cm.verify.url",
                "http://pre.adplatform.example/apiserv/api/intermodal/sdkVerification"), params, callback);
    }
}
