/*
 * Stand-in for the scanner screen of jim.h's android-zxinglib
 * (jim.h.common.android.lib.zxing.CaptureActivity). The camera is a device, so this only shows the
 * layout it was handed and returns nothing by itself; the result (extra "SCAN_RESULT") is whatever
 * the host hands back for request code IntentIntegrator.REQUEST_CODE.
 */
package jim.h.common.android.lib.zxing;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

	public static final String EXTRA_LAYOUT = "jim.h.common.android.lib.zxing.LAYOUT";
	public static final String EXTRA_VIEWFINDER_VIEW = "jim.h.common.android.lib.zxing.VIEWFINDER_VIEW";
	public static final String EXTRA_PREVIEW_VIEW = "jim.h.common.android.lib.zxing.PREVIEW_VIEW";
	public static final String EXTRA_USE_FRONT_LIGHT = "jim.h.common.android.lib.zxing.USE_FRONT_LIGHT";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getIntent().getIntExtra(EXTRA_LAYOUT, 0));
	}
}
