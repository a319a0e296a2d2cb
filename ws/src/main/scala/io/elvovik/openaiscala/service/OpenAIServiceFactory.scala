/*
 * Sends chat-completion requests to the OpenAI HTTP API over a Play WS client and maps the JSON
 * answer back to domain messages. The factory reads the key and base URL from the environment and
 * hands them to the implementation. The implementation builds the JSON body and posts it with a
 * bearer token. It fails the Future with OpenAIServiceException on any non-2xx status.
 */
package io.elvovik.openaiscala.service

import akka.stream.Materializer
import io.elvovik.openaiscala.domain.{ChatCompletionRequest, ChatCompletionResponse, ChatMessage}
import play.api.libs.json.{JsObject, JsValue, Json}
import play.api.libs.ws.JsonBodyReadables._
import play.api.libs.ws.JsonBodyWritables._
import play.api.libs.ws.StandaloneWSClient
import play.api.libs.ws.ahc.StandaloneAhcWSClient

import scala.concurrent.{ExecutionContext, Future}

/**
 * A non-2xx answer of the API, with its status and body.
 */
case class OpenAIServiceException(status: Int, body: String)
    extends RuntimeException(s"OpenAI API answered $status: $body")

private class OpenAIServiceImpl(
  client: StandaloneWSClient,
  apiKey: String,
  baseUrl: String
)(
  implicit ec: ExecutionContext
) extends OpenAIService {

  override def createChatCompletion(
    request: ChatCompletionRequest
  ): Future[ChatCompletionResponse] = {
    val messages = request.messages.map(m => Json.obj("role" -> m.role, "content" -> m.content))
    // optional settings are left out of the body when not set
    val optionalSettings = Seq(
      request.maxTokens.map(value => Json.obj("max_tokens" -> value)),
      request.temperature.map(value => Json.obj("temperature" -> value)),
      request.topP.map(value => Json.obj("top_p" -> value))
    ).flatten
    // For example maxTokens Some(5), temperature Some(0.0) and topP None give {"model",
    // "messages", "max_tokens": 5, "temperature": 0.0}.
    val body = optionalSettings.foldLeft(Json.obj("model" -> request.model, "messages" -> messages))(_ ++ _)

    // The base URL is joined without a separator, so it needs a trailing slash, as the default
    // has.
    client
      .url(baseUrl + "chat/completions")
      .addHttpHeaders("Authorization" -> s"Bearer $apiKey")
      .post(body)
      .map { response =>
        if (response.status < 200 || response.status >= 300)
          throw OpenAIServiceException(response.status, response.body)

        // as throws when choices is missing or not an array, or when a message lacks a string role
        // or content, and that fails the Future.
        val choices = (response.body[JsValue] \ "choices").as[Seq[JsObject]]
        ChatCompletionResponse(
          choices.map { choice =>
            ChatMessage((choice \ "message" \ "role").as[String], (choice \ "message" \ "content").as[String])
          }
        )
      }
  }
}

object OpenAIServiceFactory {

  /**
   * The API key comes from OPENAI_API_KEY and the base URL from OPENAI_BASE_URL, which defaults to
   * OpenAI's public API.
   */
  def apply(
  )(
    implicit ec: ExecutionContext,
    materializer: Materializer
  ): OpenAIService =
    new OpenAIServiceImpl(
      StandaloneAhcWSClient(),
      sys.env.getOrElse("OPENAI_API_KEY", ""),
      sys.env.getOrElse("OPENAI_BASE_URL", "https://api.openai.com/v1/")
    )
}
