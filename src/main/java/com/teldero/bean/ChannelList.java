package com.teldero.bean;

public class ChannelList {
}
