/*
 * Builds a tree of XmlElement objects from an XML string, using a SAX parser from a shared
 * namespace-aware factory with this object as its content handler. startElement asks
 * ElementFactory for a node per tag and links it under the element on top of elementStack, while
 * endElement attaches the buffered text and pops. elementPushedStack records, for each open tag,
 * which stack took the push so the pops stay paired. The outermost element becomes getRoot's
 * result only when it is an instance of the constructor's type.
 */
package com.meltavex.sdk.talk.connection;

import android.text.TextUtils;

import com.meltavex.sdk.talk.node.ElementFactory;
import com.meltavex.sdk.talk.node.XmlElement;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.Stack;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlParser extends DefaultHandler {

	private static final SAXParserFactory parserFactory = SAXParserFactory.newInstance();
	static {
		// startElement reads local names, which only a namespace-aware parser reports
		parserFactory.setNamespaceAware(true);
	}
	private final SAXParser parser;

	private XmlElement root;
	private Stack elementStack = new Stack();
	private Stack nameStack = new Stack();
	/**
	 * elementStack holds built elements and nameStack holds names of open tags kept only by name.
	 * elementPushedStack holds one Boolean per open tag, true when that tag went onto
	 * elementStack.
	 */
	private Stack elementPushedStack = new Stack();
	private StringBuilder textBuffer = new StringBuilder();
    private Class rootType;

    public XmlElement getRoot() {
        return this.root;
    }

    /**
     * Empty hook for subclasses. endElement calls it only when nameStack is empty, passing the
     * count of still-open built elements, e.g. 1 after a child of the root closes.
     */
    protected void onStackDepthChanged(int stackDepth){
    }

    public XmlParser(Class rootType)
    {
        SAXParser parserTemp = null;
        try {
            parserTemp = parserFactory.newSAXParser();
        } catch (Exception e) {
        }
        parser = parserTemp;
        this.rootType = rootType;
    }

    public void parse(String xml) throws IOException, SAXException
    {
        // Runs synchronously. startDocument resets the stacks, so one instance can parse several
        // documents in turn and getRoot then reflects the last one.
        this.parser.parse(new ByteArrayInputStream(xml.getBytes()), this);
    }

    // External entities are never loaded
    public InputSource resolveEntity(String publicId, String systemId)
    {
        return new InputSource(new StringReader(""));
    }

    public void characters(char[] ac, int i, int j)
    {
        // SAX may deliver one text run in several calls, so the chunks accumulate until the next
        // tag boundary.
        textBuffer.append(new String(ac, i, j));
    }

    public void endElement(String s, String s1, String s2)
    {
        String s3 = textBuffer.toString();
        if(!elementStack.isEmpty() && !TextUtils.isEmpty(s3))
        {
            ((XmlElement)elementStack.peek()).setText(AvatarUrls.decode(s3));
            textBuffer.delete(0, s3.length());
        }
        if(((Boolean)elementPushedStack.pop()).booleanValue())
            elementStack.pop();
        else
            nameStack.pop();
        if (nameStack.isEmpty()) {
            onStackDepthChanged(elementStack.size());
        }
    }

    public void startDocument()
    {
        root = null;
        elementStack.clear();
        nameStack.clear();
        elementPushedStack.clear();
    }

    public void startElement(String s, String s1, String s2, Attributes attributes)
    {
        XmlElement tempElement;
        tempElement = ElementFactory.create(s1);
        boolean flag = tempElement == null;
        elementPushedStack.push(Boolean.valueOf(!flag));
        if(flag)
            nameStack.push(s1);
        else {
            tempElement.readAttributes(attributes);
            // The namespace URI is kept as an xmlns attribute, so toXml writes it back out.
            if(!TextUtils.isEmpty(s))
                tempElement.setAttribute("xmlns", s);
            if(elementStack.isEmpty()) {
                if(rootType.isInstance(tempElement)) {
                    root = tempElement;
                } else {
                    root = null;
                    nameStack.push(s1);
                    elementPushedStack.pop();
                    elementPushedStack.push(Boolean.FALSE);
                }
            } else {
                ((XmlElement)elementStack.peek()).addChild(tempElement);
            }
            elementStack.push(tempElement);
        }
        // Text before a child tag is discarded here. For <a>x<b/>y</a>, "x" is cleared when b
        // starts, and a's text is later set from "y".
        textBuffer.delete(0, textBuffer.length());
    }
}
