package com.teldero.bean;

public class Circle {
}
