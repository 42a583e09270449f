/*
 * Shows one express banner ad inside its own FrameLayout and reports its events to the JS side.
 * The constructor sizes and positions the container and starts the load at once. show and hide may
 * run before the load finishes, because they only record isShow, and the load callback applies
 * that choice when the ad arrives. The caller gets the container from getmExpressContainer and
 * must attach it; nothing here adds it to a view tree.
 */
package ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import demo.JSBridge;

import java.util.List;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerAd {

    private TTNativeExpressAd bannerAd;
    //承载广告视图的容器
    private FrameLayout mExpressContainer;
    /**
     * Set only when a non-empty ad list arrives; after a load error it stays false, so show only
     * records isShow.
     */
    private boolean loaded;
    private boolean isShow;
    private int x;
    private int y;
    private int width;
    private int height;

    public BannerAd(Activity context, String id, int x, int y, int w, int h) {
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;
        Log.e("Banner", "create " + w + " " + h);
        mExpressContainer = new FrameLayout(context);
        mExpressContainer.setX(x);
        mExpressContainer.setY(y);
        mExpressContainer.setLayoutParams(new FrameLayout.LayoutParams(w, h));
        // The slot asks for one ad and passes only the width, with 0 as the height; h sizes the
        // container alone.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(id)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(w, 0)
                .build();
        // Throws if AdManager.init has not run. If this is the first loader request, this activity
        // becomes the shared loader's context.
        TTAdNative nativeAd = AdManager.getNativeAd(context);
        loadExpressAd(adSlot, nativeAd);
    }

    private void loadExpressAd(AdSlot adSlot, TTAdNative ttAdNative) {
        //调用BannerExpressAd的拉取方式
        //当拉取到广告后回调
        ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("Banner", "loadBannerAd onError");
                // Clears any view left from an earlier display; loaded stays false and nothing is
                // sent to JS for this failure.
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                Log.e("Banner", "loadBannerAd onBannerAdLoad");
                if (list == null || list.isEmpty()) {
                    Log.e("Banner", "create banner ad failed");
                    return;
                }
                // Only the first ad is used, matching the slot's ad count of one.
                bannerAd = list.get(0);
                loaded = true;
                //设置广告交互监听
                bindAdListener(bannerAd);
                // 30 seconds between banner rotations.
                bannerAd.setSlideIntervalTime(30 * 1000);
                Log.e("Banner", "isShow=" + isShow);
                // Applies whichever of show or hide was last requested before the ad arrived. show
                // attaches the ad view to the container and hide empties it.
                if (isShow) {
                    show();
                } else {
                    hide();
                }
                // Rendering starts after the view is placed, and its outcome comes back through
                // onRenderSuccess or onRenderFail bound above.
                bannerAd.render();
            }
        });
    }

    //设置广告交互监听
    private void bindAdListener(TTNativeExpressAd ad) {
        // Each callback wraps its result in a JSON object with a resultType key and passes the
        // string to JS through ExportJavaFunction under a callback name. Click and render success
        // go to createBannerAd, and show and render failure go to setBannerStyle.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.i("Banner", "广告展示 onAdClicked()  type:" + type);
                JSONObject o = new JSONObject();
                // A JSONException from put is only printed, and the callback still sends whatever
                // the object holds at that point.
                try {
                    o.put("resultType", "AdClicked");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ExportJavaFunction.CallBackToJS(JSBridge.class, "createBannerAd", o.toString());
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.i("Banner", "广告展示 onAdShow()  type:" + type);
                JSONObject o = new JSONObject();
                try {
                    o.put("resultType", "AdShow");
                    // Carries the interaction type that the SDK reports with the show event.
                    o.put("type", type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ExportJavaFunction.CallBackToJS(JSBridge.class, "setBannerStyle", o.toString());
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.i("Banner", "广告展示 onRenderFail()  msg:" + msg + "  code:" + code);
                JSONObject o = new JSONObject();
                try {
                    o.put("resultType", "RenderFail");
                    o.put("msg", msg);
                    o.put("errorCode", code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ExportJavaFunction.CallBackToJS(JSBridge.class, "setBannerStyle", o.toString());
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.i("Banner", "广告展示 onRenderSuccess()  width:" + width + "  height:" + height);
                JSONObject o = new JSONObject();
                try {
                    o.put("resultType", "RenderSuccess");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ExportJavaFunction.CallBackToJS(JSBridge.class, "createBannerAd", o.toString());
            }
        });

        //仅下载类广告(交互类型4)需要下载监听
        if (ad.getInteractionType() != 4) {
            return;
        }
        //下载监听
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.i("Banner", "广告展示 点击开始下载  ");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i("Banner", "广告展示 下载中，点击暂停  ");
                JSONObject o = new JSONObject();
                try {
                    o.put("resultType", "RenderSuccess");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ExportJavaFunction.CallBackToJS(JSBridge.class, "onDownloadActive", o.toString());
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i("Banner", "广告展示 下载中，点击继续  ");
                JSONObject o = new JSONObject();
                try {
                    o.put("resultType", "RenderSuccess");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ExportJavaFunction.CallBackToJS(JSBridge.class, "onDownloadPaused", o.toString());
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i("Banner", "广告展示 下载中，点击重新下载  ");
                JSONObject o = new JSONObject();
                try {
                    o.put("resultType", "RenderSuccess");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ExportJavaFunction.CallBackToJS(JSBridge.class, "onDownloadFailed", o.toString());
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.i("Banner", "广告展示 下载中，点击图片打开  ");
                JSONObject o = new JSONObject();
                try {
                    o.put("resultType", "RenderSuccess");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ExportJavaFunction.CallBackToJS(JSBridge.class, "onInstalled", o.toString());
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.i("Banner", "广告展示 点击安装  ");
                JSONObject o = new JSONObject();
                try {
                    o.put("resultType", "RenderSuccess");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ExportJavaFunction.CallBackToJS(JSBridge.class, "onDownloadFinished", o.toString());
            }
        });
    }

    public FrameLayout getmExpressContainer() {
        // The container stays the same for the object's lifetime; show and hide swap its child
        // instead of replacing it.
        return this.mExpressContainer;
    }

    public void show() {
        isShow = true;
        // Before the load completes this only records the choice; the load callback calls show
        // again once the ad exists.
        if (loaded && bannerAd != null) {
            //将ad扔到指定FrameLayout中
            mExpressContainer.removeAllViews();
            mExpressContainer.addView(bannerAd.getExpressAdView());
        }
    }

    public void hide() {
        isShow = false;
        //隐藏时在frame中将其移除
        mExpressContainer.removeAllViews();
    }

    public void setXY(int x, int y) {
        // A negative value for either coordinate rejects the whole call. For example, setXY(10,
        // -1) leaves x, y and the container unchanged.
        if (x < 0 || y < 0)
            return;
        mExpressContainer.setX(x);
        mExpressContainer.setY(y);
        // Stored so that jsonStatus reports the current position.
        this.x = x;
        this.y = y;
    }

    public String jsonStatus() {
        // Built by hand. Every value is a number or boolean, so nothing needs quoting, e.g.
        // {"x":0,"y":100,"width":600,"height":90,"loaded":true,"isShow":false}.
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        sb.append("\"x\":" + x);
        sb.append(",\"y\":" + y);
        sb.append(",\"width\":" + width);
        sb.append(",\"height\":" + height);
        sb.append(",\"loaded\":" + loaded);
        sb.append(",\"isShow\":" + isShow);
        sb.append("}");
        return sb.toString();
    }

}
