/* Stand-in for ShareSDK (a third-party sign-in service): only the members the app calls; it reaches no network. */
package cn.sharesdk.framework;

/** The signed-in user's data that a platform keeps; empty until a sign-in succeeds. */
public class PlatformDb {
    String userId = "";
    String userName = "";
    String userIcon = "";
    String token = "";

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getToken() {
        return token;
    }
}
