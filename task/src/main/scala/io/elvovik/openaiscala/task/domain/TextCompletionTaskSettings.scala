package io.elvovik.openaiscala.task.domain

/**
 * count is how many inputs one run generates and sends.
 */
case class TextCompletionTaskSettings(
  model: String,
  maxTokens: Option[Int],
  temperature: Option[Double],
  topP: Option[Double],
  count: Int
)
