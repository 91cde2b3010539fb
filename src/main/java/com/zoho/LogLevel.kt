package com.zoho

/**
 * The state a client log entry reports for its sub category.
 */
enum class LogLevel(val id: Int) {
    INITIATED(1),
    INTERMEDIATE(2),
    COMPLETED(3),
    FAILED(4),
    TIMEOUT(5),
    INCOMPLETE(6)
}
