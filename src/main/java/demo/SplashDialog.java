/*
 * Builds a fullscreen dialog in code: a FrameLayout with one TextView at bottom center, whose text
 * is rebuilt from the tips and percent whenever either changes. Colors, text visibility, and show
 * or dismiss go straight to the views or the Dialog.
 */
package demo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

//启动页: 背景色上显示一行提示和加载进度;
public class SplashDialog extends Dialog {
	final FrameLayout mLayout;
	final TextView mText;
	private String[] mTips = new String[0];
	private int mPercent = 0;

	public SplashDialog(Context context) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		mLayout = new FrameLayout(context);
		mLayout.setBackgroundColor(Color.BLACK);
		mText = new TextView(context);
		mText.setTextColor(Color.WHITE);
		mLayout.addView(mText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
		setContentView(mLayout);
		// Back presses and outside touches can't close it; only dismissSplash, or dismiss
		// directly, does.
		setCancelable(false);
		// With no tips yet, the text starts as "0%".
		updateText();
	}

	public void showSplash() {
		show();
	}

	public void dismissSplash() {
		dismiss();
	}

	public void setFontColor(int color) {
		mText.setTextColor(color);
	}

	public void setBackgroundColor(int color) {
		mLayout.setBackgroundColor(color);
	}

	/**
	 * Tips must not be null, since updateText reads their length.
	 */
	public void setTips(String[] tips) {
		mTips = tips;
		updateText();
	}

	public void setPercent(int percent) {
		mPercent = percent;
		updateText();
	}

	public void showTextInfo(boolean show) {
		mText.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	//提示随进度依次轮换;
	private void updateText() {
		// The tip index is percent × count / 100, clamped to the last tip; a negative percent
		// picks the first. With tips first and second at percent 75, 75 × 2 / 100 = 1 gives
		// "second 75%". At 100 the index is 2, clamped to 1. With no tips only "40%" shows.
		String tip = mTips.length == 0 ? "" : mTips[Math.min(mTips.length - 1, Math.max(0, mPercent) * mTips.length / 100)] + " ";
		mText.setText(tip + mPercent + "%");
	}
}
