/*
 * Interface implemented by DeliveryReport; it declares nothing beyond what it extends.
 */
package app.chat.proto;

import com.a.a.ea;

public abstract interface DeliveryReportOrBuilder
        extends ea {}
