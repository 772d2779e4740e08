/*
 * Base class for a server call: it pairs an action URL with its RequestParams and turns the XML
 * reply into a nested map. Subclasses can reject raw replies through isError. parse must run after
 * the response arrives, and the parsed results build up in the shared map across calls.
 */
package com.eldevex.android.phone.jiajiahui.client.net;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 负责向服务端请求接口的请求超类定义
 * 
 */
public abstract class ApiRequest {
	protected String action;
	protected RequestParams params;
	/**
	 * The constructor sets this to 3.
	 */
	public int retryCount;

	public final String getAction() {
		return action;
	}

	public final RequestParams getParams() {
		return params;
	}

	/**
	 * Maps tag names to a StringBuilder for text-only elements, a nested HashMap for elements with
	 * children, or an attribute map for childless elements. It is created once and kept across
	 * parse calls.
	 */
	protected Map parsed;

	/**
	 * A null reply, or one that isError accepts, leaves parsed untouched.
	 */
	public final void parse(String rawData) {
		if (rawData == null)
			return;
		if (isError(rawData))
			return;
		parseXml(rawData);
	}

	protected boolean isError(String rawData) {
		return false;
	}

	/**
	 * The XML declaration is added only on the first parse, while parsed is still null. The result
	 * is true when the map holds any entry, and parse ignores it.
	 */
	private boolean parseXml(String rawData) {
		if (parsed == null) {
			parsed = new HashMap();
			if (rawData.indexOf("<?xml") == -1) {
				rawData = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
						+ rawData;
			}
		}
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				// Rejects DOCTYPE declarations where the parser supports the feature. Input that
				// has one then fails with a SAXException and adds nothing to the map.
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// 解析器不支持该特性时按默认设置解析
			}
			Document doc = factory
					.newDocumentBuilder()
					.parse(new ByteArrayInputStream(rawData.getBytes()));
			Element docEle = doc.getDocumentElement();
			HashMap baseMessage = parseChildren(docEle);
			if (baseMessage != null)
				parsed.putAll(baseMessage);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		return parsed.size() > 0;
	}

	/**
	 * Example: <r><a>1</a><b x="2"/><a><c>3</c></a></r> gives {a: "1", b: {x: "2"}, a2: {c: "3"}}.
	 * A repeated nested or attribute key gets its child index as a suffix, while a repeated
	 * text-only key replaces the earlier value. The method returns null when the element has no
	 * child nodes.
	 */
	private HashMap parseChildren(Element p) {
		HashMap<Object, Object> children = null;
		if (p != null) {
			NodeList list = p.getChildNodes();
			if (list.getLength() > 0) {
				children = new HashMap<Object, Object>();
				for (int i = 0; i < list.getLength(); i++) {
					Node n = list.item(i);
					if (n.getChildNodes() != null
							&& n.getChildNodes().getLength() > 0) {
						final Element sub = (Element) n;
						if (hasTextOnly(sub)) {
							StringBuilder builder = new StringBuilder();
							for (int j = 0; j < n.getChildNodes().getLength(); j++) {
								builder.append(n.getChildNodes().item(j)
										.getNodeValue());
							}
							children.put(n.getNodeName(), builder);
						} else {
							if (children.containsKey(sub.getTagName()))
								children.put(sub.getTagName() + i,
										parseChildren(sub));
							else
								children.put(sub.getTagName(), parseChildren(sub));
						}
					} else {
						// Childless nodes without attributes, such as whitespace text between tags
						// or an empty <e/>, are left out.
						if (n.getAttributes() != null
								&& n.getAttributes().getLength() > 0) {
							if (children.containsKey(n.getNodeName()))
								children.put(n.getNodeName() + i,
										attributesToMap(n));
							else
								children.put(n.getNodeName(), attributesToMap(n));
						}
					}
				}
			}
		}
		return children;
	}

	private static HashMap attributesToMap(Node n) {
		HashMap<String, String> attributes = null;
		if (n != null) {
			NamedNodeMap attrs = n.getAttributes();
			if (attrs.getLength() > 0) {
				attributes = new HashMap<String, String>();
				for (int i = 0; i < attrs.getLength(); i++) {
					Node nn = attrs.item(i);
					attributes.put(nn.getNodeName(), nn.getNodeValue());
				}
			}
		}
		return attributes;
	}

	/**
	 * True also for an element with no children. Mixed text and elements give false, so such an
	 * element is parsed as nested.
	 */
	private static boolean hasTextOnly(Element p) {
		boolean result = true;
		for (int i = 0; i < p.getChildNodes().getLength(); i++) {
			Node n = p.getChildNodes().item(i);
			if (n.getNodeType() != Node.TEXT_NODE) {
				result = false;
				break;
			}
		}
		return result;
	}

	public ApiRequest(String action, RequestParams params) {
		this.action = action;
		this.params = params;
		this.retryCount = 3;
	}
}
