package com.teldero.bean;

public class ShareGridList {
}
