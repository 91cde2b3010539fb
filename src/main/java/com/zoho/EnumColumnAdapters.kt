/*
 * Holds the view type, member type and role column adapters together.
 */
package com.zoho

class EnumColumnAdapters(
    val viewTypeAdapter: ViewTypeColumnAdapter,
    val memberTypeAdapter: MemberTypeColumnAdapter,
    val roleAdapter: MemberRoleColumnAdapter)
