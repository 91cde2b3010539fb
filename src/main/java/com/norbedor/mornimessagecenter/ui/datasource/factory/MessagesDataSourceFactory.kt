/*
 * Builds a new MessagesDataSource on each create call, shares one ApiService and
 * CompositeDisposable between them, and publishes the newest instance through LiveData so callers
 * can watch its status or call retry.
 */
package com.norbedor.mornimessagecenter.ui.datasource.factory

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.norbedor.mornimessagecenter.data.model.NorbedorMessage
import com.norbedor.mornimessagecenter.data.remote.ApiService
import com.norbedor.mornimessagecenter.ui.datasource.MessagesDataSource
import io.reactivex.disposables.CompositeDisposable

class MessagesDataSourceFactory(
    private val compositeDisposable: CompositeDisposable,
    private val apiService: ApiService
) : DataSource.Factory<Int, NorbedorMessage>() {
    val messagesDataSourceLiveData: MutableLiveData<MessagesDataSource> = MutableLiveData()

    override fun create(): DataSource<Int, NorbedorMessage> {
        val messagesDataSource = MessagesDataSource(apiService, compositeDisposable)
        // postValue is used because create may run off the main thread; observers receive each
        // newer source.
        messagesDataSourceLiveData.postValue(messagesDataSource)
        return messagesDataSource
    }
}
