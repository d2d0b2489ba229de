package com.teldero.bean;

public class RegionShield {
}
