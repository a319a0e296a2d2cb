/*
 * Runs the seeded binary-to-decimal task end to end. The stub server listens on the port named in
 * OPENAI_BASE_URL, so the service built by OpenAIServiceFactory, which reads the same variable,
 * reaches it. Because the stub echoes the last user message, each output is predictable and is
 * checked against the task's own prompt, expected output and evaluation.
 */
package io.elvovik.openaiscala.task

import akka.actor.ActorSystem
import io.elvovik.openaiscala.domain.ModelId
import io.elvovik.openaiscala.service.OpenAIServiceFactory
import io.elvovik.openaiscala.stubs.OpenAIApiStub
import io.elvovik.openaiscala.task.binary.ConvertBinaryToDecimalTask
import io.elvovik.openaiscala.task.domain.{BinaryTaskCoreSettings, TextCompletionTaskSettings}
import org.junit.Assert.assertEquals
import org.junit.Test

import java.net.URI
import scala.concurrent.duration._
import scala.concurrent.{Await, ExecutionContext}

class CompletionTaskExecTest {

  @Test def seededTaskRunsAgainstTheStandIn(): Unit = {
    // sys.env throws NoSuchElementException when OPENAI_BASE_URL is unset, and the URL needs an
    // explicit port, since getPort gives -1 without one.
    val server = OpenAIApiStub.start(new URI(sys.env("OPENAI_BASE_URL")).getPort)
    implicit val system: ActorSystem = ActorSystem()
    implicit val ec: ExecutionContext = system.dispatcher
    val task = new ConvertBinaryToDecimalTask(withAssistantSeedPrompt = true)
    val taskSettings = BinaryTaskCoreSettings(6, 6, withSpaces = false, withExamples = false, useDensityUniformDistribution = false)
    try {
      val executor = CompletionTaskExec(OpenAIServiceFactory(), task)
      val settings = TextCompletionTaskSettings(ModelId.gpt_4, Some(50), Some(0.0), None, 3)
      val results = Await.result(executor.execute(settings, taskSettings), 30.seconds)

      assertEquals(3, results.size)
      results.foreach { result =>
        assertEquals(6, result.input.length)
        // the stand-in echoes the prompt, which follows the seed
        assertEquals(task.seedAssistantPrompt.get + " " + task.generatePrompt(result.input, taskSettings), result.output)
        assertEquals(task.expectedOutput(result.input, taskSettings), result.expectedOutput)
        assertEquals(task.evalResult(result.input, result.output), result.evalMetrics)
      }
    } finally {
      // Delay 0 closes the server at once; the ActorSystem is shut down afterwards either way.
      server.stop(0)
      Await.ready(system.terminate(), 30.seconds)
    }
  }
}
