/*
 * Static helpers call AccessibilityRecord setters only on SDK levels that have them, and do
 * nothing on older levels instead of failing. A deprecated instance wrapper holds one record and
 * compares and hashes by it, so two wrappers around equal records are equal.
 */
package app.accessibility;

import android.os.Build;
import android.view.View;
import android.view.accessibility.AccessibilityRecord;

public class AccessibilityRecordCompat {
    private final AccessibilityRecord mRecord;

    @Deprecated
    public AccessibilityRecordCompat(Object record) {
        // The cast is unchecked, so a non-record object throws ClassCastException here. A null
        // record is kept, and equals and hashCode handle it.
        this.mRecord = (AccessibilityRecord) record;
    }

    public static void setMaxScrollX(AccessibilityRecord record, int maxScrollX) {
        // Below API 15 the call is skipped without any signal, so the scroll limit is not
        // recorded.
        if (Build.VERSION.SDK_INT >= 15) {
            record.setMaxScrollX(maxScrollX);
        }
    }

    public static void setMaxScrollY(AccessibilityRecord record, int maxScrollY) {
        if (Build.VERSION.SDK_INT >= 15) {
            record.setMaxScrollY(maxScrollY);
        }
    }

    public static void setSource(AccessibilityRecord record, View source, int virtualDescendantId) {
        // Below API 16 nothing is set at all. There is no fallback to the single-argument
        // setSource, so the virtual descendant id is lost.
        if (Build.VERSION.SDK_INT >= 16) {
            record.setSource(source, virtualDescendantId);
        }
    }

    @Deprecated
    public void setSource(View source) {
        this.mRecord.setSource(source);
    }

    @Override
    @Deprecated
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AccessibilityRecordCompat)) {
            return false;
        }
        AccessibilityRecordCompat other = (AccessibilityRecordCompat) o;
        AccessibilityRecord accessibilityRecord = this.mRecord;
        // Two wrappers that both hold null count as equal, which matches hashCode returning 0 for
        // null.
        if (accessibilityRecord == null) {
            if (other.mRecord != null) {
                return false;
            }
        } else if (!accessibilityRecord.equals(other.mRecord)) {
            return false;
        }
        return true;
    }

    @Override
    @Deprecated
    public int hashCode() {
        AccessibilityRecord accessibilityRecord = this.mRecord;
        return accessibilityRecord == null ? 0 : accessibilityRecord.hashCode();
    }
}
