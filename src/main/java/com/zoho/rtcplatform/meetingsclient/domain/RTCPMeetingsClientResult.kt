/*
 * Wraps either a success value or an Error in a single untyped field, and isSuccess only checks
 * whether that field is an Error. Callers build results through success and failure, then chain
 * onSuccess, onFailure and onComplete. They can also map the value into a new result, and a
 * failure passes through map unchanged.
 */
package com.zoho.rtcplatform.meetingsclient.domain

class RTCPMeetingsClientResult<ResultType> private constructor(
    private val _data: Any?
) {
    class Error(
        val responseCode: Int? = null,
        val error: String? = null,
        val message: String?,
        val code: Int? = null,
        val cause: Throwable? = null
    ) {
        override fun toString(): String = "{" +
                "responseCode=$responseCode" +
                ", error=$error" +
                ", message=$message" +
                ", code=$code" +
                ", cause=${cause?.stackTraceToString()}" +
                "}"
    }

    /**
     * A failure keeps its Error as it is, while a success takes the given data, which defaults to
     * the current value cast to the new type.
     */
    fun <NewResultType> copy(data: NewResultType? = this.data as NewResultType?): RTCPMeetingsClientResult<NewResultType> =
        if(isSuccess()) RTCPMeetingsClientResult(data) else RTCPMeetingsClientResult(_data)


    /**
     * A success that holds null also gives null here, so null data alone does not mean failure.
     */
    val data: ResultType? get() = if (_data is Error) null else _data as? ResultType?
    val error get() = _data as? Error?

    fun isSuccess() = _data !is Error

    inline fun <NewDataType> map(transform: (ResultType) -> NewDataType): RTCPMeetingsClientResult<NewDataType> =
        if (isSuccess()) {
            copy(data = transform(data as ResultType))
        } else {
            this as RTCPMeetingsClientResult<NewDataType>
        }

    /**
     * Runs on both outcomes.
     */
    fun onComplete(onComplete: () -> Unit): RTCPMeetingsClientResult<ResultType> {
        onComplete()
        return this
    }

    fun onFailure(onFailure: (Error) -> Unit): RTCPMeetingsClientResult<ResultType> {
        if (isSuccess().not()) onFailure(error as Error)
        return this
    }

    fun onSuccess(onSuccess: (ResultType) -> Unit): RTCPMeetingsClientResult<ResultType> {
        if (isSuccess()) onSuccess(data as ResultType)
        return this
    }

    companion object {
        /**
         * With no argument, the data is Unit, for calls that have no value to return.
         */
        fun <ResultType> success(data: ResultType = Unit as ResultType): RTCPMeetingsClientResult<ResultType> = RTCPMeetingsClientResult(data)

        fun <ResultType> failure(error: Error): RTCPMeetingsClientResult<ResultType> =
            RTCPMeetingsClientResult(error)

        /**
         * The message is the throwable's trimmed message, and responseCode, error and code stay
         * null.
         */
        fun <ResultType> failure(
            throwable: Throwable
        ): RTCPMeetingsClientResult<ResultType> =
            RTCPMeetingsClientResult(
                Error(
                    message = throwable.message?.trim(),
                    cause = throwable
                )
            )
    }
}
