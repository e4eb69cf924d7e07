/*
 * Runtime-retained field annotation whose value() names the XML attribute or child element that an
 * XmlElement field is bound to.
 */
package com.meltavex.sdk.talk.node;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface XmlBinding {
	
	public String value() default "";
	
}
