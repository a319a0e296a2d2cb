/*
 * A plain stand-in for OpenAI's chat-completion API, which can't be reached here: an HTTP server on
 * 127.0.0.1 whose assistant answers with the content of the request's last user message.
 */
package io.elvovik.openaiscala.stubs

import com.sun.net.httpserver.{HttpExchange, HttpServer}
import play.api.libs.json.{JsObject, JsValue, Json}

import java.net.InetSocketAddress
import java.nio.charset.StandardCharsets
import scala.util.Try

object OpenAIApiStub {

  /**
   * Serves POST /v1/chat/completions on 127.0.0.1 at the given port until stopped.
   */
  def start(port: Int): HttpServer = {
    val server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0)
    server.createContext("/v1/chat/completions", exchange => answer(exchange))
    server.start()
    server
  }

  /**
   * Unlike OpenAI's API, this stub checks no Authorization header, ignores max_tokens, temperature
   * and top_p, accepts any or no model, and answers with the last user message's content instead
   * of generated text.
   */
  private def answer(exchange: HttpExchange): Unit = {
    val request = Try(Json.parse(exchange.getRequestBody.readAllBytes())).toOption
    val messages = request.flatMap(r => (r \ "messages").asOpt[Seq[JsObject]]).getOrElse(Nil)
    val lastUserContent = messages.reverse
      .find(m => (m \ "role").asOpt[String].contains("user"))
      .flatMap(m => (m \ "content").asOpt[String])

    val (status, body) = lastUserContent match {
      case None =>
        (400, error("The request must hold messages with a user message"))
      case Some(content) =>
        val model = request.flatMap(r => (r \ "model").asOpt[String]).getOrElse("")
        (
          200,
          Json.obj(
            "id" -> s"chatcmpl-${System.nanoTime()}",
            "object" -> "chat.completion",
            "created" -> System.currentTimeMillis() / 1000,
            "model" -> model,
            "choices" -> Json.arr(
              Json.obj(
                "index" -> 0,
                "message" -> Json.obj("role" -> "assistant", "content" -> content),
                "finish_reason" -> "stop"
              )
            )
          )
        )
    }
    val bytes = Json.stringify(body).getBytes(StandardCharsets.UTF_8)
    exchange.getResponseHeaders.set("Content-Type", "application/json")
    exchange.sendResponseHeaders(status, bytes.length)
    exchange.getResponseBody.write(bytes)
    exchange.close()
  }

  private def error(message: String): JsValue =
    Json.obj("error" -> Json.obj("message" -> message, "type" -> "invalid_request_error"))

  def main(args: Array[String]): Unit = {
    val port = args.headOption.map(_.toInt).getOrElse(8080)
    start(port)
    println(s"OpenAI API stand-in listening on http://127.0.0.1:$port/v1/")
  }
}
