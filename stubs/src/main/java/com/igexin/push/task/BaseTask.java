// Stand-in for the Getui push SDK: a unit of work the push core runs later, under its
// task id.
package com.igexin.push.task;

public abstract class BaseTask {

    public int taskId;

    public abstract void execute() throws Exception;
}
