/*
 * Base for screen panels: each is a RelativeLayout built on the main activity from
 * ApplicationContext, and can check connectivity through that activity's ConnectivityManager,
 * giving true only when an active network exists and is connected.
 */
package br.com.lannovik.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.RelativeLayout;

public abstract class PnlAbstractTela extends RelativeLayout {

	public boolean isNetworkAvailable() {
		ConnectivityManager conectivtyManager = (ConnectivityManager)ApplicationContext.getInstance().getActivityPrincipal().getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo activeNetwork = conectivtyManager.getActiveNetworkInfo(); 
		if (activeNetwork != null && activeNetwork.isConnected()) {
			return true;
		}
		return false;
	}
	
	protected PnlAbstractTela() {
		super(ApplicationContext.getInstance().getActivityPrincipal());
		}
}
