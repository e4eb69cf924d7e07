/*
 * Models one XML element as a name, text, formatted attribute strings and ordered children, and
 * serialises the tree back to markup through toXml. Subclasses declare public fields annotated
 * with XmlBinding, which are indexed at construction. readAttributes and setAttribute then copy
 * attribute values into String fields, and addChild stores child nodes into their field or
 * collection. Each child keeps an index equal to its insertion position, and serialisation sorts
 * by it.
 */
package com.meltavex.sdk.talk.node;

import android.text.TextUtils;

import com.meltavex.sdk.talk.connection.AvatarUrls;
import com.meltavex.sdk.talk.store.orm.annotation.StoreEntity;
import com.meltavex.sdk.talk.store.orm.util.ReflectUtil;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.xml.sax.Attributes;

@StoreEntity
public class XmlElement implements Serializable {
	
	/**
	 * Sorts ascending by index, so children serialise in the order addChild gave them.
	 */
	public static final Comparator ORDER_BY_INDEX = new Comparator<XmlElement>()
    {
        public int compare(XmlElement node1, XmlElement node2) {
            return node1.getIndex() - node2.getIndex();
        }

    };

    private final String name;
    private String text;
    /**
     * Recomputed on each toXml call, which sets it true before openTag may clear it.
     */
    private boolean hasEndTag;
    private int index;
    private XmlElement parent;
    /**
     * Each entry is a finished key="value" string, so attributes cannot be looked up or replaced
     * by key.
     */
    private LinkedList attributeList;
    public LinkedList children;
    /**
     * Transient, so it is null after deserialisation; getFieldIndex rebuilds it on demand.
     */
    private transient HashMap fieldIndex;
    
    public XmlElement(String name) {
        text = "";
        hasEndTag = true;
        index = 0;
        parent = null;
        attributeList = new LinkedList();
        children = new LinkedList();
        this.name = name;
        buildFieldIndex();
    }
    
    
    // Bound fields are keyed "<binding>_attr" for String fields and "<binding>_node" otherwise
    private void buildFieldIndex() {
    	fieldIndex = new HashMap();
    	// getFields sees only public fields, including inherited ones. getClass gives the runtime
    	// subclass, so a subclass's bound fields are found even though this runs in the base
    	// constructor.
    	Field fields[] = getClass().getFields();
    	for (Field f : fields) {
    		XmlBinding b = f.getAnnotation(XmlBinding.class);
    		if (b != null) {
				boolean isAttribute = f.getType().equals(String.class);
				String key = b.value() + "_" + (isAttribute ? "attr" : "node");
				fieldIndex.put(key, f);
    		}
    	}
    }
    
    /**
     * Looks up the parent's field keyed by the child's name plus "_node". A Collection-typed field
     * has the child added to the collection already stored there, any other type has the child
     * assigned, and with no matching field nothing happens. Reflection errors are printed and
     * swallowed.
     */
    public static void attachChild(XmlElement parent, XmlElement child) {
    	if (child == null) {
    		return;
    	}
    	String key = child.getName() + "_node";
    	Field f = (Field) parent.getFieldIndex().get(key);
    	if (f != null) {
    		XmlBinding xb = f.getAnnotation(XmlBinding.class);
    		if (xb == null) {
    			return;
    		}
    		try {
    			Class fieldType = f.getType();
    			if (ReflectUtil.isAssignable(fieldType, Collection.class)) {
    				Collection c = (Collection)f.get(parent);
    				c.add(child);
    			} else {
    				f.setAccessible(true);
        			f.set(parent, child);
    			}
    			
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    }
    
    private Map getFieldIndex() {
    	if (fieldIndex == null) {
    		buildFieldIndex();
    	}
    	return fieldIndex;
    }

    private String encodedText() {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return AvatarUrls.encode(text);
    }

    private String openTag() {
        StringBuilder tag = new StringBuilder();
        tag.append("<").append(name);
        if (!attributeList.isEmpty()) {
            tag.append(" ");
        }
        for (Iterator iterator = attributeList.iterator(); iterator.hasNext();) {
            String attribute = (String) iterator.next();
            tag.append(attribute).append(" ");
        }
        // This is only reachable when setText was given null, since text starts as "".
        if (text == null && children.size() == 0) {
            hasEndTag = false;
        }
        tag.append(">");
        return tag.toString();
    }

    private String childrenXml() {
        if (children.size() == 0) {
            return "";
        }
        StringBuilder childrenXml = new StringBuilder();
        // Sorting reorders the children list itself, not a copy.
        sortChildren();
        Iterator iterator = children.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            XmlElement node = (XmlElement) iterator.next();
            childrenXml.append(node.toXml());
        } while (true);
        return childrenXml.toString();
    }

    private String closeTagXml() {
        return hasEndTag ? "</" + name + ">" : "";
    }

    public final String getName() {
        return name;
    }

    public void setIndex(int index) {
        this.index = index;
    }
    
    public void addChild(XmlElement xmlElement) {
    	addChild(xmlElement, true);
    }

    public void addChild(XmlElement child, boolean assignigField)
    {
        child.parent = this;
        if (assignigField) {
        	attachChild(child.parent, child);
        }
        children.add(child);
        // The new child's index is its position, e.g. the third child added gets 2.
        child.setIndex(children.size() - 1);
    }

    public final void setText(String text) {
        this.text = text;
    }

    public void addAttribute(String key, String value) {
        if (value != null) {
            // Only the value is HTML-encoded, with TextUtils.htmlEncode. A null value adds
            // nothing, and a repeated key adds a second entry.
            attributeList.add(String.format("%s=\"%s\"", new Object[] {
                key, TextUtils.htmlEncode(value)
            }));
        }
    }

    public void readAttributes(Attributes attrs) {
        if (attrs != null) {
            for (int i = 0; i < attrs.getLength(); i++) {
                addAttribute(attrs.getLocalName(i), attrs.getValue(i));
                // Attributes are matched by local name, so a prefixed attribute binds to the field
                // named after its unprefixed part.
                Field f = (Field) getFieldIndex().get(attrs.getLocalName(i) + "_attr");
				if (f != null) {
					try {
						f.setAccessible(true);
						f.set(this, attrs.getValue(i));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
            }
        }
    }

    public final String getText() {
        return text;
    }
    
    public void setAttribute(String key, String value) {
        addAttribute(key, value);
        Field f = (Field) getFieldIndex().get(key + "_attr");
		if (f != null) {
			try {
				f.setAccessible(true);
				f.set(this, value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }

    public String toXml() {
        hasEndTag = true;
        StringBuilder toXml = new StringBuilder(openTag());
        String text = encodedText();
        String children = childrenXml();
        if (TextUtils.isEmpty(children) && TextUtils.isEmpty(text)) {
            // With no text and no children, the trailing '>' is swapped for "/>", e.g. <a x="1" >
            // becomes <a x="1" />. Otherwise text comes before the children, followed by the end
            // tag.
            toXml.deleteCharAt(toXml.length() - 1);
            toXml.append("/>");
        } else {
            toXml.append(text);
            toXml.append(children);
            toXml.append(closeTagXml());
        }
        return toXml.toString();
    }

    public void sortChildren() {
        Collections.sort(children, ORDER_BY_INDEX);
    }

    public final int getIndex() {
        return index;
    }

    public String toString() {
        return toXml();
    }
}
