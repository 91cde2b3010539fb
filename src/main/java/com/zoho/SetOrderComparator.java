package com.zoho;

import java.util.Comparator;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

// Orders pairs by the position of their first element in the given set.
public final class SetOrderComparator implements Comparator {
    public final Set order;

    public SetOrderComparator(Set set) {
        this.order = set;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // Both arguments must be Pairs or the cast throws; compareValues sorts a null Integer
        // before any non-null one.
        return ComparisonsKt.compareValues((Integer) CollectionsKt.indexOf((Set<? extends Object>) this.order, ((Pair) obj).getFirst()), (Integer) CollectionsKt.indexOf((Set<? extends Object>) this.order, ((Pair) obj2).getFirst()));
    }
}
