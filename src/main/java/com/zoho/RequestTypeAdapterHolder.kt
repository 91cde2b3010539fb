package com.zoho

import app.cash.sqldelight.ColumnAdapter

class RequestTypeAdapterHolder(requestTypeAdapter: RequestTypeColumnAdapter)  {
    /**
     * Widens the adapter to a star-projected ColumnAdapter without changing the stored instance.
     */
    val requestTypeAdapter: ColumnAdapter<*, out Any?> = requestTypeAdapter
}
