/*
 * Generates a small fine-tuning dataset for the binary-to-decimal task and writes it to a file
 * whose name is read from standard input. The generator turns the task and its settings into a
 * stream of text lines. writeLines appends a newline to each line, encodes it as bytes and runs
 * the stream into a file sink. The process then exits with code 0 on success, or prints the stack
 * trace and exits with code 1.
 */
package io.elvovik.openaiscala.task.examples

import akka.actor.ActorSystem
import akka.stream.scaladsl.{FileIO, Source}
import akka.stream.{ActorMaterializer, IOResult, Materializer}
import akka.util.ByteString
import io.elvovik.openaiscala.task.FineTuningTrainingSetGenerator
import io.elvovik.openaiscala.task.binary.ConvertBinaryToDecimalTask
import io.elvovik.openaiscala.task.domain.BinaryTaskCoreSettings

import java.nio.file.Paths
import scala.concurrent.{ExecutionContext, Future}
import scala.io.StdIn

// binary -> decimal
object GenerateFineTuningDatasetExample extends App {

  implicit private val actorSystem: ActorSystem = ActorSystem()
  implicit private val materializer: Materializer = ActorMaterializer()
  implicit private val ec: ExecutionContext = ExecutionContext.Implicits.global

  // writes each line followed by a newline into the given file
  private def writeLines(
    source: Source[String, _],
    fileName: String
  )(
    implicit materializer: Materializer
  ): Future[IOResult] =
    source
      .map(line => ByteString(line + "\n"))
      .runWith(FileIO.toPath(Paths.get(fileName)))

  private val generator = FineTuningTrainingSetGenerator(
    new ConvertBinaryToDecimalTask(withAssistantSeedPrompt = false)
  )
  private val count = 5
  /**
   * The minimum and maximum string sizes are equal, so the requested size is fixed at 10.
   */
  private val taskSpecificSettings = BinaryTaskCoreSettings(
    minStringSize = 10,
    maxStringSize = 10,
    withSpaces = true,
    withExamples = true,
    useDensityUniformDistribution = true
  )

  private val source: Source[String, Any] = generator.generate(count, taskSpecificSettings)

  println("Enter output file name:")
  val outputFileName = StdIn.readLine()

  writeLines(source, outputFileName)
    .map { _ =>
      // An explicit exit is needed because the actor system is never terminated, and its threads
      // would keep the JVM running.
      System.exit(0)
    }
    .recover { case e: Exception =>
      e.printStackTrace()
      System.exit(1)
    }
}
