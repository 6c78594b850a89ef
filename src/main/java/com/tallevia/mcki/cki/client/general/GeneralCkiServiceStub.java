/*
 * Posts a request body to a service URL over HTTP and wraps the reply in a CkiResponse.
 * callCkiService builds a new client with connection and read timeouts on each call, shuts the
 * client's connection manager down once the reply body has been read, re-decodes the body as UTF-8
 * and stores it as the result list. Any exception replaces the result code and list with the
 * common service error code and message, and no exception reaches the caller.
 */
package com.tallevia.mcki.cki.client.general;

import com.tallevia.mcki.cki.client.ICkiServiceClient;
import com.tallevia.mcki.cki.model.CkiResponse;
import com.tallevia.mcki.utils.Constants;
import com.tallevia.mcki.utils.StringUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/** 
 * 通过 HTTP POST 调用服务的基本实现类
 */

public class GeneralCkiServiceStub implements ICkiServiceClient {
	/**
	 * Milliseconds, as HttpConnectionParams expects; they are applied when the client is built on
	 * each call.
	 */
	private int timeoutConnection = 3000;
	private int timeoutSocket =  5000;
	/**
	 * Replaced on every call rather than built once.
	 */
	private HttpParams httpParameters;
	
	@Override
	public CkiResponse callCkiService(String serviceName, String paramList, String sessionCode, String username, String serviceUrl) {
		CkiResponse response = new CkiResponse();
		try {
			StringUtil.LOG("serviceUrl = " + serviceUrl);
			StringUtil.LOG("paramList = " + paramList);
			// Success values are set before the request; on failure the catch block overwrites
			// only the result code and result list.
			response.setResultCode("0");
			response.setTxnCode("1");
			response.setSessionCode("1");
			this.httpParameters = new BasicHttpParams();
    		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
    		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			
    		//创建客户端
			HttpClient httpclient =  new DefaultHttpClient(httpParameters);
			String result;
			try {
				HttpPost request = new HttpPost(serviceUrl);
				request.addHeader("Content-Type", "text/xml;charset=UTF-8");
				request.setEntity(new StringEntity(paramList, "UTF-8"));
				HttpResponse responseRest = httpclient.execute(request);
				HttpEntity entity = responseRest.getEntity();
				result = EntityUtils.toString(entity);
			} finally {
				// In a finally block so the connection manager is released even when execute or
				// reading the entity throws.
				httpclient.getConnectionManager().shutdown();
			}
			// EntityUtils.toString falls back to ISO-8859-1 when the reply declares no charset, so
			// turning the string back into those bytes and decoding them as UTF-8 recovers UTF-8
			// text.
			String result1 = new String(result.getBytes("ISO-8859-1"),"UTF-8");
			
			StringUtil.LOG("result = " + result1);
			
			response.setResultList(result1);
		} catch (Exception e) {
			response.setResultCode(Constants.ERROR_COMMON_SERVICE+"");
			response.setResultList(Constants.ERROR_COMMON_SERVICE_MSG);
			e.printStackTrace();
		}
		return response;
	}
	
}
