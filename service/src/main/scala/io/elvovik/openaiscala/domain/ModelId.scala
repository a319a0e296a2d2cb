package io.elvovik.openaiscala.domain

/**
 * Ids of the models the tasks run on.
 */
object ModelId {
  val gpt_4 = "gpt-4"
}
