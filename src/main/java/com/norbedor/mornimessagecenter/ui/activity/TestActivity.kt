/*
 * Activity that builds a NorbedorMessagesSdk when created, configures it through setter calls, and
 * then asks it to show messages.
 */
package com.norbedor.mornimessagecenter.ui.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.norbedor.mornimessagecenter.R
import com.norbedor.mornimessagecenter.data.local.PrefsDao
import com.norbedor.mornimessagecenter.data.remote.DefaultAuthInterceptor
import com.norbedor.mornimessagecenter.integration.NorbedorMessagesSdk

class TestActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)

        val sdk = NorbedorMessagesSdk(this)
        sdk.setHttpHeader(DefaultAuthInterceptor(PrefsDao.getInstance(this)))
        sdk.setBaseUrl("")
        sdk.setAccessToken("")
        sdk.setLanguage("ar")
        sdk.setPageSize(10)

        // The setters run before initiate(); if initiate() returns null, the safe call skips
        // showMessages() without error.
        sdk.initiate()?.showMessages()
    }
}
