package com.teldero.bean;

public class MallDetail {
}
