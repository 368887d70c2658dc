/*
 * Parses XML text with the platform DOM parser and copies the tree into kXMLElement nodes, each
 * keeping its tag name, trimmed text and element children in document order.
 */
package com.zaldenix.http.toolbox.xml;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * One XML element: its tag name, its text and its child elements.
 */
public class kXMLElement
{
	private final String name;
	private final String contents;
	private final List<kXMLElement> children = new ArrayList<kXMLElement>();

	private kXMLElement(Element element)
	{
		name = element.getTagName();
		// getTextContent joins the text of all descendants, so <a><b>x</b> y</a> gives a the
		// contents "x y", not only its own text.
		contents = element.getTextContent().trim();
		NodeList nodes = element.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++)
		{
			if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE)
			{
				children.add(new kXMLElement((Element) nodes.item(i)));
			}
		}
	}

	/**
	 * The root element of the text, or null when it is no XML.
	 */
	public static kXMLElement parse(String xml)
	{
		try
		{
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
			return new kXMLElement(root);
		}
		catch (Exception e)
		{
			// Bad markup and a null string both end here as null.
			return null;
		}
	}

	public String getName()
	{
		return name;
	}

	public String getContents()
	{
		return contents;
	}

	public List<kXMLElement> getChildren()
	{
		return children;
	}
}
