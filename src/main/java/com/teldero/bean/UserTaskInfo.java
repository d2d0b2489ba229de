package com.teldero.bean;

public class UserTaskInfo extends MyTask {
}
