/*
 * Builds the paged message list for MessagesFragment from MessagesDataSourceFactory and exposes
 * the current data source's status. retry and refresh act on that source and do nothing before one
 * exists.
 */
package com.norbedor.mornimessagecenter.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.norbedor.mornimessagecenter.data.model.NorbedorApiStatus
import com.norbedor.mornimessagecenter.data.model.NorbedorMessage
import com.norbedor.mornimessagecenter.data.remote.ApiService
import com.norbedor.mornimessagecenter.ui.datasource.factory.MessagesDataSourceFactory
import io.reactivex.disposables.CompositeDisposable

class MessagesViewModel(apiService: ApiService, pageSize: Int) : ViewModel() {

    private val compositeDisposable = CompositeDisposable()
    private val factory = MessagesDataSourceFactory(compositeDisposable, apiService)

    /**
     * Placeholders are off, so the list holds only loaded messages; a page size below 1 makes the
     * config builder throw.
     */
    val messages: LiveData<PagedList<NorbedorMessage>> = LivePagedListBuilder(
        factory,
        PagedList.Config.Builder().setPageSize(pageSize).setEnablePlaceholders(false).build()
    ).build()

    /**
     * switchMap moves to each new source that messagesDataSourceLiveData receives.
     */
    val status: LiveData<NorbedorApiStatus> =
        factory.messagesDataSourceLiveData.switchMap { it.responseLiveData }

    fun retry() {
        factory.messagesDataSourceLiveData.value?.retry()
    }

    /**
     * Loads the list again from the first page.
     */
    fun refresh() {
        // Invalidating makes the paged list builder ask the factory for a new source and start
        // from the first page.
        factory.messagesDataSourceLiveData.value?.invalidate()
    }

    override fun onCleared() {
        compositeDisposable.clear()
    }
}
