package com.teldero.bean;

public class TopicArticles extends NewsEntity {
}
