package br.com.lannovik.utils;

import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.web.client.RestTemplate;

/**
 * RestTemplate with connect and read timeouts, so a server that does not answer ends in a
 * ResourceAccessException (retried by HttpRequestTask) instead of a request that never returns.
 */
public class MyRestTemplate extends RestTemplate {

	public MyRestTemplate() {
		SimpleClientHttpRequestFactory requestFactory = new SimpleClientHttpRequestFactory();
		requestFactory.setConnectTimeout(15000);
		requestFactory.setReadTimeout(30000);
		setRequestFactory(requestFactory);
	}
}
