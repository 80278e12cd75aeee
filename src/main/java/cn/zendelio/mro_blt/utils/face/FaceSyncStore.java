/*
 * Persists face sync state through SPStaticUtils key-value storage: the last version as a long,
 * and records, failures and the summary as Gson JSON strings. Every method is synchronized on the
 * class, so the read-modify-write of the record list is atomic across sync worker threads. Lists
 * are read whole, changed in memory and written back whole. Missing or unparsable JSON reads as an
 * empty list or a fresh summary.
 */
package cn.zendelio.mro_blt.utils.face;

import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FaceSyncStore {

    private static final String KEY_LAST_VERSION = "face_sync_last_version";
    private static final String KEY_RECORDS = "face_sync_records";
    private static final String KEY_FAILURES = "face_sync_failures";
    private static final String KEY_SUMMARY = "face_sync_summary";
    private static final Gson GSON = new Gson();
    private static final Type RECORD_LIST_TYPE =
            new TypeToken<List<FaceLocalRecord>>() {}.getType();
    private static final Type FAILURE_LIST_TYPE =
            new TypeToken<List<FaceSyncFailure>>() {}.getType();

    private FaceSyncStore() {
    }

    /**
     * Returns 0 until a version has been stored, which is also how a full request is expressed.
     */
    public static synchronized long getLastVersion() {
        return SPStaticUtils.getLong(KEY_LAST_VERSION, 0L);
    }

    public static synchronized void setLastVersion(long version) {
        SPStaticUtils.put(KEY_LAST_VERSION, version);
    }

    /**
     * Returns a fresh mutable list. Changes to it are not persisted until a save call.
     */
    public static synchronized List<FaceLocalRecord> getRecords() {
        return readList(KEY_RECORDS, RECORD_LIST_TYPE);
    }

    /**
     * Linear scan that returns the first record with that id, or null.
     */
    public static synchronized FaceLocalRecord getRecordByEmpId(int empId) {
        List<FaceLocalRecord> records = getRecords();
        for (FaceLocalRecord record : records) {
            if (record.getEmpId() == empId) {
                return record;
            }
        }
        return null;
    }

    /**
     * A null or blank key returns null without reading storage. Otherwise it needs an exact,
     * case-sensitive match.
     */
    public static synchronized FaceLocalRecord getRecordBySdkKey(String sdkKey) {
        if (sdkKey == null || sdkKey.trim().isEmpty()) {
            return null;
        }
        List<FaceLocalRecord> records = getRecords();
        for (FaceLocalRecord record : records) {
            if (sdkKey.equals(record.getSdkKey())) {
                return record;
            }
        }
        return null;
    }

    /**
     * Keyed by empId. A record for employee 42 sitting at index 3 is replaced at index 3, and a
     * new id is appended at the end.
     */
    public static synchronized void saveOrUpdateRecord(FaceLocalRecord record) {
        List<FaceLocalRecord> records = getRecords();
        boolean updated = false;
        for (int i = 0; i < records.size(); i++) {
            if (records.get(i).getEmpId() == record.getEmpId()) {
                records.set(i, record);
                updated = true;
                break;
            }
        }
        if (!updated) {
            records.add(record);
        }
        saveList(KEY_RECORDS, records);
    }

    /**
     * Removes every entry with that id, not just the first, and then writes the list back.
     */
    public static synchronized void removeRecordByEmpId(int empId) {
        List<FaceLocalRecord> records = getRecords();
        for (Iterator<FaceLocalRecord> iterator = records.iterator(); iterator.hasNext(); ) {
            FaceLocalRecord record = iterator.next();
            if (record.getEmpId() == empId) {
                iterator.remove();
            }
        }
        saveList(KEY_RECORDS, records);
    }

    public static synchronized void clearRecords() {
        saveList(KEY_RECORDS, new ArrayList<FaceLocalRecord>());
    }

    public static synchronized List<FaceSyncFailure> getFailures() {
        return readList(KEY_FAILURES, FAILURE_LIST_TYPE);
    }

    public static synchronized void saveFailures(List<FaceSyncFailure> failures) {
        saveList(KEY_FAILURES, failures);
    }

    public static synchronized void clearFailures() {
        saveList(KEY_FAILURES, new ArrayList<FaceSyncFailure>());
    }

    /**
     * Empty, null or corrupt JSON yields a new summary with default values rather than an
     * exception.
     */
    public static synchronized FaceSyncSummary getSummary() {
        String raw = SPStaticUtils.getString(KEY_SUMMARY);
        if (raw == null || raw.trim().isEmpty()) {
            return new FaceSyncSummary();
        }
        try {
            FaceSyncSummary summary = GSON.fromJson(raw, FaceSyncSummary.class);
            return summary == null ? new FaceSyncSummary() : summary;
        } catch (Exception e) {
            return new FaceSyncSummary();
        }
    }

    public static synchronized void saveSummary(FaceSyncSummary summary) {
        SPStaticUtils.put(KEY_SUMMARY, GSON.toJson(summary));
    }

    public static synchronized boolean hasFailures() {
        return !getFailures().isEmpty();
    }

    /**
     * Gson's result is copied into a new ArrayList, so callers can always modify it. Any parse
     * error reads as empty.
     */
    private static synchronized <T> List<T> readList(String key, Type type) {
        String raw = SPStaticUtils.getString(key);
        if (raw == null || raw.trim().isEmpty()) {
            return new ArrayList<>();
        }
        try {
            List<T> list = GSON.fromJson(raw, type);
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Serializes the whole value and overwrites the key.
     */
    private static synchronized void saveList(String key, Object value) {
        SPStaticUtils.put(key, GSON.toJson(value));
    }
}
