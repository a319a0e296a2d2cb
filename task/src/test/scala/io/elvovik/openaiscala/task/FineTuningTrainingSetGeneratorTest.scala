/*
 * Collects five lines from the generator's stream and parses each as JSON. The prompt must start
 * with the computing-machine role prompt and end with the separator. The completion must be the
 * decimal value of the binary input found in the prompt.
 */
package io.elvovik.openaiscala.task

import akka.actor.ActorSystem
import akka.stream.scaladsl.Sink
import io.elvovik.openaiscala.task.binary.ConvertBinaryToDecimalTask
import io.elvovik.openaiscala.task.domain.BinaryTaskCoreSettings
import org.junit.Assert.{assertEquals, assertTrue}
import org.junit.Test
import play.api.libs.json.Json

import scala.concurrent.Await
import scala.concurrent.duration._

class FineTuningTrainingSetGeneratorTest {

  @Test def linesPairEachBinaryPromptWithItsDecimal(): Unit = {
    implicit val system: ActorSystem = ActorSystem()
    val settings = BinaryTaskCoreSettings(10, 10, withSpaces = true, withExamples = true, useDensityUniformDistribution = true)
    try {
      val generator = FineTuningTrainingSetGenerator(new ConvertBinaryToDecimalTask())
      val lines = Await.result(generator.generate(5, settings).runWith(Sink.seq), 30.seconds)

      assertEquals(5, lines.size)
      // Matches ten digits separated by single spaces between blank lines, e.g. "1 0 1 1 0 0 0 0 0
      // 1" becomes 1011000001, so the completion must be " 705 ###".
      val spacedInput = "\n\n([01](?: [01]){9})\n\n".r
      lines.map(Json.parse).foreach { line =>
        val prompt = (line \ "prompt").as[String]
        assertTrue(prompt.startsWith(RolePrompts.computingMachine + " In this task"))
        assertTrue(prompt.endsWith("\"\n\n###\n\n"))
        val input = spacedInput.findFirstMatchIn(prompt).get.group(1).replace(" ", "")
        assertEquals(s" ${Integer.parseInt(input, 2)} ###", (line \ "completion").as[String])
      }
    } finally Await.ready(system.terminate(), 30.seconds)
  }
}
