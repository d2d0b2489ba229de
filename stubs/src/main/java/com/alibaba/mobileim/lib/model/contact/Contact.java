// Stand-in for Alibaba Baichuan IM (OpenIM) SDK: the kit's own contact record.
package com.alibaba.mobileim.lib.model.contact;

public class Contact {
}
