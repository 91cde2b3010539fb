package com.norbedor.mornimessagecenter.ui.datasource

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.norbedor.mornimessagecenter.data.model.NorbedorApiStatus
import com.norbedor.mornimessagecenter.data.model.NorbedorApiStatus.*
import com.norbedor.mornimessagecenter.data.model.NorbedorMessage
import com.norbedor.mornimessagecenter.data.remote.ApiService
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException
import java.io.IOException

class MessagesDataSource(
    private val apiService: ApiService,
    private val compositeDisposable: CompositeDisposable
) : PageKeyedDataSource<Int, NorbedorMessage>() {

    //keep Completable reference for the retry event
    private var retryCompletable: Completable? = null

    /**
     * Updated with postValue because the Rx callbacks below may run off the main thread; values
     * posted in quick succession can merge into the last one.
     */
    var responseLiveData: MutableLiveData<NorbedorApiStatus> = MutableLiveData()

    /**
     * Keep a function reference for the retry event
     * @param action will be called when the user calls [retry]
     */
    internal fun setRetry(action: Action?) {
        // Passing null clears the retry. fromAction re-runs the action on each subscription, so
        // every retry issues a fresh load.
        retryCompletable = if (action == null) null else Completable.fromAction(action)
    }

    // Loads the first page.
    // Update responseLiveData to inform the UI layer if the load is Requested/Successful/Failure and so on
    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, NorbedorMessage>
    ) {
        // Added to the shared composite so that clearing it cancels loads still in flight.
        compositeDisposable.add(
            apiService.getMessages(1)
                .doOnSubscribe { responseLiveData.postValue(INITIAL_LOADING) }
                .subscribe(
                    { response ->
                        responseLiveData.postValue(INITIAL_SUCCESS)
                        /*  Successfully called callback when loading is complete */
                        if (response.norbedorMessages.isNullOrEmpty()) {
                            // Posted right after INITIAL_SUCCESS, so observers may see only
                            // EMPTY_DATA.
                            responseLiveData.postValue(EMPTY_DATA)
                        }
                        // Page 1 is loaded, so the next key is 2. A null previous key means
                        // loadBefore is never needed.
                        response.norbedorMessages?.let { callback.onResult(it, null, 2) }
                    },
                    { throwable: Throwable ->
                        when (throwable) {
                            is HttpException -> try {
                                // 401 maps to UN_AUTHORIZED and any other HTTP code to
                                // INITIAL_ERROR. A non-HTTP failure is reported as no internet.
                                when (throwable.response().code()) {
                                    /* user is unauthorized */
                                    401 -> responseLiveData.postValue(
                                        UN_AUTHORIZED
                                    )
                                    else -> responseLiveData.postValue(INITIAL_ERROR)
                                }
                            } catch (e: IOException) {
                                responseLiveData.postValue(INITIAL_ERROR)
                            }
                            else -> responseLiveData.postValue(INITIAL_NO_INTERNET)
                        }
                        // Retry replays the same params and callback.
                        setRetry(Action { loadInitial(params, callback) })
                    }
                )
        )

    }

    // Loads the next page of the content based on the key
    override fun loadAfter(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, NorbedorMessage>
    ) {
        val page = params.key
        compositeDisposable.add(
            apiService.getMessages(page)
                .doOnSubscribe { responseLiveData.postValue(LOADING) }
                .subscribe(
                    { response ->
                        responseLiveData.postValue(SUCCESS)
                        // The next key is the current page plus one, e.g. page 3 asks for 4
                        // next; the last page (no more items) has none.
                        val nextKey = if (response.meta?.hasMoreItems == true) params.key + 1 else null
                        response.norbedorMessages?.let { callback.onResult(it, nextKey) }
                    },
                    { throwable: Throwable ->

                        when (throwable) {
                            is HttpException -> try {
                                when (throwable.response().code()) {
                                    /* user is unauthorized */
                                    401 -> responseLiveData.postValue(UN_AUTHORIZED)

                                    else -> responseLiveData.postValue(ERROR)
                                }
                            } catch (e: IOException) {
                                responseLiveData.postValue(ERROR)
                            }
                            else -> responseLiveData.postValue(NO_INTERNET)
                        }
                        setRetry(Action { loadAfter(params, callback) })
                    }
                )
        )
    }


    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, NorbedorMessage>) {
        //ignored, since we only ever append to our initial load
    }

    /**
     * Re-runs the last failed load, if there is one */
    fun retry() {
        // Re-subscribes on the io scheduler. Does nothing when no load has failed yet.
        retryCompletable?.let {
            compositeDisposable.add(
                it.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe()
            )
        }
    }
}
