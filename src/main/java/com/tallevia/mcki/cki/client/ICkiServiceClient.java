package com.tallevia.mcki.cki.client;

import com.tallevia.mcki.cki.model.CkiResponse;

/**
 * <dl>
 * Description:
 * Class 国际值机接口适配层接口
 * </dl>
 *
 */
public interface ICkiServiceClient {

	/** WSDL文件中targetNameSpace属性部分 */
	static final String TARGET_NAMESPACE =
			"http://webservice.cki.mcki.tallevia.com";

	/** WSDL文件中method参数部分 */
	static final String SERVICE_METHOD = "dispatchService";



	/** WSDL文件中NameSpace属性部分 */
	static final String PARAM_NAMESPACE =
			"http://model.cki.mcki.tallevia.com/xsd";

	/**
	 * <dl>
	 * 调用接口适配层接口
	 * </dl>
	 * 
	 * @param serviceName
	 *            接口名
	 * @param paramList
	 *            请求报文
	 * @param sessionCode
	 *            凭证
	 * @param username
	 *            用户名
	 * @param serviceUrl
	 *            服务地址
	 */
	public CkiResponse callCkiService(String serviceName, String paramList,
			String sessionCode, String username, String serviceUrl);
}
