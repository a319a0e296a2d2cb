package io.elvovik.openaiscala.domain

case class ChatMessage(
  role: String,
  content: String
)

/**
 * maxTokens, temperature and topP are sent only when defined.
 */
case class ChatCompletionRequest(
  model: String,
  messages: Seq[ChatMessage],
  maxTokens: Option[Int] = None,
  temperature: Option[Double] = None,
  topP: Option[Double] = None
)

/**
 * The message of each returned choice, in order.
 */
case class ChatCompletionResponse(
  choices: Seq[ChatMessage]
)
