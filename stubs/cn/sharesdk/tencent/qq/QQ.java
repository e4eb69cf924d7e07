/* Stand-in for ShareSDK (a third-party sign-in service): only the members the app calls; it reaches no network. */
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
