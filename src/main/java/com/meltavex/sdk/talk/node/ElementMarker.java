/*
 * Declares no methods; implementing it only tags a type, as ElementWrapper does.
 */
package com.meltavex.sdk.talk.node;

public interface ElementMarker {

}
