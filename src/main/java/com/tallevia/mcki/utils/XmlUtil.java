/*
 * Builds text fragments for request XML. buildNode wraps an escaped value in a tag whose name has
 * surrounding spaces trimmed, and getEmptyXml joins the document's begin and end markers with
 * nothing between them.
 */
package com.tallevia.mcki.utils;

/**
 * 请求报文 xml 工具类
 * <p>
 * ResultParser 用它拼出请求报文的各个节点
 */
public class XmlUtil {

	/**
	 * 生成一个节点：&lt;name&gt;value&lt;/name&gt;，节点名去掉首尾空格，值做 xml 转义，值为 null 时生成空节点
	 * @param name
	 * @param value
	 * @return
	 */
	public static String buildNode(String name, String value) {
		// Calling trim on a null name throws NullPointerException, so a name is required.
		String tag = name.trim();
		StringBuilder sb = new StringBuilder();
		sb.append("<").append(tag).append(">");
		// A null value gives an empty element, for example buildNode(" seat ", null) returns
		// "<seat></seat>".
		if (value != null) {
			sb.append(escape(value));
		}
		sb.append("</").append(tag).append(">");
		return sb.toString();
	}

	/**
	 * 没有参数的请求报文
	 * @return
	 */
	public static String getEmptyXml() {
		// The result depends only on the two ResultXml constants; no nodes are placed between
		// them.
		return ResultXml.DOCUMENT_BEGIN + ResultXml.DOCUMENT_END;
	}

	/**
	 * Looks at each character exactly once, so an existing "&amp;" becomes "&amp;amp;"; for
	 * example "a<b" becomes "a&lt;b".
	 */
	private static String escape(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
