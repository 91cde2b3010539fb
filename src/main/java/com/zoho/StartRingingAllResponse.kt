/*
 * Serializable message class with eight nullable fields, handled by
 * StartRingingAllResponseSerializer. It has value equality over all eight fields, a matching hash,
 * and a readable string form.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = StartRingingAllResponseSerializer::class)
class StartRingingAllResponse(
  val conferenceId: String?,
  val conferenceHostId: String?,
  val module: String?,
  val title: String?,
  val messageTime: Long?,
  val excludedIds: List<String>?,
  val connectionType: String?,
  val actionId: String?
) {
  /**
   * The fields are printed in a different order from the declaration, with messageTime before
   * module.
   */
  public override fun toString(): String = "{conferenceId=$conferenceId, conferenceHostId=$conferenceHostId, messageTime=$messageTime, module=$module, title=$title, excludedIds=$excludedIds, connectionType=$connectionType, actionId=$actionId}"

  /**
   * Two responses are equal only if all eight fields match; excludedIds compares the list
   * contents, so two lists with the same ids in the same order are equal.
   */
  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is StartRingingAllResponse) return false

    if (conferenceId != other.conferenceId) return false
    if (conferenceHostId != other.conferenceHostId) return false
    if (module != other.module) return false
    if (title != other.title) return false
    if (messageTime != other.messageTime) return false
    if (excludedIds != other.excludedIds) return false
    if (connectionType != other.connectionType) return false
    if (actionId != other.actionId) return false

    return true
  }

  /**
   * Each field is folded in with a multiplier of 31, and a null field adds 0: a response with
   * every field null hashes to 0. Because equal objects have equal fields, they hash the same.
   */
  public override fun hashCode(): Int {
    var result = conferenceId?.hashCode() ?: 0
    result = 31 * result + (conferenceHostId?.hashCode() ?: 0)
    result = 31 * result + (module?.hashCode() ?: 0)
    result = 31 * result + (title?.hashCode() ?: 0)
    result = 31 * result + (messageTime?.hashCode() ?: 0)
    result = 31 * result + (excludedIds?.hashCode() ?: 0)
    result = 31 * result + (connectionType?.hashCode() ?: 0)
    result = 31 * result + (actionId?.hashCode() ?: 0)
    return result
  }
}
