package com.teldero.bean;

public class FirstPublishBean {
}
