package com.teldero.bean;

public class PraisePosterData extends ComPosterData {
}
