package com.zoho

private object ToStringMapper2 : (StateItem) -> String {
    /**
     * Maps a StateItem to its own toString text, unchanged.
     */
    override fun invoke(item: StateItem) = item.toString()
}
