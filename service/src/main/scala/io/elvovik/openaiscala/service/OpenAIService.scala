package io.elvovik.openaiscala.service

import io.elvovik.openaiscala.domain.{ChatCompletionRequest, ChatCompletionResponse}

import scala.concurrent.Future

trait OpenAIService {

  /**
   * Creates a model response for the given chat conversation.
   *
   * @param request
   *   model, messages and sampling settings
   * @return
   *   the returned choices
   */
  def createChatCompletion(
    request: ChatCompletionRequest
  ): Future[ChatCompletionResponse]
}
