package com.teldero.bean;

public class HutuiData {
}
