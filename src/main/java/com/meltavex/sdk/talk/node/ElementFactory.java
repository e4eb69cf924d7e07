/*
 * Maps element names to XmlElement subclasses and creates a fresh node for a parsed tag name. The
 * registry is filled once when the class loads: one prototype of each subclass is built and its
 * class is recorded under that prototype's getName(). create instantiates the registered class
 * through its no-argument constructor. Otherwise it falls back to a plain XmlElement carrying the
 * name, so it returns a node for every key.
 */
package com.meltavex.sdk.talk.node;

import com.meltavex.sdk.talk.node.element.AuthNode;
import com.meltavex.sdk.talk.node.element.BindNode;
import com.meltavex.sdk.talk.node.element.BodyNode;
import com.meltavex.sdk.talk.node.element.ChallengeNode;
import com.meltavex.sdk.talk.node.element.DelayNode;
import com.meltavex.sdk.talk.node.element.ErrorNode;
import com.meltavex.sdk.talk.node.element.FailureNode;
import com.meltavex.sdk.talk.node.element.FeaturesNode;
import com.meltavex.sdk.talk.node.element.IqNode;
import com.meltavex.sdk.talk.node.element.ItemNode;
import com.meltavex.sdk.talk.node.element.MechanismNode;
import com.meltavex.sdk.talk.node.element.MechanismsNode;
import com.meltavex.sdk.talk.node.element.PingNode;
import com.meltavex.sdk.talk.node.element.PresenceNode;
import com.meltavex.sdk.talk.node.element.QueryNode;
import com.meltavex.sdk.talk.node.element.ResourceNode;
import com.meltavex.sdk.talk.node.element.ResponseNode;
import com.meltavex.sdk.talk.node.element.SessionNode;
import com.meltavex.sdk.talk.node.element.ShowNode;
import com.meltavex.sdk.talk.node.element.StatusNode;
import com.meltavex.sdk.talk.node.element.StreamNode;
import com.meltavex.sdk.talk.node.element.SubjectNode;
import com.meltavex.sdk.talk.node.element.SuccessNode;
import com.meltavex.sdk.talk.node.message.TalkMessage;
import com.meltavex.sdk.talk.node.element.ThreadNode;

import java.util.HashMap;

public final class ElementFactory {

    private static final HashMap registry = new HashMap() {

        // A second prototype with an already registered name throws. Because this runs during
        // static initialisation, the factory class then fails to load.
        private void register(XmlElement node) {
            if (this.containsKey(node.getName())) {
                throw new RuntimeException((new StringBuilder()).append("XMPPNodeMap contains node").append(node.getName()).toString());
            } else {
            	Class clazz = node.getClass();
            	put(node.getName(), clazz);
                return;
            }
        }
        
    	{
            // Registration order does not affect lookup; only the names must be distinct.
            register(new StreamNode());
            register(new IqNode());
            register(new QueryNode());
            register(new ItemNode());
            register(new PresenceNode());
            register(new StatusNode());
            register(new ShowNode());
            register(new BodyNode());
            register(new ErrorNode());
            register(new AuthNode());
            register(new BindNode());
            register(new SessionNode());
            register(new TalkMessage());
            register(new ResourceNode());
            register(new FeaturesNode());
            register(new SuccessNode());
            register(new FailureNode());
            register(new MechanismsNode());
            register(new MechanismNode());
            register(new PingNode());
            register(new ChallengeNode());
            register(new ResponseNode());
            register(new SubjectNode());
            register(new ThreadNode());
            register(new DelayNode());
        } 
    };

    /**
     * Each call yields a new instance: a registered name gives a new object of that subclass, and
     * an unknown name gives new XmlElement(key). The prototypes built for the registry are never
     * handed out.
     */
    public static XmlElement create(String key)
    {
        if (registry.containsKey(key)) {
        	try {
				// newInstance needs an accessible no-argument constructor. If construction throws,
				// the exception is dropped and the generic node is returned instead.
				return (XmlElement) ((Class)registry.get(key)).newInstance();
			} catch (Exception e) {
			}
        }
        return new XmlElement(key);
    }
}
