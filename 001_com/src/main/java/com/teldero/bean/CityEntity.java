package com.teldero.bean;

public class CityEntity {
}
