package com.teldero.bean;

public class FormBean {
}
