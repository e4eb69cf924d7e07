/*
 * Interface that HistoryRequest implements. It adds nothing beyond com.a.a.ea.
 */
package app.chat.proto;

public interface HistoryRequestOrBuilder extends
        com.a.a.ea {

}
