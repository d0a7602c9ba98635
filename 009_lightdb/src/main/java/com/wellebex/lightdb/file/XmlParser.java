/*
 * Reads XML files into dom4j elements, looks up direct children of a root by name or by one
 * attribute value, merges attribute values into a matching child, and writes a document back as
 * pretty-printed UTF-8. Lookups and updates change only the in-memory tree, so writeXML must be
 * called to persist them.
 */
package com.wellebex.lightdb.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.springframework.util.StringUtils;
import org.xml.sax.SAXException;

public class XmlParser {

    /**
     * Failures while setting the parser features are rethrown as DocumentException, so callers
     * handle one exception type for both setup and parsing.
     */
    public static Element getRootElement(String filePath) throws DocumentException {
        SAXReader reader = new SAXReader();
        // Keep external entities and DTDs from being resolved
        try {
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            throw new DocumentException(e);
        }
        File file = new File(filePath);
        Document document = reader.read(file);
        return document.getRootElement();
    }

    public static List<Element> getElements(String filePath, String elementName) throws DocumentException {
        Element rootElement = getRootElement(filePath);
        return getElements(rootElement, elementName);
    }

    /**
     * Searches only the direct children of rootElement, not deeper descendants; a null or empty
     * name returns all of them in document order.
     */
    public static List<Element> getElements(Element rootElement, String elementName) throws DocumentException {
        List<Element> childElements = rootElement.elements();
        if (StringUtils.isEmpty(elementName)) {
            return childElements;
        }
        List<Element> elements = new ArrayList<>();
        for (Element child : childElements) {
            if (child.getName().equals(elementName)) {
                elements.add(child);
            }
        }
        return elements;
    }

    /**
     * Overwrites the file at xmlPath with a pretty-printed, UTF-8 encoded copy of doc.
     */
    public static void writeXML(String xmlPath, Document doc) throws IOException {
        OutputFormat format = OutputFormat.createPrettyPrint();
        format.setEncoding("UTF-8");
        File file = new File(xmlPath);
        // The stream is closed once the document is written, so the content is flushed to disk.
        XMLWriter writer = new XMLWriter(new FileOutputStream(file), format);
        try {
            writer.write(doc);
        } finally {
            writer.close();
        }
    }

    /**
     * Returns the first direct child whose attrName attribute equals attrValue, or null when none
     * matches; children lacking the attribute are passed over.
     */
    public static Element getElement(Element rootElement, String elementName, String attrName, String attrValue) {
        List<Element> childElements = rootElement.elements();
        for (Element element : childElements) {
            if (element.attributeValue(attrName) != null && element.attributeValue(attrName).equals(attrValue)) {
                return element;
            }
        }
        return null;
    }

    /**
     * Each map entry is set on the matched child with addAttribute, which replaces an existing
     * value of the same name; for example {status=done} on <task id="7"> gives <task id="7"
     * status="done">. Returns false and changes nothing when no child matches.
     */
    public static boolean updateElement(Element rootElement, String elementName, String attrName, String attrValue, Map<String, String> newValueMap) {
        Element element = getElement(rootElement, elementName, attrName, attrValue);
        if (element != null) {
            Iterator<Map.Entry<String, String>> attrIter = newValueMap.entrySet().iterator();
            while (attrIter.hasNext()) {
                Map.Entry<String, String> attr = attrIter.next();
                element.addAttribute(attr.getKey(), attr.getValue());
            }
            return true;
        }
        return false;
    }
}
