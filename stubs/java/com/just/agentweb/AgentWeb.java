// Replacement for AgentWeb (com.just.agentweb): 把一个 WebView（可带进度条）放进父控件，并提供 JS 对象、调用 JS 与返回
package com.just.agentweb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class AgentWeb {

	private final WebView webView;
	private final AbsAgentWebSettings settings;

	private AgentWeb(Builder b) {
		webView = new WebView(b.activity);
		settings = b.settings != null ? b.settings : new AbsAgentWebSettings() {
			@Override
			protected void bindAgentWebSupport(AgentWeb agentWeb) {
			}
		};
		settings.toSetting(webView, this);
		FrameLayout frame = new FrameLayout(b.activity);
		frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
		final ProgressBar bar = b.useIndicator ? new ProgressBar(b.activity, null, android.R.attr.progressBarStyleHorizontal) : null;
		if (bar != null) {
			bar.setProgressTintList(ColorStateList.valueOf(b.indicatorColor));
			int height = (int) (3 * b.activity.getResources().getDisplayMetrics().density);
			frame.addView(bar, new FrameLayout.LayoutParams(-1, height, Gravity.TOP));
		}
		final WebChromeClient chrome = b.webChromeClient;
		// Only onProgressChanged reaches the caller's client; its other callbacks, such as titles
		// or JS dialogs, never fire here, while AgentWeb passes them all on.
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (bar != null) {
					bar.setProgress(newProgress);
					bar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
				}
				if (chrome != null) chrome.onProgressChanged(view, newProgress);
			}
		});
		webView.setWebViewClient(b.webViewClient != null ? b.webViewClient : new WebViewClient());
		b.parent.addView(frame, b.layoutParams);
	}

	public static Builder with(Activity activity) {
		return new Builder(activity);
	}

	public AgentWeb ready() {
		return this;
	}

	public AgentWeb go(String url) {
		webView.loadUrl(url);
		return this;
	}

	public AbsAgentWebSettings getAgentWebSettings() {
		return settings;
	}

	public JsInterfaceHolder getJsInterfaceHolder() {
		return new JsInterfaceHolder();
	}

	public JsAccessEntrace getJsAccessEntrace() {
		return new JsAccessEntrace();
	}

	public WebCreator getWebCreator() {
		return new WebCreator();
	}

	/** 网页能后退就后退并返回 true */
	public boolean back() {
		if (webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}

	public class JsInterfaceHolder {
		@SuppressLint("JavascriptInterface")
		public JsInterfaceHolder addJavaObject(String name, Object object) {
			webView.addJavascriptInterface(object, name);
			return this;
		}
	}

	public class JsAccessEntrace {
		/** 执行一段 JS，如 "back()" */
		public void quickCallJs(String js) {
			// Runs the string exactly as given, whereas AgentWeb's quickCallJs takes a function
			// name and builds the call itself.
			webView.evaluateJavascript(js, null);
		}
	}

	public class WebCreator {
		public WebView getWebView() {
			return webView;
		}
	}

	public static class Builder {
		private final Activity activity;
		private ViewGroup parent;
		private ViewGroup.LayoutParams layoutParams;
		private boolean useIndicator;
		private int indicatorColor = 0xFF2483D9;
		private WebViewClient webViewClient;
		private WebChromeClient webChromeClient;
		private AbsAgentWebSettings settings;

		Builder(Activity activity) {
			this.activity = activity;
		}

		public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
			this.parent = parent;
			this.layoutParams = layoutParams;
			return this;
		}

		public Builder useDefaultIndicator() {
			useIndicator = true;
			return this;
		}

		public Builder useDefaultIndicator(int color) {
			indicatorColor = color;
			return useDefaultIndicator();
		}

		public Builder setWebViewClient(WebViewClient webViewClient) {
			this.webViewClient = webViewClient;
			return this;
		}

		public Builder setWebChromeClient(WebChromeClient webChromeClient) {
			this.webChromeClient = webChromeClient;
			return this;
		}

		public Builder setAgentWebWebSettings(AbsAgentWebSettings settings) {
			this.settings = settings;
			return this;
		}

		public AgentWeb createAgentWeb() {
			return new AgentWeb(this);
		}
	}
}
