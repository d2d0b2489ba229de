// Stand-in for ShareSDK (cn.sharesdk): a platform's signed-in user data; nothing signs in here, so
// it stays empty.
package cn.sharesdk.framework;

public class PlatformDb {

    private String userId;
    private String userIcon;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserName() {
        return userName;
    }
}
