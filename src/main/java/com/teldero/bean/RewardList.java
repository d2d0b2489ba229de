package com.teldero.bean;

public class RewardList {
}
