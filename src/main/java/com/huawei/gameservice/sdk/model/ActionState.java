/*
 * Holds mutable progress state for one action: a start and end time in milliseconds, a stage flag,
 * a call count and a finished flag. Callers set fields one at a time through the setters, and
 * reset starts a new run from the current clock. Nothing here is synchronized, so callers that
 * share an instance must order their own access.
 */
package com.huawei.gameservice.sdk.model;

/**
 * Provides action state.
 */
public final class ActionState
{
    private long startTime = 0;

    /**
     * reset does not clear this field, so after a reset it may still hold the previous run's end
     * time, which is earlier than the new startTime.
     */
    private long endTime = 0;

    /**
     * This class only ever assigns 0 (from the initializer and from reset) or 1 (from markActive).
     */
    private int stage = 0;

    private int count = 0;

    private boolean finished = false;

    /**
     * 获取开始时间
     * 
     * @return 开始时间
     */
    public final long getStartTime()
    {
        return this.startTime;
    }
    
    /**
     * 设置count
     * 
     * @param count
     *            count
     */
    public final void setCount(final int count)
    {
        this.count = count;
    }

    /**
     * 设置开始时间
     * 
     * @param startTime
     *            开始时间
     */
    public final void setStartTime(final long startTime)
    {
        this.startTime = startTime;
    }

    /**
     * 设置finished
     * 
     * @param finished
     *            finished
     */
    public final void setFinished(boolean finished)
    {
        this.finished = finished;
    }
    
    /**
     * 获取结束时间
     * 
     * @return 结束时间
     */
    public final long getEndTime()
    {
        return this.endTime;
    }

    /**
     * 设置结束时间
     * 
     * @param endTime
     *            结束时间
     */
    public final void setEndTime(final long endTime)
    {
        this.endTime = endTime;
    }

    /**
     * 获取调用阶段（0代表：未就绪，1代表：存活）
     * 
     * @return 调用阶段
     */
    public final int getStage()
    {
        return this.stage;
    }

    /**
     * 标记为存活状态
     */
    public final void markActive()
    {
        // Only reset moves the stage back to 0.
        this.stage = 1;
    }

    /**
     * 获取调用次数
     * 
     * @return 调用次数
     */
    public final int getCount()
    {
        return this.count;
    }
    
    /**
     * 获取finished
     * 
     * @return finished
     */
    public final boolean isFinished()
    {
        return this.finished;
    }

    /**
     * 重置状态信息
     */
    public final void reset()
    {
        // Takes the wall-clock time in epoch milliseconds, so a new run begins now rather than at
        // 0.
        this.startTime = System.currentTimeMillis();
        this.stage = 0;
        this.count = 0;
        this.finished = false;
    }
}
