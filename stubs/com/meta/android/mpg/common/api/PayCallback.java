// Stand-in for the platform SDK's pay callback: onPay asks the game to fill the order, payResult
// tells how the payment ended.
package com.meta.android.mpg.common.api;

import com.meta.android.mpg.common.EventResult;

public interface PayCallback {

    void onPay(String productName, String productCode, int productCount, int payAmount, int payType,
               String cpExtra, PayParams params);

    void payResult(EventResult result);
}
