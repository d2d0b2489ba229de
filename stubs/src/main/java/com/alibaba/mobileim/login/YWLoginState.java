// Stand-in for Alibaba Baichuan IM (OpenIM) SDK: the kit's sign-in state (idle: not signed in).
package com.alibaba.mobileim.login;

public enum YWLoginState {
    idle, success
}
