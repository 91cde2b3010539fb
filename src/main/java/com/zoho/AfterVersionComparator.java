/*
 * Orders AfterVersion objects ascending by getAfterVersion(), handing the comparison to Kotlin's
 * compareValues; a non-AfterVersion argument fails its cast with ClassCastException.
 */
package com.zoho;

import app.cash.sqldelight.db.AfterVersion;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class AfterVersionComparator
implements Comparator {

    @Override
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((AfterVersion) first).getAfterVersion(), ((AfterVersion) second).getAfterVersion());
    }
}
