/*
 * Declares four extension functions on a nullable SalesIQKnowledgeBaseListener that ignore the
 * resource type and resource and return Unit, so a call does nothing, even on a null receiver, and
 * no listener method runs.
 */
package com.zoho.livechat.android.modules.knowledgebase.ui.listeners

import com.zoho.livechat.android.modules.knowledgebase.ui.entities.Resource
import com.zoho.salesiqembed.ZohoSalesIQ

fun SalesIQKnowledgeBaseListener?.onResourceOpened(type: ZohoSalesIQ.ResourceType, resource: Resource?) = Unit

fun SalesIQKnowledgeBaseListener?.onResourceClosed(type: ZohoSalesIQ.ResourceType, resource: Resource?) = Unit

fun SalesIQKnowledgeBaseListener?.onResourceDownloaded(type: ZohoSalesIQ.ResourceType, resource: Resource?) = Unit

fun SalesIQKnowledgeBaseListener?.onResourceShared(type: ZohoSalesIQ.ResourceType, resource: Resource?) = Unit
