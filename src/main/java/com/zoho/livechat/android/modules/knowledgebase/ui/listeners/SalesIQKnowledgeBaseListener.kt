/*
 * Each handle method passes its resource type and resource unchanged to the on method of the same
 * event. ArticlesFragment calls handleResourceOpened and handleResourceClosed on the listener it
 * gets from ZohoSalesIQ.KnowledgeBase.getListener().
 */
package com.zoho.livechat.android.modules.knowledgebase.ui.listeners

import com.zoho.livechat.android.modules.knowledgebase.ui.entities.Resource
import com.zoho.salesiqembed.ZohoSalesIQ

/**
 * Knowledge-base events the app may listen to; each defaults to doing nothing.
 */
interface SalesIQKnowledgeBaseListener {
    fun handleResourceOpened(type: ZohoSalesIQ.ResourceType, resource: Resource?) = onResourceOpened(type, resource)

    fun handleResourceClosed(type: ZohoSalesIQ.ResourceType, resource: Resource?) = onResourceClosed(type, resource)

    fun handleResourceDownloaded(type: ZohoSalesIQ.ResourceType, resource: Resource?) = onResourceDownloaded(type, resource)

    fun handleResourceShared(type: ZohoSalesIQ.ResourceType, resource: Resource?) = onResourceShared(type, resource)
}
