package com.teldero.bean.game;

public class GameRelated {
}
