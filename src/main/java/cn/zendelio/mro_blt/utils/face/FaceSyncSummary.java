/*
 * Plain data holder with no logic: the setters store values without checks, so nothing keeps the
 * fields consistent with each other, and callers must set counts, messages and flags together.
 * Before any setter runs, strings are null, counts are 0 and flags are false.
 */
package cn.zendelio.mro_blt.utils.face;

/**
 * Outcome of the last face-sync run, stored as JSON. Setters return this so calls can be chained.
 * lastSyncTime stays 0 until a run records one.
 */
public class FaceSyncSummary {
    private boolean running;
    /**
     * attempted is independent of running; the caller must set each one.
     */
    private boolean attempted;
    /**
     * initStage and initMessage are separate from lastMessage, so an init outcome stays until it
     * is overwritten, whatever later messages are set.
     */
    private String initStage;
    private String initMessage;
    private String lastMessage;
    /**
     * Counts are set whole and never incremented here; a caller that wants running totals must add
     * before setting.
     */
    private int successCount;
    private int failCount;
    private long lastSyncTime;

    public FaceSyncSummary setRunning(boolean running) {
        this.running = running;
        return this;
    }

    public boolean isAttempted() {
        return attempted;
    }

    public FaceSyncSummary setAttempted(boolean attempted) {
        this.attempted = attempted;
        return this;
    }

    public String getInitStage() {
        return initStage;
    }

    public FaceSyncSummary setInitStage(String initStage) {
        this.initStage = initStage;
        return this;
    }

    public String getInitMessage() {
        return initMessage;
    }

    public FaceSyncSummary setInitMessage(String initMessage) {
        this.initMessage = initMessage;
        return this;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public FaceSyncSummary setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
        return this;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public FaceSyncSummary setSuccessCount(int successCount) {
        this.successCount = successCount;
        return this;
    }

    public int getFailCount() {
        return failCount;
    }

    public FaceSyncSummary setFailCount(int failCount) {
        this.failCount = failCount;
        return this;
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public FaceSyncSummary setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
        return this;
    }
}
