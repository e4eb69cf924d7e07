/*
 * Interface extending com.a.a.ea that declares no members of its own.
 */
package app.chat.proto;

public interface ReqOrBuilder extends
        com.a.a.ea {
    
}
