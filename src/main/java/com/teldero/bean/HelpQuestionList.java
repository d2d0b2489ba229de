package com.teldero.bean;

public class HelpQuestionList {
}
