/*
 * Shows a full-screen panel that wraps one WebView, and there is only one such panel. getInstance
 * builds it the first time it is called. startWebView then sets a client that keeps followed links
 * inside the same view, turns on JavaScript and loads the given address.
 */
package br.com.sylalix.view;

import android.app.ProgressDialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.PnlAbstractTela;

public class PnlWebView extends PnlAbstractTela {
	protected static PnlWebView instance;
	/**
	 * The WebView is built while the fields are set up, before the constructor body sizes it and
	 * adds it to the panel.
	 */
	private WebView webView = new WebView(getContext());
	
	private PnlWebView() {
		this.setLayoutParams(LayoutUtils.getLayoutFullScreen());
		webView.setLayoutParams(LayoutUtils.getRelativeLayout(480, 718, 0, 0));
		this.addView(webView);
	}
	public static PnlWebView getInstance() {
		if(instance == null) {
			instance = new PnlWebView();
		}
		return instance;
	}
	
	public void startWebView(String url){  
		webView.setWebViewClient(new WebViewClient(){     
			ProgressDialog progressDialog;     
			//If you will not use this method url links are opeen in new brower not in webview    
			public boolean shouldOverrideUrlLoading(WebView  view, String url) {         
				view.loadUrl(url);         
				// Returning true stops the WebView's own handling of the link, because loadUrl on
				// the line above has already started loading it here.
				return true;
				}
			public void onLoadResource (WebView view, String url) {         
			}    
		public void onPageFinished(WebView view, String url) { 
				
			}
		});  //Load url in webview    
		// JavaScript is turned on before loadUrl, so scripts on the first page loaded can run.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
	}

}
