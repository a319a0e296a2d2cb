/*
 * Runs the binary-to-decimal completion task against the OpenAI service and prints how the answers
 * were scored. CompletionTaskExec pairs the service with the task. Its execute call takes the
 * completion settings and the task settings and yields CompletionTaskIO results. These are split
 * by evalMetrics into Some(1), Some(0) and None groups. The three counts are printed, then the
 * input, output and expected output of each unscored result and each result scored 0.
 */
package io.elvovik.openaiscala.task.examples

import akka.actor.ActorSystem
import akka.stream.{ActorMaterializer, Materializer}
import io.elvovik.openaiscala.domain.ModelId
import io.elvovik.openaiscala.service.{OpenAIService, OpenAIServiceFactory}
import io.elvovik.openaiscala.task.CompletionTaskExec
import io.elvovik.openaiscala.task.binary.ConvertBinaryToDecimalTask
import io.elvovik.openaiscala.task.domain.{
  BinaryTaskCoreSettings,
  CompletionTaskIO,
  TextCompletionTaskSettings
}

import scala.concurrent.ExecutionContext

// binary -> decimal
object RunConvertBinaryToDecimalTask extends App {
  implicit private val actorSystem: ActorSystem = ActorSystem()
  implicit private val materializer: Materializer = ActorMaterializer()
  implicit private val ec: ExecutionContext = ExecutionContext.Implicits.global

  private val service: OpenAIService = OpenAIServiceFactory()

  private val executor = CompletionTaskExec(
    service,
    new ConvertBinaryToDecimalTask(withAssistantSeedPrompt = false)
  )

  private val settings =
    TextCompletionTaskSettings(ModelId.gpt_4, Some(500), Some(0.0), None, 5)

  private val taskSpecificSettings = BinaryTaskCoreSettings(
    minStringSize = 10,
    maxStringSize = 10,
    withSpaces = true,
    withExamples = true,
    useDensityUniformDistribution = true
  )

  executor
    .execute(settings, taskSpecificSettings)
    .map { results =>
      // Filtering compares the whole Option. Some(1) and Some(0) pick exact scores, and None picks
      // results with no score. A result scored with any other value falls into none of the three
      // groups, so the counts may not add up to the total.
      def collect(
        evalMetricsValue: Option[Int],
        results: Seq[CompletionTaskIO]
      ) = results.filter(_.evalMetrics == evalMetricsValue)

      val trues = collect(Some(1), results)
      val falses = collect(Some(0), results)
      val dontKnows = collect(None, results)

      println(
        s"trues #: ${trues.size}, falses #: ${falses.size}, dontKnows #: ${dontKnows.size}"
      )

      println("falses:")
      falses.foreach { x =>
        // A missing expected output prints as an empty string after "vs".
        println(s"${x.input} -> ${x.output} vs ${x.expectedOutput.getOrElse("")}")
      }
      println("dontKnows:")
      dontKnows.foreach { x =>
        println(s"${x.input} -> ${x.output} vs ${x.expectedOutput.getOrElse("")}")
      }
      // The exit also stops the actor system's threads, which would otherwise keep the process
      // alive.
      System.exit(0)
    }
    .recover { case e: Exception =>
      e.printStackTrace()
      System.exit(1)
    }
}
