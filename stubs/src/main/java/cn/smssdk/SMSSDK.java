// Stand-in for SMSSDK (cn.smssdk, MobTech SMS verification SDK): no SMS is sent and no event
// handler is ever registered.
package cn.smssdk;

public class SMSSDK {

    public static void unregisterAllEventHandler() {
    }
}
