/*
 * Read-only sync result: a full-sync flag, a current version, and lists of entries to upsert and
 * to delete.
 */
package cn.zendelio.mro_blt.entity.face;

import java.util.List;

public class FaceSyncResponse {
    private boolean NeedFullSync;
    private long CurrentVersion;
    private List<FaceSyncEmployee> Upserts;
    private List<FaceDeleteEmployee> Deletes;

    public boolean isNeedFullSync() {
        return NeedFullSync;
    }

    public long getCurrentVersion() {
        return CurrentVersion;
    }

    /**
     * Both list getters return the held list itself, which may be null.
     */
    public List<FaceSyncEmployee> getUpserts() {
        return Upserts;
    }

    public List<FaceDeleteEmployee> getDeletes() {
        return Deletes;
    }
}
