package com.teldero.bean;

public class CityEntity {

	private String name;
	/** First letter of the name's pinyin: the section the city is listed under. */
	private String letter;

	public CityEntity(String name, String letter) {
		this.name = name;
		this.letter = letter;
	}

	public String getName() {
		return name;
	}

	public String getLetter() {
		return letter;
	}
}
