/*
 * Exercises the real service against the stub. A normal request returns the last user message as
 * the assistant's choice, and a request with no messages comes back as a failed Future carrying
 * the 400 status.
 */
package io.elvovik.openaiscala.service

import akka.actor.ActorSystem
import io.elvovik.openaiscala.domain.{ChatCompletionRequest, ChatMessage, ModelId}
import io.elvovik.openaiscala.stubs.OpenAIApiStub
import org.junit.Assert.assertEquals
import org.junit.Test

import java.net.URI
import scala.concurrent.duration._
import scala.concurrent.{Await, ExecutionContext}

class OpenAIServiceFactoryTest {

  @Test def chatCompletionAgainstTheStandIn(): Unit = {
    val server = OpenAIApiStub.start(new URI(sys.env("OPENAI_BASE_URL")).getPort)
    implicit val system: ActorSystem = ActorSystem()
    implicit val ec: ExecutionContext = system.dispatcher
    try {
      val service = OpenAIServiceFactory()
      val messages = Seq(ChatMessage("system", "Be brief."), ChatMessage("user", "1 0 1 1"))
      val response = Await.result(
        service.createChatCompletion(ChatCompletionRequest(ModelId.gpt_4, messages, Some(5), Some(0.0))),
        30.seconds
      )
      assertEquals(Seq(ChatMessage("assistant", "1 0 1 1")), response.choices)

      // Await.ready, unlike Await.result, does not rethrow the failure, so the exception is read
      // from the completed Future's value.
      val refused = Await.ready(service.createChatCompletion(ChatCompletionRequest(ModelId.gpt_4, Nil)), 30.seconds)
      assertEquals(400, refused.value.get.failed.get.asInstanceOf[OpenAIServiceException].status)
    } finally {
      server.stop(0)
      Await.ready(system.terminate(), 30.seconds)
    }
  }
}
