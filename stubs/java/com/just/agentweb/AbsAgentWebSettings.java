// Replacement for AgentWeb (com.just.agentweb): WebView 设置，默认打开 JS 与 DOM 存储
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public abstract class AbsAgentWebSettings {

	private WebSettings webSettings;

	protected abstract void bindAgentWebSupport(AgentWeb agentWeb);

	void toSetting(WebView webView, AgentWeb agentWeb) {
		webSettings = webView.getSettings();
		// AgentWeb's own defaults set far more than these two.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		bindAgentWebSupport(agentWeb);
	}

	public WebSettings getWebSettings() {
		return webSettings;
	}
}
