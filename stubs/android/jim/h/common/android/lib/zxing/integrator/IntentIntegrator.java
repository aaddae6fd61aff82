/*
 * Stand-in for jim.h's android-zxinglib IntentIntegrator
 * (jim.h.common.android.lib.zxing.integrator.IntentIntegrator): starts the stand-in
 * CaptureActivity for a result with REQUEST_CODE, handing it the layout and view ids as extras.
 */
package jim.h.common.android.lib.zxing.integrator;

import android.app.Activity;
import android.content.Intent;

import jim.h.common.android.lib.zxing.CaptureActivity;

public class IntentIntegrator {

	public static final int REQUEST_CODE = 0xc0de;

	public static void initiateScan(Activity activity, int layoutResId, int viewFinderViewResId, int previewViewResId, boolean useFrontLight) {
		Intent intent = new Intent(activity, CaptureActivity.class);
		intent.putExtra(CaptureActivity.EXTRA_LAYOUT, layoutResId);
		intent.putExtra(CaptureActivity.EXTRA_VIEWFINDER_VIEW, viewFinderViewResId);
		intent.putExtra(CaptureActivity.EXTRA_PREVIEW_VIEW, previewViewResId);
		intent.putExtra(CaptureActivity.EXTRA_USE_FRONT_LIGHT, useFrontLight);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
