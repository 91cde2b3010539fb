package com.zoho

private object ToStringMapper2 : (TimeLogEvent) -> String {
    /**
     * Maps a TimeLogEvent to its own toString text, unchanged.
     */
    override fun invoke(item: TimeLogEvent) = item.toString()
}
